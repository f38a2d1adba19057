package com.valdenix.bolekololek;

import android.util.Log;
import android.util.Pair;

import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.HttpMethod;
import com.pelrovan.video_list.util.XmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Requests of the app's web service, and reading of the video list it answers with.
 */
public class JSONParser {

	/**
	 * Sends params (the query of a GET, the form body of a POST) and returns the answer's body.
	 * No answer or an error status throws.
	 */
	public static String request(String url, String method, List<NameValuePair> params)
			throws IOException {
		List<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
		for (NameValuePair param : params)
			data.add(new Pair<String, String>(param.getName(), param.getValue()));
		return new HttpClient().send(HttpMethod.valueOf(method), url, null, data);
	}

	/**
	 * Empties the lists, then fills each with one entry per <Video> of the service's list, read
	 * from the tag of the same index in tags; a failed request leaves them empty.
	 */
	static void readVideos(String url, String method, List<NameValuePair> params,
			String[] tags, List<ArrayList<String>> lists) {
		for (ArrayList<String> list : lists)
			list.clear();
		try {
			XmlReader reader = new XmlReader();
			Document doc = reader.parse(request(url, method, params));
			NodeList videos = doc.getElementsByTagName("Video");
			for (int i = 0; i < videos.getLength(); i++) {
				Element video = (Element) videos.item(i);
				for (int t = 0; t < tags.length; t++)
					lists.get(t).add(reader.getTagValue(video, tags[t]));
			}
		} catch (Exception e) {
			Log.e("JSONParser", e.toString());
		}
	}
}
