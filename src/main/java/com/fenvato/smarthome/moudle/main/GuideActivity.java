/*
 * Runs a three-page image guide in a ViewPager, with a row of grey dots and a red dot that slides
 * along them as the user swipes. The page views are built once in initData and handed out by
 * GuideAdapter. The red dot's position comes from the spacing between dots, which is measured
 * after the first layout pass and then used by onPageScrolled. Only the last page shows a button;
 * it saves the current version code under GuidUpdate and asks WelcomePresenter to check login. The
 * presenter then calls back goLogin or goHome, and each of these finishes this activity.
 */
package com.fenvato.smarthome.moudle.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.home.HomeActivity;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.storage.AppSp;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, WelcomePresenter.WelcomeView {
    private String TAG = "GuideActivity";
    /**
     * The length of this array sets both the number of pages and the number of dots.
     */
    private int[] mImageIds = new int[]{R.drawable.bg_guide_01, R.drawable.bg_guide_02, R.drawable
            .bg_guide_03};
    private LinearLayout llPointGroup;
    private View mRedPoint;
    /**
     * One holder per page, created once; the adapter reuses these views and never inflates new
     * ones.
     */
    private ArrayList<GuideHolder> mImageViews;
    private ViewPager mViewPager;
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the layout
     * listener measures it.
     */
    private int mPointWidth;

    /**
     * AppSp key under which the app version code is stored once the user leaves the guide from the
     * last page.
     */
    public static final String GuidUpdate = "GuidUpdate";

    private WelcomePresenter welcomePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        welcomePresenter = new WelcomePresenter(this, this);

        // initView must run first, because initData uses the ViewPager and dot container it looks
        // up.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    @SuppressLint("NewApi")
    private void initView() {

        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        mRedPoint = findViewById(R.id.view_red_point);

        llPointGroup.setVisibility(View.VISIBLE);
        mRedPoint.setVisibility(View.VISIBLE);

    }

    private void initData() {
        //初始化三个显示图片的View对象
        mImageViews = new ArrayList<>();

        for (int i = 0; i < mImageIds.length; i++) {
            GuideHolder holder = new GuideHolder(this);
            holder.iv_guide.setImageResource(mImageIds[i]);
            holder.iv_guide.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews.add(holder);
        }


        GuideAdapter adapter = new GuideAdapter();
        //设置适配器
        mViewPager.setAdapter(adapter);
        //设置小黑点
        for (int i = 0; i < mImageIds.length; i++) {
            View point = new View(this);//创建点
            point.setBackgroundResource(R.drawable.shape_point_normal);


            // Each dot is a dp_10 square, and every dot after the first gets a dp_10 left margin,
            // so the spacing is twice dp_10.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils
                    .getDimens(R.dimen.dp_10), UIUtils
                    .getDimens(R.dimen.dp_10));//点的宽和高
            point.setLayoutParams(params);
            if (i != 0) {
                // The margin is set after setLayoutParams but still applies, because the same
                // params object stays attached to the view before it is added.
                params.leftMargin = UIUtils.getDimens(R.dimen.dp_10);
            }
            llPointGroup.addView(point);

        }

        mViewPager.addOnPageChangeListener(this);

        //最终方法可以获取宽高的方法
        ViewTreeObserver viewTreeObserver = llPointGroup.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the measurement runs only once.
                // The measurement reads child 1, so at least two dots, and so at least two images,
                // are required.
                llPointGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //当布局执行结束后会回调这个方法
                mPointWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0)
                        .getLeft();
                // Once the spacing is known, this puts the red dot on the first dot with a left
                // margin of 0.
                onPageScrolled(0, 0, 0);
            }
        });
    }

    @Override
    public void goLogin() {
        // finish() takes the guide off the back stack, so Back does not return to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * The key returned for each page is the page's own View, which is why isViewFromObject
     * compares by identity.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuideHolder holder = mImageViews.get(position);
            container.addView(holder.itemView);
            // The button is shown only on the last position; every other page hides it explicitly.
            if (position == mImageViews.size() - 1) {
                holder.bt_guide.setVisibility(View.VISIBLE);
                holder.bt_guide.setOnClickListener(v -> {
                    AppSp.putInt(GuidUpdate, PackageUtils.getVersionCode());
                    welcomePresenter.checkLogin();
                });
            } else {
                holder.bt_guide.setVisibility(View.GONE);
            }
            return holder.itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the holder stays in mImageViews, so the same view is
            // added again when the page comes back.
            container.removeView((View) object);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: with mPointWidth 20, position 1 and offset 0.5 give 20*0.5 + 1*20 = 30 pixels,
        // halfway between the second and third dots.
        int leftMargin = (int) (mPointWidth * positionOffset) + position * mPointWidth;
        // Building the params from the current ones keeps the dot's width and height, so only the
        // left margin changes.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRedPoint
                .getLayoutParams());
        layoutParams.leftMargin = leftMargin;
        mRedPoint.setLayoutParams(layoutParams);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == mImageIds.length - 1) {
        } else {
        }
    }


    /**
     * Inflates item_guide without a parent and keeps the image and the button that sits on top of
     * it.
     */
    static class GuideHolder {

        public View itemView;
        public ImageView iv_guide;
        public View bt_guide;

        public GuideHolder(Context context) {
            itemView = View.inflate(context, R.layout.item_guide, null);
            iv_guide = (ImageView) itemView.findViewById(R.id.iv_guide);
            bt_guide = itemView.findViewById(R.id.bt_guide);
        }

    }
}
