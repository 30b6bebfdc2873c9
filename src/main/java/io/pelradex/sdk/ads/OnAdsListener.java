/*
 * Callbacks telling the app each ad type's availability, start and finish.
 */
package io.pelradex.sdk.ads;

public interface OnAdsListener {

    void AdAvailable(String type);

    void AdNotAvailable(String type);

    void AdFinished(String type);

    void AdStart();

}
