/*
 * Holds the JSON key names that ClickWebView reads from the object it builds out of an ad click
 * URL. The fields are public, static and not final, so any code can reassign a key and every
 * reader then sees the new name.
 */
package com.pelrovan.WebControler;

public class AdJsonKeys {
    public static String adIdKey = "adId";
    public static String adTypeKey = "adType";
    public static String intentTypeKey = "intentType";
    public static String intentKey = "intent";
    public static String smsEmailTextKey = "SmsEmailText";
    public static String notiImageNumberKey = "NotiImageNumber";
    public static String notiTitleKey = "NotiTitle";
    public static String notiToastKey = "NotiToast";
    public static String apkPackageKey = "ApkToInstallPackagname";
    public static String dialogTitleKey = "DialogTitle";
    public static String dialogTextKey = "DialogText";
    public static String dialogYesBtnTextKey = "DialogYesBtnText";
    public static String dialogNoBtnTextKey = "DialogNoBtnText";

}
