package com.zenrito.gameopsne;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class Tools {
	/**
	 * Reads the device's advertising id off the main thread and hands it to the callback; when it
	 * can't be read, the callback is not called.
	 */
	public static void getAdvertisingId(final Context context, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String advertisingId;
				try {
					advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				callback.callback(advertisingId);
			}
		}).start();
	}
}
