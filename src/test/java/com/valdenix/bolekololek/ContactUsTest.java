/*
 * Robolectric tests of Activity_Contactus, opened from the list's contact image, where a message
 * is typed and the send button pressed. A long enough message reaches the SendEmail service with
 * the package name, and a toast shows before the screen finishes. A three-character message sends
 * nothing and keeps the screen open. With the server stopped, a different toast appears and the
 * screen still finishes.
 */
package com.valdenix.bolekololek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** Opens contact us from the list's contact image and sends the message. */
	private Activity_Contactus send(String message) {
		CustomizedListView list = Robolectric.buildActivity(CustomizedListView.class)
				.setup().get();
		list.findViewById(R.id.imageView3).performClick();
		// The intent the list started is replayed into a contact screen built here, since
		// Robolectric does not launch it on its own.
		Intent opened = shadowOf(list).getNextStartedActivity();
		Activity_Contactus contact = Robolectric
				.buildActivity(Activity_Contactus.class, opened).setup().get();
		((EditText) contact.findViewById(R.id.editText)).setText(message);
		contact.findViewById(R.id.button).performClick();
		return contact;
	}

	@Test
	public void aMessageReachesTheServiceWithThePackageName() {
		Activity_Contactus contact = send("Nice app");
		// the screen waits for the answer off the main thread
		assertFalse(contact.isFinishing());
		StandIn.await(contact::isFinishing);
		// The message is URL-encoded in the query, its space sent as +.
		assertEquals(1, standIn.requests("/Serviceman.asmx/SendEmail"
				+ "?Email=Nice+app&pakageName=com.valdenix.bolekololek").size());
		assertEquals("نظر شمابا موفقیت ارسال شد.", ShadowToast.getTextOfLatestToast());
		assertTrue(contact.isFinishing());
	}

	@Test
	public void aThreeCharacterMessageIsNotSent() {
		Activity_Contactus contact = send("abc");
		// "abc" is rejected before any request, with a toast asking for a valid message, and the
		// screen stays open.
		assertEquals(0, standIn.requests("SendEmail").size());
		assertEquals("لطفا نظر خود را به صورت صحیح وارد کنید.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(contact.isFinishing());
	}

	@Test
	public void aFailedRequestShowsTheFailureToast() {
		// Stopping the server makes the request fail, and the screen still finishes after showing
		// the failure toast.
		standIn.server.stop();
		Activity_Contactus contact = send("Nice app");
		StandIn.await(contact::isFinishing);
		assertEquals("خطا در ارسال ایمیل، لطفا اتصال اینترنت خود را چک کنید.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(contact.isFinishing());
	}
}
