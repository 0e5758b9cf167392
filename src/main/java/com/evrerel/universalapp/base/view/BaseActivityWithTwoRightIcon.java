/*
 * Base screen whose shell holds an image back button, one title, two right-side icons and a small
 * indicator view next to the right icon. setContentView wraps the subclass layout in that shell
 * and then resolves all header views, so the setters need it to have run first. Tapping back
 * finishes the activity. The volume keys are taken over to adjust the music stream.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.universalapp.R;

public class BaseActivityWithTwoRightIcon extends BaseFragmentActivity implements View.OnClickListener {
	
	protected ImageView ivBack;
    protected TextView tvBarTitle;
    protected ImageView ivRightIconLeft;  //右图标 左侧图标
    protected ImageView ivRightIconRight;  //右图标 右侧图标
    private RoundImageView remindPushMsgTip;  //右图标 右侧图标 小红点提示

    protected Handler handler = new Handler(); 
    private MessageReceiver mMessageReceiver; 

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	}

		@Override
	  protected void onStart()
	{
		  super.onStart();
	}

	@Override
	protected void onStop()
	{
		  super.onStop();
	}

	@Override
	protected void onResume()
	{
		  super.onResume();
	}

	@Override
	protected void onPause()
	{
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
       
            // The shell's root is cast to ViewGroup because the subclass layout is added to it as
            // a child.
            ViewGroup viewResult = (ViewGroup) View.inflate(
    				BaseActivityWithTwoRightIcon.this, R.layout.activity_base_with_two_right_icon, null);
    		viewResult.addView(View.inflate(BaseActivityWithTwoRightIcon.this,
    				layoutResID, null));
    		super.setContentView(viewResult);
    		
    		// Found only after super.setContentView has attached the shell; the setters below use
    		// these fields without null checks.
    		ivBack=(ImageView) findViewById(R.id.image_view_title_back);
    		ivBack.setOnClickListener(this);
    		// Dims the back icon while it is pressed and restores it on release; returning false
    		// lets the tap go on to onClick.
    		ivBack.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View v, MotionEvent event) {
    				switch(event.getAction()){
    		        case MotionEvent.ACTION_DOWN:
    		        	ivBack.setAlpha(0.5f);
    		            break;
    		        case MotionEvent.ACTION_UP:
    		        	ivBack.setAlpha(1f);
    		            break;
    		        // Coordinates are relative to the icon, so x or y at or below 0, or at or
    		        // beyond its width or height, counts as outside and restores full opacity.
    		        case MotionEvent.ACTION_MOVE:
    		        	//手指移出按钮范围时恢复透明度
    		        	if(event.getX()<=0 || event.getY()<=0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()){
    		        		ivBack.setAlpha(1f);
    		        	}
    		        	else{
    		        		ivBack.setAlpha(0.5f);
    		        	}
    		            break;
    		        }
    				return false;
    			}
    		});
    		tvBarTitle=(TextView) findViewById(R.id.text_view_title);
    		ivRightIconRight=(ImageView) findViewById(R.id.image_view_right_icon_right);
    		remindPushMsgTip=(RoundImageView) findViewById(R.id.remind_pushMsg_RoundImageView);
    		ivRightIconLeft=(ImageView) findViewById(R.id.image_view_right_icon_left);
    }

    /**
     * A null or empty title hides the title view; any other text shows it with that text.
     */
    protected void setBarTitle(String barTitle) {
        if (TextUtils.isEmpty(barTitle)) {
        	tvBarTitle.setVisibility(View.GONE);
        } else {
        	tvBarTitle.setVisibility(View.VISIBLE);
        	tvBarTitle.setText(barTitle);
        }
    }
   

    
    /**
     * Both right-icon setters register this activity as click listener, but onClick acts only on
     * the back button, so handling taps on these icons needs an override.
     */
    protected void setRightIconRight(int resId) {
    	ivRightIconRight.setVisibility(View.VISIBLE);
    	ivRightIconRight.setOnClickListener(this);
    	ivRightIconRight.setImageResource(resId);
    }
    
    /**
     * Changes only the indicator view; the right icon keeps its own visibility.
     */
    protected void setRemindPushMsgTipVisible(boolean bl) {
    	if(bl){
    		remindPushMsgTip.setVisibility(View.VISIBLE);
    		
    	}else{
    		remindPushMsgTip.setVisibility(View.GONE);
    	}
    	
    }
    
    protected void setRightIconLeft(int resId) {
    	ivRightIconLeft.setVisibility(View.VISIBLE);
    	ivRightIconLeft.setOnClickListener(this);
    	ivRightIconLeft.setImageResource(resId);
    }
   


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_title_back:
            finish();
                break;
            default:
                break;
        }
    }

    /**
     * Volume up and down each move the music stream one step with the system panel shown and
     * return true to consume the key; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP://监听上调音量键
            AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
          /*
          * 调整音量的方向：
          * AudioManager.ADJUST_LOWER：调低音量
          * AudioManager.ADJUST_RAISE：调高音量
          * AudioManager.ADJUST_SAME：保持音量
          */
          /*
          * 调整音量时的显示方式
          * AudioManager.FLAG_SHOW_UI：显示音量调节的UI
          * AudioManager.FLAG_PLAY_SOUND：在音量调整时播放声音
          */
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN://监听下调音量键
            AudioManager audioManager1 = (AudioManager) this.getSystemService(AUDIO_SERVICE);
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
