/*
 * Finds slot settings in a map from slot name to HeaderLiftInfo, which Gson fills from the slots
 * key. Each lookup scans the entries in order and returns the first match, or null if none
 * matches. When several entries match, the map's iteration order decides which one is returned.
 */
package io.pelradex.sdk.models.ads.headerlift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class TunnlConfig {

    public String accountId = "";
    public int networkCode;

    @SerializedName("slots")
    @Expose
    public Map<String, HeaderLiftInfo> slots = new HashMap<>();

    public TunnlConfig() {

    }

    private HeaderLiftInfo getAdConfigForType(HeaderLiftAdType type) {

        for (Map.Entry<String, HeaderLiftInfo> entry : slots.entrySet()) {

            HeaderLiftInfo config = entry.getValue();
            String slot = entry.getKey();

            // Matches on either format or key. An entry keyed banner with a null format still
            // matches BANNER, because getValue returns banner.
            if (config.format == type || slot.equals(type.getValue())) {
                return config;
            }

        }

        return null;
    }

    public HeaderLiftInfo getAdConfigByAdUnit(String adUnit) {

        for (Map.Entry<String, HeaderLiftInfo> entry : slots.entrySet()) {

            HeaderLiftInfo config = entry.getValue();

            // adUnitId defaults to an empty string, so an empty adUnit can match a slot that had
            // no id in the data.
            if (config.adUnitId.equals(adUnit)) {
                return config;
            }

        }

        return null;

    }

    public HeaderLiftInfo getAdConfigBySlotName(String slotName) {

        for (Map.Entry<String, HeaderLiftInfo> entry : slots.entrySet()) {

            HeaderLiftInfo config = entry.getValue();

            // Calls equals on slotName, so a null name throws a NullPointerException instead of
            // returning null.
            if (slotName.equals(entry.getKey())) {
                return config;
            }

        }

        return null;
    }

    public HeaderLiftInfo getBanner() {
        return getAdConfigForType(HeaderLiftAdType.BANNER);
    }

    // The size is not used; the first banner slot is returned
    public HeaderLiftInfo getBannerConfigBySize(HeaderLiftBannerSize size) {

        for (Map.Entry<String, HeaderLiftInfo> entry : slots.entrySet()) {

            HeaderLiftInfo config = entry.getValue();

            // Unlike getBanner, this checks format only, so a slot recognised as a banner only by
            // its key is skipped here.
            if (config.format == HeaderLiftAdType.BANNER) {
                return config;
            }

        }

        return null;
    }

    public HeaderLiftInfo getInterstitial() {
        return getAdConfigForType(HeaderLiftAdType.INTERSTITIAL);
    }

    public HeaderLiftInfo getRewarded() {
        return getAdConfigForType(HeaderLiftAdType.REWARDED);
    }
}
