/*
 * Static settings and device lookups shared by the ad library: service host parts, folder names,
 * ad type values and default dialog colours, with helpers for the service URL, telephony values
 * and an offline click report. The host number is drawn once and stored in the default
 * preferences, so every service URL of an installation points at the same host. identity is a
 * mutable static that onAdClicked reads when its task runs.
 */
package com.pelrovan.com.pelrovan.gen;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Random;

public class DeviceInfo {

    /**
     * Sent as token_identity by onAdClicked; it holds "" until something sets it.
     */
    public static String identity = "";
    /**
     * Sent as adversion with error reports and offline ad requests.
     */
    public static String VERSION = "1.22";

    // The ad services: SERVICE_HOST_PREFIX + getWebserviceChooser + SERVICE_HOST_SUFFIX + a path (serviceUrl),
    // and the banner page at SERVICE_HOST_PREFIX + getWebserviceChooser + AD_URL_SUFFIX.
    public static String SERVICE_HOST_PREFIX = "http://webservice";
    public static String SERVICE_HOST_SUFFIX = ".adserver.example/adservice.svc/";
    public static String AD_URL_SUFFIX = ".adserver.example/banner.aspx";
    /**
     * getWebserviceChooser draws host numbers from 1 to this count.
     */
    public static final int SERVICE_HOSTS = 3;

    // Splits an email ad's default text into subject and body.
    public static String SEPARATOR = "##";

    // Folders under getFilesDir()
    public static String OFFLINE_BANNER_DIR = "/offline_banner";
    public static String OFFLINE_AD_XML_DIR = "/offline_ad_xml";
    public static String OFFLINE_LIST_DIR = "/offline_list";
    public static String NOTI_AD_DIR = "/noti_ad";
    public static String OFFLINE_XML_NAME = "offline_ads.xml";

    // Values of <offline_ad_type>
    public static String TYPE_BANNER = "banner";
    public static String TYPE_LIST = "list";

    // A dialog ad's default colours
    public static String COLOR_LIGHT_GRAY = "#EEEEEE";
    public static String COLOR_BLACK = "#000000";
    public static String COLOR_BLUE = "#1E88E5";

    public static String providerLink = "";
    public static String providerTitle = "";

    // The number of the ad service host this installation uses, picked once at random.
    public static String getWebserviceChooser(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty string marks a host that hasn't been picked yet.
        String chooser = sharedPreferences.getString("Webservice_Chooser", "");
        if (chooser.equals("")) {
            // nextInt(3) gives 0 to 2, so the chooser is "1", "2" or "3".
            chooser = String.valueOf(1 + new Random().nextInt(SERVICE_HOSTS));
            sharedPreferences.edit().putString("Webservice_Chooser", chooser).commit();
        }
        return chooser;
    }

    public static String serviceUrl(Context context, String path) {
        return SERVICE_HOST_PREFIX + getWebserviceChooser(context) + SERVICE_HOST_SUFFIX + path;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId2(Context context) {
        try {
            // getDeviceId can throw SecurityException without the phone permission, so any failure
            // gives "".
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperatorName(Context context) {
        // Unlike getDeviceId2, this catches no exception; it only maps null to "".
        String name = telephony(context).getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getSimOperatorCode(Context context) {
        String code = telephony(context).getSimOperator();
        return code == null ? "" : code;
    }

    public static boolean hasStoragePermission(Context context) {
        // Checks whether the calling process, or this app, holds the storage write permission.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Reports a click on an offline (cached) banner with that ad's click parameters.
    public static void onAdClicked(Context context, final String clickParams) {
        // The task keeps the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
                data.add(new Pair<String, String>("packageName", appContext.getPackageName()));
                data.add(new Pair<String, String>("clickParams", clickParams));
                // identity is read when the task runs, not when onAdClicked was called.
                data.add(new Pair<String, String>("token_identity", identity));
                try {
                    new HttpClient().send(HttpMethod.POST, serviceUrl(appContext, "pocl/"), null, data);
                } catch (Exception e) {
                    // A failed report is printed and dropped.
                    e.printStackTrace();
                }
                return null;
            }
        };
        // From API 11, execute() runs tasks one at a time on a shared serial executor, so the
        // thread pool is used to run this report alongside other tasks; executeOnExecutor doesn't
        // exist below API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
