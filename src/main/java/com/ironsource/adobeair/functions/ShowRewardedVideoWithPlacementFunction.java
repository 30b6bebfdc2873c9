/*
 * Shows an ironSource rewarded video for an AIR-supplied placement name, first saving the calling
 * extension context in a shared static field.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.adobeair.AndroidBridge;
import com.ironsource.mediationsdk.IronSource;

public class ShowRewardedVideoWithPlacementFunction implements FREFunction {

	@Override
	public FREObject call(FREContext freCont, FREObject[] args) {
		try
		{
            // Set before showing, so the field holds this call's context.
            AndroidBridge.extContext = freCont;
            // A missing or non-string first argument is caught below, skipping the show and
            // returning null.
            String placementName = args[0].getAsString();

            IronSource.showRewardedVideo(placementName);

        } catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
