/*
 * Checks the hourly new-video check end to end. Opening channel 1 stores the row count in shared
 * preferences and schedules an hourly alarm. Firing the alarm makes the manifest's receiver fetch
 * again; when the count grew, it starts NotificationIntentService, which posts a notification
 * opening CustomizedListView and stores the new count. A second firing with no growth starts
 * nothing, and the StandIn request log counts the fetches.
 */
package com.valdenix.bolekololek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NewVideoNotificationTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void theHourlyAlarmNotifiesOnlyWhenTheListGrew() throws Exception {
		// the receiver's fetch runs at once, so "nothing started" is final after idling
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		// channel 1 has 3 of the service's 4 videos
		Robolectric.buildActivity(CustomizedListView.class,
				new Intent().putExtra("id", "1")).setup();
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
		// The count is stored as a string: channel 1's three rows.
		assertEquals("3", prefs.getString("GotSizeID", null));
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

		// Sending the PendingIntent queues the broadcast; idling the main looper delivers it.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		// the manifest's one receiver keeps the broadcast open until its fetch is done
		ShadowBroadcastReceiver receiver = shadowOf(
				shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver);
		// wentAsync shows the receiver called goAsync; a done future shows it finished that
		// pending result after its fetch.
		assertTrue(receiver.wentAsync());
		assertTrue(shadowOf(receiver.getOriginalPendingResult()).getFuture().isDone());
		// The receiver's fetch counted 4, more than the stored 3, so it started the service.
		// Robolectric does not run services by itself, so the test creates it and calls
		// onHandleIntent with the recorded intent.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(NotificationIntentService.class, started).create()
				.get().onHandleIntent(started);
		Notification notification = shadowOf(app.getSystemService(
				NotificationManager.class)).getAllNotifications().get(0);
		assertTrue(notification.extras.getString(Notification.EXTRA_TITLE)
				.startsWith("ویدیو جدید:"));
		assertEquals(CustomizedListView.class.getName(), shadowOf(
				notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service stored 4, so the next alarm compares against it.
		assertEquals("4", prefs.getString("GotSizeID", null));

		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		// Three fetches: the activity's and one per alarm; 4 equals the stored 4, so no service
		// starts.
		assertEquals(3, standIn.requests("/GetVideos").size());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
