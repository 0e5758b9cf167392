/*
 * Full-screen incoming-call alert for a doorbell. On creation the window is forced on over the
 * lock screen. The activity reads the device ID, password and a single-top flag from its intent,
 * then starts a repeating vibration, a ringtone and a 30-second auto-close thread. Accepting opens
 * VedioDetailActivity with the device ID and password; rejecting only finishes. Vibration stops in
 * onPause, and the ringtone is stopped and released only in onDestroy.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.smarthome.R;

public class IncommingCallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_reject_phone)
    RelativeLayout rlRejectPhone;
    @BindView(R.id.rl_accept_phone)
    RelativeLayout rlAcceptPhone;

    /**
     * Extra keys used to read the launching intent; the video flag is read with a literal equal to
     * VEDIOTOP.
     */
    private static final String DEVICEID = "deviceID";
    private String deviceId;
    private String devicePwd;
    private static final String DEVICEPWD = "devicePwd";
    private static final String VEDIOTOP = "vedioInTop";
    private boolean isVedioTop;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private String TAG = "IncommingCallActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags turn the screen on, show the activity above the keyguard, dismiss the keyguard
        // and keep the screen on, so the call can be answered from a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_incomming_call);
        ButterKnife.bind(this);
        deviceId = getIntent().getStringExtra(DEVICEID);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        isVedioTop = getIntent().getBooleanExtra("vedioInTop", false);
        Log.e(TAG, "device id=" + deviceId);
        initData();
        initListener();


    }

    private void initListener() {
        rlRejectPhone.setOnClickListener(this);
        rlAcceptPhone.setOnClickListener(this);
    }

    private void initData() {
        // After 30 seconds with no answer the activity finishes itself; the thread is not
        // cancelled on accept or reject, so finish() is called again later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        vobirateStart();
        initMediaPlayer();
        play();
    }

    private void initMediaPlayer() {
        try {
            // create() returns a prepared player; the extra prepare() call is wrapped so that any
            // exception it throws is only printed.
            mediaPlayer = MediaPlayer.create(this, R.raw.enthusiastic);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play() {
        // Start is skipped when creation failed (null) or when the ringtone is already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the player and nulls it, so later play/pause/stop calls become no-ops.
     */
    private void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void vobirateStop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 开启震动
     */
    private void vobirateStart() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Alternating off/on durations in milliseconds: wait 1000, vibrate 1000, wait 2000,
        // vibrate 50, for a cycle of 4050 ms.
        long[] patter = {1000, 1000, 2000, 50};
        // Repeat index 0 loops the pattern from its start until cancel() is called.
        vibrator.vibrate(patter, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only vibration stops when the screen loses focus; the ringtone keeps playing until
        // onDestroy.
        vobirateStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vobirateStop();
        stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_accept_phone:
                Intent intent = new Intent(this, VedioDetailActivity.class);
                intent.putExtra("DEVICE_ID", deviceId);
                intent.putExtra("devicePwd", devicePwd);
                if (isVedioTop) {
                    // With this flag an existing VedioDetailActivity at the top of the task is
                    // reused instead of a new one being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
                // Finishing triggers onDestroy, which stops both the vibration and the ringtone.
                finish();
                break;
            case R.id.rl_reject_phone:
                finish();
                break;
        }
    }
}
