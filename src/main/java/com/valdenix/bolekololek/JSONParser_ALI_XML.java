/*
 * Reads seven tags of each Video into CustomizedListView's static lists, paired by position, so
 * VastUrl fills vast_url and Title fills channel_title. The int argument is ignored.
 */
package com.valdenix.bolekololek;

import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fills CustomizedListView's video lists from the service's list.
 */
public class JSONParser_ALI_XML {

	public static void makeHttpRequest(String url, String method,
			List<NameValuePair> params, int unused) {
		// A new tag needs its list at the same index in the second array.
		JSONParser.readVideos(url, method, params, new String[] { "ID",
				"VideoUrl", "FullUrl", "VastUrl", "Thumbnail", "Description",
				"Title" }, Arrays.asList(CustomizedListView.id,
				CustomizedListView.video_url, CustomizedListView.FullUrl,
				CustomizedListView.vast_url,
				CustomizedListView.channel_thumbnail,
				CustomizedListView.channel_desc,
				CustomizedListView.channel_title));
	}
}
