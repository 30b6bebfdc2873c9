/*
 * Lists the ad formats a slot may declare. Gson maps each constant from its SerializedName string,
 * and getValue returns that same string.
 */
package io.pelradex.sdk.models.ads.headerlift;

import com.google.gson.annotations.SerializedName;

public enum HeaderLiftAdType {

    @SerializedName("interstitial")
    INTERSTITIAL("interstitial"),
    /**
     * The JSON name differs from the constant, so a format of rewardedVideo deserializes to
     * REWARDED.
     */
    @SerializedName("rewardedVideo")
    REWARDED("rewardedVideo"),
    @SerializedName("banner")
    BANNER("banner"),
    ;

    private final String value;

    HeaderLiftAdType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
