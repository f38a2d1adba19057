package com.pelrovan.admob.click;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.pelrovan.com.pelrovan.gen.AdEventTask;
import com.pelrovan.com.pelrovan.gen.ConfigFetcher;

public class Visiblity {
    static ConfigFetcher adad_banner_SelneMex_vis;
    static String result = "";
    static Boolean FirstTime = true;
    static Boolean wait = false;

    public static void clear() {
        result = "";
        FirstTime = true;
        adad_banner_SelneMex_vis = null;
        wait = false;
    }

    private void getResult(Context context) {
        try {
            // Wait up to five times while another caller is fetching the result.
            for (int i = 0; i < 5 && wait; i++) {
                Thread.sleep(2000);
            }
        } catch (Exception e) {
        }
        if (FirstTime) {
            adad_banner_SelneMex_vis = new ConfigFetcher(context);
            try {
                wait = true;
                result = adad_banner_SelneMex_vis.fetchConfig(context.getPackageName());
                wait = false;
                FirstTime = false;
            } catch (Exception ex) {
                wait = false;
                result = "0";
                AdEventTask task = new AdEventTask(context);
                if (Build.VERSION.SDK_INT >= 11) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Checking Visibility For Banner", ex.toString(), "banner");
                } else {
                    task.execute("Checking Visibility For Banner", ex.toString(), "banner");
                }
            }
        }
    }

    public Boolean isAdadVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return false;
            }
            if (result.equals("2")) {
                return false;
            }
            if (result.equals("0")) {
                return true;
            }
            if (result.equals("1")) {
                return true;
            }
        } else if (result.length() == 3) {
            return result.subSequence(1, 2).toString().equals("1");
        }
        return false;
    }

    public Boolean isBannerVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            if (result.equals("3")) {
                return false;
            }
            if (result.equals("2")) {
                return true;
            }
            if (result.equals("0")) {
                return false;
            }
            if (result.equals("1")) {
                return true;
            }
        } else if (result.length() == 3) {
            return result.subSequence(0, 1).toString().equals("1");
        }
        return false;
    }

    public Boolean isSelnemexVisible(Context context) {
        getResult(context);
        if (result.length() == 1) {
            return false;
        }
        if (result.length() == 3) {
            return result.subSequence(2, 3).toString().equals("1");
        }
        return false;
    }
}
