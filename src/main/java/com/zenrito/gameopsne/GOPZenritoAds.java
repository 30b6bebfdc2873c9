/*
 * Static facade over a lazily created singleton that connects the ads controller to the host's
 * callbacks and fetches campaigns. init stores the activity and callbacks, then registers a status
 * listener that maps controller events onto those callbacks: ready stays ready, started becomes
 * shown, clicked and closed both become hidden with reasons 0 and 1, and errors pass through
 * unchanged. requestCampaigns posts the app's package to the ad server and stores the returned
 * JSON array in the controller's shared ads field before reporting loaded. init must run first,
 * because the other calls read the stored activity and callbacks.
 */
package com.zenrito.gameopsne;

import android.app.Activity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;

public class GOPZenritoAds {
	public interface CallbacksInterface {
		void onReady();
		void onShown();
		void onHidden(int reason);
		void onError(String error);
		void onLoaded();
	}
    private Activity activity;
	
    private CallbacksInterface callbacks;
	private static GOPZenritoAds _instance;
	
	public static GOPZenritoAds instance() {
		if(_instance == null) _instance = new GOPZenritoAds();
		return _instance;
	}
	
	public static void init(Activity activity, CallbacksInterface callbacks, boolean isDebug) {
		instance()._init(activity, callbacks, isDebug);
	}

	/**
	 * The listener captures the final callbacks parameter, so a later init replaces both the
	 * stored callbacks and the registered listener.
	 */
	private void _init(Activity activity, final CallbacksInterface callbacks, boolean isDebug) {
		Log.w("GOPZenritoAds", "Init");
		this.callbacks = callbacks;
        this.activity = activity;
		GOPZenritoAdsController.setOnStatusListener(new GOPZenritoAdsController.OnStatusListener() {
            @Override
            public void onAdReady() {
                Log.w("GOPZenritoAds", "onAdReady");
                callbacks.onReady();
            }

            @Override
            public void onAdStarted() {
                Log.w("GOPZenritoAds", "onAdStarted");
                callbacks.onShown();
            }

            @Override
            public void onAdClicked() {
                Log.w("GOPZenritoAds", "onAdClicked");
                callbacks.onHidden(0);
            }

            @Override
            public void onAdClosed() {
                Log.w("GOPZenritoAds", "onAdClosed");
                callbacks.onHidden(1);
            }

            @Override
            public void onAdError(String error) {
                Log.w("GOPZenritoAds", "onAdError: " + error);
                callbacks.onError(error);
            }
        });
		GOPZenritoAdsController.init(activity.getApplicationContext(), isDebug);
	}

    public static void requestCampaigns() {
        instance()._requestCampaigns();
    }
    private void _requestCampaigns() {
        Log.w("GOPZenritoAds", "requestCampaigns");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("package", activity.getApplicationContext().getPackageName());
        // The type is sent as the enum constant's ordinal, so reordering the AD_TYPE constants
        // changes the number the server receives.
        params.put("type", Integer.toString(GOPZenritoAdsController.AD_TYPE.STATIC_INTERSTITIAL.ordinal()));
        params.put("is_debug", Tools.isDebug ? "true" : "false");
        // The app's own package name is sent twice, as package and as source_app.
        params.put("source_app", activity.getApplicationContext().getPackageName());

        // The URL is built by plain concatenation, so the server base returned by
        // Tools.getAdServer must end with a slash for the path to be v1/ads under it.
        client.post(activity.getApplicationContext(), Tools.getAdServer() + "v1/ads", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    Log.w("GOPZenritoAds", "requestCampaigns onSuccess");
                    // The body must be a JSON array; on a parse error onError is called instead of
                    // onLoaded.
                    GOPZenritoAdsController.ads = new JSONArray(new String(bytes));
                    callbacks.onLoaded();
                } catch (JSONException e) {
                    Log.w("GOPZenritoAds", "Error reading JSON response");
                    callbacks.onError("Error reading JSON response");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.w("GOPZenritoAds", "Failed to connect to server");
                callbacks.onError("Failed to connect to server");
            }
        });
    }

	public static boolean requestAd() {
		return instance()._requestAd();
	}
    /**
     * Always returns true, and the outcome of the controller call is not checked.
     */
    private boolean _requestAd() {
        GOPZenritoAdsController.requestAd(activity, GOPZenritoAdsController.AD_TYPE.STATIC_INTERSTITIAL);
        return true;
    }

	public static boolean displayAd(String placement) {
		return instance()._displayAd(placement);
	}
    /**
     * Opens the ad activity with the application context rather than the activity, and also
     * returns true unconditionally.
     */
    private boolean _displayAd(String placement) {
        GOPZenritoAdsController.openAdActivity(activity.getApplicationContext(),placement);
        return true;
    }
}
