/*
 * Keeps one integer per ad and kind in the ad_counter preferences, keyed by the kind prefix plus
 * the ad id, e.g. click_42. recordClick and recordImpression each add one. AdClickTask reads a
 * kind with list, posts it, then passes the same string back to remove. Both writing paths lock on
 * the class, so increments and subtractions from separate instances don't overwrite each other.
 */
package com.pelrovan.com.pelrovan.gen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

// Counts each ad's clicks and impressions until AdClickTask has reported them.
public class AdCounter {
    /**
     * Key prefixes; list and remove take one of these as their kind.
     */
    static final String CLICK = "click_";
    static final String IMPRESSION = "impression_";

    SharedPreferences sharedPreferences;

    public AdCounter(Context context) {
        sharedPreferences = context.getSharedPreferences("ad_counter", Context.MODE_PRIVATE);
    }

    public void recordClick(String adId) {
        add(CLICK + adId);
    }

    public void recordImpression(String adId) {
        add(IMPRESSION + adId);
    }

    // Locks the class: each caller makes its own AdCounter on the same preferences.
    private void add(String key) {
        synchronized (AdCounter.class) {
            // commit writes synchronously, so the next read under the lock sees this value.
            sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).commit();
        }
    }

    // "adId:count,adId:count" of the kind's counts
    String list(String kind) {
        StringBuilder list = new StringBuilder();
        // The map has no set order, so the ids come out in any order.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(kind)) {
                if (list.length() > 0) {
                    list.append(',');
                }
                // For example, click_42 = 3 and click_7 = 1 give "42:3,7:1", in either order.
                list.append(entry.getKey().substring(kind.length())).append(':').append(entry.getValue());
            }
        }
        // Empty when the kind has no entries.
        return list.toString();
    }

    // Takes off the counts that were reported; those counted since stay.
    void remove(String kind, String reported) {
        synchronized (AdCounter.class) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Each item is "id:count" and is split at the last colon. Items with no colon after
            // position 0, such as the single "" of an empty list, are skipped.
            for (String item : reported.split(",")) {
                int colon = item.lastIndexOf(':');
                if (colon > 0) {
                    String key = kind + item.substring(0, colon);
                    // If 42 was reported at 3 and has since reached 5, left is 2 and is kept; if
                    // it is still 3, left is 0 and the key goes. A non-numeric count throws before
                    // commit, so none of the removals apply.
                    int left = sharedPreferences.getInt(key, 0) - Integer.parseInt(item.substring(colon + 1));
                    if (left > 0) {
                        editor.putInt(key, left);
                    } else {
                        editor.remove(key);
                    }
                }
            }
            // All removals are applied together in one commit.
            editor.commit();
        }
    }
}
