/*
 * Starts the SDK and applies the server data returned for it. initializeSDK tracks the
 * initialization event, and when offline it calls initFeatures first. The process methods store
 * the parsed features as JSON, forward a game version status, and stage a user ID change. A staged
 * change sits in the static uidChange, is offered to the callbacks after a ten-second delay, and
 * is applied and cleared only when confirmUserIdChange runs.
 */
package io.pelradex.sdk.initialization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.internal.InitializeSDKEvent;
import io.pelradex.sdk.models.feature.Feature;
import io.pelradex.sdk.utils.device.NetworkUtil;
import io.pelradex.sdk.utils.logging.LoggingUtil;
import io.pelradex.sdk.utils.userid.UserIDGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitializationManager {

    /**
     * Server data for the pending user ID change; null means no change is pending. Each
     * processUidChange call replaces any earlier value.
     */
    private static JSONObject uidChange = null;

    /**
     * Confirms the pending User ID change.
     *
     */
    public static void confirmUserIdChange(Context context){
        // Before processUidChange has run, or once a change has been applied, there is nothing to
        // confirm.
        if(uidChange == null){
            return;
        }

        try {
            String targetUid = uidChange.getString("targetUid");
            // The old ID is read before the new one is generated, so the event can report both
            // values.
            String oldUid = PelradexSDK.getInstance(context).getPelradexUID();

            UserIDGenerator.manualUUIDGeneration(context, targetUid);
            PelradexSDK.getInstance(context).resetData();

            InitializeSDKEvent event = new InitializeSDKEvent(context);
            event.setUserChanged();
            event.addCustomData("oldUid", oldUid);
            event.addCustomData("newUid", targetUid);
            PelradexSDK.getInstance(context).trackEvent(event, null);

            PelradexSDK.getInstance(context).getInitializationDataCallbacks().userIdChangeCompleted();

            // Cleared only after all the steps above succeed. If targetUid is missing, getString
            // throws before anything changes and the change stays pending.
            uidChange = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initializeSDK(Context context){
        LoggingUtil.v("Called ConfigManager.requestConfig(Context context)");

        // initFeatures is called here only when no connection is available. The initialization
        // event is tracked in both cases.
        if(!NetworkUtil.isInternetAvailable(context)) {
            PelradexSDK.getInstance(context).initFeatures();
        }
        // Track Event
        InitializeSDKEvent event = new InitializeSDKEvent(context);
        event.setInitializeSDK();
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void processFeaturesInitialisation(Context context, JSONArray features){
        // Parse each feature
        for(int i = 0; i < features.length(); i++) {
            try {
                //Parse Individual Feature
                Feature feature = PelradexSDK.getInstance(context).getGson().fromJson(features.getJSONObject(i).toString(), Feature.class);
                //Store returned feature
                PelradexSDK.getInstance(context).getFeatures().put(feature.getName(), feature);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String featuresInfo = PelradexSDK.getInstance(context).getGson().toJson(PelradexSDK.getInstance(context).getFeatures());
        // This saves the whole feature map, including entries stored before this call, not only
        // the features in this array.
        PelradexSDK.getInstance(context).getStorageUtil().putString("featuresInfo", featuresInfo);
    }

    public static void processGameVersionStatus(Context context, JSONObject data){
        // Without an "update" key, no callback fires.
        if (data.has("update")) {
            try {
                String gameVersionStatus = data.getString("update");
                PelradexSDK.getInstance(context).getInitializationDataCallbacks().gameVersionStatus(gameVersionStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void processUidChange(final Context context, JSONObject data){
        // This is stored even when targetUid is absent. In that case no request is scheduled, but
        // confirmUserIdChange still finds the change pending.
        uidChange = data;

        if (uidChange.has("targetUid")) {
            final int uidChangeDelay = 10000;
            // Posting to the main looper makes the request callback run on the UI thread whatever
            // thread called this method, 10000 ms (ten seconds) later.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The field is read when the runnable fires, so a newer processUidChange
                        // in the meantime decides the UID sent, and a change confirmed in the
                        // meantime sends no request.
                        if (uidChange == null) return;
                        String uid = uidChange.getString("targetUid");
                        PelradexSDK.getInstance(context).getInitializationDataCallbacks().userIdChangeRequest(uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, uidChangeDelay);
        }
    }
}
