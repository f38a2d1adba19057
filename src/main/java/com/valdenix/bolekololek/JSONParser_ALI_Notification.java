/*
 * Reads each Video's ID, Title and Description into NotificationEventReceiver's Noti_id,
 * channel_title and channel_desc lists, paired by position. The int argument is ignored.
 */
package com.valdenix.bolekololek;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fills NotificationEventReceiver's lists from the service's list.
 */
public class JSONParser_ALI_Notification {

	public static void makeHttpRequest(String url, String method,
			List<NameValuePair> params, int unused) {
		JSONParser.readVideos(url, method, params, new String[] { "ID",
				"Title", "Description" }, Arrays.asList(
				NotificationEventReceiver.Noti_id,
				NotificationEventReceiver.channel_title,
				NotificationEventReceiver.channel_desc));
	}
}
