package com.pelrovan.noti_queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valdenix.bolekololek.CustomizedListView;

import java.io.File;
import java.lang.reflect.Field;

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
		Field hook = CustomizedListView.class.getDeclaredField("noti_queue");
		hook.setAccessible(true);
		hook.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(CustomizedListView.class).setup();
		Intent[] queued = new Intent[1];
		StandIn.await(() -> (queued[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(NotiService.class.getName(), queued[0].getComponent().getClassName());
		assertEquals(0, queued[0].getIntExtra("ad_index", -1));
		assertEquals("n1", queued[0].getStringExtra("ad_code"));
		assertEquals("A new game", queued[0].getStringExtra("title"));
		assertEquals("Try the puzzle game of the week", queued[0].getStringExtra("message"));
		assertEquals("view", queued[0].getStringExtra("intentType"));
		assertEquals("http://www.videohost.example/game", queued[0].getStringExtra("intent"));
		assertEquals("noti_icons_1", queued[0].getStringExtra("smallIcon"));
		assertEquals("0", queued[0].getStringExtra("showingDelay"));
		// the notification's icon is in place for it
		assertTrue(new File(app.getFilesDir() + "/noti_ad/noti1.png").exists());
	}
}
