/*
 * Screen for adding a device by hand. It lists the province's device brands and offers a search
 * mode over device types. onCreate wires the views, asks AddDeviceManuallyPresenter for brands and
 * feeds them to the main adapter. Tapping a brand logs a trace event and opens
 * AddDeviceByFilterActivity for that brand. The search button swaps the title bar and brand list
 * for a search input and result list, and cancelSearch swaps them back, showing or hiding the soft
 * keyboard to match.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.view.BaseFragmentActivity;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.view.AddDeviceOnItemClickAction;
import com.evrerel.universalapp.trace.TraceUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDeviceManuallyActivity extends BaseFragmentActivity
        implements IAddDeviceManuallyView {

    public static final int ACTIVITY_RESULT_CODE_ADD_HEMU_CODE = 17381;
    private static final String TAG = "AddDeviceActivity";

    private InputMethodManager mInputManager;
    private IAddDeviceManuallyPresenter mPresenter;

    private View mAreaTitleBar;
    private View mButtonSearch;
    private View mButtonCancelSearch;
    private View mAreaSearchInput;
    private EditText mInputSearch;
    private RecyclerView mAreaMain;
    private RecyclerView mListSearchResult;

    private AddDeviceManuallyMainRecyclerAdapter mMainAdapter;
    private AddDeviceSearchResultRecyclerAdapter mSearchResultAdapter;

    /**
     * setFlags replaces any existing intent flags with FLAG_ACTIVITY_SINGLE_TOP, so if this screen
     * is already on top of the task it receives the intent instead of a second copy being created.
     */
    public static void showActivity(Context context) {
        Intent addDeviceIntent = new Intent(context,
                AddDeviceManuallyActivity.class);
        addDeviceIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(addDeviceIntent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an Activity,
     * such as an application or service context.
     */
    public static void showActivityWithNewTask(Context context) {
        Intent addDeviceIntent = new Intent(context,
                AddDeviceManuallyActivity.class);
        addDeviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(addDeviceIntent);
    }

    /**
     * Sets no intent flags and starts the screen for a result, so fromActivity's onActivityResult
     * is called with requestCode when this screen finishes.
     */
    public static void showActivityWithNewTask(Activity fromActivity, int requestCode) {
        Intent addDeviceIntent = new Intent(fromActivity,
                AddDeviceManuallyActivity.class);
        fromActivity.startActivityForResult(addDeviceIntent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_activity_add_device_manually);
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each activity instance gets its own presenter, but device data comes from the shared
        // manager behind it.
        mPresenter = new AddDeviceManuallyPresenter();

        // header title bar
        TextView textViewTitle = findViewById(R.id.text_view_common_title_bar_title);
        textViewTitle.setText(R.string.hardware_title_bar_add_device_manually);
        View viewBack = findViewById(R.id.image_view_common_title_bar_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // title bar
        mAreaTitleBar = findViewById(R.id.area_title_bar);
        mButtonSearch = findViewById(R.id.button_search);
        mInputSearch = findViewById(R.id.input_search);
        mAreaSearchInput = findViewById(R.id.area_search_input);
        mButtonCancelSearch = findViewById(R.id.button_cancel_search);

        // content
        mAreaMain = findViewById(R.id.area_main);
        mListSearchResult = findViewById(R.id.list_search_result);

        // One click action instance serves every search-result tap for the life of this activity.
        final AddDeviceOnItemClickAction onItemClickAction = new AddDeviceOnItemClickAction(this);

        mButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search mode opens only when device-type data exists; otherwise the tap does
                // nothing and the brand list stays shown.
                if (!mPresenter.isDeviceTypeListEmpty()) {
                    // The adapter, item listener and text watcher are built only on the first tap
                    // that gets past the data check; later taps reuse them, so the watcher is
                    // never registered twice.
                    if (mSearchResultAdapter == null) {
                        mSearchResultAdapter = new AddDeviceSearchResultRecyclerAdapter(
                                AddDeviceManuallyActivity.this
                        );
                        mListSearchResult.setLayoutManager(new LinearLayoutManager(AddDeviceManuallyActivity.this));
                        mListSearchResult.setAdapter(mSearchResultAdapter);
                        mSearchResultAdapter.setOnItemClickListener(new AddDeviceSearchResultRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(SmartHomeDeviceType deviceType) {
                                onItemClickAction.onItemClick(deviceType);
                                // leave search mode after a short delay
                                ThreadUtil.runInUIThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelSearch();
                                    }
                                }, 500);

                            }
                        });
                        mInputSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Each edit reruns the search with the whole current text, not
                                // just the changed part.
                                mSearchResultAdapter.search(s.toString());
                            }
                        });
                        // Primes the result list with an empty-query search before the user types
                        // anything.
                        mSearchResultAdapter.search("");
                    }
                    // Enters search mode. cancelSearch reverses exactly these five visibility
                    // changes.
                    mAreaTitleBar.setVisibility(View.GONE);
                    mButtonSearch.setVisibility(View.GONE);
                    mAreaMain.setVisibility(View.GONE);
                    mAreaSearchInput.setVisibility(View.VISIBLE);
                    mListSearchResult.setVisibility(View.VISIBLE);
                    showSoftInput(mInputSearch);
                }
            }
        });
        mButtonCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearch();
            }
        });

        // main area
        mMainAdapter = new AddDeviceManuallyMainRecyclerAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAreaMain.setLayoutManager(layoutManager);
        mAreaMain.setAdapter(mMainAdapter);
        mMainAdapter.setOnItemClickListener(new AddDeviceManuallyMainRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onDeviceBrandClicked(final SmartHomeDeviceBrand deviceBrand) {
                Map<String,String> maps=new HashMap<String, String>();
                maps.put("brandId",deviceBrand.getBrandId());
                // Logs the chosen brand's id under a fixed event name before navigating, so the
                // event is recorded even if the next screen fails to open.
                TraceUtil.onActionEvent("Jtzt_add_brandId",maps);

                // The filter screen receives both the display name and the id of the tapped brand.
                AddDeviceByFilterActivity.startActivity(
                        AddDeviceManuallyActivity.this,
                        deviceBrand.getBrandName(),
                        deviceBrand.getBrandId()
                );
            }
        });

        // initial data
        mPresenter.getDeviceBrands(new OnRequestDataListener<List<SmartHomeDeviceBrand>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceBrand> deviceBrands) {
                // updateData copies the list and posts the swap to the UI thread, so this callback
                // may arrive on any thread.
                mMainAdapter.updateData(deviceBrands);

                ThreadUtil.runInUIThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 500 ms on the UI thread, clears the window's background drawable.
                        // This runs only on success, so after a failed load the background stays.
                        getWindow().setBackgroundDrawable(null);
                    }
                }, 500);
            }

            @Override
            public void onFailed(String errorCode) {
                // The toast is posted to the UI thread because the failure callback's thread is
                // not fixed by the listener.
                ThreadUtil.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.get_device_type_list_failed);
                    }
                });
            }
        });
    }

    /**
     * Clearing the text also fires the search watcher, so the results already reflect an empty
     * query when search mode next opens.
     */
    private void cancelSearch() {
        mInputSearch.setText("");
        // Runs before the input area is hidden, while the input still has a window token to hide
        // the keyboard from.
        hideSoftInput(mInputSearch);
        mAreaTitleBar.setVisibility(View.VISIBLE);
        mButtonSearch.setVisibility(View.VISIBLE);
        mAreaMain.setVisibility(View.VISIBLE);
        mAreaSearchInput.setVisibility(View.GONE);
        mListSearchResult.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyLogger.getLogger(TAG).d("onRestart: --------------------------------------------------");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Defaults to Toast.LENGTH_SHORT.
     */
    @Override
    public void showToast(int textResId) {
        showToast(textResId, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(int textResId, int duration) {
        ToastUtils.show(this, textResId, duration);
    }

    /**
     * Focus is requested right away, but the keyboard request is posted to the view's message
     * queue. That way it runs after the pending visibility changes have been handled.
     */
    private void showSoftInput(final EditText input) {
        input.requestFocus();
        input.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(input, 0);
            }
        });
    }

    private void hideSoftInput(EditText input) {
        // Flag 0 sets neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard is hidden
        // however it was shown.
        mInputManager.hideSoftInputFromWindow(input.getWindowToken(),
                0);
    }
}
