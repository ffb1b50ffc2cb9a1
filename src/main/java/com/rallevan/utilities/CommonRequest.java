/*
 * Runs one HTTP GET off the main thread and delivers the body back on the main thread through
 * onPostExecute. Before execute, callers set the url, the key and an optional progress title, plus
 * a fragment or an activity. When both are set the fragment wins, and only its callback also gets
 * the tag. Any failure becomes an empty string, so receivers see "" rather than an exception.
 */
package com.rallevan.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.rallevan.dto.Tag_Webservice;
import com.rallevan.mobileworld.BaseActivity;
import com.rallevan.mobileworld.BaseFragment;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches one URL in the background and hands the text to the activity's
 * onTaskComplete(result, key) or the fragment's onTaskComplete(result, key, tag). A progress
 * dialog is shown while it runs when a progress title is set.
 */
public class CommonRequest extends AsyncTask<Void, Void, String> {

	Context context;
	String url;
	String key;
	String progressTitle;
	BaseActivity activity;
	BaseFragment fragment;
	/**
	 * Defaults to a fresh object, so a fragment callback gets a non-null tag unless
	 * setTag_webservice is given null.
	 */
	Tag_Webservice tag_webservice = new Tag_Webservice();
	ProgressDialog dialog;

	public CommonRequest(Context context) {
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void setTag_webservice(Tag_Webservice tag_webservice) {
		this.tag_webservice = tag_webservice;
	}

	@Override
	protected void onPreExecute() {
		// ProgressDialog needs an Activity context. With another context or no title, no dialog is
		// shown and dialog stays null.
		if (progressTitle != null && context instanceof Activity) {
			dialog = ProgressDialog.show(context, "", progressTitle, true);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpClient client = new DefaultHttpClient();
			// Only spaces are encoded, e.g. "a b" becomes "a%20b"; other characters pass
			// unchanged. BasicResponseHandler throws on an error status, and the catch turns that
			// into "".
			return client.execute(new HttpGet(url.replaceAll(" ", "%20")), new BasicResponseHandler());
		} catch (Exception e) {
			Log.e("com.rallevan", "request failed " + url + " " + e);
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// dialog is null when onPreExecute showed none, so this check also covers untitled
		// requests.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (fragment != null) {
			// A fragment that is no longer attached gets no callback, and the result is dropped.
			if (fragment.getActivity() != null) {
				fragment.onTaskComplete(result, key, tag_webservice);
			}
		} else if (activity != null) {
			activity.onTaskComplete(result, key);
		}
	}
}
