/*
 * Shows an ironSource interstitial for a placement name passed in from AIR, after storing the
 * calling extension context in a shared static field.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class ShowInterstitialWithPlacementFunction implements FREFunction {

    @Override
    public FREObject call(FREContext freCont, FREObject[] args) {
        try {
            // Each call overwrites the shared context, before the show call.
            AndroidBridge.extContext = freCont;
            // An empty args array or a null first element throws, so the catch prints the trace
            // and null is returned.
            String placementName = args[0].getAsString();

            IronSource.showInterstitial(placementName);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
