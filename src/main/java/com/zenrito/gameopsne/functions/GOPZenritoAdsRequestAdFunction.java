package com.zenrito.gameopsne.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.BaseFunction;
import com.zenrito.gameopsne.GOPZenritoAds;

/**
 * Bridge function that asks GOPZenritoAds for an ad; results come back through the callbacks
 * registered at init.
 */
public class GOPZenritoAdsRequestAdFunction extends BaseFunction {
    public GOPZenritoAdsRequestAdFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        GOPZenritoAds.requestAd();

        return null;
    }
}
