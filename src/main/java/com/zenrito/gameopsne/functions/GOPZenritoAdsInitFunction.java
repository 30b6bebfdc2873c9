/*
 * Sets up GOPZenritoAds from the AIR side and turns each ad callback into a status event, with the
 * callback's name as the code and its detail, or an empty string, as the level. The optional first
 * argument picks test mode. After init the function requests campaigns, and each onLoaded starts a
 * new ad request, so loading leads straight into requesting without another call from AIR.
 */
package com.zenrito.gameopsne.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.BaseFunction;
import com.zenrito.gameopsne.Extension;
import com.zenrito.gameopsne.GOPZenritoAds;

/**
 * Bridge function that sets up GOPZenritoAds and relays each ad callback as a status event.
 */
public class GOPZenritoAdsInitFunction  extends BaseFunction {
    public GOPZenritoAdsInitFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        // Test mode stays off when the caller passes no arguments.
        Boolean testMode = false;

        if(args.length > 0) {
            testMode = getBooleanFromFREObject(args[0]);
        }

        GOPZenritoAds.init(context.getActivity(), new GOPZenritoAds.CallbacksInterface() {
            @Override
            public void onError(String message) {
                Log.d("GOPZenritoAds Air Bridge", "GOPOnError");
                Extension.context.dispatchStatusEventAsync("GOPOnError", message);
            }

            @Override
            public void onHidden(int reason) {
                // A reason of 0 is reported as a click; any other value, including a negative one,
                // is reported as a close.
                if(reason == 0){
                    Log.d("GOPZenritoAds Air Bridge", "GOPZenritoAdsOnClicked");
                    Extension.context.dispatchStatusEventAsync("GOPZenritoAdsOnClicked", "");
                } else {
                    Log.d("GOPZenritoAds Air Bridge", "GOPZenritoAdsOnClosed");
                    Extension.context.dispatchStatusEventAsync("GOPZenritoAdsOnClosed", "");
                }
            }

            @Override
            public void onLoaded() {
                Log.d("GOPZenritoAds Air Bridge", "GOPZenritoAdsOnLoaded");
                Extension.context.dispatchStatusEventAsync("GOPZenritoAdsOnLoaded", "");
                GOPZenritoAds.requestAd();
            }

            @Override
            public void onReady() {
                Log.d("GOPZenritoAds Air Bridge", "GOPZenritoAdsOnReady");
                Extension.context.dispatchStatusEventAsync("GOPZenritoAdsOnReady", "");
            }

            @Override
            public void onShown() {
                Log.d("GOPZenritoAds Air Bridge", "GOPZenritoAdsOnShown");
                Extension.context.dispatchStatusEventAsync("GOPZenritoAdsOnShown", "");
            }
        }, testMode);

        // This runs only after init has been given the callbacks above.
        GOPZenritoAds.requestCampaigns();

        return null;
    }
}
