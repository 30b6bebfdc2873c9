/*
 * Exposes five functions to AIR: device init, advertising-id lookup, and ad init, request and
 * display. Callers, such as the tests, look each one up by its string key, so renaming a key
 * breaks them with no compile error.
 */
package com.zenrito.gameopsne;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zenrito.gameopsne.functions.GOPDeviceGetAdvertisingIdFunction;
import com.zenrito.gameopsne.functions.GOPDeviceInitFunction;
import com.zenrito.gameopsne.functions.GOPZenritoAdsDisplayAdFunction;
import com.zenrito.gameopsne.functions.GOPZenritoAdsInitFunction;
import com.zenrito.gameopsne.functions.GOPZenritoAdsRequestAdFunction;
import java.util.HashMap;
import java.util.Map;

/**
 * The context AIR calls the extension's functions through, each under its class name less
 * "Function".
 */
public class ExtensionContext extends FREContext {
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map and new function objects on each call; dispose has nothing to release.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("GOPDeviceInit", new GOPDeviceInitFunction());
		functions.put("GOPDeviceGetAdvertisingId", new GOPDeviceGetAdvertisingIdFunction());
		functions.put("GOPZenritoAdsInit", new GOPZenritoAdsInitFunction());
		functions.put("GOPZenritoAdsRequestAd", new GOPZenritoAdsRequestAdFunction());
		functions.put("GOPZenritoAdsDisplayAd", new GOPZenritoAdsDisplayAdFunction());
		return functions;
	}

	@Override
	public void dispose() {
	}
}
