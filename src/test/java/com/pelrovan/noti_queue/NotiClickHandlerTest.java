/*
 * Robolectric tests of Noti_Click_Handler for a download_install ad. The @Before gives
 * ClickWebView a direct click URL, runs the queued work and passes the resulting service intent to
 * the handler, which leaves progress notification 1 showing. Each test then finishes the download,
 * dismisses that notification, or checks the edit intent type. AsyncTasks are collected in tasks
 * instead of running, and runTasks drains them with main-looper idles in between, so background
 * and main-thread steps happen in a fixed order.
 */
package com.pelrovan.noti_queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelrovan.WebControler.ClickWebView;
import com.valdenix.bolekololek.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandIn;

/** A download_install ad from a web page's direct link; AsyncTasks are queued and run by the test. */
@RunWith(RobolectricTestRunner.class)
public class NotiClickHandlerTest {
	@Rule
	public StandIn standIn = new StandIn();
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager manager = app.getSystemService(NotificationManager.class);
	/**
	 * Collects AsyncTask work handed to the overridden executor, and runTasks runs it first in,
	 * first out.
	 */
	List<Runnable> tasks = new ArrayList<>();

	@Before
	public void startDownload() {
		// From here on every AsyncTask submission lands in tasks instead of running.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// The semicolon-separated fields give ad id 7, the direct type, the download_install
		// action, the apk link, and the notification's image number and title.
		new ClickWebView(app).check_url("http://x/target/click;adId=7;adType=direct;intentType=download_install;"
				+ "intent=http://webservice1.adserver.example/apk/app.apk;NotiImageNumber=1;NotiTitle=App;");
		runTasks();
		// The first service the click starts is handed to the handler, which puts up notification
		// 1 with the download layout.
		handle(shadowOf(app).getNextStartedService());
		Notification progress = shadowOf(manager).getNotification(1);
		assertEquals(R.layout.noti_download_click, progress.contentView.getLayoutId());
	}

	void handle(Intent intent) {
		// Each call builds and creates a new handler and calls onHandleIntent directly, so the
		// intent is handled on the test thread before the call returns.
		Robolectric.buildService(Noti_Click_Handler.class).create().get().onHandleIntent(intent);
	}

	void runTasks() {
		// Idling first runs main-thread posts from the previous step before any queued task. Each
		// task then runs alone, followed by an idle, and tasks queued in the meantime are picked
		// up by the loop.
		shadowOf(Looper.getMainLooper()).idle();
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void downloadsTheApkAndOpensTheInstaller() throws Exception {
		// Running the remaining tasks completes the download, and the report for a finished
		// download carries an empty apkPackageName and result=0.
		runTasks();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/adserver/apk/app.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		assertNull(shadowOf(manager).getNotification(1));
		assertEquals(1, standIn.requests("pinst/").size());
		assertTrue(standIn.requests("pinst/").get(0).contains("adId=7&apkPackageName=&result=0"));
	}

	@Test
	public void dismissingTheProgressNotificationCancelsTheDownload() {
		// The deleteIntent is what the system sends when the notification is dismissed, and
		// handling it sets the static cancel flag.
		handle(shadowOf(shadowOf(manager).getNotification(1).deleteIntent).getSavedIntent());
		assertTrue(Noti_Click_Handler.cancel);
		// With cancel set, draining the tasks must stop the download: no installer, no
		// notification, and a result=1 report instead of result=0.
		runTasks();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(manager).getNotification(1));
		assertTrue(standIn.requests("result=0").isEmpty());
		assertFalse(standIn.requests("result=1").isEmpty());
	}

	@Test
	public void editOpensItsLinkOnlyWhenTheLinksAppIsNotInstalled() {
		// The edit type opens its bazaar link only while com.example.game is missing, and once
		// that package is installed the same intent starts nothing.
		Intent edit = new Intent().putExtra("intent_type", "edit").putExtra("intent", "bazaar://details?id=com.example.game");
		handle(edit);
		assertEquals(Intent.ACTION_EDIT, shadowOf(app).getNextStartedActivity().getAction());
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		shadowOf(app.getPackageManager()).installPackage(game);
		handle(edit);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
