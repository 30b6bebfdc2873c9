/*
 * Routes the app's ad calls for banners, interstitials, rewarded videos and more-apps to one of
 * two backends, AdMob or HeaderLift, through a lazily created singleton. Wherever both are
 * checked, AdMob is checked first, so it wins when both are initialised or enabled. Interstitial
 * and rewarded video requests track an AdvertisementEvent carrying a request id. requestAd sets
 * the per-backend enabled flags that playInterstitial and playVideo read, so a play call shows
 * nothing until a request has enabled a backend. Results reach the app through the SDK's ad
 * callbacks, and a NoClassDefFoundError from a missing backend module is logged rather than
 * rethrown.
 */
package io.pelradex.sdk.ads;

import android.app.Activity;
import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.admob.AdMobManager;
import io.pelradex.sdk.ads.headerlift.HeaderLiftManager;
import io.pelradex.sdk.ads.headerlift.HeaderLiftRequestListener;
import io.pelradex.sdk.ads.internal.PelradexMoreAppsManager;
import io.pelradex.sdk.events.internal.AdvertisementEvent;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.models.ads.headerlift.TunnlConfig;
import io.pelradex.sdk.models.ads.internal.PriorityAdConfig;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class AdManager {

    /**
     * Feature key passed to isFeatureEnabled; when the SDK reports it disabled, the play and
     * request methods report AdNotAvailable without touching a backend, and isAdAvailable returns
     * false.
     */
    public static final String FEATURE_NAME = "ads";

    /* Multi use */
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARD_VIDEO = "rewardVideo";
    /**
     * Earliest time, in seconds since the epoch, after which requestInterstitial may proceed; the
     * comparison is strictly greater-than, and at its default of 0 the first request passes. It is
     * public and only read in this class.
     */
    public long nextTimestampInterstitial;

    /* Manager names */
    public static final String AdManager = "AdManager";
    public static final String AdMob = "AdMob";
    public static final String DFP = "DFP";
    public static final String Headerlift = "Headerlift";

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * the inner test stops two threads that both passed the first test from creating two
     * instances, and volatile makes the constructed instance visible to other threads.
     */
    private static volatile AdManager mInstance;
    private static final Object lock = new Object();

    public static AdManager getInstance(){
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new AdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Any type other than INTERSTITIAL is treated as a rewarded video. A non-null tag or reward
     * overwrites the stored location or reward type before showing, while null keeps whatever was
     * stored earlier, for example by requestRewardVideo. type must not be null because equals is
     * called on it.
     */
    private void showAdMob(Context context, String type, String tag, String reward) {

        if (type.equals(INTERSTITIAL)) {
            AdMobManager.getInstance().showAdMobInterstitial(context);
        } else {
            if (tag != null) AdMobManager.getInstance().getAdMobRewardedVideo().setVideoLocation(tag);
            if (reward != null) AdMobManager.getInstance().getAdMobRewardedVideo().setVideoRewardType(reward);

            AdMobManager.getInstance().showAdMobRewardVideo(context);
        }
    }

    /**
     * Same dispatch as showAdMob, but location and reward type are stored on the HeaderLift
     * manager itself rather than on a separate rewarded-video object.
     */
    private void showHeaderLift(Context context, String type, String tag, String reward) {
        if (type.equals(INTERSTITIAL)) {
            HeaderLiftManager.getInstance().showHeaderLiftInterstitial(context);
        } else {
            if (tag != null) HeaderLiftManager.getInstance().setVideoLocation(tag);
            if (reward != null) HeaderLiftManager.getInstance().setVideoRewardType(reward);

            HeaderLiftManager.getInstance().showHeaderLiftRewardVideo(context);
        }
    }

    /**
     * Banner methods pick the backend only by its initialised flag and skip the feature check that
     * interstitials and videos use.
     */
    public void hideBannerAd(Context context) {
        try {

            if (AdMobManager.getInstance().initialised) {
                AdMobManager.getInstance().hideAdMobBanner(context);
            } else if (HeaderLiftManager.getInstance().initialised) {
                HeaderLiftManager.getInstance().hideHeaderLiftBanner(context);
            } else {
                LoggingUtil.e("Failed to hide banner ad. Make sure either AdMob or HeaderLift is enabled.");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * Checks the feature, then the backends by initialised rather than by their enabled flags, and
     * delegates the type string; it is false when neither backend is initialised.
     */
    public boolean isAdAvailable(Context context, String type) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return false;
        }
        if (AdMobManager.getInstance().initialised) {
            return AdMobManager.getInstance().isAdAvailable(context, type);
        } else if (HeaderLiftManager.getInstance().initialised) {
            return HeaderLiftManager.getInstance().isAdAvailable(context, type);
        } else {
            return false;
        }
    }

    /**
     * Picks the backend by its interstitial enabled flag, which requestAd sets to true; when
     * neither flag is set, the call only logs and fires no callback.
     */
    public void playInterstitial(Context context) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        try {
            if (AdMobManager.getInstance().getAdMobInterstitial().isInterstitialEnabled) {
                LoggingUtil.d("Play Interstitial AdMob");
                showAdMob(context, INTERSTITIAL, null, null);
            } else if (HeaderLiftManager.getInstance().isInterstitialEnabled) {
                LoggingUtil.d("Play Interstitial HeaderLift");
                showHeaderLift(context, INTERSTITIAL, null, null);
            } else {
                LoggingUtil.d("Play Interstitial called but AdMob and HeaderLift interstitials are not enabled.");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * More-apps skips the feature check and the AdMob/HeaderLift choice entirely.
     */
    public void playMoreApps(Context context) {
        if (PelradexMoreAppsManager.getInstance().isMoreAppsEnabled) {
            PelradexMoreAppsManager.getInstance().showPelradexMoreApps(context);
        } else {
            LoggingUtil.d("Play MoreApps called but Pelradex More Apps not enabled requested yet.");
        }
    }

    /**
     * The click-play event is recorded only once a backend is chosen, just before showing, and tag
     * and reward go to the show helpers, which overwrite stored values only when they are
     * non-null.
     */
    public void playVideo(Context context, String tag, String reward) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        try {
            if (AdMobManager.getInstance().getAdMobRewardedVideo().isVideoEnabled) {
                LoggingUtil.d("Play Video AdMob");
                AdEvents.rewardVideoDidClickPlay(context);
                showAdMob(context, REWARD_VIDEO, tag, reward);
            } else if (HeaderLiftManager.getInstance().isVideoEnabled) {
                LoggingUtil.d("Play Video HeaderLift");
                AdEvents.rewardVideoDidClickPlay(context);
                showHeaderLift(context, REWARD_VIDEO, tag, reward);
            } else {
                LoggingUtil.d("Play Video called but AdMob and HeaderLift are not enabled.");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * type selects the backend and adType the format. For an AdMob interstitial, a non-zero pid is
     * set as the condition id and the ad plays at once. With pid 0 the call only reports
     * availability: for example, requestAd(ctx, "AdMob", "interstitial", 0) with nothing loaded
     * fires AdNotAvailable("interstitial") and then starts a new AdMob interstitial load.
     */
    public void requestAd(Context context, String type, String adType, int pid) {

        LoggingUtil.d(type + " Ad requested! Type = " + adType);
        try {
            // Both video enabled flags are cleared before loading, and nothing in this class sets
            // them back to true, so playVideo finds neither backend enabled until something else
            // does.
            if (adType.equals(REWARD_VIDEO)) {
                AdMobManager.getInstance().getAdMobRewardedVideo().isVideoEnabled = false;
                HeaderLiftManager.getInstance().isVideoEnabled = false;
            }

            switch (type) {
                case AdMob:
                    if (adType.equals(INTERSTITIAL)) {
                        if (pid != 0) {
                            AdMobManager.getInstance().getAdMobInterstitial().setConditionId(pid);
                            AdMobManager.getInstance().getAdMobInterstitial().isInterstitialEnabled = true;
                            playInterstitial(context);
                        } else {
                            if (AdMobManager.getInstance().isAdAvailable(context, adType)) {
                                AdMobManager.getInstance().getAdMobInterstitial().isInterstitialEnabled = true;
                                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(INTERSTITIAL);
                            } else {
                                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                                AdMobManager.getInstance().requestAdMobInterstitial(context);
                            }
                        }
                    } else  {
                        AdMobManager.getInstance().requestAdMobRewardVideo(context);
                    }
                    break;
                case Headerlift:
                    if (adType.equals(INTERSTITIAL)) {
                        // HeaderLift takes pid even when it is 0, starts a load, enables its
                        // interstitial and plays at once; playInterstitial still checks AdMob's
                        // flag first, so an enabled AdMob interstitial is shown instead.
                        HeaderLiftManager.getInstance().setConditionId(pid);
                        HeaderLiftManager.getInstance().requestHeaderLiftInterstitial(context);
                        HeaderLiftManager.getInstance().isInterstitialEnabled = true;
                        playInterstitial(context);
                    } else {
                        HeaderLiftManager.getInstance().requestHeaderLiftRewardVideo(context);
                    }
                    break;
            }

            // After the backend work, unit testing gets a fixed result: AdAvailable for a rewarded
            // video and AdNotAvailable for any other adType.
            if (PelradexSDK.getInstance(context).isUnitTesting()) {
                if (adType.equals(REWARD_VIDEO)) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(adType);
                } else {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(adType);
                }
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(adType);
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * size and position go unchanged to whichever backend is initialised, AdMob first.
     */
    public void requestBannerAd(Context context, String size, String position) {

        try {
            if (AdMobManager.getInstance().initialised) {
                AdMobManager.getInstance().requestAdMobBanner(context, size, position);
            } else if (HeaderLiftManager.getInstance().initialised) {
                HeaderLiftManager.getInstance().requestHeaderLiftBanner(context, size, position);
            } else {
                LoggingUtil.e("Failed to request banner ad. Make sure either AdMob or HeaderLift is enabled.");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * Loads nothing itself; after the feature and throttle checks it only tracks a
     * request-interstitial event tagged with the current backend's request id.
     */
    public void requestInterstitial(Context context) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        // Whole seconds, to match nextTimestampInterstitial; with timestamp 5000 and
        // nextTimestampInterstitial 5000, canShow is false and AdNotAvailable is fired.
        long timestamp = System.currentTimeMillis() / 1000;
        boolean canShow = timestamp > nextTimestampInterstitial;

        if (!canShow) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        AdvertisementEvent event = new AdvertisementEvent(context);
        event.setRequestInterstitial();

        // When neither backend is initialised, the event is still tracked, just without a
        // requestId.
        if (AdMobManager.getInstance().initialised) {
            String requestId =  AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId();
            event.addCustomData("requestId", requestId);

        } else if (HeaderLiftManager.getInstance().initialised) {
            String requestId =  HeaderLiftManager.getInstance().getInterstitialRequestId();
            event.addCustomData("requestId", requestId);
        }

        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public void requestMoreApps(Context context) {
        PelradexMoreAppsManager.getInstance().requestPelradexMoreApps(context);
    }

    /**
     * Unlike requestInterstitial, there is no throttle. Location and reward type are written to
     * both backends whatever their state, so whichever one later plays uses the same values.
     */
    public void requestRewardVideo(Context context, String location, String reward) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        AdvertisementEvent event = new AdvertisementEvent(context);
        event.setRequestRewardVideo();

        if (location != null) {
            event.addCustomData("location", location);
            AdMobManager.getInstance().getAdMobRewardedVideo().setVideoLocation(location);
            HeaderLiftManager.getInstance().setVideoLocation(location);
        }

        if (reward != null) {
            event.addCustomData("rewardType", reward);
            AdMobManager.getInstance().getAdMobRewardedVideo().setVideoRewardType(reward);
            HeaderLiftManager.getInstance().setVideoRewardType(reward);
        }

        // A fresh id on every call overwrites the previous one in both backends and links the
        // tracked event to the backend's later activity.
        String requestId = UUID.randomUUID().toString();
        AdMobManager.getInstance().getAdMobRewardedVideo().setRewardVideoRequestId(requestId);
        HeaderLiftManager.getInstance().setRewardVideoRequestId(requestId);

        event.addCustomData("requestId", requestId);

        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    /**
     * Same AdMob-first choice by initialised as the other banner methods; nothing is shown or
     * fired when neither backend is initialised.
     */
    public void showBannerAd(Context context) {

        try {
            if (AdMobManager.getInstance().initialised) {
                AdMobManager.getInstance().showAdMobBanner(context);
            } else if (HeaderLiftManager.getInstance().initialised) {
                HeaderLiftManager.getInstance().showHeaderLiftBanner(context);
            } else {
                LoggingUtil.e("Failed to show banner ad. Make sure either AdMob or HeaderLift is enabled.");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("One or more modules not included! Check the stacktrace " +
                    "to see which module you are missing!");
        }
    }

    /**
     * Initialises AdMob at most once, guarded by its initialised flag, then starts each format
     * whose unit id is non-null. Formats start only when context is an Activity, so a non-Activity
     * context initialises AdMob but starts no format. The pid maps and mediation networks are
     * passed through unchanged.
     */
    public void startAdMob(final Context context, String appId, String bannerId, String intId,
                           Map<String, String> intPid, String vidId, Map<String, String> vidPid,
                           AdMobMediationNetworks otherNetworks,
                           ArrayList<PriorityAdConfig> interConfig) {

        // This call sits outside the try, so a NoClassDefFoundError thrown here propagates to the
        // caller.
        if (!AdMobManager.getInstance().initialised) {
                    AdMobManager.getInstance().initialise(context, appId, interConfig);
        }

        try {
            if (context instanceof Activity) {

                if (bannerId != null) {
                    AdMobManager.getInstance().startAdMobBanner(context, bannerId);
                } else {
                    LoggingUtil.d("No ad unit id found for AdMob banner. Skipping AdMob banner initialization!");
                }

                if (intId != null) {
                    AdMobManager.getInstance().startAdMobInterstitial(context, intId, intPid, otherNetworks);
                } else {
                    LoggingUtil.d("No ad unit id found for AdMob interstitial. Skipping AdMob interstitial initialization!");
                }

                if (vidId != null) {
                    AdMobManager.getInstance().startAdMobRewardVideo(context, vidId, vidPid);
                } else {
                    LoggingUtil.d("No ad unit id found for AdMob reward video. Skipping AdMob reward video initialization!");
                }
            }
        } catch (NoClassDefFoundError e) {
            LoggingUtil.e("Pelradex AdMob Module not included! " +
                    "If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * The formats start only inside the listener's Success callback and only for an Activity
     * context; Error does nothing, so a failed initialisation leaves every HeaderLift format
     * unstarted.
     */
    public void startHeaderLift(final Context context) {

        HeaderLiftManager.getInstance().initialise(context, new HeaderLiftRequestListener() {
            @Override
            public void Success(TunnlConfig tunnlConfig) {
                try {
                    if (context instanceof Activity) {
                        HeaderLiftManager.getInstance().startHeaderLiftBanner(context);
                        HeaderLiftManager.getInstance().startHeaderLiftInterstitial(context);
                        HeaderLiftManager.getInstance().startHeaderLiftRewardVideo(context);
                    }
                } catch (NoClassDefFoundError e) {
                    LoggingUtil.e("Pelradex AdMob Module not included! " +
                            "If you want to use AdMob please include the pelradex-sdk-admob dependency");
                }
            }

            @Override
            public void Error(ErrorCodes errorCodes) {

            }
        });
    }
}
