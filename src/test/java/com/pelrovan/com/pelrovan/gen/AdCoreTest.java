/*
 * Robolectric tests of the ad core. They cover visibility flags fetched once from the ad service
 * and still available after Visiblity.clear() with the server stopped, and a config fetch that
 * posts the package name. They also cover Marketz listing installed stores and rewriting store
 * links, a banner built after being disabled that stays inert, and an error report sent by
 * AdEventTask. Every test runs under the StandIn rule, whose recorded requests the assertions
 * count and inspect.
 */
package com.pelrovan.com.pelrovan.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.pelrovan.admob.click.ClickView;
import com.pelrovan.admob.click.Visiblity;
import com.valdenix.bolekololek.Marketz;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    @Rule
    public StandIn standIn = new StandIn();

    Context context = RuntimeEnvironment.getApplication();

    // The service serves "1101": its last three digits are banner, adad, selnemex.
    private void assertVisibility() {
        Visiblity visiblity = new Visiblity();
        assertTrue(visiblity.isBannerVisible(context));
        assertFalse(visiblity.isAdadVisible(context));
        assertTrue(visiblity.isSelnemexVisible(context));
    }

    @Test
    public void visibilityComesFromTheServiceThenFromTheStoredAnswer() {
        // Clearing first forces a fetch, and exactly one gbm request is expected for all three
        // flag reads, so they share one answer.
        Visiblity.clear();
        assertVisibility();
        assertEquals(1, standIn.requests("/adservice.svc/gbm/").size());
        // With the server down and the flags cleared again, the same three results can only come
        // from an answer kept outside what clear() resets.
        standIn.server.stop();
        Visiblity.clear();
        assertVisibility();
    }

    @Test
    public void eachFetchPostsThePackageNameAndReadsItsOwnAnswer() {
        ConfigFetcher fetcher = new ConfigFetcher(context);
        assertEquals("101", fetcher.fetchConfig("a.b"));
        String request = standIn.requests("/gbm/").get(0);
        // The request text ends with the form field, so the package name travels as
        // packageName=a.b at the end of the posted body.
        assertTrue(request, request.endsWith(" packageName=a.b"));
        // A locally stored "0" must not leak into the next fetch, which still returns the served
        // "101".
        new VisibilityPrefs(context).setVisibility("0");
        assertEquals("101", fetcher.fetchConfig("a.b"));
    }

    @Test
    public void marketzListsInstalledStoresAndAimsGoogleLinksAtThePlayStore() {
        // With only these two stores installed, Markets lists exactly them, in this order, each
        // followed by a comma.
        for (String name : new String[] {Marketz.PLAY_STORE_PN, Marketz.MYKET_PN}) {
            PackageInfo store = new PackageInfo();
            store.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(store);
        }
        Marketz marketz = new Marketz();
        assertEquals("PLAY_STORE,MYKET,", marketz.Markets(context));
        Intent[] intent = {new Intent(Intent.ACTION_VIEW)};
        assertEquals("market://details?id=a.b", marketz.CheckForSpeicalMarket(intent, "google://details?id=a.b"));
        assertEquals(Marketz.PLAY_STORE_PN, intent[0].getPackage());
        // A fresh intent keeps the package set above from leaking into the next check.
        intent[0] = new Intent(Intent.ACTION_VIEW);
        assertEquals("bazaar://details?id=a.b", marketz.CheckForSpeicalMarket(intent, "bazaar://details?id=a.b"));
        assertNull(intent[0].getPackage());
    }

    @Test
    public void aDisabledBannerStaysInert() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner is disabled before the view is built, so the constructor must leave its
        // updater thread not running, the view visible and no WebViewClient set.
        Click.disableBanner(activity);
        ClickView view = new ClickView(activity);
        // updater is a private field, so reflection is used to read its thread.
        Field updater = ClickView.class.getDeclaredField("updater");
        updater.setAccessible(true);
        assertFalse(((Thread) updater.get(view)).isAlive());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNull(shadowOf(view).getWebViewClient());
        // Draining the main looper runs anything the view posted, and even then no request may
        // reach the ad server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn.requests("adserver").isEmpty());
    }

    @Test
    public void anAdEventReportReachesTheAdService() {
        // The report is sent off the test thread, so the test polls until a perr request is
        // recorded.
        new AdEventTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "place", "error", "banner");
        StandIn.await(() -> !standIn.requests("/adservice.svc/perr/").isEmpty());
        String report = standIn.requests("/adservice.svc/perr/").get(0);
        // The three params arrive as the place, error and adType fields, in that order.
        assertTrue(report, report.contains("place=place&error=error&adType=banner"));
    }
}
