/*
 * Callback interface that reports each decoded frame's index together with a parse status.
 */
package com.evrerel.universalapp.base.view.gifview;

public interface GifAction {
	/**
	 * 解码过程中，Gif动画含有的帧会通过这个接口传递回来
	 */
	void parseOk(boolean parseStatus, int frameIndex);
}
