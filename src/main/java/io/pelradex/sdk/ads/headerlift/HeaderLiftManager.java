/*
 * Runs header-bidding ads for banners, interstitials and rewarded videos, using Prebid Mobile for
 * bids and Google Ad Manager publisher ads for serving. initialise fetches a TunnlConfig through
 * HeaderLiftRequest and points Prebid at its account. The start methods then build the ad objects
 * from that config. The request methods build a PublisherAdRequest on a background HandlerThread,
 * adding consent flags and config key-values, then call Prebid fetchDemand on the UI thread before
 * loading. Load listeners keep the availability flags current and report through the PelradexSDK
 * ad callbacks; the show methods reveal the banner or launch HeaderLiftActivity. Calls must run in
 * the order initialise, then start, then request, then show.
 */
package io.pelradex.sdk.ads.headerlift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.my.target.common.MyTargetPrivacy;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.AdManager;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.models.ads.headerlift.TunnlConfig;
import io.pelradex.sdk.utils.device.NetworkUtil;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.AdUnit;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.Host;
import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.TargetingParams;

/**
 * Process-wide singleton reached through getInstance, holding one banner, one interstitial and one
 * rewarded video at a time. Its mutable fields are written from the caller's thread, the
 * background handler thread and the UI thread, with no locking beyond the volatile instance
 * reference.
 */
public class HeaderLiftManager
        extends BaseAdManagerImplementation {

    /**
     * Feature key passed to PelradexSDK.isFeatureEnabled. When it is off, the ad entry points
     * return at once, and most of them report AdNotAvailable for their ad type.
     */
    public static final String FEATURE_NAME = "ads";
    /**
     * The three ad-type keys are passed to the AdAvailable and AdNotAvailable callbacks, matched
     * in the isAdAvailable switch, and sent as the "adType" extra to HeaderLiftActivity.
     */
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String REWARD_VIDEO = "rewardVideo";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile HeaderLiftManager mInstance;

    private static final Object lock = new Object();
    /**
     * Becomes true as soon as the config request is started, not when it succeeds. The Error
     * callback sets it back to false.
     */
    public boolean initialised;
    /**
     * Bound to the main looper; used only to post the delayed close check in onRewarded.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until HeaderLiftRequest reports Success. The start methods and the request
     * runnables dereference it, so calling them earlier throws, and the surrounding catch blocks
     * absorb the exception.
     */
    private TunnlConfig tunnlConfig;
    /**
     * Created once by startHeaderLiftInterstitial and reused for every later load.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * Full ad unit path of the form "/networkCode/adUnitId". requestHeaderLiftInterstitial treats
     * a null value as "interstitial not started" and reports AdNotAvailable.
     */
    private String interstitialAdUnitId;
    /**
     * Reward from the last onRewarded call. onRewardedVideoAdClosed reads it: null counts as a
     * dismiss, anything else as a close.
     */
    private JSONObject videoReward;
    /**
     * Instance obtained from MobileAds.getRewardedVideoAdInstance in startHeaderLiftRewardVideo.
     * It stays null until that runnable has run on the handler thread.
     */
    private RewardedVideoAd rewardedVideoAd;
    private String rewardVideoUnitId;
    /**
     * Current banner view. requestHeaderLiftBanner replaces it whenever a size is given, so other
     * classes reading getBannerAd can see a different object over time.
     */
    private PublisherAdView bannerAd;
    private String bannerAdUnitId;
    /**
     * Id from View.generateViewId that matches bannerAd. Show and hide use it to find the view in
     * the activity tree, and it is regenerated each time the banner is recreated.
     */
    private int bannerAdViewId;
    /**
     * Availability flags. Ad listeners set them to true on load and false on failure;
     * isAdAvailable reads only the banner flag directly.
     */
    public boolean isBannerEnabled;
    public boolean isInterstitialEnabled;
    public boolean isVideoEnabled;
    private String rewardVideoRequestId;
    private String interstitialRequestId;
    private String bannerRequestId;
    private String videoRewardType;
    private String videoLocation;
    /**
     * Condition id attached to interstitial request, click and close events. The interstitial
     * listener resets it to 0 after a close or a failed load.
     */
    private int conditionId;

    /**
     * Handler bound to handlerThread's looper, so request-building work runs off the UI thread,
     * one task at a time in posting order.
     */
    private Handler handler;
    /**
     * Started in the constructor and kept running for the life of the instance. Each new instance,
     * including one made after resetHeaderLiftManager, starts its own thread.
     */
    private HandlerThread handlerThread = new HandlerThread("HeaderLiftHandlerThread");

    // Tunnl Configuration
    private static final String baseTunnlUrl = "https://pub.tunnl.com/opphb";

    /**
     * The looper is available only after start, so start must come before the Handler is built on
     * getLooper.
     */
    public HeaderLiftManager() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reads the stored GDPR status, where -1 means nothing is stored. Only 2 and 3 count as
     * personalised consent; -1, 0, 1 and any other value give non-personalised ads.
     */
    private boolean checkPersonalisedAdsPermission(Context context) {
        int gdprStatus = PelradexSDK.getInstance(context).getStorageUtil().getInt("gdprStatus", -1);

        return gdprStatus == 2 || gdprStatus == 3;
    }

    /**
     * Pushes one consent decision into each mediation network SDK, and age restrictions too when
     * COPPA is on. Every call sits in one try, so a NoClassDefFoundError from a network library
     * that is not on the classpath skips every network after it and only logs.
     */
    private void configureMediationConsent(final Context context, final boolean personalisedConsent) {
        try {
            //Unity Ads
            MetaData gdprMetaData = new MetaData(context);
            // Unity Ads reads the consent flag from MetaData only after commit, so the set alone
            // has no effect.
            gdprMetaData.set("gdpr.consent", personalisedConsent);
            gdprMetaData.commit();

            // AdColony takes consent as a string: "1" when personalised, "0" otherwise.
            String consentString = "0";
            if (personalisedConsent) {
                consentString = "1";
            }

            // Changes the shared app options object held by the AdColony mediation adapter, so
            // later AdColony requests pick up these values. GDPR is always marked as required,
            // whatever the consent value.
            AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
            appOptions.setGDPRConsentString(consentString) ;
            if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                // With COPPA on, the AdColony user age is set to 12, below the usual child
                // threshold, so AdColony treats the user as a child.
                AdColonyUserMetadata metaData = new AdColonyUserMetadata() ;
                metaData.setUserAge(12) ;
                appOptions.setUserMetadata(metaData) ;
            }
            appOptions.setGDPRRequired(true) ;

            // Maps the boolean onto Vungle's opted-in or opted-out consent enum.
            VungleConsent.updateConsentStatus(personalisedConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");

            AppLovinPrivacySettings.setHasUserConsent(personalisedConsent, context);
            if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context) ;
            }

            if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                AdSettings.setIsChildDirected(true);
            }

            // InMobi takes consent as a JSON object. A JSONException is only logged, which would
            // send a partly filled object, though puts with these plain keys and values do not
            // fail in practice.
            JSONObject consentObject = new JSONObject();
            try {
                consentObject.put("gdpr_consent_available", personalisedConsent);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiConsent.updateGDPRConsent(consentObject);
            if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }

            // Sets the app's package name as the Prebid bundle name on every consent update, not
            // only once.
            TargetingParams.setBundleName(context.getPackageName());

            Tapjoy.setUserConsent(personalisedConsent ? "1" : "0");

            IronSource.setConsent(personalisedConsent);

            MyTargetPrivacy.setUserConsent(personalisedConsent);
            if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                MyTargetPrivacy.setUserAgeRestricted(true);
            }

            // Chartboost gets behavioral or non-behavioral data use, following the same consent
            // flag.
            Chartboost.setPIDataUseConsent(context, personalisedConsent ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);

            InneractiveAdManager.setGdprConsent(personalisedConsent);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Lazy double-checked singleton. The outer null check skips the lock once an instance exists,
     * and the inner check stops two racing threads from each building one.
     */
    public static HeaderLiftManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new HeaderLiftManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Needs tunnlConfig to be set, since accountId is read from it. It passes the application
     * context, so Prebid keeps no reference to the calling activity.
     */
    private void initialisePrebid(Context context) {
        PrebidMobile.setPrebidServerAccountId(tunnlConfig.accountId);
        PrebidMobile.setPrebidServerHost(Host.APPNEXUS);

        PrebidMobile.setApplicationContext(context.getApplicationContext());
    }

    public PublisherAdView getBannerAd() {
        return bannerAd;
    }

    public String getBannerRequestId() {
        return bannerRequestId;
    }

    public int getConditionId() {
        return conditionId;
    }

    public HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public PublisherInterstitialAd getInterstitialAd() {
        LoggingUtil.v("Called HeaderLiftManager.getInterstitialAd()");
        return interstitialAd;
    }

    public String getInterstitialRequestId() {
        return interstitialRequestId;
    }

    public String getRewardVideoRequestId() {
        return rewardVideoRequestId;
    }

    public RewardedVideoAd getRewardedVideoAd() {
        LoggingUtil.v("Called HeaderLiftManager.getRewardedVideoAd()");
        return rewardedVideoAd;
    }

    /**
     * Returns the fixed base URL constant; nothing in this class changes it.
     */
    public String getURL() {
        return baseTunnlUrl;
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
     * Hides the banner by id and through the field, since the view found by id may differ from the
     * current bannerAd after a rebuild. Nothing happens, and no callback is sent, when no banner
     * has been started.
     */
    public void hideHeaderLiftBanner(final Context context) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }

        if (this.bannerAd != null) {
            Activity activity;

            try {
                // A non-activity context throws ClassCastException here; the handler reports
                // AdNotAvailable and returns without touching the views.
                activity = (Activity) context;
            } catch (NullPointerException | ClassCastException error) {
                try {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to hide AdMob Banner. Context doesn't belong to an activity.");
                    return;
                } catch (NullPointerException | ClassCastException e) {
                    e.printStackTrace();
                    return;
                }
            }

            try {
                // View visibility may only change on the UI thread. When this method is already on
                // the UI thread, runOnUiThread runs the task immediately.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.findViewById(bannerAdViewId) != null) {
                            activity.findViewById(bannerAdViewId).setVisibility(View.GONE);
                        }

                        if (HeaderLiftManager.this.bannerAd != null) {
                            HeaderLiftManager.this.bannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (NullPointerException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * listener must not be null; it is called on success, on error, and straight away on repeat
     * calls. Success arrives whenever HeaderLiftRequest delivers its result.
     */
    public void initialise(final Context context, final HeaderLiftRequestListener listener) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return;
        }

        if (!this.initialised) {
            // The config request runs on its own. The anonymous listener stores the result and
            // wires Prebid before passing the config on to the caller's listener.
            new HeaderLiftRequest(context, new HeaderLiftRequestListener() {
                @Override
                public void Error(ErrorCodes errorCode) {
                    // A later call tries again.
                    HeaderLiftManager.this.initialised = false;
                    listener.Error(errorCode);
                }

                @Override
                public void Success(TunnlConfig tunnlConfig) {
                    // The config is stored before initialisePrebid runs, because that method reads
                    // accountId from this field.
                    HeaderLiftManager.this.tunnlConfig = tunnlConfig;

                    LoggingUtil.d("Tunnl Configuration received!");

                    // Initialise Prebid
                    initialisePrebid(context);

                    listener.Success(tunnlConfig);
                }
            }).execute();

            // initialised is set as soon as the request is started, before the config arrives. Any
            // call made before Success fires goes to the else branch and passes a null tunnlConfig
            // to the listener. The Error callback clears initialised, so a later call retries.
            this.initialised = true;
        } else {
            // On repeat calls no network request is made. The cached config is returned straight
            // away, and it is null if the first request has not finished.
            listener.Success(this.tunnlConfig);
        }
    }

    /**
     * Answers whether an ad of adType can be shown now. Interstitial and reward video checks run
     * isLoaded on the UI thread, and the calling thread waits up to 5 seconds for them. Unknown or
     * null types, and non-activity contexts, give false.
     */
    public boolean isAdAvailable(Context context, String adType) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return false;
        }

        Activity activity;

        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }

        if (adType == null) {
            return false;
        }

        // Switching on a String needs a non-null value, which the null check just above ensures.
        switch (adType) {
            case BANNER:
                // A banner counts as available only from the listener flag plus a live network;
                // the view itself is not checked.
                return this.isBannerEnabled && NetworkUtil.isInternetAvailable(context);
            case INTERSTITIAL:
                if (this.interstitialAd != null) {
                    try {
                        // A one-element array lets the UI-thread runnable write a result that this
                        // thread then reads.
                        final boolean[] isLoaded = {false};

                        // The latch is counted down whether the check succeeds or throws, so the
                        // waiting thread is not held for the full timeout on an error.
                        final CountDownLatch latch = new CountDownLatch(1);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Compares Unix seconds against AdManager's next allowed
                                    // interstitial time. For example, with
                                    // nextTimestampInterstitial at 1005, a clock of 1005 s gives
                                    // false and 1006 s gives true, because the test is strictly
                                    // greater.
                                    boolean timeOk = ((System.currentTimeMillis() / 1000L) > AdManager.getInstance()
                                            .nextTimestampInterstitial);

                                    isLoaded[0] = (HeaderLiftManager.this.interstitialAd.isLoaded() && timeOk);
                                } catch (NoClassDefFoundError | Exception e) {
                                    LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                                }

                                latch.countDown();
                            }
                        });

                        // The boolean result of await is ignored. If the UI thread does not answer
                        // within 5 seconds, isLoaded[0] is still false and the method returns
                        // false.
                        latch.await(5, TimeUnit.SECONDS);

                        return isLoaded[0] && NetworkUtil.isInternetAvailable(context);
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                        return false;
                    }
                }

                return false;
            case REWARD_VIDEO:
                // Same latch pattern as the interstitial case, but with no time-window check; only
                // the loaded state and the network count.
                if (this.rewardedVideoAd != null) {
                    try {
                        final boolean[] isLoaded = {false};

                        final CountDownLatch latch = new CountDownLatch(1);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    isLoaded[0] = HeaderLiftManager.this.rewardedVideoAd.isLoaded();
                                } catch (NoClassDefFoundError | Exception e) {
                                    LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                                }

                                latch.countDown();
                            }
                        });

                        latch.await(5, TimeUnit.SECONDS);

                        return isLoaded[0] && NetworkUtil.isInternetAvailable(context);
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                        return false;
                    }
                }

                return false;
            default:
                return false;
        }
    }

    /**
     * Rebuilds or repositions the banner when adSize or position is given, then starts a
     * Prebid-backed load unless a loaded banner is already marked. Needs initialise to have run
     * and, for a new load, startHeaderLiftBanner, since bannerAd and bannerAdUnitId come from
     * there. Results come back through the banner listener.
     */
    public void requestHeaderLiftBanner(final Context context, String position, final String adSize) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftBanner(final Context context, String position, final String adSize)");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }

        if (!initialised) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Banner. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }

        // With both arguments null, the existing view and layout are kept, and only the
        // availability check and load below run.
        if (adSize != null || position != null) {
            // Clearing the flag here makes the block at the end always start a new load after a
            // rebuild or move.
            this.isBannerEnabled = false;

            final ViewGroup rootLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            // The banner is attached to the first child of the activity's content view, which must
            // be a ViewGroup. The same container is used for removal and for re-adding below.
            final ViewGroup viewGroup = (ViewGroup) rootLayout.getChildAt(0);

            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);

            // Remove old banner
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HeaderLiftManager.this.bannerAd != null) {
                        HeaderLiftManager.this.bannerAd.setVisibility(View.GONE);
                        viewGroup.removeView(HeaderLiftManager.this.bannerAd);
                    }
                }
            });

            if (adSize != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set Ad Size
                        try {
                            // Destroys the old view before replacing it, and builds a fresh
                            // PublisherAdView with a new id. It reuses bannerAdUnitId from
                            // startHeaderLiftBanner, so that method must run first or the unit id
                            // is null.
                            HeaderLiftManager.this.bannerAd.destroy();
                            HeaderLiftManager.this.bannerAd = new PublisherAdView(context);
                            bannerAdViewId = View.generateViewId();
                            HeaderLiftManager.this.bannerAd.setId(bannerAdViewId);
                            HeaderLiftManager.this.bannerAd.setAdUnitId(HeaderLiftManager.this.bannerAdUnitId);
                            // This listener matches the one in startHeaderLiftBanner: a load sets
                            // the flag and reports available; a failure clears the flag, reports
                            // unavailable and makes the view invisible.
                            HeaderLiftManager.this.bannerAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    isBannerEnabled = false;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);

                                    if (HeaderLiftManager.this.bannerAd != null) {
                                        HeaderLiftManager.this.bannerAd.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    AdEvents.bannerDidClick(context);
                                }

                                @Override
                                public void onAdLoaded() {
                                    isBannerEnabled = true;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
                                }
                            });

                            // Set Correct Size
                            switch (adSize) {
                                case ("BANNER"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.BANNER);
                                    break;
                                case ("LEADERBOARD"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.LEADERBOARD);
                                    break;
                                case ("FULL_BANNER"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.FULL_BANNER);
                                    break;
                                case ("LARGE_BANNER"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.LARGE_BANNER);
                                    break;
                                case ("SMART_BANNER"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.SMART_BANNER);
                                    break;
                                case ("MEDIUM_RECTANGLE"):
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                                    break;
                                default:
                                    HeaderLiftManager.this.bannerAd.setAdSizes(AdSize.SMART_BANNER);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                        }
                    }
                });
            }

            // Set position
            if (position == null) {
                position = "BOTTOM";
            }

            switch (position) {
                case ("TOP"):
                    bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
                    break;
                case ("BOTTOM"):
                    bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
                    break;
            }

            // An effectively-final copy is needed because bannerParams is reassigned and the
            // runnable below captures it.
            final FrameLayout.LayoutParams finalBannerParams = bannerParams;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HeaderLiftManager.this.bannerAd != null) {
                        HeaderLiftManager.this.bannerAd.setLayoutParams(finalBannerParams);

                        // The view is added hidden (GONE). It appears only when
                        // showHeaderLiftBanner runs after a successful load.
                        viewGroup.addView(HeaderLiftManager.this.bannerAd, finalBannerParams);

                        HeaderLiftManager.this.bannerAd.setVisibility(View.GONE);
                    }
                }
            });
        }

        // A banner already marked as loaded is reported at once with no new request. After the
        // rebuild branch above, the flag is always false, so a load follows.
        if (this.isBannerEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
        } else {
            // Consent setup, targeting and ad unit creation run on the background handler thread.
            // Only the Prebid fetch and the load are sent back to the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PublisherAdRequest adRequest;

                        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

                        boolean personalisedConsent = checkPersonalisedAdsPermission(context);

                        // Configure Mediation consents
                        configureMediationConsent(context, personalisedConsent);

                        // Custom targeting "npa" is "0" with consent. Without consent it is "1",
                        // and "rdp" is also set to "1".
                        if (personalisedConsent) {
                            builder.addCustomTargeting("npa", "0");
                        } else {
                            builder.addCustomTargeting("npa", "1");
                            builder.addCustomTargeting("rdp", "1");
                        }

                        if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                            builder.tagForChildDirectedTreatment(true);
                        }

                        // Tunnl Config
                        for (int j = 0; j < tunnlConfig.getBanner().targeting.size(); j++) {
                            ArrayList<String> keyValue = tunnlConfig.getBanner().targeting.get(j);

                            builder.addCustomTargeting(keyValue.get(0), keyValue.get(1));
                        }

                        // The Prebid banner unit takes the config id and a width and height from
                        // the size list, with item 0 as width and item 1 as height; [320, 50]
                        // gives a 320x50 unit.
                        final AdUnit adUnit = new BannerAdUnit(tunnlConfig.getBanner().configId,
                                tunnlConfig.getBanner().size.get(0),
                                tunnlConfig.getBanner().size.get(1));

                        adRequest = builder.build();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HeaderLiftManager.this.bannerAd != null) {
                                    // fetchDemand adds the bid keywords to adRequest. onComplete
                                    // loads the ad whatever the ResultCode, so the ad server is
                                    // asked even when no bid came back.
                                    adUnit.fetchDemand(adRequest, new OnCompleteListener() {
                                        @Override
                                        public void onComplete(ResultCode resultCode) {
                                            HeaderLiftManager.this.bannerAd.loadAd(adRequest);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                        LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        }
    }

    /**
     * Loads the interstitial through Prebid with the same consent and targeting steps as the
     * banner. It needs initialise and startHeaderLiftInterstitial to have run, or it reports
     * AdNotAvailable. Each call stores a new random request id before any other check that could
     * fail.
     */
    public void requestHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftInterstitial()");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        if (!this.initialised || this.interstitialAdUnitId == null) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        this.interstitialRequestId = UUID.randomUUID().toString();

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to request HeaderLift Interstitial. Context doesn't belong to an activity.");
            return;
        }

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PublisherAdRequest adRequest;

                        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

                        boolean personalisedConsent = checkPersonalisedAdsPermission(context);

                        // Configure Mediation consents
                        configureMediationConsent(context, personalisedConsent);

                        if (personalisedConsent) {
                            builder.addCustomTargeting("npa", "0");
                        } else {
                            builder.addCustomTargeting("npa", "1");
                            builder.addCustomTargeting("rdp", "1");
                        }

                        if(PelradexSDK.getInstance(context).isCoppaEnabled()){
                            builder.tagForChildDirectedTreatment(true);
                        }

                        // Tunnl Config
                        for (int j = 0; j < tunnlConfig.getInterstitial().targeting.size(); j++) {
                            ArrayList<String> keyValue = tunnlConfig.getInterstitial().targeting.get(j);

                            builder.addCustomTargeting(keyValue.get(0), keyValue.get(1));
                        }

                        // The Prebid interstitial unit needs only the config id; no size is given.
                        final AdUnit adUnit = new InterstitialAdUnit(tunnlConfig.getInterstitial().configId);

                        adRequest = builder.build();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When interstitialAd is null, nothing is fetched and no callback
                                // is sent from this branch.
                                if (HeaderLiftManager.this.interstitialAd != null) {
                                    adUnit.fetchDemand(adRequest, new OnCompleteListener() {
                                        @Override
                                        public void onComplete(ResultCode resultCode) {
                                            // Checked again after the fetch, because a load may
                                            // have finished meanwhile. An ad that is already
                                            // loaded is reported available, and the fetched bid is
                                            // not used.
                                            if (HeaderLiftManager.this.interstitialAd != null) {
                                                if (HeaderLiftManager.this.interstitialAd.isLoaded()) {
                                                    LoggingUtil.d("HeaderLift Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(INTERSTITIAL);

                                                    return;
                                                }

                                                HeaderLiftManager.this.interstitialAd.loadAd(adRequest);
                                                // The requested event goes out right after loadAd is
                                                // called, with the current conditionId and a null
                                                // third argument.
                                                AdEvents.interstitialRequested(context, conditionId, null);
                                            }

                                        }
                                    });
                                }
                            }
                        });

                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                        LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Prepares and loads the rewarded video via the background handler. The UI step sets the user
     * id and the custom data on the ad, then either reports an already loaded ad or starts a load
     * with rewardVideoUnitId.
     */
    public void requestHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftRewardVideo(final Context context)");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request HeaderLift Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        final PublisherAdRequest adRequest;

                        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

                        boolean personalisedConsent = checkPersonalisedAdsPermission(context);

                        // Configure Mediation consents
                        configureMediationConsent(context, personalisedConsent);

                        if (personalisedConsent) {
                            builder.addCustomTargeting("npa", "0");
                        } else {
                            // Reward video uses the same npa and rdp rule as the other formats,
                            // but it never calls tagForChildDirectedTreatment.
                            builder.addCustomTargeting("npa", "1");
                            builder.addCustomTargeting("rdp", "1");
                        }

                        // Tunnl Config
                        for (int j = 0; j < tunnlConfig.getRewarded().targeting.size(); j++) {
                            ArrayList<String> keyValue = tunnlConfig.getRewarded().targeting.get(j);

                            builder.addCustomTargeting(keyValue.get(0), keyValue.get(1));
                        }

                        adRequest = builder.build();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HeaderLiftManager.this.rewardedVideoAd != null) {
                                    // The Pelradex UID is sent as the user id and in the custom
                                    // data, which the ad server passes back with reward callbacks.
                                    HeaderLiftManager.this.rewardedVideoAd.setUserId(PelradexSDK.getInstance(context).getPelradexUID());
                                    // Builds the custom data JSON. deviceId is left out when COPPA
                                    // is on. A result might be
                                    // {"uid":"u1","packageName":"com.app","os":"Android","externalIds":[{"provider":"p","id":"x"}]}.
                                    // A JSONException is only logged, and whatever was added so
                                    // far is still sent.
                                    JSONObject contentIds = new JSONObject();
                                    try {
                                        if(!PelradexSDK.getInstance(context).isCoppaEnabled()){
                                            contentIds.put("deviceId", PelradexSDK.getInstance(context).getDeviceId());
                                        }

                                        contentIds.put("uid", PelradexSDK.getInstance(context).getPelradexUID());
                                        contentIds.put("packageName", PelradexSDK.getInstance(context).getApplicationPackageName());
                                        contentIds.put("os", "Android");

                                        JSONArray externalIds = new JSONArray();

                                        // Each external id map entry becomes one {"provider","id"}
                                        // object; an empty map gives an empty array.
                                        for (Map.Entry<String, String> entry : PelradexSDK.getInstance(context).externalIds.entrySet()) {
                                            JSONObject externalId = new JSONObject();
                                            externalId.put("provider", entry.getKey());
                                            externalId.put("id", entry.getValue());

                                            externalIds.put(externalId);
                                        }

                                        contentIds.put("externalIds", externalIds);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    HeaderLiftManager.this.rewardedVideoAd.setCustomData(contentIds.toString());

                                    // An ad that is already loaded is reported at once and no new
                                    // load starts; otherwise the load result arrives through the
                                    // listener set in startHeaderLiftRewardVideo.
                                    if (HeaderLiftManager.this.rewardedVideoAd.isLoaded()) {
                                        LoggingUtil.d("Ad is available");
                                        HeaderLiftManager.this.isVideoEnabled = true;
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                                        AdEvents.rewardVideoAvailable(context);
                                    } else {
                                        HeaderLiftManager.this.rewardedVideoAd.loadAd(HeaderLiftManager.this.rewardVideoUnitId, adRequest);
                                    }
                                } else {
                                    // Reached when startHeaderLiftRewardVideo has not yet created
                                    // the ad on the handler thread.
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                                }
                            }
                        });
                    } catch (NoClassDefFoundError | Exception e) {
                        e.printStackTrace();
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                        LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Pelradex HeaderLift Module not included! If you want to use HeaderLift please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Hides the banner through the current instance, then clears the singleton, so the next
     * getInstance builds a new manager with initialised false and no config.
     */
    public void resetHeaderLiftManager(Context context) {
        hideHeaderLiftBanner(context);
        // Only the static reference is cleared; code that already holds this instance keeps using
        // it.
        mInstance = null;
    }

    public void setBannerRequestId(String bannerRequestId) {
        this.bannerRequestId = bannerRequestId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void setInterstitialRequestId(String interstitialRequestId) {
        this.interstitialRequestId = interstitialRequestId;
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

    /**
     * Makes the banner visible only when a load has succeeded and a view exists; every other path
     * ends with AdNotAvailable.
     */
    public void showHeaderLiftBanner(final Context context) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }

        if (this.isBannerEnabled && this.bannerAd != null) {
            Activity activity;

            try {
                activity = (Activity) context;
            } catch (NullPointerException | ClassCastException error) {
                try {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to show AdMob Banner. Context doesn't belong to an activity.");
                    return;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    return;
                }
            }


            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.findViewById(bannerAdViewId) != null) {
                            // Both the view found by id and the field are shown, so the view in
                            // the tree becomes visible even if it is no longer the object in
                            // bannerAd.
                            activity.findViewById(bannerAdViewId).setVisibility(View.VISIBLE);
                        }

                        if (HeaderLiftManager.this.bannerAd != null) {
                            HeaderLiftManager.this.bannerAd.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // After the task is posted, the method returns so that the AdNotAvailable call at
                // the end is not reached.
                return;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
    }

    /**
     * Launches HeaderLiftActivity for the interstitial. When interstitialAd is null, nothing is
     * launched and no callback is sent.
     */
    public void showHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.showHeaderLiftInterstitial(final Context context)");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            return;
        }

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to show HeaderLift Interstitial. Context doesn't belong to an activity.");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HeaderLiftManager.this.interstitialAd != null) {
                        // Request a new ad if none is loaded yet
                        if (!HeaderLiftManager.this.interstitialAd.isLoaded()) {
                            // The new request runs on its own, and the activity is still started
                            // below, even though no ad is loaded at this point.
                            requestHeaderLiftInterstitial(context);
                        }

                        LoggingUtil.d("Show HeaderLift Interstitial");
                        Intent intent = new Intent(context, HeaderLiftActivity.class);
                        intent.putExtra("adType", HeaderLiftManager.INTERSTITIAL);
                        // NEW_TASK lets the intent start from a context that might not be an
                        // activity task root.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // AdStart is sent before the activity launch, so the host hears of the
                        // start before the ad screen appears.
                        PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Launches HeaderLiftActivity for a loaded rewarded video. When rewardedVideoAd is null, no
     * activity is launched and no callback is sent.
     */
    public void showHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.showHeaderLiftRewardVideo(final Context context)");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to show HeaderLift Reward Video. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (HeaderLiftManager.this.rewardedVideoAd != null) {

                        // If nothing is loaded, AdNotAvailable is sent and nothing is shown.
                        if (!HeaderLiftManager.this.rewardedVideoAd.isLoaded()) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            HeaderLiftManager.this.isVideoEnabled = false;
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                            return;
                        }

                        // Show Video
                        LoggingUtil.d("Show HeaderLift Reward Video");
                        Intent intent = new Intent(context, HeaderLiftActivity.class);
                        intent.putExtra("adType", HeaderLiftManager.REWARD_VIDEO);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        PelradexSDK.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // A NullPointerException during the launch is reported both as a
                    // did-not-display event and as AdNotAvailable.
                    AdEvents.rewardVideoDidNotDisplay(context);
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                }
            }
        });
    }

    /**
     * Creates the banner view from the config and adds it hidden to the activity layout. It does
     * not load an ad; requestHeaderLiftBanner does that. Without a config, the tunnlConfig
     * dereference throws and the exception is only logged.
     */
    public void startHeaderLiftBanner(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftBanner(final Context context");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return;
        }

        LoggingUtil.d("Start HeaderLift Banner");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start HeaderLift Banner. Context doesn't belong to an activity.");
            return;
        }

        try {
            this.bannerAd = new PublisherAdView(context);
            bannerAdViewId = View.generateViewId();
            this.bannerAd.setId(bannerAdViewId);

            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
            this.bannerAd.setLayoutParams(bannerParams);
            this.bannerAd.setAdSizes(AdSize.SMART_BANNER);
            // The ad unit path is "/" + networkCode + "/" + adUnitId; networkCode 1234 and
            // adUnitId "app_banner" give "/1234/app_banner". The value is kept for rebuilds in
            // requestHeaderLiftBanner.
            bannerAdUnitId = "/" + tunnlConfig.networkCode + "/" + this.tunnlConfig.getBanner().adUnitId;
            this.bannerAd.setAdUnitId(bannerAdUnitId);

            // Load results go to the host through AdAvailable and AdNotAvailable and update
            // isBannerEnabled; leaving the app counts as a banner click.
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    HeaderLiftManager.this.isBannerEnabled = false;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);

                    if (HeaderLiftManager.this.bannerAd != null) {
                        HeaderLiftManager.this.bannerAd.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    AdEvents.bannerDidClick(context);
                }

                @Override
                public void onAdLoaded() {
                    HeaderLiftManager.this.isBannerEnabled = true;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
                }
            });

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the same container as requestHeaderLiftBanner, the first child of the
                    // content view, which must be a ViewGroup.
                    ViewGroup rootLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                    ViewGroup viewGroup = (ViewGroup) rootLayout.getChildAt(0);
                    viewGroup.addView(HeaderLiftManager.this.bannerAd, bannerParams);

                    if (HeaderLiftManager.this.bannerAd != null) {
                        HeaderLiftManager.this.bannerAd.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the interstitial and its listener once, then requests a load. Later calls reuse the
     * existing ad and only request again. Without a config, the tunnlConfig dereference throws and
     * is only logged.
     */
    public void startHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftInterstitial(final Context context)");

        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return;
        }

        LoggingUtil.d("Start HeaderLift Interstitial");

        // Only checks that the context belongs to an activity
        Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start HeaderLift Interstitial. Context doesn't belong to an activity.");
            return;
        }

        try {
            if (this.interstitialAd == null) {
                String adUnitId = "/" + tunnlConfig.networkCode + "/" + tunnlConfig.getInterstitial().adUnitId;

                this.interstitialAd = new PublisherInterstitialAd(context);
                this.interstitialAdUnitId = adUnitId;
                this.interstitialAd.setAdUnitId(adUnitId);
                // The listener reports clicks and closes with the current conditionId, and on
                // close it requests the next interstitial, so one stays loaded after each showing.
                this.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClicked() {
                        AdEvents.interstitialDidClick(context, conditionId);
                    }
                    @Override
                    public void onAdClosed() {
                        AdEvents.interstitialDidClose(context, conditionId);

                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("Headerlift", "interstitial", "close");

                        // Reset before the next request, so the interstitialRequested event it
                        // sends carries 0 unless setConditionId runs again first.
                        conditionId = 0;
                        requestHeaderLiftInterstitial(context);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);

                        // A failed load sends AdNotAvailable but starts no retry; the next request
                        // has to come from a caller.
                        conditionId = 0;
                    }
                    @Override
                    public void onAdOpened() {
                    }
                });
            }

            // Runs on every call, including when the ad already exists.
            // requestHeaderLiftInterstitial skips the load if an ad is already loaded.
            requestHeaderLiftInterstitial(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the rewarded video instance and its listener once, on the background handler, then
     * stores the unit id. It does not load; requestHeaderLiftRewardVideo does that. A request
     * posted to the same handler later runs after this task.
     */
    public void startHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftRewardVideo(final Context context, String adUnitId, Map<String, String> customTargeting)");
        if (!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME)) {
            return;
        }

        LoggingUtil.d("Start HeaderLift Reward Video");

        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start HeaderLift Reward Video. Context doesn't belong to an activity.");
            return;
        }

        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The null check makes later calls do nothing, so the listener and unit id
                        // are set only once.
                        if (HeaderLiftManager.this.rewardedVideoAd == null) {
                            HeaderLiftManager.this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);

                            final RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    LoggingUtil.v("Called HeaderLiftManager.onRewarded(RewardItem rewardItem)");

                                    // Builds the reward from the RewardItem. Type "coins" with
                                    // amount 10 gives
                                    // {"currencyName":"coins","currencyId":"coins","reward":"10"},
                                    // with the amount stored as a string.
                                    HeaderLiftManager.this.videoReward = new JSONObject();
                                    try {
                                        HeaderLiftManager.this.videoReward.put("currencyName", rewardItem.getType());
                                        HeaderLiftManager.this.videoReward.put("currencyId", rewardItem.getType());
                                        HeaderLiftManager.this.videoReward.put("reward", String.valueOf(rewardItem.getAmount()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Posted to the main looper 5000 ms after the reward. The
                                    // adapter class name is read when the task runs, not when the
                                    // reward arrives.
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // For the Facebook adapter only, the close event is sent after a delay
                                            if (rewardedVideoAd != null && rewardedVideoAd.getMediationAdapterClassName() != null) {
                                                if (rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookAdapter")) {
                                                    PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("Headerlift", "rewardVideo", "close");
                                                }
                                            }
                                        }
                                    }, 5000);
                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // videoReward is written by onRewarded and by setVideoReward.
                                    // Its value at close time decides between the dismiss and
                                    // close events and outcomes.
                                    if (HeaderLiftManager.this.videoReward == null) {
                                        AdEvents.rewardVideoDidDismiss(context);
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("Headerlift", "rewardVideo", "dismiss");
                                    } else {
                                        AdEvents.rewardVideoDidClose(context);
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("Headerlift", "rewardVideo", "close");
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                                    LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoAdFailedToLoad(int errorCode)");

                                    LoggingUtil.d("No ad available: reward video. Error: " + errorCode);
                                    // A failed load clears the flag and reports AdNotAvailable; no
                                    // retry starts here.
                                    HeaderLiftManager.this.isVideoEnabled = false;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoAdLoaded()");

                                    LoggingUtil.d("Ad is available");
                                    // Matches the already-loaded branch in
                                    // requestHeaderLiftRewardVideo: it sets the flag and reports
                                    // available.
                                    HeaderLiftManager.this.isVideoEnabled = true;
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {
                                    LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoCompleted()");

                                }
                            };

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is attached on the UI thread, while the ad
                                    // instance was created on the handler thread.
                                    HeaderLiftManager.this.rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                                }
                            });

                            // Written through getInstance, which is this object unless
                            // resetHeaderLiftManager has cleared or replaced the singleton in the
                            // meantime. The path has the same "/networkCode/adUnitId" form as the
                            // banner unit.
                            HeaderLiftManager.getInstance().rewardVideoUnitId = "/" + tunnlConfig.networkCode + "/" + tunnlConfig.getRewarded().adUnitId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
