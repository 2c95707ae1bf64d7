/*
 * VideoView that always fills the space its parent allows, ignoring the video's own size, and
 * holds a completion listener that PlayVideoActivity reads and calls.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideo extends VideoView {
	public MyVideo(Context context) {
		super(context);
	}
	public MyVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnPlayVideoListener {
		/**
		 * 视频播放完毕
		 */
		void onPlayVideoCompletion();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getDefaultSize with a wanted size of 0 returns the spec size for EXACTLY and AT_MOST
		// specs and 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public OnPlayVideoListener playVideoListener;

	/**
	 * Only stores the listener; this class never calls it.
	 */
	public void setQuickRegisterListener(OnPlayVideoListener playVideoListener) {
		this.playVideoListener = playVideoListener;
	}
}
