/*
 * AIR native-extension entry point. createContext builds a new ExtensionContext and keeps it in a
 * shared static field, dispose clears that field, and log writes debug lines under one tag.
 */
package com.zenrito.gameopsne;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {
	public static ExtensionContext context;
	private static String TAG = "GameOpsNE";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	@Override
	public void initialize() {

	}
	
	@Override
	public FREContext createContext(String contextType) {
		context = new ExtensionContext();
		return context;
	}
	
	@Override
	public void dispose() {
		context = null;
	}
}
