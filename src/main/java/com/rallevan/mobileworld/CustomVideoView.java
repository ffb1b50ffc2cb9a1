/*
 * Adds play and pause callbacks to the platform video view: start and pause run the normal
 * behaviour first and then tell the registered listener.
 */
package com.rallevan.mobileworld;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its PlayPauseListener when playback starts or pauses.
 */
public class CustomVideoView extends VideoView {

	private PlayPauseListener mListener;

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void start() {
		super.start();
		// With no listener set, playback works as usual and nothing is notified.
		if (mListener != null) {
			mListener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mListener != null) {
			mListener.onPause();
		}
	}
}
