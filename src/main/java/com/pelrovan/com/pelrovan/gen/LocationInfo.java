/*
 * Each construction fills static fields with the device's network operator codes, its GSM cell,
 * the last network-provider position and that position's geocoded place. All fields are reset to
 * "" first, so no value from an earlier lookup survives one that fails. The two try blocks are
 * independent: a telephony failure doesn't stop the location lookup. Callers construct it and then
 * read the static fields.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

// The device's whereabouts sent with ad requests; a field stays "" where the device can't tell.
public class LocationInfo {
    public static String latitude = "";
    public static String longitude = "";
    public static String city = "";
    public static String state = "";
    public static String country = "";
    public static String cid = "";
    public static String mcc = "";
    public static String mnc = "";
    public static String lac = "";

    public LocationInfo(Context context) {
        latitude = longitude = city = state = country = cid = mcc = mnc = lac = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String operator = tm.getNetworkOperator();
            // The operator string is the MCC followed by the MNC: "310260" gives mcc "310" and mnc
            // "260". A string of exactly three characters leaves both empty.
            if (operator != null && operator.length() > 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
            // The cast throws ClassCastException for a non-GSM cell location; the catch below then
            // leaves cid and lac empty and keeps mcc and mnc.
            GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
            if (cell != null) {
                // getCid and getLac return -1 when unknown, and that is sent as "-1".
                cid = String.valueOf(cell.getCid());
                lac = String.valueOf(cell.getLac());
            }
        } catch (Exception e) {
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the cached network position is used and no new fix is requested; this is null
            // when no position is known.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                // getFromLocation makes a blocking network lookup and can throw IOException; the
                // catch absorbs it after latitude and longitude are already set.
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Each missing address part becomes "" on its own.
                    city = address.getLocality() == null ? "" : address.getLocality();
                    state = address.getAdminArea() == null ? "" : address.getAdminArea();
                    country = address.getCountryName() == null ? "" : address.getCountryName();
                }
            }
        } catch (Exception e) {
        }
    }
}
