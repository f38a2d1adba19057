/*
 * Parses a locally stored XML feed of offline list ads into static lists, one list per ad field,
 * and copies provider details from its infos element into DeviceInfo. The static context must be
 * set by constructing an instance before loadOfflineAds or removeMissingAds runs, since both
 * resolve paths under its files directory. loadOfflineAds appends the fields of each ad whose
 * offline_ad_type text equals DeviceInfo.TYPE_LIST. removeMissingAds then drops ads whose image
 * file is absent, and clearAll empties the lists before a fresh load. removeItem and
 * removeMissingAds rely on position i in every list describing the same ad.
 */
package com.pelrovan.list.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.AdEventTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OfflineAdLoader {
	
	/**
	 * Filled in document order of accepted ads; holds Strings in a raw ArrayList, so readers must
	 * cast.
	 */
	public static ArrayList adIds = new ArrayList();
	public static ArrayList intentTypes = new ArrayList();
	public static ArrayList intents = new ArrayList();
	public static ArrayList images  = new ArrayList();
	public static ArrayList titles  = new ArrayList();
	public static ArrayList messages = new ArrayList();
	public static ArrayList smallIcons = new ArrayList();
	/**
	 * Kept as trimmed text, not parsed to a number; an empty element yields "".
	 */
	public static ArrayList maxDisplayTimes   = new ArrayList(); 
	/**
	 * Holds Booleans rather than text: true only when the trimmed noti_condition text is exactly
	 * "offline", compared case-sensitively.
	 */
	public static ArrayList offlineConditions = new ArrayList(); 
	public static ArrayList defaultTexts  = new ArrayList();
	public static ArrayList toasts  = new ArrayList();
	public static ArrayList icons  = new ArrayList();
	
	/**
	 * Holds one Boolean per ad, true when the ad contains a dialog element; the seven dialog lists
	 * below receive a value for that ad either way.
	 */
	public static ArrayList dialogFlags = new ArrayList();
	public static ArrayList dialogMessages = new ArrayList();
	public static ArrayList dialogTitles = new ArrayList();
	public static ArrayList dialogYesTexts = new ArrayList();
	public static ArrayList dialogNoTexts = new ArrayList();
	/**
	 * Ads without a dialog get "" here, while a dialog missing its back_color child gets
	 * DeviceInfo.COLOR_LIGHT_GRAY; color1Values and color2Values fall back to COLOR_BLACK and
	 * COLOR_BLUE the same way.
	 */
	public static ArrayList backColors = new ArrayList();
	public static ArrayList color1Values = new ArrayList();
	public static ArrayList color2Values = new ArrayList();
	
	/**
	 * Becomes true once an infos element carries a non-empty ProviderLink; clearAll does not reset
	 * it.
	 */
	public static Boolean providerLinkSet = false;
	/**
	 * Starts true and turns false at the first list-type ad; clearAll does not reset it either.
	 */
	public static Boolean noOfflineAds = true;
	/**
	 * Static, so one constructor call serves all the static methods; it stays null until an
	 * instance is created.
	 */
	static Context context;
	
	public OfflineAdLoader(Context cont){
		context = cont;
	}
	
	static String fileName(String URL){
		return URL.substring(URL.lastIndexOf('/')+1, URL.length());
	}
	
	public static void clearAll(){
		adIds.clear();
		intents.clear();
		intentTypes.clear();
		images.clear();
		titles.clear();
		messages.clear();
		smallIcons.clear();
		maxDisplayTimes.clear();
		offlineConditions.clear();
		defaultTexts.clear();
		toasts.clear();
		icons.clear();
		
		dialogFlags.clear();
		dialogMessages.clear();
		dialogTitles.clear();
		dialogYesTexts.clear();
		dialogNoTexts.clear();
		backColors.clear();
		color1Values.clear();
		color2Values.clear();
		
	}
	
	/**
	 * The int argument selects List.remove(int), which removes by position, not by value; an
	 * exception stops the remaining removals and is swallowed.
	 */
	private static void removeItem(int index){
		try{
			adIds.remove(index);
			intents.remove(index);
			intentTypes.remove(index);
			images.remove(index);
			titles.remove(index);
			messages.remove(index);
			smallIcons.remove(index);
			maxDisplayTimes.remove(index);
			offlineConditions.remove(index);
			defaultTexts.remove(index);
			toasts.remove(index);
			icons.remove(index);
			
			dialogFlags.remove(index);
			dialogMessages.remove(index);
			dialogTitles.remove(index);
			dialogYesTexts.remove(index);
			dialogNoTexts.remove(index);
			backColors.remove(index);
			color1Values.remove(index);
			color2Values.remove(index);
		}
		catch(Exception e){
		}
	}
	
	private static Boolean fileExists(String image_name){
		String filesPath = context.getFilesDir() + "";
		// The directory constant is joined to the files path as a plain string, so any separator
		// between them must come from the constant itself.
		File file = new File(filesPath + DeviceInfo.OFFLINE_LIST_DIR, image_name);
		return file.exists();
	}
	
	/**
	 * Appends to the existing lists without clearing them, so calling it twice without clearAll in
	 * between adds every accepted ad twice.
	 */
	public static void loadOfflineAds(){
		final String name = DeviceInfo.OFFLINE_XML_NAME;
		try{
			File xmlInput;
			String filesPath = context.getFilesDir() + "";
			xmlInput = new File(filesPath + DeviceInfo.OFFLINE_AD_XML_DIR, name);
			
			FileInputStream fileIS = new FileInputStream(xmlInput);
			
			javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
			org.w3c.dom.Document xml_doc;
			try{
				xml_doc = db.parse(fileIS, null);
			}
			finally{
				// The finally block closes the stream whether or not parsing throws.
				fileIS.close();
			}
			// Normalizing merges adjacent text nodes, so the first child read for each field below
			// holds the element's whole text.
			xml_doc.getDocumentElement().normalize();
			
			// Only the first infos element is read; getAttribute returns "" for a missing
			// attribute, which leaves providerLinkSet unchanged.
			NodeList provider_node   = xml_doc.getElementsByTagName("infos");
			if(provider_node.getLength() > 0){
				Element elm = (Element)provider_node.item(0);
				DeviceInfo.providerLink = elm.getAttribute("ProviderLink");
				DeviceInfo.providerTitle = elm.getAttribute("ProviderTitle");
				if(!DeviceInfo.providerLink.equals(""))
					providerLinkSet  = true;
			}
			
			// getElementsByTagName matches descendants at any depth, so ad elements nested
			// anywhere in the document are visited.
			NodeList nodes = xml_doc.getElementsByTagName("ad");
			for (int i = 0; i < nodes.getLength(); i++) {
				org.w3c.dom.Node node = nodes.item(i);
				
				if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					org.w3c.dom.Element adElement = (org.w3c.dom.Element) node;
					
					org.w3c.dom.NodeList offlineTypes = adElement.getElementsByTagName("offline_ad_type");
					// If an ad has no offline_ad_type element, item(0) is null, and the
					// cast-and-read throws into the outer catch, ending the whole parse.
					org.w3c.dom.Element adOfflineType = (org.w3c.dom.Element) offlineTypes.item(0);
					org.w3c.dom.Node n = adOfflineType.getChildNodes().item(0);

					// An empty offline_ad_type element has no child node, so that ad is skipped
					// along with any ad of another type.
					if(n != null && n.getNodeValue().equals(DeviceInfo.TYPE_LIST)) {
						noOfflineAds = false;
						// Each field below takes the first descendant with that tag name and reads
						// its first child's text, using "" when the element is empty; a missing
						// element throws into the outer catch instead.
						org.w3c.dom.NodeList adID_n = adElement.getElementsByTagName("adID");
						Element adID_e = (Element)adID_n.item(0);
				        org.w3c.dom.Node adID_node = adID_e.getChildNodes().item(0);
				        String adID_txt = adID_node != null ? adID_node.getNodeValue() : "";
				        adIds.add(adID_txt);
				        
				       org.w3c.dom.NodeList image_n = adElement.getElementsByTagName("image");
						Element image_e = (Element)image_n.item(0);
						org.w3c.dom.Node image_node = image_e.getChildNodes().item(0);
				        String image_txt = image_node != null ? image_node.getNodeValue() : "";
				        images.add(image_txt);
				  	        
				        org.w3c.dom.NodeList intentType_n = adElement.getElementsByTagName("intentType");
						Element intentType_e = (Element)intentType_n.item(0);
				        org.w3c.dom.Node intentType_node = intentType_e.getChildNodes().item(0);
				        String intentType_txt = intentType_node != null ? intentType_node.getNodeValue(): "";
				        intentTypes.add(intentType_txt);
				        
				        org.w3c.dom.NodeList intent_n = adElement.getElementsByTagName("intent");
						Element intent_e = (Element) intent_n.item(0);
						org.w3c.dom.Node intent_node = intent_e.getChildNodes().item(0);
				        String intent_txt = intent_node != null ? intent_node.getNodeValue() : "";
				        intents.add(intent_txt);
				        
				        // The search covers all descendants, so a title or message inside the ad's
				        // dialog element also matches, and the first one in document order wins.
				        org.w3c.dom.NodeList title_n = adElement.getElementsByTagName("title");
						Element title_e = (Element)title_n.item(0);
				        org.w3c.dom.Node title_node = title_e.getChildNodes().item(0);
				        String title_txt = title_node != null ? title_node.getNodeValue() : "";
				        titles.add(title_txt);
				        
				        org.w3c.dom.NodeList message_n = adElement.getElementsByTagName("message");
						Element message_e = (Element)message_n.item(0);
				        org.w3c.dom.Node message_node = message_e.getChildNodes().item(0);
				        String message_txt = message_node != null ? message_node.getNodeValue() : "";
				        messages.add(message_txt);
				        
				        //icon
						org.w3c.dom.NodeList icon_n = adElement.getElementsByTagName("icon");
						Element icon_e = (Element)icon_n.item(0);
				        org.w3c.dom.Node icon_node = icon_e.getChildNodes().item(0);
				        String icon_txt = icon_node != null ? icon_node.getNodeValue() : "";
				        icons.add(icon_txt);
				        
				        //small_icon
						org.w3c.dom.NodeList small_icon_n = adElement.getElementsByTagName("small_icon");
						Element small_icon_e = (Element)small_icon_n.item(0);
				        org.w3c.dom.Node small_icon_node = small_icon_e.getChildNodes().item(0);
				        // Prefixes the text to form a name, e.g. "gift" becomes "noti_icons_gift";
				        // an empty element stays "" with no prefix.
				        String small_icon_txt =  small_icon_node != null ? "noti_icons_" + small_icon_node.getNodeValue() : "";
			            smallIcons.add(small_icon_txt);
				        
				        //max_display_times
						org.w3c.dom.NodeList max_display_n = adElement.getElementsByTagName("max_display_times");
						Element max_display_e = (Element)max_display_n.item(0);
				        org.w3c.dom.Node max_display_node = max_display_e.getChildNodes().item(0);
				        String max_display_txt =  max_display_node != null ? max_display_node.getNodeValue().trim() : "";
				        maxDisplayTimes.add(max_display_txt);
					    
				        //noti_condition
						org.w3c.dom.NodeList noti_condition_n = adElement.getElementsByTagName("noti_condition");
						Element noti_condition_e = (Element)noti_condition_n.item(0);
				        org.w3c.dom.Node noti_condition_node = noti_condition_e.getChildNodes().item(0);
				        String noti_condition_txt =  noti_condition_node != null ? noti_condition_node.getNodeValue().trim() : "";
				        offlineConditions.add((noti_condition_txt.equals("offline")));
				        
				        //default_text
				        org.w3c.dom.NodeList default_text_n = adElement.getElementsByTagName("defualt_text");
						Element default_text_e  = (Element)default_text_n.item(0);
				        org.w3c.dom.Node default_text_node = default_text_e.getChildNodes().item(0);
				        String default_text_txt =  default_text_node != null ? default_text_node.getNodeValue() : "";
				        defaultTexts.add(default_text_txt);
				        
				        //toast
						try{
							org.w3c.dom.NodeList toast_n = adElement.getElementsByTagName("toast");
							Element toast_e = (Element)toast_n.item(0);
					        org.w3c.dom.Node toast_node = toast_e.getChildNodes().item(0);
					        String toast_txt = toast_node != null ? toast_node.getNodeValue() : "";
					        toasts.add(toast_txt);
						}
						catch(Exception e){ 
							toasts.add("");
						}
						
				        //dialog
						Boolean dialogAd = false;
						org.w3c.dom.NodeList dialog_n = adElement.getElementsByTagName("dialog");
						if(dialog_n.getLength() != 0){
							dialogAd = true;
						}
						else{
							// Without a dialog, placeholders go into each of the seven dialog
							// lists so their positions stay in step with adIds.
							dialogMessages.add("");
							dialogTitles.add("");
				        	dialogYesTexts.add("");
				        	dialogNoTexts.add("");
				        	backColors.add("");
				        	color1Values.add("");
				        	color2Values.add("");
						}
						
						dialogFlags.add(dialogAd);
						
						if(dialogAd){
							org.w3c.dom.Node dialog_node = dialog_n.item(0);
							if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
							    org.w3c.dom.Element dialog_e = (Element)dialog_node;
							    
							    //message
							    try{
							        org.w3c.dom.NodeList message_tmp_n = dialog_e.getElementsByTagName("message");
									Element message_tmp_e = (Element)message_tmp_n.item(0);
							        org.w3c.dom.Node message_tmp_node = message_tmp_e.getChildNodes().item(0);
							        String message_tmp_txt = message_tmp_node != null ? message_tmp_node.getNodeValue(): "" ;
							        dialogMessages.add(message_tmp_txt);
								}
								catch(Exception exc){ dialogMessages.add(""); }
							        
							    //title
							    try{
									org.w3c.dom.NodeList title_tmp_n = dialog_e.getElementsByTagName("title");
									Element title_tmp_e = (Element)title_tmp_n.item(0);
							        org.w3c.dom.Node title_tmp_node = title_tmp_e.getChildNodes().item(0);
							        String title_tmp_txt = title_tmp_node != null ? title_tmp_node.getNodeValue(): "" ;
							        dialogTitles.add(title_tmp_txt);
							    }
							    catch(Exception exc){ dialogTitles.add("");}
							        
							    //dialog_yes
							    try{
									org.w3c.dom.NodeList dialog_yes_n = dialog_e.getElementsByTagName("dialog_yes");
									Element dialog_yes_e = (Element)dialog_yes_n.item(0);
							        org.w3c.dom.Node dialog_yes_node = dialog_yes_e.getChildNodes().item(0);
							        String dialog_yes_txt = dialog_yes_node != null ? dialog_yes_node.getNodeValue(): "" ;
							        dialogYesTexts.add(dialog_yes_txt);
							    }
							    catch(Exception exc){ dialogYesTexts.add(""); }
							        
							    //dialog_no
							    try{
									org.w3c.dom.NodeList dialog_no_n    = dialog_e.getElementsByTagName("dialog_no");
									Element dialog_no_e = (Element)dialog_no_n.item(0);
							        org.w3c.dom.Node dialog_no_node = dialog_no_e.getChildNodes().item(0);
							        String dialog_no_txt	= dialog_no_node != null ? dialog_no_node.getNodeValue(): "" ;
							        dialogNoTexts.add(dialog_no_txt);
							    }
							    catch(Exception exc){ dialogNoTexts.add(""); }
							        
							    try{
									org.w3c.dom.NodeList backColor_n = dialog_e.getElementsByTagName("back_color");
									Element backColor_e = (Element)backColor_n.item(0);
							        org.w3c.dom.Node backColor_node = backColor_e.getChildNodes().item(0);
							        String backColor_txt = backColor_node != null ? backColor_node.getNodeValue(): "" ;
							        backColors.add(backColor_txt);
							    }
							    catch(Exception exc){ backColors.add(DeviceInfo.COLOR_LIGHT_GRAY); }
							    
							    try{
									org.w3c.dom.NodeList color1Value_n = dialog_e.getElementsByTagName("color1");
									Element color1Value_e = (Element)color1Value_n.item(0);
							        org.w3c.dom.Node color1Value_node = color1Value_e.getChildNodes().item(0);
							        String color1Value_txt = color1Value_node != null ? color1Value_node.getNodeValue(): "" ;
							        color1Values.add(color1Value_txt);
							    }
							    catch(Exception exc){ color1Values.add(DeviceInfo.COLOR_BLACK); }
							    
							    try{
									org.w3c.dom.NodeList color2Value_n = dialog_e.getElementsByTagName("color2");
									Element color2Value_e = (Element)color2Value_n.item(0);
							        org.w3c.dom.Node color2Value_node = color2Value_e.getChildNodes().item(0);
							        String color2Value_txt = color2Value_node != null ? color2Value_node.getNodeValue(): "" ;
							        color2Values.add(color2Value_txt);
								}
								catch(Exception exc){ color2Values.add(DeviceInfo.COLOR_BLUE);}
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			AdEventTask reporter = new AdEventTask(context);
			
			// The report carries a fixed label, the exception text and a fixed source tag; from
			// API 11 the thread-pool executor lets it run alongside other AsyncTasks instead of on
			// the serial default executor.
			String report_params[] = {"parsing xml",e.toString(), "Offline_List"};
			if(Build.VERSION.SDK_INT >= 11)
				reporter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, report_params);
			else
				reporter.execute(report_params);
			
			e.printStackTrace();
		}
	}
	
	/**
	 * The loop bound is re-read each pass because removals shrink the lists, and i is stepped back
	 * so the ad shifted into slot i is checked too. With ids [a, b, c] and b's image missing: at
	 * i=1, b is removed, i drops to 0, and the next pass checks c at index 1.
	 */
	public static void removeMissingAds(){
		for(int i=0; i < adIds.size(); i++){
			String image_name = (String) images.get(i);
			// Only the last path segment of the image URL is used as the local file name.
			image_name = fileName(image_name);
			
			if(!fileExists(image_name)){
				removeItem(i);
				i--;
			}
				
		}
	}
}
