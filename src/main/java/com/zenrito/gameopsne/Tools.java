package com.zenrito.gameopsne;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Tools {
	private static final String AD_SERVER = "https://tools.adstudio.example/";
	private static final String PREFERENCES = "ZenritoAds";

	public static boolean isDebug = false;
	public static List<String> installedApps = new ArrayList<String>();
	public static String advertisingId;

	/**
	 * The ad server's address: the "gameops.adServer" system property, else the production server.
	 */
	public static String getAdServer() {
		return System.getProperty("gameops.adServer", AD_SERVER);
	}

	/**
	 * Reads the device's advertising id off the main thread and hands it to the callback; when it
	 * can't be read, the callback is not called.
	 */
	public static void getAdvertisingId(final Context context, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id;
				try {
					id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				callback.callback(id);
			}
		}).start();
	}

	/**
	 * Keeps the device's advertising id, then hands it to the callback when one is given.
	 */
	public static void storeAdvertisingId(Context context, final Callback callback) {
		getAdvertisingId(context, new Callback() {
			@Override
			public void callback(String message) {
				advertisingId = message;
				if (callback != null) callback.callback(message);
			}
		});
	}

	/**
	 * Keeps the lower-cased package names of the apps installed on the device.
	 */
	public static void storeInstalledApps(Context context) {
		List<String> apps = new ArrayList<String>();
		for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
			apps.add(app.packageName.toLowerCase());
		}
		installedApps = apps;
	}

	/**
	 * How many times the campaign's ad was shown on this device.
	 */
	public static int getAppFrequencyCapUsage(Context context, String campaignId) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(campaignId, 0);
	}

	public static void addAppFrequencyCapUsage(Context context, String campaignId) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		preferences.edit().putInt(campaignId, preferences.getInt(campaignId, 0) + 1).apply();
	}

	public static void removeFromJSONArray(JSONArray array, int index) {
		array.remove(index);
	}

	/**
	 * Posts the params, form-encoded, to the ad server's address + location.
	 */
	public static HttpResponse HTTPPostRequest(String location, List<NameValuePair> params, Context context) throws IOException {
		HttpPost post = new HttpPost(getAdServer() + location);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return new DefaultHttpClient().execute(post);
	}
}
