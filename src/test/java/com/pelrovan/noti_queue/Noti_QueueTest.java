/*
 * One Robolectric test following a notification ad from app start to a posted notification.
 * Launching CustomizedListView with its noti_queue static cleared makes it start NotiService with
 * the first served notification ad's fields as extras, after saving that ad's icon under noti_ad
 * in the files directory. The same intent is then given to a real NotiService, which must post the
 * notification at id 0 with the served title.
 */
package com.pelrovan.noti_queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.valdenix.bolekololek.CustomizedListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class Noti_QueueTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theAppsStartQueuesTheServedNotificationAd() throws Exception {
		// Clearing the noti_queue static makes this launch queue the ad even if an earlier test in
		// the process already did.
		StandIn.clearStatics(CustomizedListView.class, "noti_queue");
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(CustomizedListView.class).setup();
		Intent[] queued = new Intent[1];
		// The service start happens off the test thread, so the test polls until one is recorded,
		// and the one-element array carries the intent out of the lambda.
		StandIn.await(() -> (queued[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(NotiService.class.getName(), queued[0].getComponent().getClassName());
		assertEquals(0, queued[0].getIntExtra("ad_index", -1));
		assertEquals("n1", queued[0].getStringExtra("ad_code"));
		assertEquals("A new game", queued[0].getStringExtra("title"));
		assertEquals("Try the puzzle game of the week", queued[0].getStringExtra("message"));
		assertEquals("view", queued[0].getStringExtra("intentType"));
		assertEquals("http://www.videohost.example/game", queued[0].getStringExtra("intent"));
		assertEquals("noti_icons_1", queued[0].getStringExtra("smallIcon"));
		// With showingDelay "0" the notification appears without advancing the looper clock,
		// unlike the delayed case in NotiServiceTest.
		assertEquals("0", queued[0].getStringExtra("showingDelay"));
		// the notification's icon is in place for it, and NotiService posts the ad
		assertTrue(new File(app.getFilesDir() + "/noti_ad/noti1.png").exists());
		Robolectric.buildService(NotiService.class, queued[0]).create().startCommand(0, 1);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		StandIn.await(() -> shadowOf(manager).size() == 1);
		assertEquals("A new game", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
	}
}
