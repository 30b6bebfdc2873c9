/*
 * Names an outgoing advertisement request: init, interstitial or reward video. On a network
 * failure it reports the requested ad type as unavailable through the SDK's ad callbacks, at most
 * once per event because of the inherited handled flag.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.Event;

public class AdvertisementEvent extends Event {

    private static final String AdvertisementInit = "advertisementInit";
    private static final String RequestInterstitial = "requestInterstitial";
    private static final String RequestRewardVideo = "requestRewardVideo";

    public AdvertisementEvent(Context context) {
        super(context);
    }


    @Override
    public void handleNetworkError(Context context) {
        // Only the reward-video and interstitial names produce a callback. An init request falls
        // through both branches and leaves the handled flag unset.
        if(getName().equals(RequestRewardVideo) && !isNetworkErrorHandled())
        {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
            setNetworkErrorHandled(true);
        }
        else if(getName().equals(RequestInterstitial) && !isNetworkErrorHandled())
        {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
            setNetworkErrorHandled(true);
        }
    }

    public void setRequestAdvertisementInit() {
        setName(AdvertisementInit);
    }

    public void setRequestInterstitial() {
        setName(RequestInterstitial);
    }

    public void setRequestRewardVideo() {
        setName(RequestRewardVideo);
    }
}
