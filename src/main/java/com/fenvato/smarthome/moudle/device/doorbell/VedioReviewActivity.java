/*
 * Plays back one recorded video file from a device on a SurfaceView through BizPlayer. onCreate
 * reads the device id and file details from the Intent, builds a "/store/..." path and asks the
 * player to play it, while the surface callbacks move the player between foreground and background
 * as the surface comes and goes. Taps flip the requested orientation, and onConfigurationChanged
 * then swaps between the normal layout and a fullscreen one. isProtrite is shared by the click and
 * back handlers, and isMute keeps two volume icons in step with the device's media stream mute.
 * onDestroy stops playback for the same deviceId.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.elnefen.player.BizPlayer;

public class VedioReviewActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener{
    /**
     * Keys of the Intent extras read in onCreate; a sender has to use these exact names.
     */
    private static final String DEVICEID = "deviceID";
    private static final String DEVICEPWD = "devicePwd";
    private static final String FILETIME = "fileTime";
    private static final String FILENAME = "fileName";
    @BindView(R.id.ctb_title)
    CustomTitleBar ctbTitle;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.iv_fullscreen_back)
    ImageView ivFullscreenBack;
    @BindView(R.id.rl_fullscreen_top)
    RelativeLayout rlFullscreenTop;
    @BindView(R.id.iv_fullscreen_volum)
    ImageView ivFullscreenVolum;
    @BindView(R.id.iv_normal_screen)
    ImageView ivNormalScreen;
    @BindView(R.id.rl_fullscreen_bottom)
    RelativeLayout rlFullscreenBottom;
    @BindView(R.id.rl_surface_root)
    RelativeLayout rlSurfaceRoot;
    @BindView(R.id.ll_pause)
    LinearLayout llPause;
    @BindView(R.id.ll_fullscreen)
    LinearLayout llFullscreen;
    @BindView(R.id.ll_add_device_outer)
    LinearLayout llAddDeviceOuter;
    @BindView(R.id.tv_connect_status)
    TextView tvConnectStatus;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.iv_review_volum)
    ImageView ivReviewVolum;
    @BindView(R.id.ll_review_volum)
    LinearLayout llReviewVolum;
    private String TAG = "VedioReviewActivity";
    private long deviceId;
    private String devicePwd;
    private String fileName;
    private String fileTime;
    /**
     * Stays null until the runnable posted in onCreate runs, and is restored as the video root's
     * size when returning to portrait.
     */
    private LinearLayout.LayoutParams preSurfaceLayoutParam;
    /**
     * True while portrait is the requested orientation; onClick and onBackPressedSupport flip it
     * just before requesting the other orientation.
     */
    private boolean isProtrite=true;
    /**
     * Seeded from the system by getVolumState and flipped by onClick, so it mirrors the media
     * stream rather than a setting of this screen.
     */
    private boolean isMute=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_review);
        ButterKnife.bind(this);
        // A missing deviceID extra gives 0, which is passed to BizPlayer as is.
        deviceId = getIntent().getLongExtra(DEVICEID, 0);
        devicePwd = getIntent().getStringExtra(DEVICEPWD);
        fileTime = getIntent().getStringExtra(FILETIME);
        fileName = getIntent().getStringExtra(FILENAME);
        // Registered before the surface exists, so surfaceCreated fires once it is ready.
        surfaceView.getHolder().addCallback(this);
        // Posting waits until the view has been laid out; the cast only holds while the parent of
        // rlSurfaceRoot is a LinearLayout.
        rlSurfaceRoot.post(new Runnable() {
            @Override
            public void run() {
                preSurfaceLayoutParam = (LinearLayout.LayoutParams) rlSurfaceRoot.getLayoutParams();
            }
        });
        getVolumState();
        initBizplayer();
        initListener();

    }

    /**
     * Reads whether the media stream, which carries the player's sound, is muted. Both volume
     * icons are always set together so the portrait and fullscreen bars agree.
     */
    private void getVolumState() {
        AudioManager audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        isMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        if (isMute) {
            ivReviewVolum.setImageResource(R.mipmap.btn_mute);
            ivFullscreenVolum.setImageResource(R.mipmap.btn_white_mute);
        }else{
            ivReviewVolum.setImageResource(R.mipmap.btn_volume);
            ivFullscreenVolum.setImageResource(R.mipmap.btn_white_volume);
        }
    }

    private void initBizplayer() {
        playPrepare();
    }


    private void initListener() {
        ctbTitle.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llFullscreen.setOnClickListener(this);
        ivNormalScreen.setOnClickListener(this);
        ivFullscreenBack.setOnClickListener(this);
        ivFullscreenVolum.setOnClickListener(this);
        ivReviewVolum.setOnClickListener(this);
    }

    private void playPrepare() {
        // For fileTime "a" and fileName "b" this gives "/store/a/b.mp4"; a missing extra is
        // concatenated as the text "null".
        String url="/store/"+fileTime+"/"+fileName+".mp4";
        // The returned code is only logged and never checked.
        int callback = BizPlayer.BizVodSendPlay(deviceId, url);
        Log.e("nail", "player url ="+url+",callback =" + callback);
    }

    /**
     * Each of the Biz callbacks only logs and returns one of its arguments or 0.
     */
    public int OnBizNetLanDetect(int count, int index, String ipv4, int port, String pwd, long did) {
        Log.i(TAG, "OnBizNetLanDetect:" + did);
        return count;
    }

    public int OnBizNetAppNotify(String uuid, int status, byte[] data) {
        // new String(data) decodes with the platform default charset, and a null array throws
        // here.
        Log.i(TAG, "OnBizNetAppNotify:" + new String(data));
        return status;
    }

    public int OnBizNetAppConnectEvent(long did, int vod, int status) {
        Log.i(TAG, "OnBizNetAppConnectEvent:" + status);
        return status;
    }


    public int OnBizNetAppRecvData(long did, byte[] data) {
        Log.i(TAG, "OnBizNetAppRecvData:" + new String(data));
        return 0;
    }

    @Override
    protected void onDestroy() {
        // If the stop call throws, super.onDestroy is skipped and the exception is only logged.
        try {
            BizPlayer.BizVodSendStop(deviceId);
            super.onDestroy();
        } catch (Exception e) {
            Log.e("nail", "exception ="+e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hands the player the new drawing surface each time one is created, for example when the
        // screen is shown again.
        BizPlayer.BizPlayerForeground(surfaceView.getHolder().getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pairs with surfaceCreated: each loss of the surface moves the player to background until
        // a new one arrives.
        BizPlayer.BizPlayerBackground();
    }


    /**
     * Mutes the media stream for the whole device, not only this screen's audio. The state stays
     * after the activity closes, and getVolumState reads it back.
     */
    private void silentSwitchOn() {
        //静音
        AudioManager mAudioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            Log.d("nail:","RINGING "+ "已被静音");
        }
    }

    /**
     * Counterpart of silentSwitchOn; it clears the device-wide media stream mute.
     */
    private void silentSwitchOff() {
        //取消静音
        AudioManager mAudioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
        if (mAudioManager != null) {
            //取消媒体流静音
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            Log.d("nail", "RINGING "+ "取消静音");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fullscreen_back:
            case R.id.iv_normal_screen:
            case R.id.ll_fullscreen:
                // Only the flag and the request change here; the layout change waits for
                // onConfigurationChanged, which fires once the orientation really changes.
                if (isProtrite) {
                    isProtrite = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isProtrite = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_fullscreen_volum:
            case R.id.iv_review_volum:
            case R.id.ll_review_volum:
                // isMute flips only after the mute call, and both icons are updated to
                // match the new state.
                if (isMute) {
                    silentSwitchOff();
                    isMute = !isMute;
                    ivReviewVolum.setImageResource(R.mipmap.btn_volume);
                    ivFullscreenVolum.setImageResource(R.mipmap.btn_white_volume);
                }else {
                    silentSwitchOn();
                    isMute = !isMute;
                    ivReviewVolum.setImageResource(R.mipmap.btn_mute);
                    ivFullscreenVolum.setImageResource(R.mipmap.btn_white_mute);
                }
            break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // In landscape, back returns to portrait instead of closing the screen.
        if (isProtrite) {
            finish();
        }else {
            isProtrite = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("nail","onConfigurationChanged");
        // Any orientation other than portrait takes the fullscreen branch.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            hiddenExtras(false);
            // These are the params saved by the runnable posted in onCreate; the normal size comes
            // back only if it has run.
            rlSurfaceRoot.setLayoutParams(preSurfaceLayoutParam);
            fullscreen(false);
            showFullScreenView(false);
        } else {
            hiddenExtras(true);
            // MATCH_PARENT in both directions lets the video root fill its parent while the
            // siblings are gone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlSurfaceRoot.setLayoutParams(params);
            fullscreen(true);
            showFullScreenView(true);
        }

    }

    private void showFullScreenView(boolean isShow) {
        if (isShow){
            rlFullscreenTop.setVisibility(View.VISIBLE);
            rlFullscreenBottom.setVisibility(View.VISIBLE);
        }else {
            rlFullscreenTop.setVisibility(View.GONE);
            rlFullscreenBottom.setVisibility(View.GONE);
        }

    }

    private void hiddenExtras(boolean hidden) {
        Log.e("nail", "container child size"+ container.getChildCount());
        for (int i=0; i< container.getChildCount(); i++) {
            View view = container.getChildAt(i);

            // RelativeLayout children are left untouched, so any RelativeLayout child, such as the
            // video root if it sits here, keeps showing while every other child is hidden or
            // shown.
            if (view instanceof RelativeLayout){
                continue;
            }
            if (hidden) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window reach past
     * the screen decorations; both are set or cleared together.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // AND with the complement clears only the fullscreen bit and keeps every other window
            // flag.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
