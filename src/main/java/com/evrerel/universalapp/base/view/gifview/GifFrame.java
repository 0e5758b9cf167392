package com.evrerel.universalapp.base.view.gifview;

import android.graphics.Bitmap;

/**
 * One decoded frame; frames chain through nextFrame, null at the end.
 */
public class GifFrame {
	
	/**
	 * 构造方法，用来初始化此帧的图片和延迟
	 * @param im 传入此帧的图片
	 * @param dt 传入此帧的显示时间
	 */
	public GifFrame(Bitmap im, int dt) {
		image = im;
		delay = dt;
	}
	public Bitmap image;	//此帧的图片
	public int delay;		//此帧的延迟
	public GifFrame nextFrame = null;	//下一帧
}
