/*
 * Each public ad event goes to the OnAdsListener given to the constructor. When there is none, the
 * event goes to the Unity object "PelradexSDK". AdFinished also resets per-network state in
 * AdMobManager or HeaderLiftManager: it clears the pending reward, turns off the enabled flag for
 * that ad type and, for AdMob, clears the selected priority config. It then finishes that
 * network's ad activity. AdNotAvailable turns off the ad type on both networks. The spinner
 * references are static, so hideSpinner on any instance hides a spinner created through another
 * instance.
 */
package io.pelradex.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.ads.admob.AdMobAdActivity;
import io.pelradex.sdk.ads.admob.AdMobManager;
import io.pelradex.sdk.ads.headerlift.HeaderLiftActivity;
import io.pelradex.sdk.ads.headerlift.HeaderLiftManager;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdvancedProgressBar;

/**
 * Routes ad events to the registered OnAdsListener or, when none is set, to the Unity object
 * "PelradexSDK" through UnitySendMessage.
 */
public class AdCallbacks {
    /**
     * The no-argument constructor leaves this null, so every event from that instance is sent to
     * Unity.
     */
    private OnAdsListener adsListener = null;
    /**
     * This is static, set by showAdvanceSpinner and cleared by hideSpinner.
     */
    private static AdvancedProgressBar advancedProgressBar;
    private static ProgressBar progressBar;

    public AdCallbacks() {

    }

    public AdCallbacks(OnAdsListener listener) {
        LoggingUtil.v("Called AdCallbacks.AdCallbacks(OnAdsListener adsListener)");

        this.adsListener = listener;
    }

    /**
     * The type is forwarded unchanged, for example "interstitial" or "rewardVideo".
     */
    public void AdAvailable(String type) {
        LoggingUtil.v("Called AdCallbacks.AdAvailable(String type)");

        if (adsListener != null) {
            adsListener.AdAvailable(type);
        } else {
            // try to use sending to Unity.
            LoggingUtil.v("Called AdCallbacks.AdAvailable(String type)");

            try {
                // The arguments are the target object, the method and the message. Without Unity
                // classes this throws NoClassDefFoundError, which is caught.
                UnityPlayer.UnitySendMessage("PelradexSDK", "AdAvailable", type);
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void AdFinished(String network, String type, String reason) {
        LoggingUtil.v("Called AdCallbacks.AdFinished(String network, String adType, String reason)");

        try {
            // The payload looks like {"network":"AdMob","type":"rewardVideo","reason":"..."}, with
            // a "reward" key added when a video reward is pending.
            JSONObject data = new JSONObject();
            data.put("network", network);
            data.put("type", type);
            data.put("reason", reason);

            // The match is case-sensitive. A network other than "AdMob" or "Headerlift" skips the
            // cleanup and only forwards the data. A null network throws NullPointerException,
            // which the catch below absorbs, so nothing is sent.
            switch (network) {
                case "AdMob":
                    if (type.equals("rewardVideo")) {
                        // Add reward to params to send in return
                        if (AdMobManager.getInstance().getAdMobRewardedVideo().getVideoReward() != null) {
                            // The reward is read into the payload, then set to null so a later
                            // video does not report it again.
                            data.put("reward", AdMobManager.getInstance().getAdMobRewardedVideo().getVideoReward());
                            AdMobManager.getInstance().getAdMobRewardedVideo().setVideoReward(null);
                        }
                    }

                    LoggingUtil.d("AdMob ad finished");

                    // Any type other than "interstitial" is treated as a reward video here.
                    if (type.equals("interstitial")) {
                        AdMobManager.getInstance().getAdMobInterstitial().isInterstitialEnabled = false;
                        AdMobManager.getInstance().setSelectedInterstitialPriorityConfig(null);
                    } else {
                        AdMobManager.getInstance().getAdMobRewardedVideo().isVideoEnabled = false;
                        AdMobManager.getInstance().setSelectedRewardVideoPriorityConfig(null);
                    }

                    // For AdMob ads, the spinner is hidden before the ad activity is closed.
                    hideSpinner();

                    // This is going to close the AdMob activity
                    if (AdMobAdActivity.activity != null) {
                        // Finishing this static activity reference closes the ad screen.
                        AdMobAdActivity.activity.finish();
                    }
                    break;
                case "Headerlift":
                    // Add reward to params to send in return
                    if (type.equals("rewardVideo")) {
                        // This mirrors the AdMob path: the reward is copied into the payload and
                        // then cleared.
                        if (HeaderLiftManager.getInstance().getVideoReward() != null) {
                            data.put("reward", HeaderLiftManager.getInstance().getVideoReward());
                            HeaderLiftManager.getInstance().setVideoReward(null);
                        }
                    }

                    LoggingUtil.d("HeaderLift ad finished");

                    if (type.equals("interstitial")) {
                        HeaderLiftManager.getInstance().isInterstitialEnabled = false;
                    } else {
                        HeaderLiftManager.getInstance().isVideoEnabled = false;
                    }

                    // This is going to close the HeaderLift activity
                    if (HeaderLiftActivity.activity != null) {
                        HeaderLiftActivity.activity.finish();
                    }
                    break;
            }

            // The listener and Unity both receive the same JSON string.
            if (adsListener != null) {
                adsListener.AdFinished(data.toString());
            } else {
                LoggingUtil.d("Sending AdFinished to Unity");
                LoggingUtil.d(data.toString());

                UnityPlayer.UnitySendMessage("PelradexSDK", "AdFinished", data.toString());
            }
        } catch (NullPointerException | NoClassDefFoundError | JSONException e) {
            LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
        }
    }

    /**
     * The forwarded type is raw, but the disabling check below lowercases and trims it. For
     * example, " RewardVideo " matches "rewardvideo". A null type is forwarded first, then throws
     * NullPointerException at toLowerCase.
     */
    public void AdNotAvailable(String type) {
        LoggingUtil.v("Called AdCallbacks.AdNotAvailable()");

        LoggingUtil.d("AdNotAvailable Type: " + type);

        LoggingUtil.v("Called NativeAdCallbacks.AdNotAvailable(String type)");

        if (adsListener != null) {
            adsListener.AdNotAvailable(type);
        } else {
            // try to use sending to Unity.
            LoggingUtil.v("Called UnityAdCallbacks.AdNotAvailable(String type)");

            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "AdNotAvailable", type);
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the OnAdsListener in order to receive information or something went wrong with Unity");
            }
        }

        //disable selected ad system not to get into loop
        if (type.toLowerCase().trim().equals("interstitial")) {
            // Both networks are turned off for this type, not only the one that reported.
            HeaderLiftManager.getInstance().isInterstitialEnabled = false;
            AdMobManager.getInstance().getAdMobInterstitial().isInterstitialEnabled = false;
        } else if (type.toLowerCase().trim().equals("rewardvideo")) {
            HeaderLiftManager.getInstance().isVideoEnabled = false;
            AdMobManager.getInstance().getAdMobRewardedVideo().isVideoEnabled = false;
        }
    }

    public void AdStart() {
        LoggingUtil.v("Called AdCallbacks.AdStart()");

        if (adsListener != null) {
            adsListener.AdStart();
        } else {
            // try to use sending to Unity.
            LoggingUtil.v("Called UnityAdCallbacks.AdStart()");

            try {
                // Unity receives an empty message string for this event.
                UnityPlayer.UnitySendMessage("PelradexSDK", "AdStart", "");
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("Tried to send information to Unity but UnityPlayer could not be found (NoClassDefFoundError). This can happen by design and is not necessarily a problem.");
            }
        }
    }
    
    /**
     * Each reference is set to null after hiding, so a repeat call does nothing. The views are
     * only set to GONE, not removed from their parent.
     */
    public void hideSpinner() {
        LoggingUtil.v("Called AdCallbacks.hideSpinner()");
        
        LoggingUtil.d("Hiding spinner!!");

        if (advancedProgressBar != null) {
            advancedProgressBar.setVisibility(View.GONE);
            // Clear the reference to the advanced progress bar
            advancedProgressBar = null;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // Clear the reference to the bar
            progressBar = null;
        }
    }
    
    /**
     * The returned view is not attached to anything. The caller must add it to a RelativeLayout
     * for CENTER_IN_PARENT to apply. On NoClassDefFoundError or NullPointerException it returns
     * null, so the caller can fall back to showBasicSpinner.
     */
    public AdvancedProgressBar showAdvanceSpinner(Context context) {
        LoggingUtil.v("Called AdCallbacks.showAdvanceSpinner(Context context)");

        LoggingUtil.d("Showing advanced spinner!!");

        try {
            // Create an advanced progress bar
            advancedProgressBar = new AdvancedProgressBar(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            advancedProgressBar.setLayoutParams(params);

            advancedProgressBar.setVisibility(View.VISIBLE);
            return advancedProgressBar;
        } catch (NoClassDefFoundError | NullPointerException e) {
            LoggingUtil.d("Could not show advanced spinner! Falling back to basic spinner!");
            return null;
        }
    }
    
    /**
     * Each call replaces the static reference, so a basic spinner shown earlier can no longer be
     * hidden by hideSpinner. This method has no catch.
     */
    public ProgressBar showBasicSpinner(Context context) {
        LoggingUtil.v("Called AdCallbacks.showBasicSpinner(Context context)");
        
        LoggingUtil.d("Showing basic spinner!!");

        // Create a progress bar
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		// Large-style indeterminate spinner, centered once placed in a RelativeLayout.
		progressBar.setIndeterminate(true);

        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }
}
