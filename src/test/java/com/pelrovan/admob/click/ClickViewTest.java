/*
 * Robolectric tests of the ClickView banner, each built through banner(), which sets the static
 * identity first. Online, the banner loads an ad-service URL built from device and host data, and
 * a touched link opens and reports its click. With the gbm answer written in
 * bannerTheServiceHidesIsGone, the banner stays GONE. Offline, it shows a cached banner chosen by
 * impression count. Missing images are reported. Tests that need other server answers run a second
 * StandIn over a temporary folder holding those files.
 */
package com.pelrovan.admob.click;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.pelrovan.admob.click.offline.AdXmlParser;
import com.pelrovan.admob.click.offline.ImpressionCounter;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ClickViewTest {
    @Rule
    public StandIn standIn = new StandIn();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ClickView view;

    @Before
    public void clear() {
        Visiblity.clear();
    }

    @After
    public void stop() {
        // The view's updater thread is told to stop by clearing running and interrupting it.
        if (view != null) {
            view.running.set(false);
            view.updater.interrupt();
        }
        // no task of this test may touch the next one's static state
        StandIn.await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    // as a host builds it in code (an AttributeSet carrying "identity" needs compiled XML)
    ClickView banner() {
        // identity is static and carries over between tests; the first test expects it back as
        // token=banner-test in the loaded URL.
        ClickView.identity = "banner-test";
        return new ClickView(activity);
    }

    @Test
    public void visibleBannerLoadsThePageAndItsLinkReportsTheClickAndOpensTheTarget() throws Exception {
        // A model with spaces and an ampersand checks the encoding: "Pixel 7 & Co" must appear as
        // Pixel%207%20%26%20Co in the md parameter.
        ShadowBuild.setModel("Pixel 7 & Co");
        view = banner();
        StandIn.await(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(DeviceInfo.SERVICE_HOST_PREFIX + DeviceInfo.getWebserviceChooser(activity)
                + DeviceInfo.AD_URL_SUFFIX + "?n="));
        assertTrue(url, url.contains("&md=Pixel%207%20%26%20Co&"));
        assertTrue(url, url.contains("&token=banner-test&pn=" + activity.getPackageName() + "&"));
        assertEquals(View.VISIBLE, view.getVisibility());

        WebViewClient client = shadowOf(view).getWebViewClient();
        String link = "http://www.videohost.example/online-banner?adId=b9";
        // Before any touch, the client lets the WebView load the link itself. After an ACTION_UP
        // it takes the link over, opens it as ACTION_VIEW and reports the click to pbaci/ with the
        // link's adId and the identity.
        assertFalse(client.shouldOverrideUrlLoading(view, link));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        StandIn.await(() -> !standIn.requests("/pbaci/").isEmpty());
        String report = standIn.requests("/pbaci/").get(0);
        assertTrue(report, report.contains("&adId=b9&") && report.contains("token_identity=banner-test"));
    }

    @Test
    public void bannerTheServiceHidesIsGone() throws Throwable {
        // The file follows the layout of the stub files under stubs/data, so a StandIn over this
        // root serves the "0000" text written below for gbm.
        File gbm = new File(tmp.getRoot(), "adserver/adservice.svc/gbm/index");
        gbm.getParentFile().mkdirs();
        Files.write(gbm.toPath(), "\"0000\"".getBytes());
        new StandIn(tmp.getRoot()).apply(new Statement() {
            @Override
            public void evaluate() throws Throwable {
                view = banner();
                // The test waits for a log entry tagged Banner, then checks that the view is GONE
                // and never loaded a URL.
                StandIn.await(() -> !ShadowLog.getLogsForTag("Banner").isEmpty());
            }
        }, Description.EMPTY).evaluate();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(shadowOf(view).getLastLoadedUrl());
    }

    /** Goes offline with the ads' XML and one banner image cached, as an earlier download leaves them. */
    private File offline(String xmlText, String imageName) throws Exception {
        // With a null active network, the device looks offline to code that asks
        // ConnectivityManager.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        File xml = new File(activity.getFilesDir() + DeviceInfo.OFFLINE_AD_XML_DIR, DeviceInfo.OFFLINE_XML_NAME);
        File image = new File(activity.getFilesDir() + DeviceInfo.OFFLINE_BANNER_DIR, imageName);
        xml.getParentFile().mkdirs();
        image.getParentFile().mkdirs();
        Files.write(xml.toPath(), xmlText.getBytes());
        // The cached image is copied under the same name from stubs/data/adserver/images.
        Files.copy(new File("stubs/data/adserver/images", imageName).toPath(), image.toPath());
        return image;
    }

    private static String servedAdsXml() throws Exception {
        // The XML the stub service serves for goa, reused here as the cached offline ad list.
        return new String(Files.readAllBytes(new File("stubs/data/adserver/adservice.svc/goa/index").toPath()));
    }

    @Test
    public void offlineShowsTheLeastShownCachedBannerAndATouchCarriesOutItsAction() throws Exception {
        File image = offline(servedAdsXml(), "banner1.png");
        // b1 was shown once, so b2 is shown least; its image is missing, so it is dropped
        new ImpressionCounter(activity, "b1").increment();

        view = banner();
        StandIn.await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        // adIds holds only b1, and the loaded HTML refers to the cached image by its absolute
        // path.
        assertEquals(Arrays.asList("b1"), AdXmlParser.adIds);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(image.getAbsolutePath()));
        assertEquals(View.VISIBLE, view.getVisibility());
        // Showing b1 raises its counter past the 1 set above; b2's stays 0 because it was never
        // shown.
        assertTrue(new ImpressionCounter(activity, "b1").getCount() > 1);
        assertEquals(0, new ImpressionCounter(activity, "b2").getCount());

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A touch on the offline banner opens its target directly as ACTION_VIEW.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.videohost.example/banner1", opened.getDataString());
    }

    @Test
    public void aBannerImageTheServiceLacksIsReportedAsMissing() throws Throwable {
        // Only goa is copied into this bare root, so the images the list names are absent from it.
        File goa = new File(tmp.getRoot(), "adserver/adservice.svc/goa/index");
        goa.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/adserver/adservice.svc/goa/index").toPath(), goa.toPath());
        StandIn bare = new StandIn(tmp.getRoot());
        bare.apply(new Statement() {
            @Override
            public void evaluate() {
                view = banner();
                // The test waits for exactly two Images+process reports, and each must name
                // FileNotFoundException.
                StandIn.await(() -> bare.requests("Images+process").size() == 2);
            }
        }, Description.EMPTY).evaluate();
        for (String report : bare.requests("Images+process")) {
            assertTrue(report, report.contains("FileNotFoundException"));
        }
    }

    @Test
    public void offlineAppAdWithAnEmptyConditionOpensTheAdvertisedApp() throws Exception {
        // The edits empty the offline condition and turn the call ad into an app ad whose intent
        // is the package com.example.game.
        offline(servedAdsXml().replace("offline</noti_condition>", "</noti_condition>")
                .replace("call</intentType>\n    <intent>02100000000", "app</intentType>\n    <intent>com.example.game"), "banner2.png");
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package manager is given a launcher activity for that package, so opening the app
        // resolves to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // b1 is shown least, but its image is missing: it is dropped and b2 is shown
        view = banner();
        StandIn.await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The touch must start the game's launcher activity, and the click is reported to pocl/
        // with the URL-encoded ad=b2.
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
        StandIn.await(() -> !standIn.requests("/pocl/").isEmpty());
        assertTrue(standIn.requests("/pocl/").get(0).contains("ad%3Db2"));
    }
}
