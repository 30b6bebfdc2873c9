/*
 * Marks a more-apps request; on a network failure it reports the moreApps ad type as unavailable
 * through the ad callbacks.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.Event;

public class MoreAppsEvent extends Event {

    private static final String RequestMoreApps = "requestMoreApps";

    public MoreAppsEvent(Context context) {
        super(context);
    }

    @Override
    public void handleNetworkError(Context context) {
        // The handled flag keeps a repeated error from firing the callback a second time for the
        // same event.
        if(isNetworkErrorHandled())
        {
            return;
        }

        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("moreApps");
        setNetworkErrorHandled(true);
    }

    public void setRequestMoreApps() {
        setName(RequestMoreApps);
    }
}
