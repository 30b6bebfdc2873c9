/*
 * Shows the ironSource offerwall for a placement name given by AIR, first recording the caller's
 * extension context in a shared static field.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class ShowOfferwallWithPlacementFunction implements FREFunction {

	@Override
	public FREObject call(FREContext freCont, FREObject[] args) {
		try
		{
            // Set before showing, so the field holds this call's context.
            AndroidBridge.extContext = freCont;
            // A missing or unreadable first argument is caught below, skipping the show and
            // returning null.
            String placementName = args[0].getAsString();

            IronSource.showOfferwall(placementName);

        } catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
