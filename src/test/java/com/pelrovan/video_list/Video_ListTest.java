/*
 * Robolectric tests of the video-list ad. Video_List downloads the video XML and thumbnails into
 * VideoStore and the files directory, Display opens MainActivity with the list and a logo link,
 * and a row opens VideoActivity. Each test gets its own copy of the stub data so it can rewrite
 * served files. AsyncTasks run on a cached pool whose completed-task count shows when a download
 * is done. Other tests cover an empty answer whose message reloads on tap, thumbnail loaders that
 * leave no pool threads, and a cut-off thumbnail that leaves no file.
 */
package com.pelrovan.video_list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class Video_ListTest {
	/**
	 * Field initializers run in textual order, so this copy exists before the StandIn rule below
	 * is built over it.
	 */
	final File data = copy();
	@Rule
	public StandIn standIn = new StandIn(data);
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Files.walk visits each directory before its entries, so every directory is created before
	 * anything is copied into it. skip(1) drops the root, which already exists as the temp
	 * directory. deleteOnExit deletes in reverse order of registration, so contents go before
	 * their directories.
	 */
	static File copy() {
		try {
			Path from = Paths.get("stubs/data"), to = Files.createTempDirectory("data");
			to.toFile().deleteOnExit();
			for (Path p : (Iterable<Path>) Files.walk(from).skip(1)::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString())).toFile().deleteOnExit();
			}
			return to.toFile();
		} catch (Exception e) {
			// Checked I/O exceptions are wrapped so the method can serve as a field initializer.
			throw new RuntimeException(e);
		}
	}

	// this test's AsyncTasks run here, so a finished download can be counted
	final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

	@Before
	public void setUp() {
		// Every AsyncTask from here on runs on the pool, so getCompletedTaskCount counts finished
		// downloads.
		ShadowPausedAsyncTask.overrideExecutor(pool);
	}

	/**
	 * The pool's count is cumulative over the test, so a second download is awaited with 2, not 1.
	 */
	void finished(int tasks) {
		StandIn.await(() -> pool.getCompletedTaskCount() >= tasks);
	}

	MainActivity display(Video_List v) {
		// Display starts MainActivity through the application, and the default of true makes a
		// missing Offline_List extra fail the check.
		v.Display();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertFalse(intent.getBooleanExtra("Offline_List", true));
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static ViewGroup root(MainActivity a) {
		// The content frame's first child is the layout root, which holds the list area and the
		// logo.
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void downloadsListsPlaysAndOpensTheLogo() {
		Video_List v = new Video_List(app);
		v.set_identity("1");
		// The constructor starts the download, and set_identity("1") is what puts token_identity=1
		// into the gvliv2 request checked below.
		finished(1);
		assertEquals("[Ad video one, Ad video two]", VideoStore.titles.toString());
		for (String n : new String[] {"video1.png", "video2.png"}) {
			// Each saved thumbnail must match the served file's length, so a partial write would
			// fail here.
			assertEquals(new File(data, "adserver/images/" + n).length(),
					new File(app.getFilesDir(), "video_list_ad/" + n).length());
		}
		assertTrue(standIn.requests("gvliv2/").get(0).contains("token_identity=1"));

		MainActivity main = display(v);
		// The ListView sits inside the root's first child, and idling lets the adapter lay out
		// rows before they are read.
		ListView list = (ListView) ((ViewGroup) root(main).getChildAt(0)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(shadowOf(list.getChildAt(1)).innerText().contains("Ad video two"));
		TextView logo = (TextView) root(main).getChildAt(1);
		assertEquals("More videos", logo.getText().toString());
		// The logo's bottom equals the root's height, so it sits on the bottom edge.
		assertEquals(root(main).getHeight(), logo.getBottom());

		shadowOf(list).performItemClick(1);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("index", 0));
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		assertEquals("http://webservice1.adserver.example/videoads.svc/play/v2.html",
				shadowOf(video.webView).getLastLoadedUrl());
		// Calling the client's shouldOverrideUrlLoading directly stands for a link tap inside the
		// page, which must start an ACTION_VIEW for that URL.
		shadowOf(video.webView).getWebViewClient()
				.shouldOverrideUrlLoading(video.webView, "http://www.videohost.example/a");
		Intent link = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.videohost.example/a", link.getDataString());

		logo.performClick();
		Intent visit = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visit.getAction());
		assertEquals("http://www.videohost.example/", visit.getDataString());
	}

	@Test
	public void noVideosShowsTheMessageAndATapReloads() throws Exception {
		// An empty gvliv2 answer, with no XML kept from before, leaves no videos, so MainActivity
		// shows a single message view.
		Files.write(new File(data, "adserver/videoads.svc/gvliv2/index").toPath(), new byte[0]);
		VideoStore.xmlText = ""; // as in a new process (no earlier download)
		Video_List v = new Video_List(app);
		finished(1);
		MainActivity main = display(v);
		assertEquals(1, root(main).getChildCount());
		TextView message = (TextView) root(main).getChildAt(0);
		assertTrue(message.getText().toString().startsWith("ارتباط با سرور میسر نشد"));

		// The tap does not reload at once: MainActivity is started only after a second of
		// main-looper time, the old screen finishes, and a second gvliv2 download completes.
		message.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		finished(2);
		assertEquals(2, standIn.requests("gvliv2/").size());
	}

	@Test
	public void eachRowsThumbnailLoaderLeavesNoThreadBehind() {
		Video_List v = new Video_List(app);
		finished(1);
		// Executors' default thread names start with pool-, so any such thread missing from the
		// snapshot must end before the await gives up.
		ShadowPausedAsyncTask.overrideExecutor(null); // the loaders run on their own pools
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		display(v);
		StandIn.await(() -> Thread.getAllStackTraces().keySet().stream()
				.allMatch(t -> before.contains(t) || !t.getName().startsWith("pool-")));
	}

	@Test
	public void aThumbnailCutOffMidwayLeavesNoFile() throws Exception {
		// Port 0 picks a free port. The one-shot thread sends a chunked response whose only chunk
		// is the four bytes of "part", then closes without the final zero-length chunk, so the
		// body ends early.
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
				} catch (Exception e) {
				}
			}).start();
			Path xml = new File(data, "adserver/videoads.svc/xml/videos.xml").toPath();
			// video1's thumbnail URL is pointed at the local server under /cut, so the file it
			// would save is cut.png.
			Files.write(xml, new String(Files.readAllBytes(xml)).replace("webservice1.adserver.example/images/video1",
					"127.0.0.1:" + server.getLocalPort() + "/cut").getBytes());
			new Video_List(app);
			// Waiting inside the try keeps the server socket open until the download has finished.
			finished(1);
		}
		// The cut-off download leaves no file, while video2 still downloads in full.
		assertFalse(new File(app.getFilesDir(), "video_list_ad/cut.png").exists());
		assertTrue(new File(app.getFilesDir(), "video_list_ad/video2.png").exists());
	}
}
