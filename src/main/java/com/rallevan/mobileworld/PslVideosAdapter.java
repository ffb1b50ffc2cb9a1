/*
 * Shows a list of VOD entries as rows with a title and a Picasso-loaded thumbnail, and opens
 * Video_Player when a row's play button is clicked. onCreateViewHolder inflates each row,
 * onBindViewHolder fills it from videoList at the bound position, and getItemCount follows
 * videoList's size, so a list swapped in through setVideoList is what later binds read. The click
 * handler publishes the whole list through the static VOD.setVODlist and passes only the row
 * position. stopVideo pauses and resets the views kept in the prev fields.
 */
package com.rallevan.mobileworld;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.rallevan.dto.VOD;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class PslVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	ArrayList<VOD> videoList;
	MediaController mc;
	/**
	 * Returned by getItemViewType: 1 for ordinary rows, 0 for the last position.
	 */
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	RecyclerView rv;

	public PslVideosAdapter(Context context, ArrayList<VOD> videoList, RecyclerView rv) {
		this.videoList = videoList;
		this.context = context;
		this.rv = rv;

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is not read here, so every row, the last one included, is inflated from
			// psl_videos_list_row as a MyViewHolder.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.psl_videos_list_row, parent, false);
			Log.i("onCreateViewHolder", "Football onCreateViewHolder ");

			return new MyViewHolder(itemView);
	}

	public ArrayList<VOD> getVideoList() {
		return videoList;
	}

	public void setVideoList(ArrayList<VOD> videoList) {
		this.videoList = videoList;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
		try {
			if (viewholder instanceof PslVideosAdapter.MyViewHolder) {
				final MyViewHolder holder = (MyViewHolder) viewholder;
				VOD videos = videoList.get(position);
				holder.title.setText(videos.getLink_title());
				Picasso.with(context).load(videos.getSub_cat_image()).into(holder.videoThumbnail);
				Log.i("VdoView.length", "Football VdoView.length " + position);
				holder.btnPlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VOD.setVODlist(videoList);
						Intent is = new Intent(context, Video_Player.class);
						// position is the value captured when this row was bound, sent as a string
						// under "VODID" alongside the list just stored by setVODlist.
						is.putExtra("VODID", "" + position);
						context.startActivity(is);
					}
				});
			} else {
				((ProgressViewHolder) viewholder).progressBar.setIndeterminate(true);
			}
		} catch (Exception e) {
			// Any failure while binding, such as a position outside videoList, is printed and not
			// rethrown.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return videoList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public ImageView videoThumbnail;
		public ImageButton btnPlay, btnPause;
		CircularProgressBar pbLoading;
		MediaController vidControl;


		public MyViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tvTitle);
			btnPlay = (ImageButton) view.findViewById(R.id.btnPlay);
			btnPause = (ImageButton) view.findViewById(R.id.btnPause);

			videoThumbnail = (ImageView) view.findViewById(R.id.videoThumbnail);
			pbLoading = (CircularProgressBar) view.findViewById(R.id.pbLoading);
			vidControl = new MediaController(context);
			// mc ends up holding the controller of the most recently created holder.
			mc = vidControl;
			Log.i("MyViewHolder", "Football MyViewHolder ");
		}
	}


	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		public CircularProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (CircularProgressBar) v.findViewById(R.id.pbLoading);
		}
	}

	VideoView playingPlayer;
	ImageButton prevbtnPause, prevbtnPlay;
	CircularProgressBar prev_pbLoading;
	boolean isPLaying;
	public ImageView prevVideoThumbnail;

	/**
	 * Pauses playingPlayer if it is set, then hides the spinner and pause button and shows the
	 * play button stored in the prev fields; an exception from these calls is printed and not
	 * rethrown.
	 */
	public void stopVideo() {
		try {
			if (playingPlayer != null)
				playingPlayer.pause();
			prev_pbLoading.setVisibility(View.INVISIBLE);
			prevbtnPause.setVisibility(View.INVISIBLE);
			prevbtnPlay.setVisibility(View.VISIBLE);
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With 5 items, position 4 gives VIEW_PROG (0) and positions 0 to 3 give VIEW_ITEM (1).
		return position == getItemCount() - 1 ? VIEW_PROG : VIEW_ITEM;
	}

}
