/*
 * Names a tiered-event request (fetching the events, updating progress, claiming a tier reward or
 * showing progress) and maps a network failure of each to the matching tiered-event callback. A
 * fetch reports the events as not available, while each of the other three reports an error code
 * specific to its action.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.error.ErrorCodes;

public class TierEvent extends Event {

    private static final String RequestTieredEvent = "requestTieredEvents";
    private static final String ClaimTierReward = "claimTierReward";
    private static final String UpdateTierProgress = "updateTieredEventProgress";
    private static final String ShowTierProgress = "showTieredEventProgress";

    public TierEvent(Context context) {
        super(context);
    }

    @Override
    public void handleNetworkError(Context context) {
        if(isNetworkErrorHandled())
        {
            return;
        }

        // getName() must not be null here, since a switch on a null String throws
        // NullPointerException. A name matching no case raises no callback but is still marked
        // handled.
        switch(this.getName())
        {
            case RequestTieredEvent :
                PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsNotAvailable();
                break;
            case UpdateTierProgress :
                PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventUpdateProgressError);
                break;
            case ClaimTierReward :
                PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventClaimTierError);
                break;
            case ShowTierProgress :
                PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventShowProgressError);
                break;
        }

        // Set after the switch so the callback fires at most once per event.
        setNetworkErrorHandled(true);


    }

    public void setClaimTierReward() {
        setName(ClaimTierReward);
    }

    public void setRequestTieredEvent() {
        setName(RequestTieredEvent);
    }

    public void setShowTierProgress() {
        setName(ShowTierProgress);
    }

    public void setUpdateTierProgress() {
        setName(UpdateTierProgress);
    }
}
