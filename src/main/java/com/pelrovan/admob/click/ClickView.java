package com.pelrovan.admob.click;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelrovan.admob.click.offline.AdXmlParser;
import com.pelrovan.admob.click.offline.ImpressionCounter;
import com.pelrovan.admob.click.offline.OfflineDownloadTask;
import com.pelrovan.com.pelrovan.gen.AdCounter;
import com.pelrovan.com.pelrovan.gen.AdEventTask;
import com.valdenix.bolekololek.Marketz;
import com.pelrovan.com.pelrovan.gen.AppVersionInfo;
import com.pelrovan.com.pelrovan.gen.Click;
import com.pelrovan.com.pelrovan.gen.ConnectionChecker;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.PhoneIdProvider;
import com.pelrovan.com.pelrovan.gen.SecondaryIdProvider;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClickView extends WebView {
    public static String identity;
    static int instanceCount = 0;
    static boolean isEnabled = true;
    public String adId;
    Context appContext;
    AttributeSet attrs;
    AdCounter adCounter;
    Context context;
    private Handler handler;
    HttpClient hc;
    Marketz markets;
    String lastUrl = "";
    boolean touched = false;
    protected Boolean online = true;
    protected AtomicBoolean running = new AtomicBoolean(false);
    AdXmlParser store;
    protected Handler uiHandler = new UiUpdateHandler(this);
    protected UpdateThread updater = new UpdateThread(this);

    public ClickView(Context context) {
        super(context);
        this.context = context;
        if (Click.is_Banner_ClickEnable(context)) {
            this.adCounter = new AdCounter(getContext());
            if (this.attrs != null) {
                identity = this.attrs.getAttributeValue(null, "identity");
                DeviceInfo.identity = identity;
            }
            getOfflineThings();
            this.appContext = context;
            this.attrs = null;
            this.running.set(true);
            setVisibility(View.GONE);
            this.updater.start();
            loadBanner();
        }
    }

    public ClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (Click.is_Banner_ClickEnable(context)) {
            this.adCounter = new AdCounter(getContext());
            if (attrs != null) {
                identity = attrs.getAttributeValue(null, "identity");
                DeviceInfo.identity = identity;
            }
            getOfflineThings();
            this.appContext = context;
            this.attrs = attrs;
            this.running.set(true);
            setVisibility(View.GONE);
            this.updater.start();
            loadBanner();
        }
    }

    public ClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (Click.is_Banner_ClickEnable(context)) {
            this.adCounter = new AdCounter(getContext());
            if (attrs != null) {
                identity = attrs.getAttributeValue(null, "identity");
                DeviceInfo.identity = identity;
            }
            getOfflineThings();
            this.appContext = context;
            this.attrs = attrs;
            this.running.set(true);
            setVisibility(View.GONE);
            this.updater.start();
            loadBanner();
        }
    }

    @TargetApi(21)
    public ClickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        if (Click.is_Banner_ClickEnable(context)) {
            this.adCounter = new AdCounter(getContext());
            if (attrs != null) {
                identity = attrs.getAttributeValue(null, "identity");
                DeviceInfo.identity = identity;
            }
            getOfflineThings();
            this.appContext = context;
            this.attrs = attrs;
            this.running.set(true);
            setVisibility(View.GONE);
            this.updater.start();
            loadBanner();
        }
    }

    @TargetApi(11)
    public ClickView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.context = context;
        if (Click.is_Banner_ClickEnable(context)) {
            this.adCounter = new AdCounter(getContext());
            if (attrs != null) {
                identity = attrs.getAttributeValue(null, "identity");
                DeviceInfo.identity = identity;
            }
            getOfflineThings();
            this.appContext = context;
            this.attrs = attrs;
            this.running.set(true);
            setVisibility(View.GONE);
            this.updater.start();
            loadBanner();
        }
    }

    // Opens the target of the cached ad at the given position.
    void performAction(int position) {
        String adId1 = (String) AdXmlParser.adIds.get(position);
        String intentType = (String) AdXmlParser.intentTypes.get(position);
        String intentData = (String) AdXmlParser.intents.get(position);
        String defaultText = (String) AdXmlParser.defaultTexts.get(position);
        this.markets = new Marketz();
        this.markets.Markets(getContext());
        DeviceInfo.onAdClicked(getContext(), (String) AdXmlParser.clickParams.get(position));
        new AdCounter(getContext()).recordClick(adId1);
        try {
            if (intentType.equals("view")) {
                Intent[] intents = {new Intent(Intent.ACTION_VIEW)};
                intents[0].setData(Uri.parse(this.markets.CheckForSpeicalMarket(intents, intentData)));
                if (!intentData.equals("")) {
                    intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intents[0]);
                }
            } else if (intentType.equals("call")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("tel:" + intentData));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else if (intentType.equals("sms")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("address", intentData);
                intent.putExtra("sms_body", defaultText);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else if (intentType.equals("email")) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{intentData});
                try {
                    String[] parts = defaultText.split(DeviceInfo.SEPARATOR);
                    intent.putExtra(Intent.EXTRA_SUBJECT, parts[0]);
                    intent.putExtra(Intent.EXTRA_TEXT, parts[1]);
                } catch (Exception e) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooser = Intent.createChooser(intent, "Send Email");
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(chooser);
            } else if (intentType.equals("edit")) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse(intentData));
                if (!intentData.equals("") && !isPackageInstalled(intentData.substring(intentData.lastIndexOf("=")))) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            } else if (intentType.equals("app")) {
                Intent launchIntent = getContext().getPackageManager()
                        .getLaunchIntentForPackage(intentData);
                getContext().startActivity(launchIntent);
            }
        } catch (Exception e) {
        }
    }

    final void loadBanner() {
        ConnectionChecker cc = new ConnectionChecker();
        if (cc.isConnected(getContext())) {
            this.markets = new Marketz();
            this.markets.Markets(getContext());
            super.clearCache(true);
            PhoneIdProvider phoneIdProvider = new PhoneIdProvider(getContext());
            setWebViewClient(new BannerWebViewClient(this));
            setFocusable(false);
            setFocusableInTouchMode(false);
            setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setJavaScriptEnabled(true);
            this.handler = new Handler();
            String networkName = getNetworkName(getContext());
            String simoperator = DeviceInfo.getSimOperatorName(getContext());
            String simoperatorcode = DeviceInfo.getSimOperatorCode(getContext());
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String device = Build.DEVICE;
            String product = Build.PRODUCT;
            String sdk = Build.VERSION.SDK;
            String packageName = getContext().getPackageName();
            if (Integer.parseInt(sdk) < 12 || Integer.parseInt(sdk) == 13) {
                setVisibility(View.INVISIBLE);
            }
            String id1 = phoneIdProvider.getPhoneId();
            String id2 = new SecondaryIdProvider(getContext()).getId();
            String ver = AppVersionInfo.getVersionCode(getContext());
            String verName = AppVersionInfo.getVersionName(this.context);
            String screenSize = AppVersionInfo.getScreenSize(getContext());
            String markets = new Marketz().Markets(getContext());
            String server = DeviceInfo.getWebserviceChooser(getContext());
            String adversion = "0";
            if (DeviceInfo.hasStoragePermission(getContext())) {
                adversion = DeviceInfo.VERSION;
            } else {
                adversion = "-" + DeviceInfo.VERSION;
            }
            String adUrl = DeviceInfo.SERVICE_HOST_PREFIX + server + DeviceInfo.AD_URL_SUFFIX + "?n=" + Uri.encode(networkName) + "&c=" + Uri.encode(simoperator) + "&m=" + Uri.encode(manufacturer) + "&md=" + Uri.encode(model) + "&pv=" + ver + "&sdk=" + sdk + "&token=" + identity + "&pn=" + packageName + "&id=" + "" + "&dev=" + Uri.encode(device) + "&pr=" + Uri.encode(product) + "&pid1=" + id1 + "&pid2=" + id2 + "&ss=" + screenSize + "&markets=" + markets + "&version=" + adversion + "&pvn=" + Uri.encode(verName);
            setVisibility(View.INVISIBLE);
            setVisibility(View.GONE);
            BannerLoadTask task = new BannerLoadTask(this);
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adUrl);
            } else {
                task.execute(adUrl);
            }
            setOnTouchListener(new OnlineTouchListener(this));
            return;
        }
        int ind = findLeastShownAd();
        if (ind == -1) {
            setVisibility(View.GONE);
        } else {
            showCachedBanner(ind);
            setOnTouchListener(new BannerTouchListener(this, ind));
        }
    }

    private void showCachedBanner(int ind) {
        String html = buildHtml(ind);
        File f = new File(this.context.getFilesDir() + DeviceInfo.OFFLINE_BANNER_DIR, getFileName((String) AdXmlParser.images.get(ind)));
        if (!f.exists() || f.length() == 0) {
            setVisibility(View.GONE);
            removeAd(ind);
            Message msg = this.uiHandler.obtainMessage();
            msg.obj = "";
            this.uiHandler.sendMessage(msg);
            return;
        }
        setVisibility(View.VISIBLE);
        loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
        this.adCounter.recordImpression((String) AdXmlParser.adIds.get(ind));
        new ImpressionCounter(getContext(), (String) AdXmlParser.adIds.get(ind)).increment();
    }

    private void removeAd(int ind) {
        try {
            AdXmlParser.adIds.remove(ind);
            AdXmlParser.intentTypes.remove(ind);
            AdXmlParser.intents.remove(ind);
            AdXmlParser.images.remove(ind);
            AdXmlParser.titles.remove(ind);
            AdXmlParser.messages.remove(ind);
            AdXmlParser.smallIcons.remove(ind);
            AdXmlParser.maxDisplayTimes.remove(ind);
            AdXmlParser.notiConditions.remove(ind);
            AdXmlParser.defaultTexts.remove(ind);
            AdXmlParser.toasts.remove(ind);
            AdXmlParser.clickParams.remove(ind);
        } catch (Exception e) {
        }
    }

    private void getOfflineThings() {
        this.store = new AdXmlParser(getContext());
        ConnectionChecker cc = new ConnectionChecker();
        if (cc.isDownloadAllowed(getContext())) {
            OfflineDownloadTask task = new OfflineDownloadTask(getContext(), 1);
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            } else {
                task.execute();
                return;
            }
        }
        AdXmlParser.clearLists();
        AdXmlParser.parseAdXml();
    }

    // Index of the cached ad with the fewest impressions, or -1 if there is none.
    int findLeastShownAd() {
        if (AdXmlParser.adIds.size() < 1) {
            return -1;
        }
        int minImpressionIndex = 0;
        int minImpression = new ImpressionCounter(getContext(), (String) AdXmlParser.adIds.get(0)).getCount();
        for (int i = 0; i < AdXmlParser.adIds.size(); i++) {
            int impressions = new ImpressionCounter(getContext(), (String) AdXmlParser.adIds.get(i)).getCount();
            if (minImpression > impressions) {
                minImpression = impressions;
                minImpressionIndex = i;
            }
        }
        return minImpressionIndex;
    }

    String buildHtml(int ind) {
        String fileName = getFileName((String) AdXmlParser.images.get(ind));
        File dirFile = new File(this.context.getFilesDir() + DeviceInfo.OFFLINE_BANNER_DIR);
        return "<html><head><title>test1</title><style>body{margin:0px; padding:0px;}</style></head><body><img src=\"" + ("file://" + dirFile.getAbsolutePath()) + "/" + fileName + "\" style=\"height:48px; width: 320px;\"></body></html>";
    }

    public String getNetworkName(Context context) {
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mgr.getNetworkType();
        String networkName = "";
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "Unknown";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO rev. A";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDen";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO rev. B";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "eHRPD";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            default:
                return networkName;
        }
    }

    public boolean isPackageInstalled(String packagename) {
        try {
            getContext().getPackageManager().getApplicationInfo(packagename.substring(1), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            ViewGroup.LayoutParams params = getLayoutParams();
            float density = getContext().getResources().getDisplayMetrics().density;
            params.width = (int) (320.0F * density);
            params.height = (int) (density * 48.0F);
            setMeasuredDimension(params.width, params.height);
            setLayoutParams(params);
        } catch (Exception e) {
            AdEventTask task = new AdEventTask(getContext());
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, " onAttachedToWindow", e.toString(), "banner");
            } else {
                task.execute(" onAttachedToWindow", e.toString(), "banner");
            }
            Log.e("Click Client", "Error while calling onAttachedToWindow()", e);
            getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        }
    }

    @Override
    @Deprecated
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(parent, child);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onPause() {
        super.onPause();
        Log.d("pause zzt", "paused");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d("zzt visibility state", visibility + "");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d("zzt focuse state", hasWindowFocus + "");
        if (hasWindowFocus) {
            this.running.set(true);
            if (!this.updater.isAlive()) {
                this.updater = new UpdateThread(this);
                this.updater.start();
            } else {
                this.updater.interrupt();
            }
        } else {
            this.running.set(false);
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            getSettings().setJavaScriptEnabled(false);
            super.getSettings().setJavaScriptEnabled(false);
        }
    }
}
