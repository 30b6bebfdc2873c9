/*
 * Mutable settings for one ad entry: identifiers, network, ad type, provider, a priority rank, an
 * impression count and a fill flag. Each value is read and written only through plain getters and
 * setters.
 */
package io.pelradex.sdk.models.ads.internal;

public class PriorityAdConfig {
    private int id;
    private String network;
    /**
     * Starts as an empty string rather than null, so getAdUnitId returns "" until a unit id is
     * set.
     */
    private String adUnitId = "";
    private String adType;
    private String provider;
    /**
     * Priority and impressions both start at zero until set.
     */
    private int priority = 0;
    private int impressions =0;
    /**
     * Starts true, so a new config counts as having fill until setHasFill(false) is called.
     */
    private boolean hasFill = true;

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getId() {
        return id;
    }

    public int getImpressions() {
        return impressions;
    }

    public String getNetwork() {
        return network;
    }

    public int getPriority() {
        return priority;
    }

    public String getProvider() {
        return provider;
    }

    public boolean hasFill() {
        return hasFill;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setHasFill(boolean hasFill) {
        this.hasFill = hasFill;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImpressions(int impressions) {
        this.impressions = impressions;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
