/*
 * Starts HomeActivity against the test server and checks three things: the header fills with six
 * tabs in a fixed order, the first content type is LIVE TV, and the fragment shown first is
 * LiveTVFragment.
 */
package com.rallevan.mobileworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends ServerTest {

	@Test
	public void homeShowsTheHeaderTabsAndOpensTheFirstTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.header_app);
		// The tabs are added after setup returns, so the main looper runs until all six are
		// present before their names are read.
		waitFor(() -> tabs.getChildCount() == 6);

		String[] names = new String[tabs.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString();
		}
		assertArrayEquals(new String[] {"Live TV", "On Demand", "PSL", "News", "Radio", "Cricket"}, names);
		assertEquals("LIVE TV", HomeActivity.CONTENT_VIEWTYPE[0]);
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		assertTrue(shown instanceof LiveTVFragment);
	}
}
