/*
 * Holds the parsed ad list in static fields that the whole process shares. AdDownloadTask puts raw
 * XML into xmlText, calls clearLists and then parseXml. parseXml copies the Logo title and URL
 * into AppConfig and appends one entry per Video element to parallel lists. Index i of ids,
 * thumbnails, fullUrls, titles and descriptions belongs to the same Video.
 */
package com.pelrovan.video_list;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.pelrovan.video_list.util.AppConfig;
import com.pelrovan.video_list.util.XmlReader;

public class VideoStore {
	static Context appContext; 
	public static String xmlText = "";
	public static ArrayList ids = new ArrayList();
	public static ArrayList fullUrls = new ArrayList();
	public static ArrayList thumbnails = new ArrayList();
	public static ArrayList titles = new ArrayList();
	public static ArrayList descriptions = new ArrayList();
	public static ArrayList videoUrls = new ArrayList();
	/**
	 * parseXml sets this to true for any Logo element and back to false only when reading one
	 * fails. A parse with no Logo element keeps the old value.
	 */
	public static Boolean hasLogo = false;
	public static Boolean ready = false;

	/**
	 * appContext is static, so the context of the latest instance replaces any earlier one.
	 */
	public VideoStore(Context context) {
		appContext = context;
	}
	public static void clearLists(){
		ids.clear();
		fullUrls.clear();
		thumbnails.clear();
		titles.clear();
		descriptions.clear();
		videoUrls.clear();
	}

	public static void parseXml() {
		
		String videoID, thumbnailUrl, fullUrl, title, description, videoUrl;
		XmlReader xmlReader = new XmlReader();
			Document doc = xmlReader.parse(VideoStore.xmlText);
			
			
			try {
			NodeList nl = doc.getElementsByTagName("Logo");
			// If there are several Logo elements, the last one's values end up in AppConfig.
			for (int i = 0; i < nl.getLength(); i++) {
				VideoStore.hasLogo = true;
				Element e = (Element) nl.item(i);
				try{
				String logoTitle = xmlReader.getTagValue(e, "Title");
				String pic = xmlReader.getTagValue(e, "Url");
				
				AppConfig.logoTitle = logoTitle;
				AppConfig.logoUrl =  pic;
				}
				catch(Exception e1){
					VideoStore.hasLogo = false;
					AppConfig.logoTitle = "";
					AppConfig.logoUrl =  "";
				}
			}
			}
			catch(Exception e){
				VideoStore.hasLogo = false;
				AppConfig.logoTitle = "";
				AppConfig.logoUrl =  "";
			}
			
			
			try {
			NodeList nl = doc.getElementsByTagName("Video");
			// If a tag lookup throws part way through, the loop stops and earlier values stay. The
			// lists can then differ in length by one, for example when an ID was added but its
			// Thumbnail was not.
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				videoID = xmlReader.getTagValue(e, "ID");
				ids.add(videoID);
				thumbnailUrl = xmlReader.getTagValue(e, "Thumbnail");
				thumbnails.add(thumbnailUrl);
				fullUrl = xmlReader.getTagValue(e, "FullURL");
				fullUrls.add(fullUrl);
				title = xmlReader.getTagValue(e, "TITLE");
				titles.add(title);
				description = xmlReader.getTagValue(e, "Description");
				descriptions.add(description);
			}
			}
			catch(Exception e){
				
			}
	}

	
}
