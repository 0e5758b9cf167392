/*
 * Browses captured doorbell images by day. A folder name starts as TimeUtil.getDollbellTime() and
 * selects the subfolder under Constant.CAPTURE_PATH. Image files found there fill mediaBeen, which
 * is the same list the adapter displays. Picking a calendar date rewrites the folder name, clears
 * the list and rescans. Tapping a row opens PhotoDetailActivity with that file's path.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.necer.ncalendar.calendar.NCalendar;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.TimeUtil;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.entity.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class PhotoListActivity extends BaseActivity {

    @BindView(R.id.ll_add_device_outer)
    LinearLayout llAddDeviceOuter;
    @BindView(R.id.btn_manegement_one)
    TextView btnManegementOne;
    @BindView(R.id.btn_manegement_two)
    TextView btnManegementTwo;
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ncalendar)
    NCalendar ncalendar;
    /**
     * Day folder to scan; it is replaced with a digits-only date whenever the calendar changes.
     */
    private String originalTime = TimeUtil.getDollbellTime();
    private List<MediaBean> mediaBeen = new ArrayList<>();
    private MediaListAdapter mediaListAdapter;
    private static ArrayList<String> paths = new ArrayList<>();

    /**
     * initData must run before getAllImg, because getAllImg calls notifyDataSetChanged on the
     * adapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.bind(this);
        initData();
        getAllImg();
        initListener();
    }

    /**
     * 获得指定路径下所有图片路径
     */
    private void getAllImg() {
        // The folder path is CAPTURE_PATH, then the day string, then a separator.
        File file = new File(Constant.CAPTURE_PATH + originalTime + File.separator);
        if (file.exists()) {
            // File order follows listFiles(), which is unspecified, so rows are not sorted by name
            // or time.
            for (File subFile : file.listFiles()) {
                String path = subFile.getAbsolutePath();
                // Matching is case-sensitive, so a file ending in .JPG or .PNG is skipped.
                if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                    // Rows are appended to mediaBeen, which the adapter shares, so the notify call
                    // below refreshes the list directly.
                    mediaBeen.add(new MediaBean(path, 56, subFile.getName()));
                }
            }
            mediaListAdapter.notifyDataSetChanged();
            Log.e("nail", "mapsize =" + mediaBeen.size());
        } else {
            Log.e("nail", "file not exsist");
        }
    }

    private void initListener() {
        ncalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(LocalDate currentDate) {
                Log.e("nail", "select date =" + currentDate);

                // A date printed as yyyy-MM-dd becomes yyyyMMdd once the dashes are removed, which
                // is the folder name used for the rescan.
                originalTime = currentDate.toString().replace("-", "");
                //先清除原先的图片
                mediaBeen.clear();
                // Notifying after clearing empties the list on screen even when the new day's
                // folder does not exist, since getAllImg then notifies nothing.
                mediaListAdapter.notifyDataSetChanged();
                getAllImg();
            }
        });

        title.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoListActivity.this.finish();
            }
        });

    }

    private void initData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // false selects the picture icon for every row; the adapter shares mediaBeen rather than
        // receiving a copy.
        mediaListAdapter = new MediaListAdapter(false, mediaBeen);
        mediaListAdapter.bindToRecyclerView(recyclerView);
        mediaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PhotoListActivity.this, PhotoDetailActivity.class);
                // position indexes mediaBeen directly, which is valid because it is the adapter's
                // own data list.
                intent.putExtra("imgPath", mediaBeen.get(position).getPath());
                startActivity(intent);
            }
        });
    }


}
