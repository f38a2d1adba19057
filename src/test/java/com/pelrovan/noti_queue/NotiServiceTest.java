/*
 * One Robolectric test of NotiService posting a notification ad after its showingDelay. The
 * service is started with the ad's extras, allowed to stop itself and destroyed. Only then is the
 * main looper's clock advanced, so the post must outlive the service. Here a showingDelay of "1"
 * means 60 seconds: nothing is shown at 59 seconds, and at 60 the notification with id 3 appears,
 * its tap intent carrying the ad to Noti_Click_Handler.
 */
package com.pelrovan.noti_queue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NotiServiceTest {
	@Test
	public void postsTheAdAfterItsDelayAndItsTapRunsTheClickHandler() {
		Application app = RuntimeEnvironment.getApplication();
		// ad_index becomes the notification id, as getNotification(3) below shows.
		Intent intent = new Intent(app, NotiService.class).putExtra("ad_index", 3).putExtra("message", "M")
				.putExtra("title", "T").putExtra("toast", "Hi").putExtra("icon_url", "http://h/noti.png")
				.putExtra("intent", "http://example.com/").putExtra("intentType", "view").putExtra("smallIcon", "noti_icons_1")
				.putExtra("ad_code", "9").putExtra("isSticky", "false").putExtra("showingDelay", "1");
		// startCommand with flags 0 and start id 1 delivers the intent to the service.
		ServiceController<NotiService> service = Robolectric.buildService(NotiService.class, intent).create().startCommand(0, 1);
		StandIn.await(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy(); // as Android destroys an IntentService that stopped itself
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// The delay runs on the main looper's clock, so 59 seconds must leave the manager empty
		// and one more second posts the ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, shadowOf(manager).size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification notification = shadowOf(manager).getNotification(3);
		assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
		// The saved intent of the contentIntent is what a tap would send, and in it the intentType
		// extra appears as intent_type.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Noti_Click_Handler.class.getName(), tap.getComponent().getClassName());
		assertEquals("view", tap.getStringExtra("intent_type"));
		assertEquals("http://example.com/", tap.getStringExtra("intent"));
		assertEquals("Hi", tap.getStringExtra("toast"));
	}
}
