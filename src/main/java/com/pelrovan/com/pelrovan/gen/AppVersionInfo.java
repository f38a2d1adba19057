/*
 * Static helpers that read the screen size and this app's own package version, returning "" where
 * the package manager can't answer.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

public class AppVersionInfo {

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels, width first, e.g. "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode as text, e.g. "12".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A null versionName also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Any failure, such as a missing package, becomes null for the two callers above.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
