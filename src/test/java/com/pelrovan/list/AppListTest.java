/*
 * Robolectric tests of the app-list ad flow started from CustomizedListView. Served ads appear in
 * AppListActivity with their images, and a tap hands the ad to Noti_Click_Handler. Switched-off ad
 * types show nothing and send nothing. The offline loader reads an ad whose noti_condition is
 * empty. Before each test the activity's static hooks are cleared, so every launch builds them
 * again.
 */
package com.pelrovan.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.list.offline.OfflineAdLoader;
import com.pelrovan.noti_queue.NotiService;
import com.pelrovan.noti_queue.Noti_Click_Handler;
import com.valdenix.bolekololek.CustomizedListView;
import com.valdenix.bolekololek.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	@Rule
	public StandIn standIn = new StandIn();
	Application app = RuntimeEnvironment.getApplication();

	/** CustomizedListView creates its ad hooks once per process: let each test's start make them. */
	@Before
	public void resetHooks() throws Exception {
		StandIn.clearStatics(CustomizedListView.class, "applist", "splash", "noti_queue");
	}

	@Test
	public void otherAppsListsTheServedAdsWithTheirImagesAndATapCarriesOutTheAd() {
		CustomizedListView main = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		// images are fetched in the XML's order; list3.png (the last) is not served
		StandIn.await(() -> !standIn.requests("images/list3.png").isEmpty());
		// button1 starts the list screen, and that started intent is replayed into an
		// AppListActivity built here.
		main.findViewById(R.id.button1).performClick();
		Intent shown = shadowOf(main).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), shown.getComponent().getClassName());
		AppListActivity screen = Robolectric.buildActivity(AppListActivity.class, shown).setup().get();
		// The screen's ListView is the first child of the content frame.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Two rows come from the served ads, titled in the served order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("A game", list.getAdapter().getItem(0));
		assertEquals("News by SMS", list.getAdapter().getItem(1));

		// Tapping the first row may also start NotiService, so those intents are skipped until the
		// click handler's intent turns up.
		shadowOf(list).performItemClick(0);
		Intent action;
		do {
			action = shadowOf(app).getNextStartedService();
		} while (action.getComponent().getClassName().equals(NotiService.class.getName()));
		assertEquals(Noti_Click_Handler.class.getName(), action.getComponent().getClassName());
		assertEquals("l1", action.getStringExtra("ad_code"));
		assertEquals("view", action.getStringExtra("intent_type"));
		assertEquals("google://details?id=com.example.game", action.getStringExtra("intent"));
		assertEquals("Opening the store", action.getStringExtra("toast"));
	}

	@Test
	public void aSwitchedOffAdTypeShowsNothing() {
		// All three ad types are switched off before the activity starts, so none of its hooks may
		// act.
		Click.disableApplist(app);
		Click.disableSplash(app);
		Click.disableNoti_Queue(app);
		CustomizedListView main = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		// Waiting until the last image is requested lets start-up work finish before the checks
		// below.
		StandIn.await(() -> !standIn.requests("images/list3.png").isEmpty());
		// Neither the tap on imageView2 nor the back press may open a screen, send a gnl/ request
		// or start a service, and the list must finish.
		main.findViewById(R.id.imageView2).performClick();
		main.onBackPressed();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
		assertTrue(standIn.requests("gnl/").isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void anAdWithAnEmptyConditionIsLoadedWhole() throws Exception {
		// The served goa XML is written as the offline ad file, and String.replace empties every
		// noti_condition that read online.
		File xml = new File(app.getFilesDir() + DeviceInfo.OFFLINE_AD_XML_DIR, DeviceInfo.OFFLINE_XML_NAME);
		xml.getParentFile().mkdirs();
		Files.write(xml.toPath(), new String(Files.readAllBytes(new File("stubs/data/adserver/adservice.svc/goa/index").toPath()))
				.replace("online</noti_condition>", "</noti_condition>").getBytes());
		// The loader is constructed before its static methods are used, and clearAll runs before
		// loading so the lists hold only this load's entries.
		new OfflineAdLoader(app);
		OfflineAdLoader.clearAll();
		OfflineAdLoader.loadOfflineAds();
		// All three ads load, and toasts stays aligned with adIds, with empty strings for ads that
		// have no toast.
		assertEquals(Arrays.asList("l1", "l2", "l3"), OfflineAdLoader.adIds);
		assertEquals(Arrays.asList("Opening the store", "", ""), OfflineAdLoader.toasts);
	}
}
