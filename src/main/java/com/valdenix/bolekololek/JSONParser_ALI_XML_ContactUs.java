package com.valdenix.bolekololek;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the contact-us message; a failed request throws.
 */
public class JSONParser_ALI_XML_ContactUs {

	public static String makeHttpRequest(String url, String method,
			List<NameValuePair> params, int unused) throws IOException {
		return JSONParser.request(url, method, params);
	}
}
