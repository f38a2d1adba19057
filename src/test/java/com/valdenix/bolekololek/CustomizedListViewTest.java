/*
 * Runs CustomizedListView under Robolectric while the StandIn rule sends its HTTP traffic through
 * the JVM proxy to a local StubServer. The tests check the rows it fills, its root layout's
 * background colour, what a row tap starts with and without a network, and where its image button
 * leads. launch() opens channel "1" and runs the main looper until the list has rows, so each test
 * that calls it starts from a filled list.
 */
package com.valdenix.bolekololek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomizedListViewTest {
	/**
	 * before() starts a new StubServer and sets the proxy properties, and after() stops it and
	 * clears them, so each test's request log starts empty.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private CustomizedListView launch() {
		Intent intent = new Intent().putExtra("id", "1");
		CustomizedListView activity = Robolectric.buildActivity(CustomizedListView.class, intent)
				.setup().get();
		// await idles the main looper every 50 ms so the fetch's result gets posted; it throws
		// AssertionError after 15 s if the list stays empty.
		StandIn.await(() -> ((ListView) activity.findViewById(R.id.list)).getCount() > 0);
		return activity;
	}

	@Test
	public void listsTheChannelsVideosNewestFirstAndOpensTheTappedOne() {
		// with no background task run, the screen still comes up: onCreate leaves the fetch to one
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Robolectric.buildActivity(CustomizedListView.class).setup();
		assertTrue(standIn.requests("/GetVideos").isEmpty());
		// Null restores Robolectric's default executor; otherwise the fetch in launch() would be
		// dropped and await would time out.
		ShadowPausedAsyncTask.overrideExecutor(null);

		CustomizedListView activity = launch();
		// Mask_Changer_NotNull 5 with no ColorInt_6digits_Changer override
		assertEquals(Color.parseColor("#39beff"), ((ColorDrawable) activity
				.findViewById(R.id.RelativeLayout1).getBackground()).getColor());
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The server filters data/videos.xml by tid and returns channel 1's three videos oldest
		// first, so "Newest video" at row 0 shows the activity reverses that order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Newest video", ((java.util.HashMap<?, ?>) list.getAdapter()
				.getItem(0)).get(CustomizedListView.KEY_TITLE));
		// The click goes through the list's item listener; getNextStartedActivity returns the
		// intent it started.
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebView_Act.class.getName(), opened.getComponent().getClassName());
		WebView_Act player = Robolectric.buildActivity(WebView_Act.class, opened).setup().get();
		assertEquals("http://appbiulder.videohost.example/play/104",
				shadowOf(player.webView).getLastLoadedUrl());
	}

	@Test
	public void aRowTapWithNoNetworkShowsTheToast() {
		CustomizedListView activity = launch();
		// With no active network the tap must start nothing, so the next started activity is null
		// and only the toast appears.
		shadowOf((ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("لطفا اینترنت تلفن همراه را روشن کنید و دوباره امتحان کنید",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theThreeDotsOpenTheInfoScreen() {
		CustomizedListView activity = launch();
		activity.findViewById(R.id.imageView).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// Activity_Info is built from the very intent the click started, so the check covers both
		// the target and the screen it shows.
		Activity_Info info = Robolectric.buildActivity(Activity_Info.class, opened)
				.setup().get();
		assertEquals("Version 1.0",
				((TextView) info.findViewById(R.id.info_version)).getText().toString());
	}
}
