/*
 * Groups the banner, interstitial and rewarded video ad unit ids with an ad type string and a
 * condition id. The constructor sets them all once, and they stay public and mutable afterwards.
 */
package io.pelradex.sdk.models.ads.headerlift;

import io.pelradex.sdk.utils.logging.LoggingUtil;

public class HeaderLiftObject {

    public String bannerAdUnitId;
    public String interstitialAdUnitId;
    public String rewardVideoAdUnitId;
    public String adType;
    public int conditionId;

    public HeaderLiftObject(String bannerAdUnitId, String interstitialAdUnitId, String rewardVideoAdUnitId, String adType, int conditionId) {
        LoggingUtil.v("Called HeaderLiftObject.constructor(String adUnitId, String adType, Map<String, String> customTargeting)");
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardVideoAdUnitId = rewardVideoAdUnitId;
        // adType is a plain string rather than a HeaderLiftAdType, so nothing compares it with the
        // known formats.
        this.adType = adType;
        this.conditionId = conditionId;
    }
}
