package com.valdenix.bolekololek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CustomizedListViewTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void listsTheChannelsVideosNewestFirstAndOpensTheTappedOne() {
		Intent intent = new Intent().putExtra("id", "1");
		CustomizedListView activity = Robolectric
				.buildActivity(CustomizedListView.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Newest video", ((java.util.HashMap<?, ?>) list.getAdapter()
				.getItem(0)).get(CustomizedListView.KEY_TITLE));
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebView_Act.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://appbiulder.videohost.example/play/104",
				opened.getStringExtra("link"));
	}
}
