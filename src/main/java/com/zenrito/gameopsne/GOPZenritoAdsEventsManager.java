/*
 * Posts ad events (impression, click, close and creative that failed to load) to the ad server.
 * Each public method only picks the path that is appended to the server address. report posts the
 * form parameters on a new thread, so callers never block and never learn whether the post worked.
 */
package com.zenrito.gameopsne;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import org.apache.http.NameValuePair;

/**
 * Sends the ad reports to the ad server, off the main thread, one location per kind of report.
 */
public class GOPZenritoAdsEventsManager {
    private static final String API_IMPRESSION_LOCATION = "v1/events/impression";
    private static final String API_CLICK_LOCATION = "v1/events/click";
    private static final String API_CLOSE_LOCATION = "v1/events/close";
    private static final String API_CREATIVE_FAILED_LOCATION = "v1/events/creative_failed_to_load";

    public static void reportImpression(ArrayList<NameValuePair> params, Context context) {
        report(API_IMPRESSION_LOCATION, params, context);
    }

    public static void reportClick(ArrayList<NameValuePair> params, Context context) {
        report(API_CLICK_LOCATION, params, context);
    }

    public static void reportClose(ArrayList<NameValuePair> params, Context context) {
        report(API_CLOSE_LOCATION, params, context);
    }

    public static void reportCreativeFailedToLoad(ArrayList<NameValuePair> params, Context context) {
        report(API_CREATIVE_FAILED_LOCATION, params, context);
    }

    /**
     * One thread per report, with no ordering between threads, so two reports sent back to back
     * may reach the server in either order. A failure is logged as a warning and dropped, with no
     * retry. The params list is read on the other thread, so a change the caller makes to it after
     * the call races with the post.
     */
    private static void report(final String location, final ArrayList<NameValuePair> params, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response is neither read nor checked, so an error status such as 500
                    // returns normally and is not logged; only an exception counts as a failure.
                    Tools.HTTPPostRequest(location, params, context);
                } catch (Exception e) {
                    Log.w("GOPZenritoAdsEventsManager", "Failed to report to " + location);
                }
            }
        }).start();
    }
}
