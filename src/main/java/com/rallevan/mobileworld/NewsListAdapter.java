/*
 * Binds a list of News items to list rows, each showing two text fields and an image that
 * Universal Image Loader fetches in the background, with a progress bar shown in the image's place
 * while it loads. The constructor configures the shared ImageLoader singleton and builds the
 * display options once. getView reuses recycled rows through a holder kept in the row's tag, fills
 * the texts, then starts the image load; the load's listeners switch the bar and the image on and
 * off. The list is held by reference and can be swapped with setItems.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.rallevan.dto.News;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
	
	/**
	 * Must be an Activity, because getView casts it to get the layout inflater.
	 */
	private Context _context;
	private LayoutInflater _inflater;
	private int _position;

	// Items list
	private ArrayList<News> items;

	
	
	/*
	 * Constructor
	 */
	public NewsListAdapter(Context context, ArrayList<News> d) {
		try {
			_context = context;
			items = d;
			
			// getInstance returns a process-wide singleton, so init here configures the same
			// loader that getView later reaches through getInstance.
			imageLoader = ImageLoader.getInstance();

			imageLoader.init(ImageLoaderConfiguration.createDefault(_context));
			// A white placeholder is shown while loading, for an empty URI and on failure. RGB_565
			// stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 400x300 bitmap takes about
			// 240 KB rather than 480 KB.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.white)
					.showImageForEmptyUri(R.color.white)
					.showImageOnFail(R.color.white).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)

					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Requires a non-null list; both the constructor and setItems store whatever list they are
		// given.
		return this.items.size();
	}
	
	ImageLoader imageLoader;
	DisplayImageOptions options;


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {
			News news = items.get(position);

			final ViewHolderItem viewHolder;
			// A null convertView means there is no recycled row, so one is inflated and its child
			// views are looked up once and cached in a holder. A recycled row reuses its holder
			// and skips findViewById.
			if (convertView == null) {

				// Passing parent with false gives the row the parent's layout params without
				// attaching it, because the list attaches the returned row itself.
				convertView = ((Activity) _context).getLayoutInflater()
						.inflate(R.layout.newslist_row, parent, false);

				viewHolder = new ViewHolderItem();

				viewHolder.txtHeading = (TextView) convertView
						.findViewById(R.id.txtHeading);

				viewHolder.txtDetail = (TextView) convertView
						.findViewById(R.id.txtDetail);

				viewHolder.newsImg = (ImageView) convertView
						.findViewById(R.id.newsImg);

				viewHolder.pbimgloader = (ProgressBar) convertView
						.findViewById(R.id.pbNewsImg);

				convertView.setTag(viewHolder);

			} 
			else {

				viewHolder = (ViewHolderItem) convertView
						.getTag();

			}

			viewHolder.txtHeading.setText(news.getTop_photo_title());
			viewHolder.txtDetail.setText(news.getTop_news_title());

			// Reset on every bind, so a recycled row's image view always carries the item it
			// currently shows.
			viewHolder.newsImg.setTag(news);

			ImageLoader.getInstance().displayImage(news.getImage(),
					viewHolder.newsImg, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// The image stays hidden until one of the three end callbacks (failed,
							// complete, cancelled) shows it again and hides the bar.
							viewHolder.pbimgloader
									.setVisibility(View.VISIBLE);
							viewHolder.newsImg.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							viewHolder.pbimgloader
									.setVisibility(View.GONE);
							viewHolder.newsImg
									.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							viewHolder.pbimgloader
									.setVisibility(View.GONE);
							viewHolder.newsImg
									.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							viewHolder.pbimgloader
									.setVisibility(View.GONE);
							viewHolder.newsImg
									.setVisibility(View.VISIBLE);
						}

					}, new ImageLoadingProgressListener() {
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// The bar gets the loader's raw current count; total is only logged.
							viewHolder.pbimgloader.setProgress(current);
							Log.d("com.rallevan", " current " + current
									+ " total " + total);
						}
					});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * This class contains all dta components in the view.
	 * 
	 */
	static class ViewHolderItem {

		TextView txtHeading;
		TextView txtDetail;

		ImageView newsImg;
		ProgressBar pbimgloader;

	}

	public ArrayList<News> getItems() {

	
		return items;
	}

	public void setItems(ArrayList<News> itms) {

		// Only replaces the reference and does not notify observers, so the list redraws only once
		// notifyDataSetChanged is called.
		items = itms;
	}

}
