package com.pelrovan.admob.click;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;

import com.pelrovan.com.pelrovan.gen.AdEventTask;
import com.pelrovan.com.pelrovan.gen.AdvertisingIdCache;
import com.pelrovan.com.pelrovan.gen.AppVersionInfo;
import com.pelrovan.com.pelrovan.gen.DeviceInfo;
import com.pelrovan.com.pelrovan.gen.HttpClient;
import com.pelrovan.com.pelrovan.gen.HttpMethod;
import com.pelrovan.com.pelrovan.gen.LocationInfo;
import com.pelrovan.com.pelrovan.gen.PhoneIdProvider;
import com.pelrovan.com.pelrovan.gen.SecondaryIdProvider;

import java.util.ArrayList;
import java.util.List;

class AciPostTask extends AsyncTask<Void, Void, Void> {
    final ClickView view;

    AciPostTask(ClickView clickView) {
        this.view = clickView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.view.hc = new HttpClient();
        String secondaryId = new SecondaryIdProvider(this.view.getContext()).getId();
        List<Pair<String, String>> data = new ArrayList<>();
        List<Pair<String, String>> headers = new ArrayList<>();
        PhoneIdProvider phoneIdProvider = new PhoneIdProvider(this.view.getContext());
        new LocationInfo(this.view.getContext());
        String id = phoneIdProvider.getPhoneId();
        String networkName = this.view.getNetworkName(this.view.getContext());
        String simoperator = DeviceInfo.getSimOperatorName(this.view.getContext());
        String simoperatorcode = DeviceInfo.getSimOperatorCode(this.view.getContext());
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String ver = AppVersionInfo.getVersionCode(this.view.getContext());
        String verName = AppVersionInfo.getVersionName(this.view.getContext());
        String screenSize = AppVersionInfo.getScreenSize(this.view.getContext());
        String sdk = Build.VERSION.SDK;
        String packageName = this.view.getContext().getPackageName();
        headers.add(new Pair<>("Accept", "application/json"));
        data.add(new Pair<>("phoneId1", id));
        data.add(new Pair<>("phoneId2", secondaryId));
        data.add(new Pair<>("packageName", packageName));
        data.add(new Pair<>("adId", this.view.adId));
        data.add(new Pair<>("ip", ""));
        data.add(new Pair<>("networkType", networkName));
        data.add(new Pair<>("adversion", DeviceInfo.VERSION));
        data.add(new Pair<>("carrierName", simoperator));
        data.add(new Pair<>("SimOperatorName", simoperatorcode));
        data.add(new Pair<>("manufacturer", manufacturer));
        data.add(new Pair<>("model", model));
        data.add(new Pair<>("device", device));
        data.add(new Pair<>("product", product));
        data.add(new Pair<>("Version", ver));
        data.add(new Pair<>("VersionName", verName));
        data.add(new Pair<>("sdkVersion", sdk));
        data.add(new Pair<>("latitude", LocationInfo.latitude));
        data.add(new Pair<>("longitude", LocationInfo.longitude));
        data.add(new Pair<>("city", LocationInfo.city));
        data.add(new Pair<>("state", LocationInfo.state));
        data.add(new Pair<>("country", LocationInfo.country));
        data.add(new Pair<>("cid", LocationInfo.cid));
        data.add(new Pair<>("mcc", LocationInfo.mcc));
        data.add(new Pair<>("mnc", LocationInfo.mnc));
        data.add(new Pair<>("lac", LocationInfo.lac));
        data.add(new Pair<>("GAI", new AdvertisingIdCache(this.view.getContext().getApplicationContext()).getAdvertisingId()));
        data.add(new Pair<>("token_identity", ClickView.identity));
        data.add(new Pair<>("screenSize", screenSize));
        data.add(new Pair<>("IMEI", DeviceInfo.getDeviceId2(this.view.getContext())));
        try {
            String server = DeviceInfo.getWebserviceChooser(this.view.getContext());
            this.view.hc.send(HttpMethod.POST, DeviceInfo.SERVICE_HOST_PREFIX + server + DeviceInfo.SERVICE_HOST_SUFFIX + "pbaci/", headers, data);
        } catch (Exception ex) {
            AdEventTask task = new AdEventTask(this.view.getContext());
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "aci webservice", ex.toString(), "banner");
            } else {
                task.execute("aci webservice", ex.toString(), "banner");
            }
            ex.printStackTrace();
        }
        return null;
    }
}
