/*
 * Runs a static interstitial cross-promotion ad flow through static state that its methods share.
 * requestAd picks an eligible campaign from the ads array on a background task and stores it in
 * nextAdMetadata. requestAdAssets then fetches that ad's three images before onAdReady fires, and
 * openAdActivity starts GOPZenritoAdsActivity with the metadata as a string extra. setAdImages
 * loads the orientation-specific image and close button into views and counts callbacks through
 * onAssetDisplayed, which sets displayingAdMetadata, places the close button and calls back.
 * Clicks open the store listing with a tracking referrer, events go to GOPZenritoAdsEventsManager,
 * and status changes reach one optional OnStatusListener.
 */
package com.zenrito.gameopsne;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GOPZenritoAdsController {
    /**
     * Sent as the first ||-separated field of utm_content in the store referrer built on click.
     */
    public static final String VERSION = "2";

    private static final String TAG = "GOPZenritoAdsController";
    /**
     * Relative endpoint path handed to Tools.HTTPPostRequest by requestAdMetadata.
     */
    private static final String API_ADS_LOCATION = "v1/ads";

    /**
     * Store link prefix; the target package name and an encoded referrer parameter are appended to
     * it on click.
     */
    private static final String PLAY_URL = "market://details?id=";

    /**
     * Set by requestAd, then read by its background task for frequency-cap lookups and by
     * onAdStarted; as a static field it holds the given Context until it is replaced.
     */
    public static Context currentContext;
    /**
     * Copied from nextAdMetadata in onAssetDisplayed once both images are shown; reportImpression
     * and onAdStarted read it, so they depend on that step having run.
     */
    public static JSONObject displayingAdMetadata;
    /**
     * Placement tag from the last openAdActivity call, used as the last utm_content field on
     * click.
     */
    public static String placement = "";

    /**
     * Campaign array that requestAd walks; init resets it to null, and requestAd only logs and
     * returns while it is null.
     */
    public static JSONArray ads = null;

    /**
     * The ad picked but not yet shown; while it is non-null, requestAd hands it out again instead
     * of walking ads, and onErrorLoadingAsset is the only code here that clears it.
     */
    public static JSONObject nextAdMetadata;
    /**
     * Each static on* forwarder below checks this for null, so events raised with no listener set
     * are dropped.
     */
    private static OnStatusListener onStatusListener;

    /**
     * A listener to get notified on status changes
     */
    public interface OnStatusListener {
        /**
         * Callback for when an ad is ready to be shown.
         */
        public void onAdReady();

        /**
         * Callback for when an ad was clicked.
         */
        public void onAdClicked();

        /**
         * Callback for when an ad was closed.
         */
        public void onAdClosed();

        /**
         * Callback for when there's an error with ads.
         *
         * @param message The message of the error.
         */
        public void onAdError(String message);

        /**
         * Callback for when an ad started.
         */
        public void onAdStarted();
    }

    /**
     * Set a listener to get notified on status changes. You might want to call setOnStatusListener(null) in your activity's onDestroy if the GOPZenritoAdsController was initiated with activity context (preferred)
     */
    public static void setOnStatusListener(OnStatusListener listener) {
        // Replaces any previous listener; passing null turns every callback into a no-op.
        onStatusListener = listener;
    }

    public static void onAdReady() {
        if (onStatusListener != null) {
            onStatusListener.onAdReady();
        }
    }

    public static void onAdStarted() {

        // reporting on ad started, so we can calculate frequency cap usages
        try {
            // If displayingAdMetadata is null or lacks campaign_id, the exception is swallowed and
            // no usage is counted, but the listener is still told the ad started.
            Tools.addAppFrequencyCapUsage(currentContext, displayingAdMetadata.getString("campaign_id"));
        } catch (Exception e) {

        }

        if (onStatusListener != null) {
            onStatusListener.onAdStarted();
        }
    }

    public static void onAdClicked() {
        if (onStatusListener != null) {
            onStatusListener.onAdClicked();
        }
    }

    public static void onAdClosed() {
        if (onStatusListener != null) {
            onStatusListener.onAdClosed();
        }
    }

    public static void onAdError(String message) {
        if (onStatusListener != null) {
            onStatusListener.onAdError(message);
        }
    }

    /**
     * Init the GOPZenritoAdsController to set up ads, using a singleton
     *
     * @param context Application context or activity context. If you are using activity context (preferred), you need to call GOPZenritoAdsController.setOnStatusListener(null) in your activity's onDestroy to make sure you don't leak context
     */
    public static void init(Context context) {
        // Delegates with debug logging turned off.
        init(context, false);
    }

    /**
     * Init the GOPZenritoAdsController to set up ads, using a singleton, in debug mode
     *
     * @param context          Application context or activity context. If you are using activity context (preferred), you need to call GOPZenritoAdsController.setOnStatusListener(null) in your activity's onDestroy to make sure you don't leak context
     * @param shouldLogResults whether to run in debug mode
     */
    public static void init(Context context, boolean shouldLogResults) {
        // The SharedPreferences call opens the "ZenritoAds" file with MODE_PRIVATE and discards
        // the result.
        Log.w(TAG, "init");
        context.getSharedPreferences("ZenritoAds", Context.MODE_PRIVATE);
        // After this reset, requestAd returns without picking until a campaign array is assigned
        // to ads again.
        ads = null;
        // The same flag is sent to the server as is_debug by requestAdMetadata.
        Tools.isDebug = shouldLogResults;
        Tools.storeInstalledApps(context);
        Tools.storeAdvertisingId(context, null);

    }

    public static void requestInterstitial(Context context) {
        // Interstitial requests are always made with the STATIC_INTERSTITIAL type.
        requestAd(context, AD_TYPE.STATIC_INTERSTITIAL);
    }

    /**
     * Pick the next eligible ad from the loaded campaigns and download its assets
     *
     * @param type The type of the requested ad
     */
    public static void requestAd(final Context context, AD_TYPE type) {
        Log.d(TAG, "requestAd");
        if (ads == null) {
            Log.d(TAG, "Cannot request ad because there's no campaigns meta data");
            return;
        }
        // Assigned before the task starts because the background loop reads currentContext for
        // frequency-cap usage.
        currentContext = context;
        AsyncTask<Void, Void, JSONObject> getAdMetadataTask;
        getAdMetadataTask = new AsyncTask<Void, Void, JSONObject>() {
            // An error met while picking, handed to the listener on the main thread.
            private String error;

            protected JSONObject doInBackground(Void... params) {
                try {
                    // Repeated calls keep returning the same campaign until an asset failure
                    // clears nextAdMetadata.
                    if (nextAdMetadata != null) {
                        return nextAdMetadata;
                    } else {
                        // First fit wins: the first entry that passes both filters is returned, so
                        // array order acts as priority order.
                        for (int i = 0; i < ads.length(); i++) {
                            try {
                                JSONObject data = ads.getJSONObject(i);

                                // check if this app is installed, as we don't want to show ads for apps thats already installed
                                if (Tools.installedApps.contains(data.getString("package_name").toLowerCase()) ||
                                        (Tools.getAppFrequencyCapUsage(currentContext, data.getString("campaign_id")) >= data.getInt("frequency_cap") && data.getInt("frequency_cap") > 0)) {
                                    // Example: a cap of 3 with 3 recorded starts skips the
                                    // campaign, while a cap of 0 means no limit, so any usage
                                    // count passes. Package names are lowercased before the
                                    // Tools.installedApps lookup.
                                    continue;
                                }

                                // The chosen entry and its index i are handed to
                                // Tools.removeFromJSONArray before the entry is returned.
                                Tools.removeFromJSONArray(ads, i);
                                return data;
                            } catch (Exception adsArrayEx) {
                                // A malformed entry, for example one missing frequency_cap, is
                                // reported and skipped, and its message becomes the error if no
                                // later entry qualifies.
                                reportError(context, null, adsArrayEx);
                                error = adsArrayEx.getMessage();
                            }
                        }

                    }
                } catch (Exception ex) {
                    reportError(context, null, ex);
                    error = ex.getMessage();
                }

                return null;
            }

            // AsyncTask delivers this on the main thread, so the asset task is started and
            // onAdError is raised from there.
            protected void onPostExecute(JSONObject adMetadata) {
                if (adMetadata != null) {
                    nextAdMetadata = adMetadata;
                    requestAdAssets(context);
                } else {
                    // When nothing threw but no entry qualified, the generic message is sent
                    // instead.
                    GOPZenritoAdsController.onAdError(error != null ? error : "No Cross Promotion Ad");
                }

            }
        };

        getAdMetadataTask.execute();
    }

    /**
     * Posts the host package, type and debug flag and returns the parsed array, or null on any
     * failure; the result is not stored into ads.
     */
    public static JSONArray requestAdMetadata(Context context, GOPZenritoAdsController.AD_TYPE adType) {
        Log.d(TAG, "Entered requestAdMetadata");

        try {
            // build request and perform HTTP POST
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("package", context.getPackageName()));

            // The type is sent as the enum ordinal (BANNER 0, STATIC_INTERSTITIAL 1,
            // VIDEO_INTERSTITIAL 2), so reordering AD_TYPE changes what the server receives.
            nameValuePairs.add(new BasicNameValuePair("type", Integer.toString(adType.ordinal())));

            nameValuePairs.add(new BasicNameValuePair("is_debug", Tools.isDebug ? "true" : "false"));

            nameValuePairs.add(new BasicNameValuePair("source_app", context.getPackageName()));

            HttpResponse response = Tools.HTTPPostRequest(API_ADS_LOCATION, nameValuePairs, context);
            // Only a null response or status 500 is rejected here; any other status has its body
            // parsed, and a body that is not a JSON array throws, which the catch turns into a
            // null result.
            if (response != null && response.getStatusLine().getStatusCode() != 500) {

                HttpEntity entity = response.getEntity();
                String responseText = EntityUtils.toString(entity);
                Log.d(TAG, "Receieved server response text:" + responseText);

                return new JSONArray(responseText);
            } else {
                Log.d(TAG, "response error in requestAdMetadata");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Download the assets of the ad that was 'requested'
     */
    protected static void requestAdAssets(final Context context) {
        Log.d(TAG, "Getting Assets");

        // Snapshot of the ad picked by requestAd; if it is null, the first getString throws and
        // the case is handled as an asset error.
        JSONObject adMetadata = nextAdMetadata;

        final String portraitAssetUrl;
        final String landscapeAssetUrl;
        final String closeButtonAssetUrl;

        try {
            portraitAssetUrl = adMetadata.getString("static_portrait_url");
            landscapeAssetUrl = adMetadata.getString("static_landscape_url");
            closeButtonAssetUrl = adMetadata.getString("static_close_button_url");
        } catch (Exception e) {
            e.printStackTrace();
            onErrorLoadingAsset(context);
            return;
        }

        AsyncTask<Void, Void, Boolean> getCreativeAssetsTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The three bitmaps are fetched synchronously on the background thread and are
                // only checked for null, not kept; setAdImages later loads the same URLs into the
                // views.
                try {
                    // Start downloading the content
                    Bitmap closeBtn = Picasso.with(context).load(closeButtonAssetUrl).get();
                    Bitmap mainImgPortrait = Picasso.with(context).load(portraitAssetUrl).get();
                    Bitmap mainImgLandscape = Picasso.with(context).load(landscapeAssetUrl).get();

                    if (closeBtn != null && mainImgPortrait != null && mainImgLandscape != null) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            protected void onPostExecute(Boolean success) {
                // Success is what raises onAdReady; a failure clears nextAdMetadata through
                // onErrorLoadingAsset, so the next requestAd picks again.
                if (success) {
                    Log.d(TAG, "Assets downloaded");
                    onAdReady();
                } else {
                    Log.d(TAG, "Error downloading assets");
                    onErrorLoadingAsset(context);
                }
            }
        };

        getCreativeAssetsTask.execute();
    }

    /**
     * Callback counters for the current setAdImages call, which resets the count to 0 and sets the
     * target to 2 (main image and close button).
     */
    private static int assetsLoadedAmount = 0;
    private static int assetsToLoad = 0;

    /**
     * Check if all assets had been loaded then lay out the close button and notify the listener
     */
    private static void onAssetDisplayed(Context context, final ImageView mainAdImageView, final ImageView closeBtnImgView, OnAdLoadedListener onAdLoadedListener) {
        assetsLoadedAmount++;
        // Both successful Picasso callbacks arrive here, so the layout below runs on the second
        // one; a failed load never increments the count, so onAdLoaded is not reached.
        if (assetsLoadedAmount >= assetsToLoad) {
            displayingAdMetadata = nextAdMetadata;

            BitmapDrawable closeBtn = (BitmapDrawable) closeBtnImgView.getDrawable();

            int mainImgWidth = mainAdImageView.getWidth();
            int mainImgHeight = mainAdImageView.getHeight();

            // A view that has not been measured yet reports 0, so the full display size stands in
            // for the image size.
            if (mainImgWidth == 0 || mainImgHeight == 0) {
                final WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                final Display display = wm.getDefaultDisplay();
                // Display.getSize exists from API 13 (HONEYCOMB_MR2); earlier releases fall back
                // to the width and height getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    final Point size = new Point();

                    display.getSize(size);

                    mainImgWidth = size.x;
                    mainImgHeight = size.y;
                } else {
                    mainImgWidth = display.getWidth(); // deprecated
                    mainImgHeight = display.getHeight(); // deprecated
                }
            }

            JSONObject adJson = displayingAdMetadata;

            // These fractions are relative to the main image. For example, a widthFraction of 0.15
            // on a 1080 px wide portrait image gives a 162 px button. Missing keys fall back to
            // 0.15 in portrait, 0.08 in landscape and 0 for margins.
            double widthFraction = 0.2;
            double marginTopFraction = 0;
            double marginRightFraction = 0;

            // If a present key holds a non-number, getDouble throws, and the fractions keep
            // whatever was assigned before that point, with widthFraction starting from 0.2.
            try {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    widthFraction = adJson.has("static_close_button_width_portrait") ? adJson.getDouble("static_close_button_width_portrait") : 0.15;
                    marginTopFraction = adJson.has("static_close_button_margin_top_portrait") ? adJson.getDouble("static_close_button_margin_top_portrait") : 0;
                    marginRightFraction = adJson.has("static_close_button_margin_right_portrait") ? adJson.getDouble("static_close_button_margin_right_portrait") : 0;
                } else {
                    widthFraction = adJson.has("static_close_button_width_landscape") ? adJson.getDouble("static_close_button_width_landscape") : 0.08;
                    marginTopFraction = adJson.has("static_close_button_margin_top_landscape") ? adJson.getDouble("static_close_button_margin_top_landscape") : 0;
                    marginRightFraction = adJson.has("static_close_button_margin_right_landscape") ? adJson.getDouble("static_close_button_margin_right_landscape") : 0;
                }
            } catch (Exception e) {
                Log.e(TAG, "ERROR PARSING adJson");
            }

            int closeWidth = (int) Math.round(widthFraction * mainImgWidth);
            // Height starts equal to width, taking the same fraction of the image width, and is
            // replaced below when the button bitmap is known.
            int closeHeight = (int) Math.round(widthFraction * mainImgWidth);

            // cap the close button width at 18mm
            float widthInches = closeWidth / context.getApplicationContext().getResources().getDisplayMetrics().xdpi;
            // Example with xdpi 420: a 400 px button is about 24.2 mm, so it is capped, and
            // applyDimension gives 18 * 420 / 25.4 ≈ 297.6, rounded to 298 px.
            if (widthInches * 25.4f > 18) {
                closeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18,
                        context.getApplicationContext().getResources().getDisplayMetrics()));
                closeHeight = closeWidth;
            }

            if (closeBtn != null && closeBtn.getBitmap() != null) {
                // Keeps the button bitmap's aspect ratio: a 162 px width on a 100 x 120 bitmap
                // gives a height of 194.4, rounded to 194 px.
                closeHeight = (int) Math.round((double) closeWidth / closeBtn.getBitmap().getWidth() * closeBtn.getBitmap().getHeight());
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    closeWidth,
                    closeHeight);
            // Aligning to the top and right edges of R.id.adImageView makes the margins below push
            // the button down and left from that corner.
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.adImageView);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.adImageView);

            // The fraction marks where the button's centre should sit, so half the button is
            // subtracted: 0.05 of a 1920 px image is 96, minus half of 162 gives 15 px. A negative
            // result is clamped to 0.
            int marginTop = (int) (marginTopFraction * mainImgHeight - closeHeight * 0.5);
            if (marginTop < 0) {
                marginTop = 0;
            }
            int marginRight = (int) (marginRightFraction * mainImgWidth - closeWidth * 0.5);
            if (marginRight < 0) {
                marginRight = 0;
            }

            if (marginRight > 0 || marginTop > 0) {
                params.setMargins(0, marginTop, marginRight, 0);
            }

            closeBtnImgView.setLayoutParams(params);

            closeBtnImgView.setVisibility(View.VISIBLE);

            // The listener must be non-null, because this call runs inside the Picasso success
            // callback.
            onAdLoadedListener.onAdLoaded();
        }
    }

    /**
     * Called when an error occurred loading an asset from the server
     */
    private static void onErrorLoadingAsset(Context context) {
        // Reports the failed ad without an exception message, then clears nextAdMetadata so the
        // next requestAd scans ads again.
        reportError(context, nextAdMetadata, null);
        nextAdMetadata = null;

        GOPZenritoAdsController.onAdError("Error loading ad asset");
    }

    public interface OnAdLoadedListener {
        void onAdLoaded();
    }

    /**
     * Loads the downloaded assets and sets listeners
     */
    public static void setAdImages(final Context context, final ImageView mainAdImageView, final ImageView closeBtnImgView, final OnAdLoadedListener onAdLoadedListener) {
        // The counters are shared statics, so calling this again before the earlier callbacks
        // finish resets the count they add to.
        assetsLoadedAmount = 0;
        assetsToLoad = 2;

        // Read once and reused both to choose the image and for the orientation field of the click
        // referrer.
        final int currentOrientation = context.getResources().getConfiguration().orientation;
        // Captured now, so the click handler keeps using this ad even if nextAdMetadata changes
        // later.
        final JSONObject adMetadata = nextAdMetadata;
        final String portraitAssetUrl;
        final String landscapeAssetUrl;
        final String closeButtonAssetUrl;

        // Both image URLs are read before either load starts, so a missing landscape key skips all
        // loading even in portrait; any exception here is swallowed, and the click listener below
        // is still installed.
        try {
            portraitAssetUrl = adMetadata.getString("static_portrait_url");
            landscapeAssetUrl = adMetadata.getString("static_landscape_url");

            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                Picasso.with(context)
                        .load(portraitAssetUrl)
                        .into(mainAdImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "portraitAssetUrl displayed");
                                onAssetDisplayed(context, mainAdImageView, closeBtnImgView, onAdLoadedListener);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                Picasso.with(context)
                        .load(landscapeAssetUrl)
                        .into(mainAdImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "landscapeAssetUrl displayed");
                                onAssetDisplayed(context, mainAdImageView, closeBtnImgView, onAdLoadedListener);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }

            closeButtonAssetUrl = adMetadata.getString("static_close_button_url");
            Picasso.with(context)
                    .load(closeButtonAssetUrl)
                    .into(closeBtnImgView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "closeButtonAssetUrl displayed");
                            onAssetDisplayed(context, mainAdImageView, closeBtnImgView, onAdLoadedListener);
                        }

                        @Override
                        public void onError() {

                        }
                    });

        } catch (Exception e) {

        }

        // Lets the view resize its bounds to the bitmap's aspect ratio, which affects the size
        // onAssetDisplayed reads.
        mainAdImageView.setAdjustViewBounds(true);

        mainAdImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String pack = adMetadata.getString("package_name");
                    String marketUri = PLAY_URL + pack;
                    // Example: campaign 7, creative 3, impression abc, portrait orientation and
                    // placement menu give utm_source=<host
                    // package>&utm_medium=7&utm_term=3&utm_content=2||abc||STATIC_INTERSTITIAL||portrait||menu&utm_campaign=7_3.
                    String referrer = "utm_source=" + context.getApplicationContext().getPackageName();

                    if (adMetadata.has("campaign_id")) {
                        referrer += "&utm_medium=" + adMetadata.getString("campaign_id");
                    }

                    if (adMetadata.has("creative_id")) {
                        referrer += "&utm_term=" + adMetadata.getString("creative_id");
                    }

                    if (adMetadata.has("impression_id")) {
                        referrer += "&utm_content=" + TextUtils.join("||", new String[]{
                                GOPZenritoAdsController.VERSION,
                                adMetadata.getString("impression_id"),
                                AD_TYPE.STATIC_INTERSTITIAL.toString(),
                                (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait",
                                placement
                        });
                    }

                    if (adMetadata.has("campaign_id") && adMetadata.has("creative_id")) {
                        referrer += "&utm_campaign=" + adMetadata.getString("campaign_id") + "_" + adMetadata.getString("creative_id");
                    }

                    // The whole referrer is URL-encoded so that its & and | characters stay inside
                    // the single referrer parameter of the market URI.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(marketUri + "&referrer=" + URLEncoder.encode(referrer))));

                    // Order of steps: the store opens first, then the listener hears the click,
                    // the hosting Activity is finished and the close is reported. A context that
                    // is not an Activity throws at the cast, so onAdClosed and the click report
                    // are skipped.
                    GOPZenritoAdsController.onAdClicked();
                    ((Activity) context).finish();
                    GOPZenritoAdsController.onAdClosed();

                    // A missing package_name, campaign_id, creative_id or impression_id throws
                    // here, after the store has already opened, so the click event is not sent.
                    ArrayList<NameValuePair> clickEventParams = new ArrayList<NameValuePair>(3);
                    Context applicationContext = context.getApplicationContext();
                    clickEventParams.add(new BasicNameValuePair("source_app", applicationContext.getPackageName()));
                    clickEventParams.add(new BasicNameValuePair("target_app", adMetadata.getString("package_name")));
                    clickEventParams.add(new BasicNameValuePair("campaign_id", adMetadata.getString("campaign_id")));
                    clickEventParams.add(new BasicNameValuePair("creative_id", adMetadata.getString("creative_id")));
                    clickEventParams.add(new BasicNameValuePair("impression_id", adMetadata.getString("impression_id")));
                    clickEventParams.add(new BasicNameValuePair("type", AD_TYPE.STATIC_INTERSTITIAL.toString()));

                    GOPZenritoAdsEventsManager.reportClick(clickEventParams, applicationContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Report ad impression. Should be called when ad is displayed
     */
    public static void reportImpression(Context context) {
        try {
            // displayingAdMetadata is set only after both images have displayed; calling this
            // earlier throws on null, and the exception is swallowed with no report.
            JSONObject adMetadata = displayingAdMetadata;

            ArrayList<NameValuePair> eventParams = new ArrayList<NameValuePair>(3);
            Context applicationContext = context.getApplicationContext();
            eventParams.add(new BasicNameValuePair("source_app", applicationContext.getPackageName()));
            eventParams.add(new BasicNameValuePair("target_app", adMetadata.getString("package_name")));
            eventParams.add(new BasicNameValuePair("campaign_id", adMetadata.getString("campaign_id")));
            eventParams.add(new BasicNameValuePair("creative_id", adMetadata.getString("creative_id")));
            eventParams.add(new BasicNameValuePair("impression_id", adMetadata.getString("impression_id")));
            eventParams.add(new BasicNameValuePair("type", AD_TYPE.STATIC_INTERSTITIAL.toString()));

            GOPZenritoAdsEventsManager.reportImpression(eventParams, applicationContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a creative-failed event: source_app always, the ad fields when metadata is given
     * (fields read before a missing key are kept), and the exception message when present. The
     * type is fixed to STATIC_INTERSTITIAL.
     */
    private static void reportError(Context context, JSONObject adMetadata, Exception ex) {
        ArrayList<NameValuePair> eventParams = new ArrayList<NameValuePair>();
        Context applicationContext = context.getApplicationContext();
        eventParams.add(new BasicNameValuePair("source_app", applicationContext.getPackageName()));

        if (adMetadata != null) {
            try {
                eventParams.add(new BasicNameValuePair("target_app", adMetadata.getString("package_name")));
                eventParams.add(new BasicNameValuePair("campaign_id", adMetadata.getString("campaign_id")));
                eventParams.add(new BasicNameValuePair("creative_id", adMetadata.getString("creative_id")));
                eventParams.add(new BasicNameValuePair("impression_id", adMetadata.getString("impression_id")));
            } catch (Exception e2) {
                //... couldn't parse
            }
        }

        if (ex != null) {
            eventParams.add(new BasicNameValuePair("message", ex.getMessage()));
        }

        eventParams.add(new BasicNameValuePair("type", AD_TYPE.STATIC_INTERSTITIAL.toString()));

        GOPZenritoAdsEventsManager.reportCreativeFailedToLoad(eventParams, applicationContext);
    }

    /**
     * Opens the ad activity for the ad that is ready to be shown
     */
    public static void openAdActivity(Context context, String placementTag) {
        Log.d(TAG, "Opening ad activity...");

        // Stored even when no ad is ready, so the next click referrer uses this tag.
        placement = placementTag;

        if (nextAdMetadata == null) {
            Log.e(TAG, "Error opening ad activity: No nextAdMetadata");

            GOPZenritoAdsController.onAdError("Error opening ad activity: nextAdMetadata is null. Please make sure you got GOPZenritoAdsController.OnStatusListener.onAdReady before calling GOPZenritoAdsController.openAdActivity");

            return;
        }

        try {
            Intent intent = new Intent(context, GOPZenritoAdsActivity.class);
            // NEW_TASK allows starting from a non-Activity context such as the application
            // context; CLEAR_TOP removes activities above an existing instance of the ad activity
            // in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ad is passed as JSON text, and nextAdMetadata itself is left set.
            intent.putExtra("adMetadata", nextAdMetadata.toString());

            intent.putExtra("placement", placementTag);

            context.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error opening ad activity: " + ex.getMessage());

            reportError(context, nextAdMetadata, ex);

            GOPZenritoAdsController.onAdError("Error opening ad activity: " + ex.getMessage());
        }
    }

    public enum AD_TYPE {
        BANNER, STATIC_INTERSTITIAL, VIDEO_INTERSTITIAL
    }

    private interface onAdMetadataLoaderListener {
        void onAdMetadataLoaded(JSONObject jsonObject);
    }
}
