/*
 * Posts the package name, the stored Offline_Identity, the Android id, the Marketz market list and
 * the library version to the goa/ service, and saves the answer as the offline ad XML. The answer
 * counts as XML only if it contains '<'; everything before the first '<' is dropped before saving.
 * check blocks on network and file I/O.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.valdenix.bolekololek.Marketz;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// Fetches the offline ads' XML (banner and list ads) into OFFLINE_AD_XML_DIR/OFFLINE_XML_NAME.
public class OfflineChecker {
    Context context;

    public OfflineChecker(Context context) {
        this.context = context;
    }

    // True when the XML was fetched and saved; the saved one stays otherwise.
    public Boolean check() {
        ArrayList<Pair<String, String>> data = new ArrayList<Pair<String, String>>();
        data.add(new Pair<String, String>("packageName", context.getPackageName()));
        // Written by AppList.set_identity; "" when it was never set.
        data.add(new Pair<String, String>("token_identity", PreferenceManager.getDefaultSharedPreferences(context).getString("Offline_Identity", "")));
        data.add(new Pair<String, String>("phoneId1", new PhoneIdProvider(context).getPhoneId()));
        data.add(new Pair<String, String>("markets", new Marketz().Markets(context)));
        data.add(new Pair<String, String>("adversion", DeviceInfo.VERSION));
        try {
            String xml = new HttpClient().send(HttpMethod.POST, DeviceInfo.serviceUrl(context, "goa/"), null, data);
            // An answer without '<', such as an empty body, leaves the saved file as it was.
            if (xml.indexOf('<') < 0) {
                return false;
            }
            File dir = new File(context.getFilesDir() + DeviceInfo.OFFLINE_AD_XML_DIR);
            // mkdirs does nothing when the folder already exists.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, DeviceInfo.OFFLINE_XML_NAME));
            // For example, an answer of "ok<ads/>" is saved as "<ads/>".
            out.write(xml.substring(xml.indexOf('<')).getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Network, encoding and file errors all end here with false.
            return false;
        }
    }
}
