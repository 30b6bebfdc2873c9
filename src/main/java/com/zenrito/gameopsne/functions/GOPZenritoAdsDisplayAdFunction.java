/*
 * Shows an ad for the opening point named by the first argument and returns null; outcomes reach
 * AIR through the callbacks registered at init.
 */
package com.zenrito.gameopsne.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.BaseFunction;
import com.zenrito.gameopsne.GOPZenritoAds;

public class GOPZenritoAdsDisplayAdFunction  extends BaseFunction {
    public GOPZenritoAdsDisplayAdFunction() {
    }

    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        // args must hold at least one element, since index 0 is read without a length check.
        String openPoint = getStringFromFREObject(args[0]);

        GOPZenritoAds.displayAd(openPoint);

        return null;
    }
}
