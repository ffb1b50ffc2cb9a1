package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevan.dto.LiveTV;
import com.rallevan.dto.VOD;

import java.util.ArrayList;

/**
 * Full-screen player of a live channel (int extra TVID, an index into LiveTV.getLiveTVList()) or of
 * a video (extra VODID, an index into VOD.getVODlist()). Under the video runs the strip of the live
 * list's channels: a tap previews one in VideoInsideWidgetService, whose tap switches the player to
 * it. Leaving the app from here hands the stream to the floating VideoOutsideWidgetService.
 */
public class Video_Player extends BaseActivity {
	public static boolean isVOD = false;
	public static boolean clickedonWidget = false;
	public static Activity vdoPlayercxt;

	VideoView videoView;
	LinearLayout llChannels;
	String mUrl;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		vdoPlayercxt = this;
		// Set by the preview widget just before it starts this player; cleared so that leaving
		// this player hands its stream to the floating widget again.
		clickedonWidget = false;
		tracking("Video Player");

		videoView = (VideoView) findViewById(R.id.vvplayer);
		llChannels = (LinearLayout) findViewById(R.id.llChannels);

		if (getIntent().hasExtra("VODID")) {
			// The callers send VODID as a String ("" + position); read through get() it also
			// takes an int.
			isVOD = true;
			position = Integer.parseInt(String.valueOf(getIntent().getExtras().get("VODID")));
			mUrl = VOD.getVODlist().get(position).getSub_cat_link();
		} else {
			isVOD = false;
			position = getIntent().getIntExtra("TVID", 0);
			mUrl = LiveTV.getLiveTVList().get(position).getStream();
		}
		Log.d("com.rallevan", "Video_Player plays " + mUrl);

		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(mUrl));
		videoView.start();

		fillChannels();
	}

	private void fillChannels() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.color.white)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ArrayList<LiveTV> channels = LiveTV.getLiveTVList();
		for (int i = 0; i < channels.size(); i++) {
			final int channel = i;
			View tvChannel = LayoutInflater.from(this).inflate(R.layout.scroll_channel_icon, llChannels, false);
			ImageView catImage = (ImageView) tvChannel.findViewById(R.id.Cat_image);
			imageLoader.displayImage(channels.get(i).getImage(), catImage, options);
			tvChannel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					previewChannel(channel);
				}
			});
			llChannels.addView(tvChannel);
		}
	}

	/**
	 * The preview service reads mUrl and position only when it is created, so a preview already
	 * on screen is stopped first.
	 */
	private void previewChannel(int channel) {
		Intent widget = new Intent(this, VideoInsideWidgetService.class);
		stopService(widget);
		VideoInsideWidgetService.mUrl = LiveTV.getLiveTVList().get(channel).getStream();
		VideoInsideWidgetService.position = channel;
		startService(widget);
	}

	/**
	 * Home or another app takes over: the floating widget goes on with this stream and the player
	 * closes. A switch made from the preview widget also passes here, and is left alone.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (!clickedonWidget) {
			VideoOutsideWidgetService.mUrl = mUrl;
			VideoOutsideWidgetService.seekposition = videoView.getCurrentPosition();
			VideoOutsideWidgetService.position = position;
			if (isVOD) {
				VideoOutsideWidgetService.VODList = VOD.getVODlist();
				VideoOutsideWidgetService.vod_position = "" + position;
			}
			startService(new Intent(this, VideoOutsideWidgetService.class));
			finish();
		}
	}
}
