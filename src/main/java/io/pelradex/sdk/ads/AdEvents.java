/*
 * Turns ad lifecycle callbacks for banners, interstitials, rewarded videos and a "more apps"
 * screen into named analytics events with a small, fixed set of custom data keys. Each method
 * takes the same path: create an Event from the Context, set a constant name, add keys taken from
 * the arguments, then fill requestId, mediation, location and rewardType by asking the AdMob side
 * first and falling back to the HeaderLift side only when the AdMob value is null. The rewarded
 * video display, close and dismiss methods also clear the stored location and reward type on both
 * managers after reading them. Callers therefore have to report rewarded events in lifecycle
 * order, because any rewarded event sent after one of those three carries no location or
 * rewardType until something sets them again. The class keeps no state of its own beyond the
 * constant names.
 */
package io.pelradex.sdk.ads;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.admob.AdMobManager;
import io.pelradex.sdk.ads.headerlift.HeaderLiftManager;
import io.pelradex.sdk.events.Event;

/**
 * Static helpers that build one analytics Event per ad lifecycle step and hand it to
 * PelradexSDK.trackEvent. Apart from the arguments, every value comes from the AdMobManager and
 * HeaderLiftManager singletons at the moment of the call, so the event reflects whatever ad and
 * request those managers hold at that point.
 */
public class AdEvents {

    //Banner Ad Events
    private static final String BannerRequested = "bannerRequested";
    /**
     * Sent by bannerAvailable. As with every constant here, the string value, not the Java name,
     * becomes the event name, so changing a value changes what is reported.
     */
    private static final String BannerAvailable ="bannerAvailable";
    /**
     * Sent by bannerNotAvailable, which like bannerAvailable carries only a requestId.
     */
    private static final String BannerNotAvailable = "bannerNotAvailable";
    /**
     * Sent by bannerDidDisplay, the only banner event that records isPriority.
     */
    private static final String BannerDidDisplay = "bannerDidDisplay";
    /**
     * Sent by bannerDidNotDisplay, which carries requestId and mediation but no adUnitId.
     */
    private static final String BannerDidNotDisplay = "bannerDidNotDisplay";
    /**
     * Sent by bannerDidHide, which carries only a requestId and no mediation.
     */
    private static final String BannerDidHide = "bannerDidHide";
    /**
     * Sent by bannerDidClick, which carries requestId and mediation.
     */
    private static final String BannerDidClick = "bannerDidClick";

    //Interstitial Ad Events
    private static final String InterstitialRequested = "interstitialRequested";
    /**
     * Interstitial names follow the banner ones, but most interstitial methods also take a
     * conditionId that is recorded only when it is non-zero.
     */
    private static final String InterstitialAvailable ="interstitialAvailable";
    private static final String InterstitialNotAvailable = "interstitialNotAvailable";
    private static final String InterstitialDidDisplay = "interstitialDidDisplay";
    private static final String InterstitialDidNotDisplay = "interstitialDidNotDisplay";
    /**
     * Sent by interstitialDidClose, which records no mediation, unlike display, not-display and
     * click.
     */
    private static final String InterstitialDidClose = "interstitialDidClose";
    private static final String InterstitialDidClick = "interstitialDidClick";

    //Rewarded Video Ad
    private static final String RewardVideoAvailable = "rewardedVideoAvailable";
    /**
     * Sent by rewardVideoNotAvailable. The emitted rewarded names all use the "rewardedVideo"
     * prefix even though most constants are spelled RewardVideo.
     */
    private static final String RewardVideoNotAvailable = "rewardedVideoNotAvailable";
    private static final String RewardVideoDidDisplay = "rewardedVideoDidDisplay";
    private static final String RewardVideoDidNotDisplay = "rewardedVideoDidNotDisplay";
    /**
     * Sent by rewardVideoDidClose, one of the three rewarded methods that clear location and
     * reward type on both managers after reading them.
     */
    private static final String RewardVideoDidClose = "rewardedVideoDidClose";
    private static final String RewardVideoDidClick = "rewardedVideoDidClick";
    /**
     * Sent by rewardVideoDidDismiss, which clears location and reward type just as
     * rewardVideoDidClose does.
     */
    private static final String RewardVideoDidDismiss = "rewardedVideoDidDismiss";
    /**
     * Sent by rewardVideoDidClickPlay, which reads location, reward type and requestId without
     * clearing them and adds no mediation.
     */
    private static final String RewardVideoDidClickPlay = "rewardedVideoDidClickPlay";
    /**
     * Sent by rewardedVideoRequested. This is the only rewarded constant spelled Rewarded, and it
     * is declared last although its method comes first below.
     */
    private static final String RewardedVideoRequested = "rewardedVideoRequested";

    //More Apps Events
    private static final String MoreAppsDidDisplay = "moreAppsDidDisplay";
    /**
     * The more apps events carry only their name; none of their methods add custom data.
     */
    private static final String MoreAppsDidClose = "moreAppsDidClose";
    private static final String MoreAppsDidClick = "moreAppsDidClick";

    //Banner Event Publics

    public static void bannerRequested(Context context, String adUnitId) {
        // Records a banner request. adUnitId is added only when it is non-null. An empty string is
        // still added, because only null is checked.
        Event event = new Event(context);
        event.setName(BannerRequested);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        // requestId precedence: the AdMob banner id wins whenever it is non-null, and HeaderLift
        // is consulted only otherwise. Example: with AdMob "r1" and HeaderLift "h1" the event gets
        // "r1"; with AdMob null and HeaderLift "h1" it gets "h1"; with both null the key is
        // absent.
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        // Tracking is the last step, so the event is handed over with every key set above; a new
        // key has to be added before this call.
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerAvailable(Context context) {
        // Carries only the banner requestId, chosen with the same AdMob-then-HeaderLift precedence
        // as in bannerRequested.
        Event event = new Event(context);
        event.setName(BannerAvailable);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerNotAvailable(Context context) {
        // Identical in shape to bannerAvailable; only the event name differs, so both report
        // whichever manager holds a non-null banner request id at call time.
        Event event = new Event(context);
        event.setName(BannerNotAvailable);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerDidDisplay(Context context, String adUnitId, boolean isPriority) {
        // Records a shown banner. Unlike adUnitId, isPriority is always added, whether true or
        // false.
        Event event = new Event(context);
        event.setName(BannerDidDisplay);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        event.addCustomData("isPriority", isPriority);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        // Mediation is taken from the first non-null ad in the order AdMob banner, AdMob publisher
        // banner, HeaderLift banner. Once an ad is found, the later sources are skipped, so if
        // that ad's adapter class name is null the event has no mediation key even when a later
        // source has one. Example: AdMob banner present with a null adapter name and HeaderLift
        // banner with adapter "X" gives no mediation key.
        if (AdMobManager.getInstance().getBannerAd() != null) {
            if (AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherBannerAd() != null) {
            if (AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getBannerAd() != null) {
            if (HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        // The requestId and mediation lookups are resolved separately, so requestId can come from
        // HeaderLift while mediation comes from an AdMob ad, or the other way round.
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerDidNotDisplay(Context context) {
        // Carries requestId and mediation but no adUnitId or isPriority. Both come from whatever
        // banner ad and request the managers hold when this is called.
        Event event = new Event(context);
        event.setName(BannerDidNotDisplay);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        // Same three-step mediation chain as bannerDidDisplay: the first non-null ad decides, even
        // when its adapter name is null.
        if (AdMobManager.getInstance().getBannerAd() != null) {
            if (AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherBannerAd() != null) {
            if (AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getBannerAd() != null) {
            if (HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerDidHide(Context context) {
        // Carries only the banner requestId; hiding records no mediation, unlike display and
        // click.
        Event event = new Event(context);
        event.setName(BannerDidHide);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void bannerDidClick(Context context) {
        // Carries requestId and mediation, each resolved on its own with the same precedence as in
        // bannerDidDisplay.
        Event event = new Event(context);
        event.setName(BannerDidClick);
        if (AdMobManager.getInstance().getAdMobBanner().getBannerRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobBanner().getBannerRequestId());
        }
        else if (HeaderLiftManager.getInstance().getBannerRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getBannerRequestId());
        }
        // The AdMob banner ad is checked before the publisher banner, so when both are set, only
        // the plain banner's adapter name can be recorded.
        if (AdMobManager.getInstance().getBannerAd() != null) {
            if (AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherBannerAd() != null) {
            if (AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherBannerAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getBannerAd() != null) {
            if (HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getBannerAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    //Interstitial Ad Event Publics

    public static void interstitialRequested(Context context, int conditionId, String adUnitId) {
        // Records an interstitial request with optional adUnitId and conditionId, plus the
        // interstitial requestId.
        Event event = new Event(context);
        event.setName(InterstitialRequested);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        // A conditionId of 0 is treated as no condition and leaves the key out; any other int,
        // negatives included, is added. Example: 3 adds conditionId=3, and 0 adds nothing, so a
        // real condition numbered 0 cannot be recorded.
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        // The interstitial requestId is read from the AdMob interstitial object first and from
        // HeaderLift only when that is null. Banner and rewarded request ids are never used here.
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialAvailable(Context context, int conditionId) {
        // Carries only conditionId (when non-zero) and the interstitial requestId, with no
        // adUnitId or mediation.
        Event event = new Event(context);
        event.setName(InterstitialAvailable);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialNotAvailable(Context context, int conditionId) {
        // Same keys as interstitialAvailable; only the event name differs.
        Event event = new Event(context);
        event.setName(InterstitialNotAvailable);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialDidDisplay(Context context, int conditionId, String adUnitId, boolean isPriority) {
        // Records a shown interstitial. It has the largest set of keys among the interstitial
        // methods: conditionId when non-zero, adUnitId when non-null, isPriority always, then
        // mediation and requestId.
        Event event = new Event(context);
        event.setName(InterstitialDidDisplay);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        event.addCustomData("isPriority", isPriority);
        // Mediation order is AdMob interstitial, AdMob publisher interstitial, then HeaderLift
        // interstitial. The first non-null ad decides, and a null adapter name on it means no
        // mediation key at all.
        if (AdMobManager.getInstance().getInterstitialAd() != null) {
            if (AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherInterstitialAd() != null) {
            if (AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialAd() != null) {
            if (HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        // requestId is resolved separately from mediation. Example: with no AdMob ads loaded but
        // an AdMob interstitial request id "r2" set, mediation comes from HeaderLift while
        // requestId is "r2".
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialDidNotDisplay(Context context, int conditionId) {
        // Carries conditionId, mediation and requestId but no adUnitId or isPriority. Mediation
        // describes whichever interstitial ad the managers hold when this runs.
        Event event = new Event(context);
        event.setName(InterstitialDidNotDisplay);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        // Same three-step interstitial mediation chain as interstitialDidDisplay.
        if (AdMobManager.getInstance().getInterstitialAd() != null) {
            if (AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherInterstitialAd() != null) {
            if (AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialAd() != null) {
            if (HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialDidClose(Context context, int conditionId) {
        // Carries only conditionId and requestId; closing records no mediation.
        Event event = new Event(context);
        event.setName(InterstitialDidClose);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void interstitialDidClick(Context context, int conditionId) {
        // Carries conditionId, requestId and mediation. Here requestId is added before mediation,
        // the reverse of the display methods; each is still resolved on its own.
        Event event = new Event(context);
        event.setName(InterstitialDidClick);
        if (conditionId != 0)
            event.addCustomData("conditionId", conditionId);
        if (AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobInterstitial().getInterstitialRequestId());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getInterstitialRequestId());
        }
        // Interstitial mediation chain: the plain AdMob ad, then the publisher ad, then
        // HeaderLift. A found ad with a null adapter name stops the search without adding the key.
        if (AdMobManager.getInstance().getInterstitialAd() != null) {
            if (AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        else if (AdMobManager.getInstance().getPublisherInterstitialAd() != null) {
            if (AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getPublisherInterstitialAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getInterstitialAd() != null) {
            if (HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getInterstitialAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    //Rewarded Video Ad Event Publics

    public static void rewardedVideoRequested(Context context, String adUnitId) {
        // Records a rewarded video request with an optional adUnitId and the rewarded requestId.
        // No location or rewardType is added, even when they are set.
        Event event = new Event(context);
        event.setName(RewardedVideoRequested);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        // The rewarded request id comes from the AdMob rewarded video object first and from
        // HeaderLift only when that is null.
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoAvailable(Context context) {
        // Location, rewardType and requestId are each chosen separately with AdMob first. Example:
        // AdMob location "L" with a null AdMob reward type, and HeaderLift reward type "coins",
        // gives location "L" and rewardType "coins" in the same event.
        Event event = new Event(context);
        event.setName(RewardVideoAvailable);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        // Reading the reward type here does not clear it, so it is still present for the later
        // display event.
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoNotAvailable(Context context) {
        // Same keys and precedence as rewardVideoAvailable. Nothing is cleared, so a later attempt
        // can still report the same location and reward type.
        Event event = new Event(context);
        event.setName(RewardVideoNotAvailable);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidDisplay(Context context, String adUnitId, boolean isPriority) {
        // Records a shown rewarded video. Besides adding location, rewardType, requestId,
        // mediation, adUnitId and isPriority, it clears the stored location and reward type on
        // both managers.
        Event event = new Event(context);
        event.setName(RewardVideoDidDisplay);
        if (adUnitId != null)
            event.addCustomData("adUnitId", adUnitId);
        event.addCustomData("isPriority", isPriority);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        // Cleared only after being read, so this event still carries the location. Both managers
        // are reset whichever one supplied the value. Moving these calls above the read would drop
        // the key from this event.
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoLocation(null);
        HeaderLiftManager.getInstance().setVideoLocation(null);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        // Same read-then-clear rule for the reward type. After this, rewardVideoDidClick,
        // DidClickPlay, DidClose and DidDismiss report no rewardType unless it is set again.
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoRewardType(null);
        HeaderLiftManager.getInstance().setVideoRewardType(null);
        // The request id is not cleared, so events that follow display still carry the same
        // requestId.
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        // Rewarded mediation has only two sources, the AdMob rewarded ad and then HeaderLift's,
        // with no publisher variant. As elsewhere, a found ad with a null adapter name adds no
        // key.
        if (AdMobManager.getInstance().getRewardedVideoAd() != null) {
            if (AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getRewardedVideoAd() != null) {
            if (HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidNotDisplay(Context context) {
        // Carries location, rewardType, requestId and mediation. It does not clear anything, so
        // values stay available if the video is later shown.
        Event event = new Event(context);
        event.setName(RewardVideoDidNotDisplay);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        // Same two-source mediation chain as rewardVideoDidDisplay.
        if (AdMobManager.getInstance().getRewardedVideoAd() != null) {
            if (AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getRewardedVideoAd() != null) {
            if (HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidClose(Context context) {
        // Reads location, rewardType and requestId, and clears location and reward type on both
        // managers, but adds no mediation. If display already ran and nothing set the values
        // again, location and rewardType are absent here.
        Event event = new Event(context);
        event.setName(RewardVideoDidClose);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        // Cleared after the read for the same reason as in rewardVideoDidDisplay. Clearing both
        // managers keeps a stale HeaderLift value from filling in once AdMob's is null.
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoLocation(null);
        HeaderLiftManager.getInstance().setVideoLocation(null);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoRewardType(null);
        HeaderLiftManager.getInstance().setVideoRewardType(null);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidDismiss(Context context) {
        // Same data and clearing as rewardVideoDidClose. Example: calling DidClose and then
        // DidDismiss for one video gives location on the first event only, because the first call
        // cleared it.
        Event event = new Event(context);
        event.setName(RewardVideoDidDismiss);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoLocation(null);
        HeaderLiftManager.getInstance().setVideoLocation(null);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        AdMobManager.getInstance().getAdMobRewardedVideo().setVideoRewardType(null);
        HeaderLiftManager.getInstance().setVideoRewardType(null);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidClick(Context context) {
        // Reads location, rewardType, requestId and mediation without clearing. Called after
        // rewardVideoDidDisplay, it finds location and reward type already cleared, so those keys
        // are absent unless they were set again.
        Event event = new Event(context);
        event.setName(RewardVideoDidClick);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        // Two-source rewarded mediation chain, AdMob first; HeaderLift is consulted only when the
        // AdMob rewarded ad is null.
        if (AdMobManager.getInstance().getRewardedVideoAd() != null) {
            if (AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", AdMobManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        else if (HeaderLiftManager.getInstance().getRewardedVideoAd() != null) {
            if (HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName() != null)
                event.addCustomData("mediation", HeaderLiftManager.getInstance().getRewardedVideoAd().getMediationAdapterClassName());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void rewardVideoDidClickPlay(Context context) {
        // Reads location, rewardType and requestId without clearing, and adds no mediation, unlike
        // rewardVideoDidClick.
        Event event = new Event(context);
        event.setName(RewardVideoDidClickPlay);
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation() != null) {
            event.addCustomData("location", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoLocation());
        }
        else if (HeaderLiftManager.getInstance().getVideoLocation() != null) {
            event.addCustomData("location", HeaderLiftManager.getInstance().getVideoLocation());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType() != null) {
            event.addCustomData("rewardType", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoRewardType());
        }
        else if (HeaderLiftManager.getInstance().getVideoRewardType() != null) {
            event.addCustomData("rewardType", HeaderLiftManager.getInstance().getVideoRewardType());
        }
        if (AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", AdMobManager.getInstance().getAdMobRewardedVideo().getRewardVideoRequestId());
        }
        else if (HeaderLiftManager.getInstance().getRewardVideoRequestId() != null) {
            event.addCustomData("requestId", HeaderLiftManager.getInstance().getRewardVideoRequestId());
        }
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    //More Apps Events
    public static void moreAppsDidDisplay(Context context) {
        // Sends only the name; it reads nothing from the ad managers, so it does not depend on any
        // ad state.
        Event event = new Event(context);
        event.setName(MoreAppsDidDisplay);
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void moreAppsDidClose(Context context) {
        // Sends only the name, with no custom data.
        Event event = new Event(context);
        event.setName(MoreAppsDidClose);
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }

    public static void moreAppsDidClick(Context context) {
        // Sends only the name, with no custom data.
        Event event = new Event(context);
        event.setName(MoreAppsDidClick);
        PelradexSDK.getInstance(context).trackEvent(event, null);
    }
}
