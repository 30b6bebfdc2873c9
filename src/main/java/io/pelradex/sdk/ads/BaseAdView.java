/*
 * Abstract contract for one ad format: initialise with an implementation, start with a name, pid
 * map and mediation networks, then request, show and hide.
 */
package io.pelradex.sdk.ads;

import android.content.Context;

import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;

import java.util.Map;

public abstract class BaseAdView {

    public abstract void hide(Context context);

    public abstract void initialise(Context context, BaseAdManagerImplementation implementation);

    public abstract void request(Context context,  String location, String reward);

    public abstract void show(Context context);

    public abstract void start(final Context context, String name, Map<String, String> pid,
                               AdMobMediationNetworks mediationNetworks);

}
