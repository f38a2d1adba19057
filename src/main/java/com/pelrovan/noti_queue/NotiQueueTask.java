/*
 * In the background, posts the host package and Noti_Queue.identity to gnl/, parses the answer's
 * ad elements and downloads each ad's icon. Back on the UI thread, it starts NotiService once per
 * ad. Each start passes the ad's position and its trimmed tag texts as extras.
 */
package com.pelrovan.noti_queue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.HttpMethod;
import com.pelrovan.video_list.util.XmlReader;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the notification ads' XML and each ad's icon into NOTI_AD_DIR, then starts NotiService
 * once per ad.
 */
class NotiQueueTask extends AsyncTask<Void, Void, NodeList> {
	Context context;

	NotiQueueTask(Context ctx){
		context = ctx;
	}

	/**
	 * Returns the trimmed text of the first tag of that name, or "" when the ad has none.
	 */
	static String text(Element ad, String tag){
		return new XmlReader().getTagValue(ad, tag).trim();
	}

	@Override
	protected NodeList doInBackground(Void... params) {
		ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
		data.add(new Pair<String, String>("packageName", context.getPackageName()));
		data.add(new Pair<String, String>("token_identity", Noti_Queue.identity));
		try{
			String xml = new HttpClient().send(HttpMethod.POST, DeviceInfo.serviceUrl(context, "gnl/"), null, data);
			// Text before the first '<' is cut off before parsing. An answer without '<' throws in
			// substring, and an unparsable one gives a null document that throws here; both end in
			// the outer catch.
			NodeList ads = new XmlReader().parse(xml.substring(xml.indexOf('<'))).getElementsByTagName("ad");
			File dir = new File(context.getFilesDir() + DeviceInfo.NOTI_AD_DIR);
			dir.mkdirs();
			for(int i = 0; i < ads.getLength(); i++){
				String url = text((Element) ads.item(i), "icon");
				File f = new File(dir, url.substring(url.lastIndexOf('/') + 1));
				// An icon that fails to download is skipped; its ad is still returned and queued.
				try{
					new HttpClient().download(url, f);
				}
				catch(Exception e){
				}
			}
			return ads;
		}
		catch(Exception e){
			e.printStackTrace();
			// null makes onPostExecute start nothing.
			return null;
		}
	}

	@Override
	protected void onPostExecute(NodeList ads) {
		for(int i = 0; ads != null && i < ads.getLength(); i++){
			Element ad = (Element) ads.item(i);
			Intent intent = new Intent(context, NotiService.class);
			intent.putExtra("ad_index", i);
			intent.putExtra("message", text(ad, "message"));
			intent.putExtra("title", text(ad, "title"));
			intent.putExtra("toast", text(ad, "toast"));
			intent.putExtra("icon_url", text(ad, "icon"));
			intent.putExtra("intent", text(ad, "intent"));
			intent.putExtra("intentType", text(ad, "intentType"));
			// The prefix is added here, so a small_icon of 3 names the drawable noti_icons_3.
			intent.putExtra("smallIcon", "noti_icons_" + text(ad, "small_icon"));
			intent.putExtra("ad_code", text(ad, "adID"));
			intent.putExtra("defualt_text", text(ad, "defualt_text"));
			intent.putExtra("packagename", text(ad, "packagename"));
			intent.putExtra("isSticky", text(ad, "is_sticky"));
			intent.putExtra("showingDelay", text(ad, "showing_delay"));
			context.startService(intent);
		}
	}
}
