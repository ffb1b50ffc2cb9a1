package com.rallevan.mobileworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ServerReplacementTest extends ServerTest {

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private JSONObject favoriteCategory() throws Exception {
		JSONObject category = new JSONArray(get(URLs.getLiveTV(Util.getMSISDNMD5(context)))).getJSONObject(1);
		assertEquals("favorite", category.getString("tv_cat"));
		return category;
	}

	@Test
	public void addedFavouriteShowsInTheFavoriteCategory() throws Exception {
		assertEquals("[{\"status\":\"true\"}]", get(URLs.getMainURL(context) + "TV_ADD_FAV&tv_id=3"));

		JSONArray favourites = favoriteCategory().getJSONArray("menu");
		assertEquals(1, favourites.length());
		assertEquals("3", favourites.getJSONObject(0).getString("tv_id"));
	}

	@Test
	public void anotherUserDoesNotSeeTheFavourite() throws Exception {
		get(URLs.getMainURL(context) + "TV_ADD_FAV&tv_id=3");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("923009999999");

		assertEquals(0, favoriteCategory().getJSONArray("menu").length());
	}
}
