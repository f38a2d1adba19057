/*
 * Checks two screens that need no network: NotificationActivity's first content child shows its
 * title, and com.selnemex.Activity's options menu offers a Settings item that it reports as
 * handled.
 */
package com.valdenix.bolekololek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void theNotificationScreenShowsItsLayout() {
		NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class)
				.setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals("New video", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void theSelnemexScreenHasItsSettingsMenuItem() {
		com.selnemex.Activity activity = Robolectric.buildActivity(com.selnemex.Activity.class)
				.setup().get();
		// RoboMenu is an in-memory Menu that the activity inflates into; findItem returns null if
		// Settings was not added.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem item = menu.findItem(R.id.action_settings);
		assertEquals("Settings", item.getTitle().toString());
		// True means the activity itself handled the Settings selection.
		assertTrue(activity.onOptionsItemSelected(item));
	}
}
