package com.pelrovan.admob.click;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.com.pelrovan.gen.AdEventTask;
import com.pelrovan.com.pelrovan.gen.ConfigFetcher;

public class Visiblity {
    static ConfigFetcher adad_banner_SelneMex_vis;
    static String result = "";
    static Boolean FirstTime = Boolean.valueOf(true);
    static Boolean wait = Boolean.valueOf(false);

    public static void clear() {
        result = "";
        FirstTime = Boolean.valueOf(true);
        adad_banner_SelneMex_vis = null;
        wait = Boolean.valueOf(false);
    }

    private void getResult(Context context) {
        try {
            // Wait up to five times while another caller is fetching the result.
            for (int i = 0; i < 5 && wait.booleanValue(); i++) {
                Thread.sleep(2000);
            }
        } catch (Exception e) {
        }
        if (FirstTime.booleanValue()) {
            adad_banner_SelneMex_vis = new ConfigFetcher(context);
            try {
                wait = Boolean.valueOf(true);
                result = adad_banner_SelneMex_vis.fetchConfig(context.getPackageName());
                wait = Boolean.valueOf(false);
                FirstTime = Boolean.valueOf(false);
            } catch (Exception ex) {
                wait = Boolean.valueOf(false);
                result = "0";
                AdEventTask task = new AdEventTask(context);
                String[] strArr = new String[3];
                strArr[0] = "Checking Visibility For Banner";
                strArr[1] = ex.toString();
                strArr[2] = "banner";
                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
                } else {
                    task.execute(strArr);
                }
            }
        }
    }

    public Boolean isAdadVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return Boolean.valueOf(false);
            }
            if (result.equals("2")) {
                return Boolean.valueOf(false);
            }
            if (result.equals("0")) {
                return Boolean.valueOf(true);
            }
            if (result.equals("1")) {
                return Boolean.valueOf(true);
            }
        } else if (result.length() == 3) {
            return result.subSequence(1, 2).toString().equals("1") ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
        return Boolean.valueOf(false);
    }

    public Boolean isBannerVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return Boolean.valueOf(false);
            }
            if (result.equals("2")) {
                return Boolean.valueOf(true);
            }
            if (result.equals("0")) {
                return Boolean.valueOf(false);
            }
            if (result.equals("1")) {
                return Boolean.valueOf(true);
            }
        } else if (result.length() == 3) {
            return result.subSequence(0, 1).toString().equals("1") ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
        return Boolean.valueOf(false);
    }

    public Boolean isSelnemexVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            return Boolean.valueOf(false);
        }
        if (result.length() == 3) {
            return result.subSequence(2, 3).toString().equals("1") ? Boolean.valueOf(true) : Boolean.valueOf(false);
        }
        return Boolean.valueOf(false);
    }
}
