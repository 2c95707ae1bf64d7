/*
 * Overlays a video and a "skip" label on a caller-supplied ViewGroup; despite the name it is a
 * plain helper, not an Activity. setQuickRegisterListener must come first, because it stores the
 * activity and layout, creates the MyVideo, hooks completion and sets layout params. A loadVideo
 * call then starts playback and adds the views. Natural completion and the skip label both call
 * the listener and remove the views.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;

public class PlayVideoActivity {

	private MyVideo myVideo;
	private String path="";
	private ViewGroup mRelativeLayout;
	private Activity mActivity;
	private TextView btn_tg;

	private void setLayout(){
		// Orientation 1 gets RelativeLayout params that fill the parent; any other value gets
		// centred LinearLayout params with weight 1.
		if(InnerSdkManager.getInstance().getOrientation() == 1){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			myVideo.setLayoutParams(params);
		}else{

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			params.weight = 1;
			myVideo.setLayoutParams(params);
		}
	}

	private void setTiaoGuo(){
		btn_tg = new TextView(mActivity);
		btn_tg.setText("跳过");
		btn_tg.setTextSize(20.0f);
		btn_tg.setGravity(Gravity.CENTER);
		btn_tg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("PlayVideoActivity", "点击跳过按钮，跳过视频播放。");
				if(myVideo.playVideoListener != null){
					myVideo.playVideoListener.onPlayVideoCompletion();
				}
				mRelativeLayout.removeView(myVideo);
				mRelativeLayout.removeView(btn_tg);
			}
		});

		// The label is 112 by 63 raw pixels, pinned to the top-right corner of the layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(112, 63);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRelativeLayout.addView(btn_tg, params);
	}

	//加载视频
	public void loadVideo(){
		// Playback is started before the view is added to mRelativeLayout, and seekTo(0) makes it
		// start from the beginning.
		myVideo.setVideoPath(path);
		myVideo.start();
		myVideo.seekTo(0);
		myVideo.requestFocus();

		mRelativeLayout.addView(myVideo);
		setTiaoGuo();
	}
	/**
	 * 设置播放视频的回调
	 * @param l
	 */
	public void setQuickRegisterListener(MyVideo.OnPlayVideoListener l, Activity activity, ViewGroup layout){
		mActivity = activity;
		mRelativeLayout = layout;

		myVideo = new MyVideo(activity);

		myVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(myVideo.playVideoListener != null){
					myVideo.playVideoListener.onPlayVideoCompletion();
				}
				mRelativeLayout.removeView(myVideo);
				// btn_tg is null until setTiaoGuo has run inside loadVideo.
				if(btn_tg != null){
					mRelativeLayout.removeView(btn_tg);
				}
			}
		});
		setLayout();
		myVideo.setQuickRegisterListener(l);
	}


	/**
	 * 加载视频url
	 * @param vurl
	 */
	public void loadVideo(String vurl){
		// Stores the path, then calls the no-argument loadVideo, which reads path.
		path = vurl;
		loadVideo();
	}

	private boolean getChildA(View view) {
		return false;
	}
}
