/*
 * Base screen that puts each subclass layout inside a shared title-bar shell and offers helpers to
 * fill that bar. setContentView inflates the shell, adds the subclass content to it, and only then
 * looks up the bar views, so every title and right-slot setter needs setContentView to have run
 * first. The back control dims while pressed and closes the activity through onClick. The volume
 * keys are taken over to change the music stream with the system volume panel shown.
 */
package com.evrerel.universalapp.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;

public class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected TextView ivBack, tvBarTitle, tvBarTitleBottom, tvRight, tvClose;
    protected ImageView ivMore;

    /**
     * Created along with the activity, so work posted to it runs on the main thread that builds
     * activities.
     */
    protected Handler handler = new Handler();
    /**
     * Assigned only inside registerMessageReceiver.
     */
    private MessageReceiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);

        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell's root is cast to ViewGroup because the subclass layout is added to it as a
        // child; a shell whose root is not a ViewGroup fails here.
        ViewGroup viewResult = (ViewGroup) View.inflate(BaseActivity.this,
                R.layout.act_base, null);
        viewResult.addView(View.inflate(BaseActivity.this, layoutResID, null));
        super.setContentView(viewResult);

        // Looked up only after super.setContentView has attached the shell; calling any bar setter
        // before setContentView finds these fields still null.
        ivBack = (TextView) findViewById(R.id.ivBack);
        tvClose = (TextView) findViewById(R.id.tvClose);
        ivBack.setOnClickListener(this);
        // Returns false so the touch still reaches the view's own click handling, and onClick runs
        // on release.
        ivBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivBack.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivBack.setAlpha(1f);
                        break;
                    // Coordinates are relative to the button, so a point at or past any edge
                    // counts as outside: with a 100-pixel-wide button, x = 100 restores full
                    // opacity while x = 50 keeps it dimmed.
                    case MotionEvent.ACTION_MOVE:
                        //手指移出按钮范围时恢复透明度
                        if (event.getX() <= 0 || event.getY() <= 0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()) {
                            ivBack.setAlpha(1f);
                        } else {
                            ivBack.setAlpha(0.5f);
                        }
                        break;
                }
                return false;
            }
        });
        tvBarTitle = (TextView) findViewById(R.id.tvBarTitle);
        tvBarTitleBottom = (TextView) findViewById(R.id.tvBarTitle_bottom);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivMore = (ImageView) findViewById(R.id.ivMore);
    }

    /**
     * Always hides the second title line, so this gives the single-line form; a null or empty
     * title hides the main line as well.
     */
    protected void setBarTitle(String barTitle) {
        Log.e("barTitle", "barTitle=" + barTitle);
        tvBarTitleBottom.setVisibility(View.GONE);
        if (TextUtils.isEmpty(barTitle)) {
            tvBarTitle.setVisibility(View.GONE);
        } else {
            tvBarTitle.setVisibility(View.VISIBLE);
            tvBarTitle.setText(barTitle);
        }
    }

    /**
     * Only one branch runs. An empty main title hides just the main line and leaves the second
     * line as it was. A non-empty main title with an empty second line hides only the second line
     * and sets no text. Both lines are shown and filled only when both strings are non-empty.
     */
    protected void setBarTitleBoth(String barTitle, String titleBottom) {
        if (TextUtils.isEmpty(barTitle)) {
            tvBarTitle.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(titleBottom)) {
            tvBarTitleBottom.setVisibility(View.GONE);
        } else {
            tvBarTitle.setVisibility(View.VISIBLE);
            tvBarTitleBottom.setVisibility(View.VISIBLE);
            tvBarTitle.setText(barTitle);
            tvBarTitleBottom.setText(titleBottom);
        }
    }

    /**
     * Non-empty text hides ivMore, so the text and the more icon are not shown together; empty
     * text hides only the text and leaves ivMore as it was.
     */
    protected void setRightText(String s) {
        if (TextUtils.isEmpty(s)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setText(s);
            tvRight.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity as the icon's click listener, but the base onClick has no case for
     * it, so reacting to the tap needs an override of onClick.
     */
    protected void setRightImage(int resId) {
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);
        ivMore.setImageResource(resId);
    }

    protected void setRightMore() {
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setOnClickListener(this);
        tvRight.setVisibility(View.GONE);
    }

    protected void setBarColorGray() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each volume key moves the music stream by one step with the system panel shown and
        // returns true, so the key is consumed; every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP://监听上调音量键
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                      /*
                      * 调整音量的方向：
                      * AudioManager.ADJUST_LOWER：调低音量
                      * AudioManager.ADJUST_RAISE：调高音量
                      * AudioManager.ADJUST_SAME：保持音量
                      */
                        AudioManager.ADJUST_RAISE,
                      /*
                      * 调整音量时的显示方式
                      * AudioManager.FLAG_SHOW_UI：显示音量调节的UI
                      * AudioManager.FLAG_PLAY_SOUND：在音量调整时播放声音
                      */
                        AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN://监听下调音量键
                AudioManager audioManager1 = (AudioManager) getSystemService(AUDIO_SERVICE);
                audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 接收器
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    }
}
