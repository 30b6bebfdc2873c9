/*
 * Receives deep links from Adjust or from Firebase Dynamic Links, and both routes pass them to
 * processDeepLink. processDeepLink skips a URL equal to the last one it accepted, then tracks a
 * "deepLinkClicked" event and branches on the "type" query parameter. An "attribution" link
 * becomes an event that carries every query parameter. An untyped link may pass a reward token and
 * reward list to the reward callbacks, may request a splash screen, and then notifies the
 * deep-link callbacks. The static processedDeepLinkUrl is the only state shared between calls.
 */
package io.pelradex.sdk.google.dynamiclinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class DeepLinkManager {

    public static final String DeepLink = "deeplink";

    /**
     * Last URL accepted by processDeepLink. Only this one URL is remembered, so the sequence A, A,
     * B, A processes A, then B, then A again.
     */
    public static String processedDeepLinkUrl = null;

    public static void processDeepLink(final Context context, String url) {
        if (processedDeepLinkUrl != null && processedDeepLinkUrl.equals(url)){
            // Already processed this deep link!
            return;
        } else {
            processedDeepLinkUrl = url;
        }
        Event event = new Event(context);
        event.setName("deepLinkClicked");
        event.addCustomData("deepLink", url);
        // The click event is tracked for every newly accepted URL, before the type branch runs.
        PelradexSDK.getInstance(context).trackEvent(event, null);

        Uri parsedUri = Uri.parse(url);
        String linkType = parsedUri.getQueryParameter("type");
        if(linkType != null) {
            // A type other than "attribution" matches no case, so nothing else happens. Every
            // typed link skips the reward, splash screen and deep-link callback steps.
            switch(linkType) {
                case "attribution":
                    event = new Event(context);
                    event.setName("attribution");
                    // Every query parameter becomes custom data, including "type" itself:
                    // "?type=attribution&campaign=x" yields type=attribution and campaign=x.
                    Set<String> queryParameters = parsedUri.getQueryParameterNames();
                    for (String key : queryParameters) {
                        String value = parsedUri.getQueryParameter(key);
                        event.addCustomData(key, value);
                    }
                    PelradexSDK.getInstance(context).trackEvent(event, null);
                    break;
            }
        } else {
            String rewardToken = parsedUri.getQueryParameter("token");
            String rewardDataString = parsedUri.getQueryParameter("reward");
            String log;
            if (rewardToken != null) {
                // This stays empty when there is no reward parameter or when it is not valid JSON,
                // so the reward callback still gets a non-null array.
                JSONArray rewardDataArray = new JSONArray();
                // A reward is included in link.
                if (rewardDataString != null) {
                    try {
                        rewardDataString = URLDecoder.decode(rewardDataString, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        rewardDataArray = new JSONArray(rewardDataString);
                        for (int i = 0; i < rewardDataArray.length(); i++) {
                            // getJSONObject throws on an element that is not an object. That ends
                            // the loop, leaving earlier elements rewritten and later ones
                            // untouched.
                            if (rewardDataArray.getJSONObject(i).has("id")) {
                                if (rewardDataArray.getJSONObject(i).get("id") instanceof String) {
                                    // A string id is renamed, so {"id":"gem","amount":5} becomes
                                    // {"amount":5,"externalId":"gem"}. A numeric id is left as
                                    // "id".
                                    rewardDataArray.getJSONObject(i).put("externalId", rewardDataArray.getJSONObject(i).get("id"));
                                    rewardDataArray.getJSONObject(i).remove("id");
                                }
                            } else {
                                LoggingUtil.d("Deep Link Reward Id not found. Make sure the deep link is in the correct format.");
                            }
                        }
                    } catch (JSONException e) {
                        LoggingUtil.e("Deep Link Reward parameter could not be retrieved! Not a valid JSON format!");
                    }
                }
                PelradexSDK.getInstance(context).getRewardCallbacks().rewardTokenReceived(rewardToken, rewardDataArray, "deeplink");
                // The log shows the decoded reward string, not the array after the id renaming.
                log = "Values for link: token = " + rewardToken + ", reward = " + rewardDataString;
            } else {
                log = "No reward attached to link";
            }
            LoggingUtil.d(log);

            String splashScreen = parsedUri.getQueryParameter("splashscreen");
            if (null != splashScreen) {
                LoggingUtil.d("Requesting splash screen from deeplink: " + splashScreen);
                PelradexSDK.getInstance(context).requestSplashScreen(splashScreen);
            }
            // processedDeepLinkUrl was set to url at the top of this call, so this passes the same
            // string.
            PelradexSDK.getInstance(context).getDeepLinkCallbacks().deepLinkReceived(
                    processedDeepLinkUrl
            );
        }
    }

    public static void requestAdjustDynamicLink(final Context context, Uri deepLink) {
        LoggingUtil.v("Called requestAdjustDynamicLink(Context context, Uri deepLink)");

        if (deepLink != null) {
            if (deepLink.toString().matches("^(?!http|https).*://.*")) {
                LoggingUtil.d("Deep Link found from Adjust: " + deepLink.toString());
                processDeepLink(context, deepLink.toString());
                // Adjust is told about the URL only after this SDK has processed it, and only for
                // links that passed the scheme check.
                Adjust.appWillOpenUrl(deepLink, context);
            }
        } else {
            LoggingUtil.d("No deep link found for Adjust!");
        }
    }

    public static void requestFirebaseDynamicLinkApi(final Context context) {
        LoggingUtil.v("Called requestFirebaseDynamicLinkApi(GoogleApiManager googleApiManager, final Context context)");
        try {

            // A context that is not an Activity throws ClassCastException, and a null context or
            // intent throws NullPointerException. Both are caught below, so the Firebase lookup is
            // skipped with a warning.
            Activity activity = (Activity) context; // Load Activity, if not available exception will be thrown!

            FirebaseDynamicLinks firebaseDynamicLinks= FirebaseDynamicLinks.getInstance();
            // The listeners are registered with the activity, so they are removed if that activity
            // stops before the task completes.
            firebaseDynamicLinks.getDynamicLink(activity.getIntent())
                    .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData data) {
                            LoggingUtil.v("Called onResult(@NonNull AppInviteInvitationResult result)");
                            // A null result means the intent carried no dynamic link. If Adjust
                            // already delivered the same URL, the deduplication in processDeepLink
                            // drops it.
                            if (data != null) {
                                String deeplinkUrl = data.getLink().toString();
                                LoggingUtil.d("Deep Link found from Firebase: " + deeplinkUrl);
                                processDeepLink(context, deeplinkUrl);
                            } else {
                                LoggingUtil.d("No deep link found for Firebase!");
                            }
                        }
                    }).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure( @NonNull Exception e) {
                    LoggingUtil.d("No deep link found for Firebase!");
                }

            });
        } catch (NullPointerException | IllegalStateException | ClassCastException exception) {
            // Conversion from context to activity unsuccessful or locating the intent of activity unsuccessful
            LoggingUtil.w("Error processing the Deeplink request! Context not of type Activity");
        }
    }

}
