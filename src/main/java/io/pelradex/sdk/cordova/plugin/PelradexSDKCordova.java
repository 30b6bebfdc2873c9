/*
 * Connects JavaScript calls from a Cordova app to the PelradexSDK singleton on Android, and
 * streams SDK events back to the page. Cordova calls initialize first, which builds one listener
 * object for each SDK event group. After that, execute dispatches on the action name and reads the
 * action's arguments from the first element of args. The "initialise" action stores the Android
 * context and a long-lived callback, then passes the prebuilt listeners to the SDK inside
 * InitializationOptions. Each listener wraps its event as a JSON string through
 * cordovaSendMessage. Activity lifecycle calls and permission results are forwarded to the SDK as
 * they arrive.
 */
package io.pelradex.sdk.cordova.plugin;

import android.content.Context;

import io.pelradex.sdk.PelradexEnvironment;
import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdCallbacks;
import io.pelradex.sdk.ads.OnAdsListener;
import io.pelradex.sdk.config.ConfigDataCallbacks;
import io.pelradex.sdk.config.OnConfigDataListener;
import io.pelradex.sdk.initialization.InitializationDataCallbacks;
import io.pelradex.sdk.initialization.InitializationOptions;
import io.pelradex.sdk.initialization.OnIntializationData;
import io.pelradex.sdk.splashscreen.OnSplashScreenListener;
import io.pelradex.sdk.splashscreen.SplashScreenCallbacks;
import io.pelradex.sdk.utils.IAP.IAPCallbacks;
import io.pelradex.sdk.utils.IAP.OnIAPListener;
import io.pelradex.sdk.utils.agegate.AgeGateCallbacks;
import io.pelradex.sdk.utils.agegate.OnAgeGateListener;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.privacy.OnPrivacyPolicyListener;
import io.pelradex.sdk.utils.privacy.PrivacyPolicyCallbacks;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge. Each JS action goes through execute to PelradexSDK.getInstance, and SDK events
 * flow back to JS through the callback context saved by "initialise".
 */
public class PelradexSDKCordova extends CordovaPlugin {

    /**
     * Channel for every SDK event, taken from the "initialise" call. It stays null until then, and
     * a second "initialise" replaces it, so later events go only to the newest JS callback.
     */
    private CallbackContext connectionCallbackContext;
    /**
     * Null until "initialise" runs. Every action passes this value to PelradexSDK.getInstance; the
     * lifecycle overrides do not use it.
     */
    private Context context;

    // SDK Callbacks
    private static InitializationDataCallbacks initializationDataCallbacks;
    /**
     * These listener holders are static, so every instance of the plugin shares them. Each call to
     * setupSDKCallbacks overwrites all seven, and the anonymous listeners inside send through the
     * connectionCallbackContext of the instance that built them.
     */
    private static AgeGateCallbacks ageGateCallbacks;
    private static PrivacyPolicyCallbacks privacyPolicyCallbacks;
    private static AdCallbacks adCallbacks;
    private static ConfigDataCallbacks configDataCallbacks;
    private static SplashScreenCallbacks splashScreenCallbacks;
    private static IAPCallbacks iapCallbacks;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The listeners are built here, before Cordova can call execute, so initialiseSDK never
        // hands a null callback holder to the builder.
        setupSDKCallbacks();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject data;

        // Every action needs a JSON object at args index 0, even actions such as "showBanner" that
        // ignore it. If the first argument is missing or is not an object, the plugin replies with
        // an error and returns false without running the action.
        try {
            data = args.getJSONObject(0);
        } catch (JSONException e) {
            callbackContext.error("Error encountered: " + e.getMessage());
            return false;
        }

        // Actions that only trigger SDK work, such as "requestInterstitial", never answer their
        // own callbackContext; their outcome reaches JS as events on the connection callback.
        // Getter actions reply once with success. A JSONException thrown by a helper for a missing
        // key leaves execute through its throws clause.
        switch (action) {
            case "initialise":
                // context is assigned only here, so "initialise" must run before any other action
                // that calls PelradexSDK.getInstance(context). The lifecycle methods read
                // cordova.getContext() instead.
                context = cordova.getContext();
                // Stored before initialiseSDK runs, so any event raised once init starts already
                // has a target.
                connectionCallbackContext = callbackContext;
                // initialise the Pelradex SDK
                initialiseSDK(data);
                return true;
            case "trackEvent":
                trackEvent(data);
                return true;
            case "getFeatureVersionId":
                callbackContext.success(getFeatureVersionId(data));
                return true;
            case "setGDPRSettings":
                setGDPRSettings(data);
                return true;
            case "getGDPRSettings":
                callbackContext.success(getGDPRSettings());
                return true;
            case "showPrivacyPolicySettings":
                PelradexSDK.getInstance(context).showPrivacyPolicySettings();
                return true;
            case "addExternalId":
                addExternalId(data);
                return true;
            case "removeExternalId":
                removeExternalId(data);
                return true;
            case "requestBanner":
                requestBanner(data);
                return true;
            case "showBanner":
                PelradexSDK.getInstance(context).showBannerAd();
                return true;
            case "hideBanner":
                PelradexSDK.getInstance(context).hideBannerAd();
                return true;
            case "requestInterstitial":
                PelradexSDK.getInstance(context).requestInterstitial();
                return true;
            case "playInterstitial":
                PelradexSDK.getInstance(context).playInterstitial();
                return true;
            case "requestRewardVideo":
                PelradexSDK.getInstance(context).requestRewardVideo(null, null);
                return true;
            case "playRewardVideo":
                PelradexSDK.getInstance(context).playVideo(null, null);
                return true;
            case "isAdAvailable":
                // Replies with an object of the form {"adAvailable": true or false}, built by
                // isAdAvailable.
                callbackContext.success(isAdAvailable(data));
                return true;
            case "getConfig":
                // The map from getConfigAll is wrapped in a JSONObject, so the whole config
                // returns to JS as one object.
                callbackContext.success(new JSONObject(PelradexSDK.getInstance(context).getConfigAll()));
                return true;
            case "requestSplashScreen":
                requestSplashScreen(data);
                return true;
            case "showSplashScreen":
                PelradexSDK.getInstance(context).showSplashScreen();
                return true;
            case "getPelradexUserId":
                callbackContext.success(PelradexSDK.getInstance(context).getPelradexUID());
                return true;
            case "getPelradexDeviceId":
                callbackContext.success(PelradexSDK.getInstance(context).getDeviceId());
                return true;
            case "showAppRatePopup":
                showAppRatePopup(data);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lifecycle forwards use cordova.getContext() instead of the context field, so they
        // reach the SDK even if "initialise" has not run yet.
        PelradexSDK.getInstance(cordova.getContext()).onStart();
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        PelradexSDK.getInstance(cordova.getContext()).onResume();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        PelradexSDK.getInstance(cordova.getContext()).onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PelradexSDK.getInstance(cordova.getContext()).onDestroy();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        PelradexSDK.getInstance(cordova.getContext()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // setup the initialisation callbacks
    private void setupSDKCallbacks() {
        // Each listener below sends an event named after its SDK method. Methods with no data pass
        // null, which cordovaSendMessage turns into a "{}" message.
        initializationDataCallbacks = new InitializationDataCallbacks(new OnIntializationData() {
            @Override
            public void InitializationCompleted() {
                cordovaSendMessage("InitializationCompleted", null);
            }

            @Override
            public void UserIdChangeRequest(String pelradexUID) {
                cordovaSendMessage("UserIdChangeRequest", pelradexUID);
            }

            @Override
            public void UserIdChangeCompleted() {
                cordovaSendMessage("UserIdChangeCompleted", null);
            }

            @Override
            public void GameVersionStatus(String status) {
            }
        });

        ageGateCallbacks = new AgeGateCallbacks(new OnAgeGateListener() {
            @Override
            public void AgeGateStatus(boolean ageGateStatus, String userAge, boolean shouldProcessPrivacyPolicy) {
                // Sends a string such as {"passed":true,"age":"15","checkPrivacyPolicy":false}. A
                // JSONException from put is only printed, so the event still goes out with
                // whatever keys were set before the failure.
                JSONObject object = new JSONObject();
                try {
                    object.put("passed", ageGateStatus);
                    object.put("age", userAge);
                    object.put("checkPrivacyPolicy", shouldProcessPrivacyPolicy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("AgeGateStatus", object.toString());
            }
        });

        privacyPolicyCallbacks = new PrivacyPolicyCallbacks(new OnPrivacyPolicyListener() {
            @Override
            public void PrivacyPolicyStatus(boolean privacyPolicyAccepted) {
                JSONObject object = new JSONObject();
                try {
                    object.put("accepted", privacyPolicyAccepted);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("PrivacyPolicyStatus", object.toString());
            }

        });

        adCallbacks = new AdCallbacks(new OnAdsListener() {
            @Override
            public void AdsInitialized() {
                cordovaSendMessage("AdsInitialized", null);
            }

            @Override
            public void AdAvailable(String adType) {
                // AdAvailable, AdNotAvailable and AdStart all wrap the ad type as {"type":...}, so
                // JS must parse the message string to read it.
                JSONObject object = new JSONObject();
                try {
                    object.put("type", adType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("AdAvailable", object.toString());
            }

            @Override
            public void AdNotAvailable(String adType) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", adType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("AdNotAvailable", object.toString());

            }

            @Override
            public void AdStart(String adType) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", adType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("AdStart", object.toString());

            }

            @Override
            public void AdFinished(String adType) {
                // Unlike the three ad events above, this message is the bare ad type string, not a
                // JSON object.
                cordovaSendMessage("AdFinished", adType);
            }

        });

        configDataCallbacks = new ConfigDataCallbacks(new OnConfigDataListener() {
            @Override
            public void ConfigDataUpdated() {
                cordovaSendMessage("ConfigDataUpdated", null);
            }

            @Override
            public void ConfigError(ErrorCodes errorCodes) {
                // The ErrorCodes value is not forwarded; JS receives only the event name with a
                // "{}" message. The same holds for SplashScreenError and IAPServerError.
                cordovaSendMessage("ConfigError", null);
            }

            @Override
            public void FirebaseRemoteConfigUpdated() {
                cordovaSendMessage("FirebaseRemoteConfigUpdated", null);
            }
        });

        splashScreenCallbacks = new SplashScreenCallbacks(new OnSplashScreenListener() {
            @Override
            public void SplashScreenOpenShop() {
                cordovaSendMessage("SplashScreenOpenShop", null);
            }

            @Override
            public void SplashScreenOpen() {
                cordovaSendMessage("SplashScreenOpen", null);
            }

            @Override
            public void SplashScreenClosed() {
                cordovaSendMessage("SplashScreenClosed", null);
            }

            @Override
            public void SplashScreenAvailable(String payload) {
                JSONObject object = new JSONObject();
                try {
                    // The SDK payload is sent under the key "type", the same shape as the ad
                    // events.
                    object.put("type", payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("SplashScreenAvailable", object.toString());
            }

            @Override
            public void SplashScreenNotAvailable() {
                cordovaSendMessage("SplashScreenNotAvailable", null);
            }

            @Override
            public void SplashScreenData(String jsonString) {
                JSONObject object = new JSONObject();
                try {
                    // The payload is stored as a string value, so it arrives as a string nested
                    // inside the message string. JS must parse the message first and then the
                    // payload.
                    object.put("payload", jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("SplashScreenData", object.toString());
            }

            @Override
            public void SplashScreenError(ErrorCodes errorCodes) {
                cordovaSendMessage("SplashScreenError", null);
            }

        });

        iapCallbacks = new IAPCallbacks(new OnIAPListener() {
            @Override
            public void IAPValid(String skuId) {
                // The listener arguments are not forwarded; JS gets only the event name with a
                // "{}" message. IAPInvalid behaves the same way.
                cordovaSendMessage("IAPValid", null);
            }

            @Override
            public void IAPInvalid(String s, String s1) {
                cordovaSendMessage("IAPInvalid", null);
            }

            @Override
            public void IAPServerError(ErrorCodes errorCodes) {
                cordovaSendMessage("IAPServerError", null);
            }

            @Override
            public void IAPRequestPurchase(String skuId, String campaignName) {
                // Sends {"skuId":...,"campaignName":...} with both values as the SDK gave them.
                JSONObject object = new JSONObject();
                try {
                    object.put("skuId", skuId);
                    object.put("campaignName", campaignName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cordovaSendMessage("IAPRequestPurchase", object.toString());
            }
        });
    }

    // send messages/callbacks back to the cordova app
    private void cordovaSendMessage(String name, String message) {
        // Events raised before "initialise" stores a callback are dropped, not queued.
        if (connectionCallbackContext != null) {
            JSONObject object;
            PluginResult result;

            // Worked example: name "AdAvailable" with message {"type":"banner"} gives the result
            // string {"name":"AdAvailable","message":"{\"type\":\"banner\"}"}. The message is
            // always a string, never a nested object.
            try {
                object = new JSONObject();
                object.put("name", name);
                if (message != null) {
                    object.put("message", message);
                } else {
                    object.put("message", "{}");
                }

                result = new PluginResult(PluginResult.Status.OK, object.toString());

            } catch (JSONException ignored) {
                // If building the envelope fails, JS receives a JSON_EXCEPTION status with no
                // payload, still on the kept callback.
                result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            }

            // Without keepCallback, Cordova would release the JS callback after the first result,
            // and every later event would be lost.
            result.setKeepCallback(true);
            connectionCallbackContext.sendPluginResult(result);
        }
    }


    private void initialiseSDK(JSONObject data) throws JSONException {
        // These defaults apply when the JS options leave a key out: no age gate, no privacy
        // policy, the production environment, no external ids, and age gate options of (false,
        // 12).
        boolean withAgeGate = false;
        boolean autoProcessAgeGate = false;
        boolean withPrivacyPolicy = false;
        boolean autoProcessPrivacyPolicy = false;
        InitializationOptions.AgeGateOptions ageGateOptions = new InitializationOptions.AgeGateOptions(false, 12);
        PelradexEnvironment environment = PelradexEnvironment.PRODUCTION;
        HashMap<String, String> externalIds = new HashMap<>();

        // The presence of "withAgeGate" alone turns on auto-processing, even when its value is
        // false. For example, {"withAgeGate": false} gives withAgeGate false and
        // autoProcessAgeGate true.
        if (data.has("withAgeGate")) {
            withAgeGate = data.getBoolean("withAgeGate");
            autoProcessAgeGate = true;
            // Custom options are read only when the gate is enabled. In that case both
            // "shouldBlock" and "requiredAge" must be present, or a JSONException aborts
            // initialisation before the SDK init call.
            if (withAgeGate && data.has("ageGateOptions")) {
                JSONObject ageGateInfo  = data.getJSONObject("ageGateOptions");
                ageGateOptions = new InitializationOptions.AgeGateOptions(ageGateInfo.getBoolean("shouldBlock"), ageGateInfo.getInt("requiredAge"));
            }
        }

        // Same presence rule as the age gate: the key alone sets autoProcessPrivacyPolicy,
        // whatever its value.
        if (data.has("withPrivacyPolicy")) {
            withPrivacyPolicy = data.getBoolean("withPrivacyPolicy");
            autoProcessPrivacyPolicy = true;
        }

        // Only an exact match with the staging environment's name selects staging. Any other
        // string, including the same name in different letter case, stays on production.
        if (data.has("environment") && data.getString("environment").equals(PelradexEnvironment.STAGING.getName())) {
            environment = PelradexEnvironment.STAGING;
        }

        // Each entry must be an object with "provider" and "id" strings, or init aborts. If a
        // provider appears twice, the last id wins, because HashMap.put replaces the earlier
        // value.
        if (data.has("externalIds")) {
            JSONArray extIds = data.getJSONArray("externalIds");
            for (int i = 0; i < extIds.length(); i++) {
                JSONObject provider = extIds.getJSONObject(i);
                externalIds.put(provider.getString("provider"), provider.getString("id"));
            }
        }

        // InitializationOptions builder
        InitializationOptions initOptions = new InitializationOptions.Builder()
                .setInitializationCallbacks(initializationDataCallbacks)
                .setAgeGateCallbacks(ageGateCallbacks)
                .setPrivacyPolicyCallbacks(privacyPolicyCallbacks)
                .setAdCallbacks(adCallbacks)
                .setConfigDataCallbacks(configDataCallbacks)
                .setSplashScreenCallbacks(splashScreenCallbacks)
                .setIapCallbacks(iapCallbacks)
                .setWithAgeGate(withAgeGate, ageGateOptions)
                .setAutoProcessAgeGate(autoProcessAgeGate)
                .setWithPrivacyPolicy(withPrivacyPolicy)
                .setAutoProcessPrivacyPolicy(autoProcessPrivacyPolicy)
                .setEnvironment(environment)
                .setExternalIds(externalIds)
                .setPluginInformation("Cordova", "3.9.0")
                .build();
        // initialise the Pelradex SDK
        PelradexSDK.getInstance(context).init(cordova.getActivity(), initOptions);
    }

    /**
     * Both "eventName" and an object under "parameters" are required. A missing key throws before
     * anything reaches the SDK.
     */
    private void trackEvent(JSONObject data) throws JSONException {
        String eventName = data.getString("eventName");
        JSONObject eventParameters = data.getJSONObject("parameters");
        PelradexSDK.getInstance(context).trackSpecialEvent(eventName, eventParameters, null);
    }

    /**
     * Wraps the SDK value as {"featureVersionId": value}, so JS always receives an object whatever
     * type the SDK returns.
     */
    private JSONObject getFeatureVersionId(JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        String featureName = data.getString("featureName");
        result.put("featureVersionId", PelradexSDK.getInstance(context).getFeatureVersionId(featureName));

        return result;
    }

    /**
     * Both flags must be present as booleans. If either is missing, the method throws before
     * setGDPRSettings is called, so the SDK settings stay unchanged.
     */
    private void setGDPRSettings(JSONObject data) throws JSONException {
        boolean adsGDPRPermission = data.getBoolean("withPersonalisedAds");
        boolean contentGDPRPermission = data.getBoolean("withPersonalisedContent");
        PelradexSDK.getInstance(context).setGDPRSettings(adsGDPRPermission, contentGDPRPermission);
    }

    /**
     * If the SDK map lacks either key, get returns null. org.json's put with a null value removes
     * the key, so that field is absent from the reply rather than false.
     */
    private JSONObject getGDPRSettings() throws JSONException {
        HashMap<String, Boolean> result = PelradexSDK.getInstance(context).getGDPRSettings();

        JSONObject object = new JSONObject();
        object.put("withPersonalisedAds", result.get("withPersonalisedAds"));
        object.put("withPersonalisedContent", result.get("withPersonalisedContent"));

        return object;
    }

    private void addExternalId(JSONObject data) throws JSONException {
        String externalPartner = data.getString("externalPartner");
        String id = data.getString("id");
        PelradexSDK.getInstance(context).addExternalId(externalPartner, id);
    }

    private void removeExternalId(JSONObject data) throws JSONException {
        String externalPartner = data.getString("externalPartner");
        PelradexSDK.getInstance(context).removeExternalId(externalPartner);
    }

    /**
     * Position and size are passed to the SDK as given; this method does not check them.
     */
    private void requestBanner(JSONObject data) throws JSONException {
        String position = data.getString("position");
        String adSize = data.getString("adSize");
        PelradexSDK.getInstance(context).requestBannerAd(position, adSize);
    }

    private JSONObject isAdAvailable(JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        String adType = data.getString("adType");
        result.put("adAvailable", PelradexSDK.getInstance(context).isAdAvailable(adType));

        return result;
    }

    /**
     * Without a "type" key the SDK receives null; otherwise the key's string value is passed
     * through.
     */
    private void requestSplashScreen(JSONObject data) throws JSONException {
        if (data.has("type")) {
            String screenType = data.getString("type");
            PelradexSDK.getInstance(context).requestSplashScreen(screenType);
        } else {
            PelradexSDK.getInstance(context).requestSplashScreen(null);
        }
    }

    /**
     * All six keys are required, and a missing one throws JSONException so no popup is shown.
     * getInt accepts either a number or a numeric string.
     */
    private void showAppRatePopup(JSONObject data) throws JSONException {
        String rejectText = data.getString("rejectText");
        String laterText = data.getString("laterText");
        String message = data.getString("message");
        String feedbackUrl = data.getString("feedbackUrl");
        int triggerCount = data.getInt("triggerCount");
        int laterCount = data.getInt("laterCount");

        PelradexSDK.getInstance(context).showAppRatePopup(rejectText, laterText, message, feedbackUrl, triggerCount, laterCount);
    }
}
