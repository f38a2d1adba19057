/*
 * Tells whether the active network is connected; isDownloadAllowed and check both come down to
 * that one test.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Ads are downloaded for later, offline use only while there is a connection.
    public boolean isDownloadAllowed(Context context) {
        return isConnected(context);
    }

    public boolean check(Context context) {
        return isDownloadAllowed(context);
    }
}
