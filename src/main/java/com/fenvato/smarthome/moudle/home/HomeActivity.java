package com.fenvato.smarthome.moudle.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.views.BadgeView;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.db.DBMessage;
import com.fenvato.smarthome.event.MessageEvent;
import com.fenvato.smarthome.manager.AppMessageManager;
import com.fenvato.smarthome.moudle.home.finder.FinderFragment;
import com.fenvato.smarthome.moudle.home.main.MainFragment;
import com.fenvato.smarthome.moudle.home.message.MessageFragment;
import com.fenvato.smarthome.moudle.home.mine.MineFragment;
import com.fenvato.smarthome.push.MessageClientCallback;
import com.tencent.bugly.beta.Beta;

import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the four home tabs as fragments switched by rgHome, and keeps an unread badge on the
 * message button.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Tab fragments keyed by radio button id; getFragment creates each one on first request and
     * reuses it afterwards.
     */
    SparseArray<BaseFragment> fragments = new SparseArray<>(3);
    /**
     * Id of the tab now shown. The observer and onMessageEvent read it to choose between updating
     * the message list and raising the badge.
     */
    int oldFragmentId;
    RadioGroup rgHome;

    BadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        initBadgeView();
        initFragments();
        iniRadio();
        // Runs after the fragments and the radio listener are set up.
        Beta.checkUpgrade(false,true);
    }

    private void initBadgeView() {
        MessageClientCallback.getInstance().addObserver(mainObserver);
        View bt_msg= findViewById(R.id.bt_msg);
        badgeView = new BadgeView(this, bt_msg);
        badgeView.setBadgeMargin(UIUtils.getDimens(R.dimen.dp_12), UIUtils.getDimens(R.dimen.dp_10));
        badgeView.setBadgePosition(5);
        badgeView.setTextSize(10f);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageClientCallback.getInstance().deleteObserver(mainObserver);
    }
    private void iniRadio() {
        rgHome = (RadioGroup) findViewById(R.id.rg_home);
        rgHome.setOnCheckedChangeListener((group, checkedId) -> {
            // Leaving rb_four switches the status bar text color back; leaving rb_two tells the
            // message fragment it is no longer shown.
            if (oldFragmentId == R.id.rb_four) {
                SystemUtils.changeStatusBarTextColor(HomeActivity.this, true);
            }else if (oldFragmentId==R.id.rb_two){
                MessageFragment fragment = (MessageFragment) getFragment(R.id.rb_two);
                fragment.changeToOtherFragment();
            }

            if (checkedId == R.id.rb_four) {
                SystemUtils.changeStatusBarTextColor(HomeActivity.this, false);
            }
            if (checkedId == R.id.rb_two) {
                // Entering the message tab clears the badge, since its messages are now on screen.
                badgeView.setCount(0);
            }
            // The previous fragment is looked up through oldFragmentId, so that field must change
            // only after this call.
            showHideFragment(getFragment(checkedId), getFragment(oldFragmentId));
            oldFragmentId = checkedId;
        });
    }

    private void initFragments() {
        // All four tabs load at once, with index 0 (rb_one) shown, which matches oldFragmentId
        // below.
        loadMultipleRootFragment(R.id.fl_content, 0,
                getFragment(R.id.rb_one),
                getFragment(R.id.rb_two),
                getFragment(R.id.rb_three),
                getFragment(R.id.rb_four));
        oldFragmentId = R.id.rb_one;
    }


    /**
     * Returns null for an id that is not one of the four tabs, and caches nothing in that case.
     */
    public BaseFragment getFragment(int ftag) {
        BaseFragment fragment = fragments.get(ftag);
        if (fragment == null) {
            switch (ftag) {
                case R.id.rb_one:
                    fragment = new MainFragment();
                    break;
                case R.id.rb_two:
                    fragment = new MessageFragment();
                    break;
                case R.id.rb_three:
                    fragment = new FinderFragment();
                    break;
                case R.id.rb_four:
                    fragment = new MineFragment();
                    break;
            }
            if (fragment != null)
                fragments.put(ftag, fragment);
        }
        return fragment;
    }

    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // Two back presses within 2000 ms close all activities. Example: a press at 10000
            // stores exitTime, and a press at 11500 (1500 ms later) exits. A press at 12500
            // instead shows the tip again and resets exitTime.
            if (now - exitTime < 2000) {
                ActivityManager.finishAll();
            } else {
                exitTime = now;
                showToast(R.string.exit_app_tips);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "push" intent switches to the message tab. check() fires the change listener, so the
        // badge is cleared there.
        if(intent!=null&&intent.hasExtra("push")){
            rgHome.check(R.id.rb_two);
        }
    }


    MessageClientCallback.MessageObserver mainObserver = new MessageClientCallback.MessageObserver() {
        @Override
        public void update(Observable o, DBMessage message, boolean isAdd) {
            // Updates after destroy are dropped, and UI work is posted through UIUtils.post.
            if (isDistory()) {
                return;
            }
            UIUtils.post(() -> {
                if (oldFragmentId == R.id.rb_two) {
                    MessageFragment fragment = (MessageFragment) getFragment(R.id.rb_two);
                    fragment.addData(message);
                } else if (isAdd) { //现在不是消息界面
                    badgeView.addCount(1);
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Message_Refresh resyncs the badge with the stored unread count, except on the message tab,
        // where the badge stays cleared.
        if(messageEvent.type==MessageEvent.Message_Refresh){
            if(oldFragmentId!=R.id.rb_two)
                badgeView.setCount(AppMessageManager.getInstance().queryNotReadCount());
        }
    }
}
