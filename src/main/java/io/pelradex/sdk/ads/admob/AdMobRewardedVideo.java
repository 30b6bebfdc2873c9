/*
 * Wraps a Google Mobile Ads rewarded video for the SDK and turns its events into AdEvents calls
 * and PelradexSDK ad callbacks. initialise must run first to store the manager and build the
 * listener, then start creates the one RewardedVideoAd, then request loads an ad and show displays
 * it. Before start has finished, request and show report AdNotAvailable. Work is posted to
 * adMobManager's handler and then to the activity's UI thread. The listener and request share
 * videoReward, isVideoEnabled and the priority config selected in adMobManager.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.ads.BaseAdView;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMobRewardedVideo extends BaseAdView {

    private String rewardVideoAdUnitId;
    private String videoLocation;
    private String rewardVideoRequestId;
    /**
     * Created once by start. While it is null, request and show report AdNotAvailable instead of
     * loading or showing.
     */
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedVideoAdListener;
    private Map<String, String> adMobRewardVideoCustomTargeting;
    /**
     * Holds currencyName, currencyId and reward, all as strings. It is filled by onRewarded or by
     * the AdColony default, and onRewardedVideoAdClosed reads it to choose between a "close" and a
     * "dismiss" finish.
     */
    private JSONObject videoReward;
    private String videoRewardType;

    /**
     * Set true on a load or when request finds an ad already loaded. Set false when a load fails
     * with no priority config selected, or when show finds nothing loaded.
     */
    public boolean isVideoEnabled;

    /**
     * Set only inside start's handler task, after the ad instance exists. It gates both request
     * and show.
     */
    private boolean isRewardVideoModuleEnabled;

    private AdMobManager adMobManager;


    /**
     * Builds the JSON that request passes to setCustomData before each load. deviceId is left out
     * when COPPA is enabled. Each externalIds entry becomes an object, so a map {"a":"1"} gives
     * [{"provider":"a","id":"1"}]. On a JSONException the object is returned with only the fields
     * put so far.
     */
    private JSONObject configureServerValidationParameters(Context context) {
        JSONObject customData = new JSONObject();

        try {
            if(!PelradexSDK.getInstance(context).isCoppaEnabled()) {
                customData.put("deviceId", PelradexSDK.getInstance(context).getDeviceId());
            }
            customData.put("uid", PelradexSDK.getInstance(context).getPelradexUID());
            customData.put("packageName", PelradexSDK.getInstance(context).getApplicationPackageName());
            customData.put("os", "Android");

            JSONArray externalIdsJSONArray = new JSONArray();

            for(Map.Entry<String, String> externalId : PelradexSDK.getInstance(context).externalIds.entrySet()) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("provider", externalId.getKey());
                jsonObject.put("id", externalId.getValue());
                externalIdsJSONArray.put(jsonObject);
            }
            customData.put("externalIds", externalIdsJSONArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return customData;
    }

    public Map<String, String> getAdMobRewardVideoCustomTargeting() {
        return adMobRewardVideoCustomTargeting;
    }

    public String getRewardVideoAdUnitId() {
        return rewardVideoAdUnitId;
    }

    public String getRewardVideoRequestId() {
        return rewardVideoRequestId;
    }

    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedVideoAd;
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    public JSONObject getVideoReward() {
        return videoReward;
    }

    public String getVideoRewardType() {
        return videoRewardType;
    }

    /**
     * Does nothing, so a shown ad is closed only by its own UI.
     */
    @Override
    public void hide(Context context) {

    }

    @Override
    public void initialise(final Context context, BaseAdManagerImplementation adManagerImplementation) {
        // The manager passed in must be an AdMobManager, or this cast throws ClassCastException.
        // request, show and start call methods on this field, so calling them before initialise
        // throws a NullPointerException.
        adMobManager = (AdMobManager) adManagerImplementation;

        rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem reward) {

                LoggingUtil.v("Called AdMobManager.onRewarded(RewardItem rewardItem)");

                // A new object is built on every reward. The reward type fills both currencyName
                // and currencyId, and the amount becomes a string, so amount 10 gives "10".
                videoReward = new JSONObject();
                try {
                    videoReward.put("currencyName", reward.getType());
                    videoReward.put("currencyId", reward.getType());
                    videoReward.put("reward", String.valueOf(reward.getAmount()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The Facebook adapter is finished from here after a delay
                adMobManager.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter name is read when the 5000 ms delay ends, not when the
                        // reward arrives. Only the Facebook adapter gets this delayed "close"
                        // finish.
                        if(rewardedVideoAd != null && rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookAdapter"))
                        {
                            PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                        }
                    }
                }, 5000);

            }

            @Override
            public void onRewardedVideoAdClosed() {

                // A null reward here means no onRewarded arrived before the ad closed.
                if(videoReward == null) {

                    // For the AdColony adapter, a close with no reward still stores the fixed
                    // default reward and is reported as "close". Any other adapter is reported as
                    // "dismiss".
                    if (rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.jirbo.adcolony.AdColonyAdapter"))
                    {
                        // Default reward for the AdColony adapter
                        videoReward = new JSONObject();
                        try {
                            videoReward.put("currencyName", "coins");
                            videoReward.put("currencyId", "1");
                            videoReward.put("reward", "100");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        AdEvents.rewardVideoDidClose(context);
                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                    } else {
                        AdEvents.rewardVideoDidDismiss(context);
                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "dismiss");
                    }

                } else {
                    AdEvents.rewardVideoDidClose(context);
                    PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

                LoggingUtil.v("Called AdMobManager.onRewardedVideoAdFailedToLoad(int errorCode)");
                // errorCode is only logged; the next step depends only on whether a priority
                // config was selected.
                LoggingUtil.d("No ad available: reward video. Error: " + errorCode);

                AdEvents.rewardVideoNotAvailable(context);

                // A failed priority load marks that config as having no fill, then asks the
                // manager to request again. The default configuration does not retry: it disables
                // video and reports AdNotAvailable.
                if(adMobManager.getSelectedRewardVideoPriorityConfig() != null)
                {
                    LoggingUtil.d("Failed to load priority rewarded video ad.");
                    adMobManager.getSelectedRewardVideoPriorityConfig().setHasFill(false);
                    adMobManager.requestAdMobRewardVideo(context);
                } else {
                    isVideoEnabled = false;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
               // Leaving the application is counted as a click.
               AdEvents.rewardVideoDidClick(context);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LoggingUtil.v("Called AdMobManager.onRewardedVideoAdLoaded()");
                LoggingUtil.d("Ad is available");
                isVideoEnabled = true;
                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("rewardVideo");
                // After a successful load, the manager clears the fill flags it keeps for
                // rewardVideo priority configs.
                adMobManager.resetPriorityAdConfigsFillSettings("rewardVideo");
                AdEvents.rewardVideoAvailable(context);
            }

            @Override
            public void onRewardedVideoAdOpened() {

                // With no priority config selected, the display event carries the default ad unit
                // id and false. Otherwise it carries the config's ad unit id and true, and the
                // config's impressions drop by one, for example 3 becomes 2.
                if(adMobManager.getSelectedRewardVideoPriorityConfig() == null)
                {
                    LoggingUtil.d("Default rewarded video displayed");
                    AdEvents.rewardVideoDidDisplay(context, rewardVideoAdUnitId, false);
                } else {
                    LoggingUtil.d("Priority rewarded video displayed");
                    AdEvents.rewardVideoDidDisplay(context, adMobManager.getSelectedRewardVideoPriorityConfig().getAdUnitId(), true);

                    int impressions = adMobManager.getSelectedRewardVideoPriorityConfig().getImpressions() - 1;
                    adMobManager.getSelectedRewardVideoPriorityConfig().setImpressions(impressions);
                }
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {
                LoggingUtil.v("Called AdMobManager.onRewardedVideoCompleted()");
            }
        };

    }

    @Override
    public void request(final Context context, String adType, String screenTag)
    {
        // If start never completed, this flag is false and the request ends with AdNotAvailable.
        if(isRewardVideoModuleEnabled) {

            final Activity activity;

            try {
                // A context that is not an Activity throws ClassCastException here and is reported
                // as AdNotAvailable. The activity is needed later for runOnUiThread.
                activity = (Activity) context;
            } catch (NullPointerException | ClassCastException error) {
                LoggingUtil.e("Failed to request AdMob Reward Video. Context doesn't belong to an activity.");
                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                return;
            }

            try {
                // The ad unit is chosen on the manager's handler. Only the calls on
                // rewardedVideoAd run on the UI thread.
                adMobManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A config is fetched again on every request and replaces the earlier
                            // selection, which the listener callbacks read later.
                            adMobManager.setSelectedRewardVideoPriorityConfig(adMobManager.getPriorityAdConfig("rewardVideo"));

                            String network = "";
                            String rewardVideoAdUnitId = null;
                            AdRequest adRequest = null;
                            PublisherAdRequest adManagerAdRequest = null;

                            // There are three outcomes: the default unit over AdMob, a priority
                            // AdMob unit, or a priority AdManager unit. Both AdMob cases use the
                            // stored custom targeting. A config naming any other network leaves
                            // network as "", and the UI task then returns without loading or
                            // calling back.
                            if (adMobManager.getSelectedRewardVideoPriorityConfig() == null) {
                                LoggingUtil.d("No priority rewarded video configuration found. Using default configuration");
                                adMobManager.setSelectedRewardVideoPriorityConfig(null);
                                rewardVideoAdUnitId = AdMobRewardedVideo.this.rewardVideoAdUnitId;
                                adRequest = adMobManager.getAdMobAdRequest(context, AdMobRewardedVideo.this.adMobRewardVideoCustomTargeting);
                                network = "AdMob";
                            } else if (adMobManager.getSelectedRewardVideoPriorityConfig().getNetwork().equals("AdMob")) {
                                LoggingUtil.d("Priority rewarded video configuration found for AdMob. AdUnitId: " + adMobManager.getSelectedRewardVideoPriorityConfig().getAdUnitId());
                                rewardVideoAdUnitId = adMobManager.getSelectedRewardVideoPriorityConfig().getAdUnitId();
                                adRequest = adMobManager.getAdMobAdRequest(context, AdMobRewardedVideo.this.adMobRewardVideoCustomTargeting);
                                network = "AdMob";
                            } else if (adMobManager.getSelectedRewardVideoPriorityConfig().getNetwork().equals("AdManager")) {
                                LoggingUtil.d("Priority rewarded video configuration found for AdManager. AdUnitId: " + adMobManager.getSelectedRewardVideoPriorityConfig().getAdUnitId());
                                rewardVideoAdUnitId = adMobManager.getSelectedRewardVideoPriorityConfig().getAdUnitId();
                                adManagerAdRequest = adMobManager.getAdManagerAdRequest(context, AdMobRewardedVideo.this.adMobRewardVideoCustomTargeting);
                                network = "AdManager";
                            }

                            // These copies are final so the inner Runnable can capture them.
                            final String finalNetwork = network;
                            final String finalRewardVideoAdUnitId = rewardVideoAdUnitId;
                            final AdRequest finalAdRequest = adRequest;
                            final PublisherAdRequest finalAdManagerAdRequest = adManagerAdRequest;

                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    if (rewardedVideoAd != null) {

                                        rewardedVideoAd.setUserId(PelradexSDK.getInstance(context).getPelradexUID());

                                        // The user id and custom data are set again before every
                                        // check or load, so the latest UID and external ids go out
                                        // with each load.
                                        JSONObject customData = configureServerValidationParameters(context);

                                        rewardedVideoAd.setCustomData(customData.toString());

                                        // An ad that is already loaded, with a known adapter other
                                        // than Chartboost, is reported as available without
                                        // reloading. A Chartboost ad, or one whose adapter name is
                                        // null, is loaded again.
                                        if (rewardedVideoAd.isLoaded() && rewardedVideoAd.getMediationAdapterClassName() != null && !rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.chartboost.ChartboostAdapter")) {
                                            LoggingUtil.d("Ad is available");
                                            isVideoEnabled = true;
                                            PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("rewardVideo");
                                            AdEvents.rewardVideoAvailable(context);
                                        } else {
                                            if (finalNetwork.equals("AdMob")) {
                                                rewardedVideoAd.loadAd(finalRewardVideoAdUnitId, finalAdRequest);
                                            } else if (finalNetwork.equals("AdManager")) {
                                                rewardedVideoAd.loadAd(finalRewardVideoAdUnitId, finalAdManagerAdRequest);
                                            } else {
                                                return;
                                            }

                                            // Only the request event is logged here. Whether the
                                            // ad is available arrives later through the listener's
                                            // loaded or failed callback.
                                            AdEvents.rewardedVideoRequested(context, finalRewardVideoAdUnitId);
                                        }
                                    } else {
                                        // Reaching this branch means start has not yet created the
                                        // ad instance.
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                                    }

                                }
                            });
                        } catch (NoClassDefFoundError | Exception error) {
                            error.printStackTrace();
                            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                        }
                    }
                });
            } catch (NoClassDefFoundError | Exception error) {
                error.printStackTrace();
                LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
            }
        } else {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
        }
    }

    public void setAdMobRewardVideoCustomTargeting(Map<String, String> adMobRewardVideoCustomTargeting) {
        this.adMobRewardVideoCustomTargeting = adMobRewardVideoCustomTargeting;
    }

    public void setRewardVideoRequestId(String rewardVideoRequestId) {
        this.rewardVideoRequestId = rewardVideoRequestId;
    }

    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    public void setVideoReward(JSONObject videoReward) {
        this.videoReward = videoReward;
    }

    public void setVideoRewardType(String videoRewardType) {
        this.videoRewardType = videoRewardType;
    }

    @Override
    public void show(final Context context) {

        if(isRewardVideoModuleEnabled) {

            // A non-null AdMobAdActivity.activity is taken to mean a rewarded ad is already on
            // screen. The second show returns without any callback.
            if (AdMobAdActivity.activity != null) {
                LoggingUtil.d("Showing a rewarded video while one is already showing is not allowed");
                return;
            }

            final Activity activity;

            try {
                activity = (Activity) context;
            } catch (NullPointerException | ClassCastException error) {
                LoggingUtil.e("Failed to show AdMob Reward Video. Context doesn't belong to an activity.");
                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (rewardedVideoAd != null) {
                            if (rewardedVideoAd.isLoaded()) {
                                LoggingUtil.d("Opening AdMob Reward Video Activity");
                                // The Unity adapter is shown directly on this activity. Every
                                // other adapter is shown through AdMobAdActivity with the extra
                                // "rewardVideo" and FLAG_ACTIVITY_NEW_TASK, and only this path
                                // fires AdStart.
                                if(rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.unity.UnityAdapter")) {
                                    rewardedVideoAd.show();
                                } else {
                                    Intent intent = new Intent(context, AdMobAdActivity.class);
                                    intent.putExtra("adType", "rewardVideo");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                                    context.startActivity(intent);
                                }
                            } else {
                                // A show with nothing loaded disables video, reports
                                // unavailability, and marks any selected priority config as having
                                // no fill. It does not start a new load.
                                LoggingUtil.d("No rewarded video ad loaded. Stopping show.");
                                isVideoEnabled = false;
                                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                                AdEvents.rewardVideoNotAvailable(context);
                                if (adMobManager.getSelectedRewardVideoPriorityConfig() != null) {
                                    adMobManager.getSelectedRewardVideoPriorityConfig().setHasFill(false);
                                }
                            }
                        } else {
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                            AdEvents.rewardVideoDidNotDisplay(context);

                            // This branch reads the selected config through the
                            // AdMobManager.getInstance() accessor rather than the adMobManager
                            // field.
                            if (AdMobManager.getInstance().getSelectedRewardVideoPriorityConfig() != null) {
                                AdMobManager.getInstance().getSelectedRewardVideoPriorityConfig().setHasFill(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception thrown while showing is reported both as not displayed and
                        // as not available.
                        AdEvents.rewardVideoDidNotDisplay(context);
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                    }
                }
            });

        } else {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
        }
    }

    /**
     * The body runs only while rewardedVideoAd is null. After the first successful start, later
     * calls with a different ad unit id or targeting change nothing.
     */
    @Override
    public void start(final Context context, final String rewardVideoAdUnitId, final Map<String, String> adMobCustomTargeting, AdMobMediationNetworks mediationNetworks) {

        final Activity activity;

        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException error) {
            // Same Activity precondition as request. The activity is used to set the listener on
            // the UI thread.
            LoggingUtil.e("Failed to request AdMob Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
            return;
        }

        try {

            adMobManager.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (rewardedVideoAd == null) {

                            // The instance is obtained on the handler thread. The user id and
                            // listener are set later on the UI thread, so these happen
                            // asynchronously.
                            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // This sets getUserId(); request() later overwrites it with
                                    // getPelradexUID() before each load.
                                    rewardedVideoAd.setUserId(PelradexSDK.getInstance(context).getUserId());
                                    rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                                }
                            });

                            // The targeting and default ad unit id are stored here for request's
                            // default path to read.
                            adMobRewardVideoCustomTargeting = adMobCustomTargeting;
                            AdMobRewardedVideo.this.rewardVideoAdUnitId = rewardVideoAdUnitId;

                            // The module is enabled last, so request and show proceed only once
                            // the instance and ad unit id are stored. The UI-thread listener setup
                            // may still be pending at that point.
                            isRewardVideoModuleEnabled = true;
                        }
                    } catch (NoClassDefFoundError | Exception error) {
                        error.printStackTrace();
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }

                }

            });
        } catch (NoClassDefFoundError | Exception error) {
            // This catches a failure in posting the task itself, logged the same way as failures
            // inside it.
            error.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }
}
