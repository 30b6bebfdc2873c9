/*
 * Marks a request for asset bundles. When that request fails on the network, it tells the
 * asset-bundle callbacks whether bundles the manager already holds can stand in.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.assetbundles.AssetBundlesManager;
import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.device.NetworkUtil;

public class AssetBundlesEvent extends Event {
    private static final String RequestAssetBundles = "requestAssetBundles";

    public AssetBundlesEvent(Context context) {
        super(context);
    }

    @Override
    public void handleNetworkError(Context context) {
        if(isNetworkErrorHandled())
        {
            return;
        }

        // Being offline with a non-empty cached list counts as available. Every other failure,
        // including one while the device is online, reports not available.
        if(!NetworkUtil.isInternetAvailable(context) && !AssetBundlesManager.getInstance(context).getAssetBundles().isEmpty())
        {
            PelradexSDK.getInstance(context).getAssetBundlesCallbacks().assetBundlesAvailable();
        }
        else
        {
            PelradexSDK.getInstance(context).getAssetBundlesCallbacks().assetBundlesNotAvailable();
        }

        setNetworkErrorHandled(true);
    }

    public void setRequestAssetBundles() {
        setName(RequestAssetBundles);
    }
}
