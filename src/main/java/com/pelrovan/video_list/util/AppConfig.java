/*
 * Process-wide settings kept as static strings, some of them fixed labels and paths. logoTitle and
 * logoUrl are rewritten by VideoStore.parseXml, and libVersion is sent twice by AdDownloadTask, as
 * libVersion and as version.
 */
package com.pelrovan.video_list.util;

import android.content.Context;

public class AppConfig{
	 
	public static String libVersion = "1.22";
	public static String releaseDate = "95/10/04";
	public static String persianLabelA="تیتر";
	public static String persianLabelB="پیام دیالوگ";
	public static String persianLabelC="بله";
	public static String persianLabelD="خیر";
	public static String xmlFilePath = "videoList/video_xml.xml";
	public static String videoDirectory = "/videoList";
	public static String extraValue = "";
	public static String videoListUrl = "http://www.videohost.example/api/v1/getAllVideos.php?pid=56";
	
	public static String logoTitle = "";
	public static String logoUrl = "";
	
	public static String offlineAdXmlPath = "/videoListoffline_ad_xml";
	public static String xmlFileName = "videoListxml.xml";
	
	public static String offlineListPath = "/videoListOfflineList";
	public static String listFileName = "videoListlist";
	
	/**
	 * Looks up the string resource named videoList_tag_chooser in the app's own package at
	 * runtime. If it is missing, getIdentifier returns 0, getString throws, and an empty string is
	 * returned.
	 */
	public static String getTagChooserText(Context context) {
		String tag ="";
		try{
		 tag = context.getString(
				  context.getResources().getIdentifier(
				    "videoList_tag_chooser", "string", context.getPackageName())) ;
				} catch (Exception e){
				  
				}
		return tag;
	}
}
