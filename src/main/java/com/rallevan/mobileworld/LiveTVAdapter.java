package com.rallevan.mobileworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevan.dto.LiveTV;
import com.rallevan.dto.TagLiveTV;

import java.util.ArrayList;

/**
 * Grid of live TV channels: one cell per channel with its image and name. Each cell is tagged with
 * a TagLiveTV whose clicked id the grids hand to the player as TVID.
 */
public class LiveTVAdapter extends ArrayAdapter<LiveTV> {

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public LiveTVAdapter(Context context, ArrayList<LiveTV> items) {
		super(context, 0, items);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.white)
				.showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.color.white).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.livetv_grid_cell, parent, false);
		}
		LiveTV livetv = getItem(position);
		ImageView imgLiveTV = (ImageView) convertView.findViewById(R.id.imgLiveTV);
		TextView tvLiveTVName = (TextView) convertView.findViewById(R.id.tvLiveTVName);
		imageLoader.displayImage(livetv.getImage(), imgLiveTV, options);
		tvLiveTVName.setText(livetv.getTv_name());

		TagLiveTV taglivetv = new ChannelTag(livetv);
		taglivetv.setClickedID(position);
		convertView.setTag(taglivetv);
		return convertView;
	}

	/**
	 * The clicked id is the channel's index in the live list of the page on screen, looked up by
	 * tv_id when the cell is tapped: pages are built before they are shown, and a top-of-week cell
	 * sits at another position than its channel in the page's full list. The cell's position stays
	 * the id for a list that does not hold the channel.
	 */
	static class ChannelTag extends TagLiveTV {

		LiveTV livetv;

		ChannelTag(LiveTV livetv) {
			this.livetv = livetv;
		}

		@Override
		public int getClickedID() {
			ArrayList<LiveTV> live = LiveTV.getLiveTVList();
			for (int i = 0; i < live.size(); i++) {
				if (live.get(i).getTv_id().equals(livetv.getTv_id())) {
					return i;
				}
			}
			return super.getClickedID();
		}
	}
}
