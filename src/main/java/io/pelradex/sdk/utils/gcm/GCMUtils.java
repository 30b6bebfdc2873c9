/*
 * Static helpers around the push registration token and Google Play services. The token lives in
 * the SDK's storage under the key "gcm_id". storeGCM writes it only when none is stored yet or
 * when it differs from the stored value. getGCMID reads it back and falls back to an empty string
 * when nothing is stored. checkPlayServices reports whether Google Play services are usable on the
 * device.
 */
package io.pelradex.sdk.utils.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.utils.logging.LoggingUtil;

/**
 * Pelradex implementation of GCM
 *
 */
public class GCMUtils {

    private static String TAG = "GcmUtilsPelradexSDK";

    /**
     * Checks for play services availability
     */
    public static boolean checkPlayServices(final Context context) {
        LoggingUtil.v("Called GCMUtils.checkPlayServices(final Context context)");

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any status other than ConnectionResult.SUCCESS yields false.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Returns the stored GCM id
     */
    public static String getGCMID(Context context) {
        LoggingUtil.v("Called GCMUtils.getGCMID(Context context)");

        // The fallback here is an empty string rather than null, so callers get a non-null value
        // whether or not a token was ever stored.
        return PelradexSDK.getInstance(context).getStorageUtil().getString("gcm_id", "");
    }

    /**
     * Stores the GCM token
     */
    public static void storeGCM(Context context, String token) {
        LoggingUtil.v("Called GCMUtils.storeGCM(Context context, String token)");

        // A null default, unlike getGCMID's fallback, lets this method tell a missing entry apart
        // from a stored one.
        String oldGCM = PelradexSDK.getInstance(context).getStorageUtil().getString("gcm_id", null);

        // Storage is written only on the first store or on a change. A repeated identical token,
        // or a null token, falls to the last branch and leaves the stored value as it is.
        if (oldGCM == null && token != null) {
            LoggingUtil.d("Stored new token "+token);
            PelradexSDK.getInstance(context).getStorageUtil().putString("gcm_id", token);
        } else if (oldGCM != null && token != null && !oldGCM.equals(token)) {
            LoggingUtil.d("Updated with new token "+token);
            PelradexSDK.getInstance(context).getStorageUtil().putString("gcm_id", token);
        } else {
            LoggingUtil.d("No token changes needed");
        }
    }
}
