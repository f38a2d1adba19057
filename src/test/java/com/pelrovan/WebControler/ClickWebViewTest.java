/*
 * Robolectric tests that pass ClickWebView.check_url click URLs, whose semicolon-separated
 * key=value fields describe an ad. A direct ad starts Noti_Click_Handler at once. A confirm ad
 * first shows a dialog, whose Yes starts the handler. A switched-off dialog shows nothing. Results
 * that only appear later are waited for through StandIn.await with a condition.
 */
package com.pelrovan.WebControler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.noti_queue.Noti_Click_Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ClickWebViewTest {
    /**
     * Shared by two tests: the Dialog fields give the title, text and button labels, and
     * SmsEmailText is present but empty.
     */
    static final String CONFIRM = "http://x/target/click;adId=6;adType=confirm;intentType=view;intent=http://example.com/;"
            + "DialogTitle=Get;DialogText=Open it?;DialogYesBtnText=Yes;DialogNoBtnText=No;SmsEmailText=;";

    @Rule
    public StandIn standIn = new StandIn();
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void directLinkStartsTheHandlerWhichShowsTheToastAndOpensTheAdsUrl() {
        // NotiImageNumber=1 is expected to arrive as the smallIcon_name noti_icons_1, and
        // NotiToast as the toast the handler later shows.
        new ClickWebView(app).check_url("http://x/target/click;adId=5;adType=direct;intentType=view;"
                + "intent=http://example.com/;NotiImageNumber=1;NotiTitle=T;NotiToast=Hi;");
        StandIn.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Noti_Click_Handler.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("ad_code"));
        assertEquals("noti_icons_1", started.getStringExtra("smallIcon_name"));

        // The started intent is fed to a real Noti_Click_Handler. For intentType view it must
        // start an ACTION_VIEW on the intent field's URL and show the toast.
        Robolectric.buildService(Noti_Click_Handler.class, started).create().startCommand(0, 1);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/", view.getDataString());
        StandIn.await(() -> "Hi".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmLinkShowsTheDialogWhoseYesStartsTheAdsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ClickWebView(activity).check_url(CONFIRM);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get", shadowOf(dialog).getTitle().toString());
        assertEquals("Open it?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the Yes click posted to the main thread before the
        // started service is checked.
        shadowOf(activity.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Noti_Click_Handler.class.getName(), started.getComponent().getClassName());
        assertEquals("view", started.getStringExtra("intent_type"));
        assertEquals("http://example.com/", started.getStringExtra("intent"));
        // The confirm path is expected to mark the handler's intent with SEND_CLICK true.
        assertEquals(true, started.getBooleanExtra("SEND_CLICK", false));
    }

    @Test
    public void switchedOffDialogIsNotShown() {
        // The dialog is switched off on the application before the confirm URL arrives, so no
        // dialog may be created at all.
        Click.disableDialog(app);
        new ClickWebView(Robolectric.buildActivity(Activity.class).setup().get()).check_url(CONFIRM);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void confirmLinkWithoutSmsTextAndWithEncodedSignsInItsTextsShowsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // %3B and %22 in the dialog fields must come out decoded as ; and a quote. The ? and = in
        // the intent URL must survive the field splitting. SmsEmailText is omitted entirely.
        new ClickWebView(activity).check_url("http://x/target/click;adId=6;adType=confirm;intentType=view;intent=http://example.com/?id=1;"
                + "DialogTitle=Get%3B now;DialogText=Say %22yes%22;DialogYesBtnText=Yes;DialogNoBtnText=No;");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get; now", shadowOf(dialog).getTitle().toString());
        assertEquals("Say \"yes\"", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("http://example.com/?id=1", shadowOf(app).getNextStartedService().getStringExtra("intent"));
    }
}
