/*
 * Loads the news list for this subscriber and shows it with NewsListAdapter. onCreateView shows
 * the spinner, enables HomeActivity's drawer and sends one request keyed news. onTaskComplete
 * hides the spinner and, only for that key, builds one News item per array element.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallevan.dto.News;
import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The news list from the server.
 */
public class NewsFragment extends BaseFragment {

	ListView lvNews;
	CircularProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.news_fragment, container, false);
			lvNews = (ListView) rootView.findViewById(R.id.lvNews);
			pb = (CircularProgressBar) rootView.findViewById(R.id.pb);
			pb.setVisibility(View.VISIBLE);
			((HomeActivity) getActivity()).enableDrawer();

			CommonRequest webRequest = new CommonRequest(getActivity());
			// The subscriber is identified by Util.getMSISDNMD5, and the date from
			// BaseActivity.getDate() is appended as dt.
			webRequest.setUrl(URLs.getNews(Util.getMSISDNMD5(getActivity())) + "&dt=" + BaseActivity.getDate());
			webRequest.setKey("news");
			webRequest.setFragment(this);
			webRequest.execute();
		} catch (Exception er) {
			er.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + "Response " + result);
		pb.setVisibility(View.INVISIBLE);
		// Responses with any other key are ignored, though the spinner has already been hidden.
		if (key.equalsIgnoreCase("news")) {
			try {
				// Whole-word null becomes '-' in the raw text before parsing.
				result = result.replaceAll("\\bnull\\b", "-");
				JSONArray jsonMainNode = new JSONArray(result);

				ArrayList<News> newsItems = new ArrayList<News>();
				for (int j = 0; j < jsonMainNode.length(); j++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					News news = new News();
					// A missing field makes getString throw; the catch below logs the trace and no
					// adapter is set.
					news.setTop_photo_title(jsonObject.getString("top_photo_title"));
					news.setTop_news_title(jsonObject.getString("top_news_title"));
					news.setImage(jsonObject.getString("image"));
					newsItems.add(news);
				}
				lvNews.setAdapter(new NewsListAdapter(getActivity(), newsItems));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
