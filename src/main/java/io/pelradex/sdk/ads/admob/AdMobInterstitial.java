/*
 * Wraps a Google Mobile Ads interstitial and an Ad Manager (publisher) interstitial behind the
 * SDK's BaseAdView contract. For each request it uses either a default ad unit or a priority
 * config held by AdMobManager. initialise must run first: it stores the manager and builds the
 * single listener that both ad objects share. start records the ad unit and targeting, enables the
 * module and asks the manager for an ad. request picks the config on the manager's handler and
 * then loads on the UI thread; show checks that the matching object is loaded, then opens it or
 * requests again. The listener callbacks report events, reset conditionId and start the next
 * request after a close or a priority failure.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.ads.BaseAdView;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.Map;
import java.util.UUID;

public class AdMobInterstitial extends BaseAdView {

    /**
     * Only one of these two objects is loaded per request: this one when the chosen network is
     * "AdMob" or the default config is used, the publisher one when the priority network is
     * "AdManager".
     */
    private InterstitialAd interstitialAd;
    private PublisherInterstitialAd publisherInterstitialAd;
    private AdMobManager adMobManager;
    /**
     * Set true only in start; until then request and show just report AdNotAvailable and return.
     */
    private boolean isInterstitialModuleEnabled;
    private String interstitialAdUnitId;

    /**
     * Passed unchanged to both getAdMobAdRequest and getAdManagerAdRequest, so both networks get
     * the same targeting.
     */
    private Map<String, String> adMobInterstitialCustomTargeting;

    private AdListener interstitialAdListener;
    /**
     * Attached to every AdEvents call. It is set from outside through setConditionId and reset to
     * 0 after a close, after a default-config load failure, and when show finds nothing loaded.
     */
    private int conditionId;
    /**
     * Replaced by a new random UUID at the start of every request that gets past the module check.
     */
    private String interstitialRequestId;

    /**
     * Set true by onAdLoaded and false when show finds no loaded ad; while true, request keeps the
     * existing ad objects instead of building new ones.
     */
    public boolean isInterstitialEnabled;

    @Override
    public void initialise(final Context context, BaseAdManagerImplementation adImplementation) {
        // The implementation passed in must be an AdMobManager, or this cast throws
        // ClassCastException.
        adMobManager = (AdMobManager) adImplementation;

        // Interstitial listener events
        interstitialAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Marks the ad as loaded so the next request reuses these objects, and the cached
                // ad they hold, rather than replacing them.
                isInterstitialEnabled = true;
                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                AdEvents.interstitialAvailable(context, conditionId);
                adMobManager.resetPriorityAdConfigsFillSettings("interstitial");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Notify Ad failed to load.
                AdEvents.interstitialNotAvailable(context, conditionId);

                // If the priority config was set, but the ad failed to load, repeat request
                if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                    LoggingUtil.d("Failed to load priority interstitial ad.");
                    adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                    adMobManager.requestAdMobInterstitial(context);
                } else {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                    conditionId = 0;
                }
            }

            @Override
            public void onAdOpened() {
                // Check if the default or the priority interstitial is being played.
                if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                    LoggingUtil.d("Default interstitial displayed");
                    AdEvents.interstitialDidDisplay(context, conditionId, interstitialAdUnitId, false);
                } else {
                    LoggingUtil.d("Priority interstitial displayed");
                    AdEvents.interstitialDidDisplay(context, conditionId, adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId(), true);
                    // Decrement the priority ad config impressions
                    adMobManager.getSelectedInterstitialPriorityConfig().setImpressions(adMobManager.getSelectedInterstitialPriorityConfig().getImpressions() - 1);
                }
            }

            @Override
            public void onAdClicked() {
                AdEvents.interstitialDidClick(context, conditionId);
            }

            @Override
            public void onAdClosed() {
                AdEvents.interstitialDidClose(context, conditionId);
                PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "interstitial", "close");

                // Cleared before the follow-up request below, so events raised after it do not
                // carry the closed ad's id.
                conditionId = 0;

                // Once closed request another interstitial.
                adMobManager.requestAdMobInterstitial(context);
            }
        };
    }

    /**
     * Returns the current object; request may replace it, but an already posted request keeps its
     * own captured copy.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public PublisherInterstitialAd getPublisherInterstitialAd(){
        return publisherInterstitialAd;
    }

    public String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }

    public int getConditionId() {
        return conditionId;
    }

    public String getInterstitialRequestId() {
        return interstitialRequestId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void setInterstitialRequestId(String interstitialRequestId) {
        this.interstitialRequestId = interstitialRequestId;
    }

    /**
     * This builds both ad objects anew. Both objects share one listener, so callbacks from either
     * one update the same state.
     */
    private void createInterstitialAdViews(Context context) {
        // Both objects are built and wired to the listener on every call, even though a given
        // request loads only one of them.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdListener(interstitialAdListener);

        publisherInterstitialAd = new PublisherInterstitialAd(context);
        publisherInterstitialAd.setAdListener(interstitialAdListener);
    }

    @Override
    public void start(Context context, String adUnitId, Map<String, String> customTargeting, AdMobMediationNetworks adMobMediationNetworks) {
        // The catch covers NoClassDefFoundError as well as Exception, since a class the code
        // references that is missing at runtime raises an Error; the failure is only logged.
        try {
            // These fields are stored before the request because the request path reads the ad
            // unit and targeting from them.
            interstitialAdUnitId = adUnitId;
            isInterstitialModuleEnabled = true;
            adMobInterstitialCustomTargeting = customTargeting;
            adMobManager.requestAdMobInterstitial(context);
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    @Override
    public void request(final Context context, String adUnitId, String body) {
        if (!isInterstitialModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
            return;
        }

        // Create a new Interstitial Ad Instance, unless the current one holds a loaded ad
        if (interstitialAd == null || !isInterstitialEnabled) {
            createInterstitialAdViews(context);
        }
        // This request's own ad objects, which a later request's new ones don't replace under it
        final InterstitialAd requestInterstitialAd = interstitialAd;
        final PublisherInterstitialAd requestPublisherInterstitialAd = publisherInterstitialAd;

        // Generate an Interstitial Request ID in order to track it
        interstitialRequestId = UUID.randomUUID().toString();

        Activity activity;

        try {
            // Throws ClassCastException when the context is not an Activity, which is needed below
            // for runOnUiThread.
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e){
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
            LoggingUtil.e("Failed to request AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }

        try {
            // The config is chosen on the manager's handler, and loading then hops to the UI
            // thread, where Google Mobile Ads expects ad objects to be loaded.
            adMobManager.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Select the priority config to use, if any
                        adMobManager.setSelectedInterstitialPriorityConfig(adMobManager.getPriorityAdConfig("interstitial"));

                        String adUnitToSend = null;
                        AdRequest interstitialAdRequest = null;
                        PublisherAdRequest publisherAdRequest = null;
                        String adNetworkToSend = "";

                        // Check which config to use
                        if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                            LoggingUtil.d("No priority interstitial configuration found. Using default configuration");
                            adMobManager.setSelectedInterstitialPriorityConfig(null);
                            // A kept ad object has its ad unit already, and it is set only once.
                            if (requestInterstitialAd.getAdUnitId() == null) requestInterstitialAd.setAdUnitId(interstitialAdUnitId);
                            interstitialAdRequest = adMobManager.getAdMobAdRequest(context, adMobInterstitialCustomTargeting);
                            adUnitToSend = interstitialAdUnitId;
                            adNetworkToSend = "AdMob";
                        } else {
                            // The network is matched by exact string. Any other value leaves
                            // adNetworkToSend empty, and the UI runnable then reports
                            // AdNotAvailable.
                            if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdMob")) {
                                LoggingUtil.d("Priority interstitial configuration found for AdMob. AdUnitId: " + adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                if (requestInterstitialAd.getAdUnitId() == null) requestInterstitialAd.setAdUnitId(adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                interstitialAdRequest = adMobManager.getAdMobAdRequest(context, adMobInterstitialCustomTargeting);
                                adUnitToSend = adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId();
                                adNetworkToSend = "AdMob";
                            } else if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdManager")) {
                                LoggingUtil.d("Priority interstitial configuration found for AdManager. AdUnitId: " + adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                if (requestPublisherInterstitialAd.getAdUnitId() == null) requestPublisherInterstitialAd.setAdUnitId(adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                publisherAdRequest = adMobManager.getAdManagerAdRequest(context, adMobInterstitialCustomTargeting);
                                adUnitToSend = adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId();
                                adNetworkToSend = "AdManager";
                            }
                        }

                        // Final copies let the anonymous UI runnable capture the values chosen
                        // above.
                        final String finalAdUnitToSend = adUnitToSend;
                        final AdRequest finalAdRequest = interstitialAdRequest;
                        final PublisherAdRequest finalPublisherAdRequest = publisherAdRequest;
                        final String finalAdNetworkToSend = adNetworkToSend;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // An already loaded object is not loaded again; the cached ad is
                                // reported as available instead.
                                if (finalAdNetworkToSend.equals("AdMob") && requestInterstitialAd != null) {
                                    if (!requestInterstitialAd.isLoaded()) {
                                        // Send Ad is Requested Event
                                        AdEvents.interstitialRequested(context, conditionId, finalAdUnitToSend);
                                        requestInterstitialAd.loadAd(finalAdRequest);
                                    } else {
                                        LoggingUtil.d("Pelradex Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                                        AdEvents.interstitialAvailable(context, conditionId);
                                    }
                                } else if (finalAdNetworkToSend.equals("AdManager") && requestPublisherInterstitialAd != null) {
                                    if (!requestPublisherInterstitialAd.isLoaded()) {
                                        // Send Ad is Requested Event
                                        AdEvents.interstitialRequested(context, conditionId, finalAdUnitToSend);
                                        requestPublisherInterstitialAd.loadAd(finalPublisherAdRequest);
                                    } else {
                                        LoggingUtil.d("Pelradex Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                                        AdEvents.interstitialAvailable(context, conditionId);
                                    }
                                } else {
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                                }
                            }
                        });
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e){
            e.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Does nothing for interstitials.
     */
    @Override
    public void hide(Context context) {

    }

    @Override
    public void show(final Context context) {
        if (!isInterstitialModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
            return;
        }

        // A non-null static activity means an ad activity is already open, so the call is ignored
        // without any callback.
        if (AdMobAdActivity.activity != null){
            LoggingUtil.d("Showing an interstitial while one is already showing is not allowed");
            return;
        }

        Activity activity;

        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e){
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
            LoggingUtil.e("Failed to show AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each branch checks the object that matches the selected network. For
                    // example, a priority network of "AdManager" checks publisherInterstitialAd; a
                    // network that is neither "AdMob" nor "AdManager" always takes the failure
                    // path.
                    if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                        if (interstitialAd == null || !interstitialAd.isLoaded()) {
                            LoggingUtil.d("No interstitial ad loaded. Stopping current show.");
                            // Clearing the flag makes the following request build fresh ad objects
                            // instead of keeping these ones.
                            isInterstitialEnabled = false;
                            AdEvents.interstitialNotAvailable(context, conditionId);

                            conditionId = 0;

                            if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                                adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                            }

                            // request ignores its adUnitId and body arguments and reads the stored
                            // fields, so nulls are passed here.
                            request(context, null, null);
                            return;
                        }
                    } else {
                        if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdMob")) {
                            if (interstitialAd == null || !interstitialAd.isLoaded()) {
                                LoggingUtil.d("No interstitial ad loaded. Stopping current show.");
                                isInterstitialEnabled = false;
                                AdEvents.interstitialNotAvailable(context, conditionId);

                                conditionId = 0;

                                if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                                    adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                                }

                                request(context, null, null);
                                return;
                            }
                        } else {
                            if (!adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdManager") || publisherInterstitialAd == null || !publisherInterstitialAd.isLoaded()) {
                                LoggingUtil.d("No interstitial ad loaded. Stopping current show.");
                                isInterstitialEnabled = false;
                                AdEvents.interstitialNotAvailable(context, conditionId);

                                conditionId = 0;

                                if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                                    adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                                }

                                request(context, null, null);
                                return;
                            }
                        }
                    }

                    LoggingUtil.d("Opening AdMob Interstitial Activity");

                    // When the loaded AdMob ad came through the Unity mediation adapter, it is
                    // shown directly; every other case goes through AdMobAdActivity, and only that
                    // path fires AdStart.
                    if (interstitialAd.getMediationAdapterClassName() != null && interstitialAd.isLoaded() && interstitialAd.getMediationAdapterClassName().equals("com.google.ads.mediation.unity.UnityAdapter")) {
                        interstitialAd.show();
                    } else {
                        // Open Play Ad Activity
                        Intent intent = new Intent(context, AdMobAdActivity.class);
                        intent.putExtra("adType", "interstitial");
                        // The activity is started with the new-task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any exception while opening is reported both to the app callbacks and as a
                    // did-not-display event for the current conditionId.
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                    AdEvents.interstitialDidNotDisplay(context, conditionId);
                    e.printStackTrace();
                }
            }
        });
    }

}
