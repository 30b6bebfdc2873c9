/*
 * Reports an app start to the ironSource advertiser SDK, passing the Android activity hosting the
 * AIR extension context.
 */
package com.ironsource.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ironsource.sdk.SSAFactory;

public class ReportAppStartedFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try
		{
			SSAFactory.getAdvertiserInstance().reportAppStarted(context.getActivity());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Returns null whether or not the report succeeded.
		return null;
	}

}
