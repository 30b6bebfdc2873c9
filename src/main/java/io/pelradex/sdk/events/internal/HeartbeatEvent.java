/*
 * Event with no name setters or error handling of its own; it logs a verbose line each time one is
 * built.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.logging.LoggingUtil;

public class HeartbeatEvent extends Event {

    public HeartbeatEvent(Context context) {
        super(context);
        LoggingUtil.v("Called HeartbeatEvent.constructor()");
    }
}
