/*
 * Fetches a video ad list and caches its media on a background thread. doInBackground first
 * empties the video_list_ad folder under the app's files directory. It then runs repeatCount
 * rounds: fetchAdXml posts device, network, location and identity fields to a web service, follows
 * the URL found in the reply, and leaves the XML text in VideoStore.xmlText. VideoStore.parseXml
 * turns that text into its shared static lists, and every thumbnail URL is downloaded before any
 * video URL. Every round reads and rewrites the same VideoStore statics, so the steps must run in
 * this order.
 */
package com.pelrovan.video_list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.valdenix.bolekololek.Marketz;
import com.pelrovan.com.pelrovan.gen.AdvertisingIdCache;
import com.pelrovan.com.pelrovan.gen.AppVersionInfo;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.HttpMethod;
import com.pelrovan.com.pelrovan.gen.LocationInfo;
import com.pelrovan.com.pelrovan.gen.PhoneIdProvider;
import com.pelrovan.com.pelrovan.gen.SecondaryIdProvider;
import com.pelrovan.video_list.util.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AdDownloadTask extends AsyncTask<Void, Void, Void> {
	Context context;
	/**
	 * Number of fetch rounds; with zero or less no round runs, but the cache folder is still
	 * emptied.
	 */
	int repeatCount = 0;

	public AdDownloadTask(Context ctx, int rCount) {
		context = ctx;
		repeatCount = rCount;
	}

	/**
	 * Saves the body of url as video_list_ad/fileName. clearAdCache must have created that folder
	 * first, or opening the output stream fails.
	 */
	private void downloadFile(String url, String fileName) {
		
		File f = new File(context.getFilesDir() + "/video_list_ad", fileName);
        // An existing file counts as complete, so a file name repeated across rounds or items is
        // downloaded only once per run.
        if(f.exists())return;
		
		try {
			URL u = new URL(url);
			// Copies in 1 KB chunks read through a 10 KB buffered stream until read returns -1.
			byte[] buffer = new byte[1024];
			int length;

			File filesDir = context.getFilesDir();
			f = new File(filesDir + "/video_list_ad", fileName);
			// try-with-resources closes both streams before the catch below deletes the file, even
			// when the copy fails part way.
			try (InputStream is = new BufferedInputStream(u.openStream(), 10240);
					FileOutputStream fos = new FileOutputStream(f)) {
				while ((length = is.read(buffer)) != -1) {					
					fos.write(buffer, 0, length);
				}
			}

		} 
		catch (Exception e) {
			// a partial file would be taken as complete
			f.delete();
			// Nothing is rethrown, so the caller's loop goes on with the next URL.
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores its result in VideoStore.xmlText and returns nothing. On any failure, or a reply
	 * without quotes, xmlText keeps the previous round's text, and the caller parses that again.
	 * fileName is used only to delete any file with that name in the ad folder.
	 */
	private void fetchAdXml(String fileName) {
		PhoneIdProvider phoneIdProvider = new PhoneIdProvider(context);
		HttpClient client = new HttpClient();
		// Raw lists of Pair name/value entries; client.send receives both, headers first.
		ArrayList data = new ArrayList<Pair>();
		ArrayList headers = new ArrayList<Pair>();
		LocationInfo locationInfo = new LocationInfo(context);

		String phone1 = phoneIdProvider.getPhoneId();
		SecondaryIdProvider sdIDProvider = new SecondaryIdProvider(context);
		String phone2 = sdIDProvider.getId();
		String networkType = getNetworkTypeName(context);
		String operatorName = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkOperatorName();
		String ads_manufacturer = Build.MANUFACTURER;
		String ads_model = Build.MODEL;
		String ads_device = Build.DEVICE;
		String ads_product = Build.PRODUCT;
		String screenSize = AppVersionInfo.getScreenSize(context);
		String version = AppVersionInfo.getVersionName(context);
		String sdk = Build.VERSION.SDK;
		String packageName = context.getPackageName();

		headers.add(new Pair("Accept", "application/json"));
		data.add(new Pair("phoneId1", phone1));
		data.add(new Pair("phoneId2", phone2));
		data.add(new Pair("packageName", packageName));
		// adId and ip are always sent as empty strings.
		data.add(new Pair("adId", ""));
		data.add(new Pair("ip", ""));
		data.add(new Pair("networkType", networkType));
		data.add(new Pair("carrierName", operatorName));
		data.add(new Pair("manufacturer", ads_manufacturer));
		data.add(new Pair("model", ads_model));
		data.add(new Pair("device", ads_device));
		data.add(new Pair("product", ads_product));
		data.add(new Pair("appVersion", version));
		data.add(new Pair("sdkVersion", sdk));
		data.add(new Pair("libVersion", AppConfig.libVersion));
		data.add(new Pair("latitude", LocationInfo.latitude));
		data.add(new Pair("longitude", LocationInfo.longitude));
		data.add(new Pair("city", LocationInfo.city));
		data.add(new Pair("state", LocationInfo.state));
		data.add(new Pair("country", LocationInfo.country));
		data.add(new Pair("cid", LocationInfo.cid));
		data.add(new Pair("mcc", LocationInfo.mcc));
		data.add(new Pair("mnc", LocationInfo.mnc));
		data.add(new Pair("lac", LocationInfo.lac));
		AdvertisingIdCache advertisingIdCache = new AdvertisingIdCache(context.getApplicationContext());
        String GAI = advertisingIdCache.getAdvertisingId();
        data.add(new Pair("GAI", GAI));
        data.add(new Pair("token_identity", Video_List.identity));
		data.add(new Pair("screenSize", screenSize));
		Marketz markets = new Marketz();
		data.add(new Pair("markets", markets.Markets(context)));
		data.add(new Pair("version", AppConfig.libVersion));
		data.add(new Pair("IMEI",DeviceInfo.getDeviceId2(context)));
		String url = "";
		try {
			// The number part of the host name comes from DeviceInfo.getWebserviceChooser.
			url = "http://webservice"+DeviceInfo.getWebserviceChooser(context)+".adserver.example/videoads.svc/gvliv2/";
			String response = client.send(HttpMethod.POST, url, headers, data); 	
			// Splitting on double quotes puts the first quoted text at index 1. For a reply
			// [\"a\/b\/c\"], tokens[1] is a\/b\/c.
			String[] tokens = response.split("\"");
			// Fewer than two tokens means the reply had no quote, so nothing more is fetched.
			if(tokens.length<2){
				
			}
			else {
			// the first quoted token of the response holds the escaped URL of the ad XML
			String xmlUrl = tokens[1];
			String urlReal = xmlUrl.replace("/", "").replace("\"", "");
			urlReal = urlReal.replace(" ", "");
			urlReal = urlReal.replace("\\", "/");
			// The second request is also a POST and resends the same headers and data.
			String response1 = client.send(HttpMethod.POST, urlReal, headers, data);
			
			// Drops anything before the first '<'. With no '<', indexOf returns -1, substring
			// throws, and the catch below leaves xmlText unchanged.
			String realResponse = response1.substring(response1.indexOf('<'), response1.length());
			
			 File f = new File(context.getFilesDir() + "/video_list_ad", fileName);
		        if(f.exists()) f.delete();
			
			// Handed over through a static field; VideoStore.parseXml reads it.
			VideoStore.xmlText = realResponse;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Maps TelephonyManager's current network type to a label. Any type not listed below, such as
	 * newer codes, gives an empty string.
	 */
	public String getNetworkTypeName(Context context) {
		 
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telephonyManager.getNetworkType();
        String networkTypeName = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeName = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkTypeName = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkTypeName = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkTypeName = "EVDO rev. 0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkTypeName = "EVDO rev. A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkTypeName = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkTypeName = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkTypeName = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkTypeName = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkTypeName = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkTypeName = "eHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkTypeName = "EVDO rev. B";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkTypeName = "HSPA+";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkTypeName = "iDen";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                networkTypeName = "Unknown";
                break;
        }
        return networkTypeName;
    }

	/**
	 * Returns the text after the last '/': "a/b/clip.mp4" gives "clip.mp4". With no '/',
	 * lastIndexOf is -1 and the whole string is returned. A trailing '/' gives "".
	 */
	String fileNameFromUrl(String url) {
		return url.substring(url.lastIndexOf('/') + 1, url.length());
	}
	
	/**
	 * Each download has its own try, so one bad entry does not stop the round. Both loops are
	 * bounded by the size of ids.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// Runs once per task, before the rounds, so later rounds can reuse files fetched earlier.
		clearAdCache();
		for (int i = 0; i < repeatCount; i++) {
			fetchAdXml("xml"+i+".xml");
			VideoStore.appContext = context;
			// parseXml only appends, so the lists must be emptied first or they would hold the
			// previous round's entries too.
			VideoStore.clearLists();
			VideoStore.parseXml(); 
			for (int j = 0; j < VideoStore.ids.size(); j++) {
				
				try {
					downloadFile((String) VideoStore.thumbnails.get(j),
							fileNameFromUrl((String) VideoStore.thumbnails.get(j)));
				} catch (Exception ee) {
					ee.printStackTrace();
				}
				
			}

			for (int j = 0; j < VideoStore.ids.size(); j++) {
				
				try {
					downloadFile((String) VideoStore.videoUrls.get(j),
							fileNameFromUrl((String) VideoStore.videoUrls
									.get(j)));
				} catch (Exception ee) {
					ee.printStackTrace();
				}				
				
			}

		}
		return null;
	}
	
	/**
	 * Makes sure video_list_ad exists, then deletes its direct children. File.delete does not
	 * remove a subfolder that still has files in it.
	 */
	public void clearAdCache() {
		File adDir = context.getFilesDir();
		File adDirVideoList = new File(adDir,"video_list_ad");
		if(!adDirVideoList.exists())
		{
			adDirVideoList.mkdirs();
		}
		if(adDirVideoList.isDirectory())
		{
			for (File child : adDirVideoList.listFiles()) 
			child.delete();    
		}
		
	}
}
