/*
 * Robolectric tests of the exit ad shown when the user backs out of CustomizedListView. With a
 * connection, two back presses start exactly one SplashActivity and finish the list. The splash
 * loads its aspx page from the chosen webservice host with the token and package name, and uses
 * WebViewRedirectClient. With the active network removed, back opens nothing and only finishes the
 * list.
 */
package com.pelrovan.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.valdenix.bolekololek.CustomizedListView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Rule
	public StandIn standIn = new StandIn();
	Application app = RuntimeEnvironment.getApplication();

	/** CustomizedListView creates its ad hooks once per process: let each test's start make them. */
	@Before
	public void resetHooks() throws Exception {
		StandIn.clearStatics(CustomizedListView.class, "applist", "splash", "noti_queue");
	}

	@Test
	public void backShowsTheExitAdOnceAndTheListCloses() {
		CustomizedListView main = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		main.onBackPressed();
		main.onBackPressed();
		assertTrue(main.isFinishing());
		Intent shown = shadowOf(main).getNextStartedActivity();
		// A second started activity would mean the ad showed on both presses.
		assertNull(shadowOf(main).getNextStartedActivity());
		SplashActivity ad = Robolectric.buildActivity(SplashActivity.class, shown).setup().get();
		WebView page = (WebView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		// The host number comes from DeviceInfo.getWebserviceChooser, so the expected URL is built
		// from it instead of being fixed.
		assertEquals("http://webservice" + DeviceInfo.getWebserviceChooser(app)
				+ ".adserver.example/adservice.svc/splash.aspx?token_identity=1&packageName=com.valdenix.bolekololek",
				shadowOf(page).getLastLoadedUrl());
		assertEquals("com.pelrovan.WebControler.WebViewRedirectClient",
				shadowOf(page).getWebViewClient().getClass().getName());
	}

	@Test
	public void withNoConnectionBackShowsNothing() {
		CustomizedListView main = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		// Setting the active network to null after launch makes the back press see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.onBackPressed();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
