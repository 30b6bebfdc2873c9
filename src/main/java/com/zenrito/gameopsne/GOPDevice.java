/*
 * Lazily created singleton that keeps the activity given to init and forwards advertising-ID
 * requests to Tools with that activity's application context. Until init has run, a request is
 * dropped and this code passes the callback nowhere.
 */
package com.zenrito.gameopsne;

import android.app.Activity;

public class GOPDevice {
    private Activity activity = null;
	private static GOPDevice _instance;
	public static GOPDevice instance() {
		if(_instance == null) _instance = new GOPDevice();
		return _instance;
	}
	
	public static void init(Activity activity) {
		instance()._init(activity);
	}
	private void _init(Activity activity) {
		this.activity = activity;
	}
    
	public static void getAdvertisingId(Callback callback) {
		instance()._getAdvertisingId(callback);
	}
	private void _getAdvertisingId(Callback callback) {
        if(activity != null) Tools.getAdvertisingId(activity.getApplicationContext(), callback);
	}
}
