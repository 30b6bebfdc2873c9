/*
 * Hosts a HeaderLift interstitial or rewarded video that HeaderLiftManager has already loaded,
 * behind a full-screen dimmed overlay with a spinner. onCreate reads the "adType" extra and
 * finishes at once if it is missing. Otherwise it builds the overlay and a cancel button that
 * appears after five seconds, reports the display event and shows the manager's ad, or finishes if
 * that ad is null or not loaded. The static activity field links onCreate, the cancel listener,
 * the delayed reveal and onDestroy.
 */
package io.pelradex.sdk.ads.headerlift;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.utils.logging.LoggingUtil;

public class HeaderLiftActivity extends Activity {
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that instance, so the
	 * listener and the delayed task reach whichever instance is current.
	 */
	public static Activity activity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LoggingUtil.v("Called HeaderLiftActivity.onCreate(Bundle savedInstanceState)");
		
		// Set fullscreen
		getWindow().getDecorView().setSystemUiVisibility(
		        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
		        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
		        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
		
		        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		
		ActionBar actionBar = getActionBar();
		
		if (actionBar != null) {
			actionBar.hide();
		}
		
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		mainLayout.setPadding(0, 0, 0, 0);
		activity = this;
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0,
				0);
		
		RelativeLayout layout = new RelativeLayout(this);
		
		// ARGB value: alpha 0xb3 is 179 of 255, about 70 percent opaque black, which dims what
		// lies behind.
		layout.setBackgroundColor(0xb3000000);
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			// Only "interstitial" and "rewardVideo" lead to an ad being shown; any other non-null
			// value still gets the overlay and button.
			final String adType = extras.getString("adType", null);
			
			if (adType == null) {
				finish();
			} else {
				// The advanced spinner is used when the callback returns one, and the basic
				// spinner when it returns null.
				View advancedSpinner = PelradexSDK.getInstance(this).getAdCallbacks().showAdvanceSpinner(this);
				layout.addView((advancedSpinner != null) ? advancedSpinner : PelradexSDK.getInstance(this).getAdCallbacks().showBasicSpinner(HeaderLiftActivity.this));
				
				// Sizes are raw pixels: 500 by 120, anchored bottom-centre and lifted 48 pixels.
				RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(500, 120);
				cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				cancelButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				cancelButtonParams.bottomMargin = 48;
				final Button cancelButton = new Button(this);
				cancelButton.setText("Cancel ad");
				cancelButton.setTextColor(Color.WHITE);
				cancelButton.setBackgroundColor(0xff33a7ff);
				// Starts hidden so the user cannot cancel during the first five seconds.
				cancelButton.setVisibility(View.INVISIBLE);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoggingUtil.d("Canceled playing ad by user.");
						
						// A cancelled reward video is reported as not displayed and "dismiss"; a
						// cancelled interstitial is reported as closed, with the manager's current
						// condition id, and "close".
						if (adType.equals("rewardVideo")) {
							AdEvents.rewardVideoDidNotDisplay(activity);
							PelradexSDK.getInstance(activity).getAdCallbacks().AdFinished("Headerlift", "rewardVideo", "dismiss");
						} else if (adType.equals("interstitial")) {
							AdEvents.interstitialDidClose(activity, HeaderLiftManager.getInstance().getConditionId());
							PelradexSDK.getInstance(activity).getAdCallbacks().AdFinished("Headerlift", "interstitial", "close");
						}
						
						if (activity != null) {
							activity.finish();
						}
					}
				});
				

				// Runs on the main thread after 1000 * 5 = 5000 ms, and checks the static
				// reference rather than this instance.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (HeaderLiftActivity.activity != null && cancelButton != null) {
							cancelButton.setVisibility(View.VISIBLE);
						}
					}
				}, 1000 * 5);
				
				layout.addView(cancelButton, cancelButtonParams);
				
				// The overlay is on screen before the ad checks, so the spinner shows until the ad
				// covers it or the activity finishes.
				setContentView(layout, layoutParams);
				
				// Check if interstitial should play
				if (adType.equals("interstitial")) {
					PublisherInterstitialAd interstitialAdView = HeaderLiftManager.getInstance().getInterstitialAd();
					
					// A null or unloaded ad is only logged; no display or failure event is sent
					// before finishing.
					if (interstitialAdView == null || !interstitialAdView.isLoaded()) {
						if (interstitialAdView == null) {
							LoggingUtil.d("Could not play HeaderLift interstitial, interstitialAdView was null");
						} else {
							LoggingUtil.d("Could not play HeaderLift interstitial, interstitialAdView was not loaded");
						}
						
						activity.finish();
					} else {
						// The display event is recorded before show(), using the manager's
						// condition id.
						AdEvents.interstitialDidDisplay(this, HeaderLiftManager.getInstance().getConditionId(), null, false);
						interstitialAdView.show();
					}
					
					// Check if reward video should play
				} else if (adType.equals("rewardVideo")) {
					RewardedVideoAd rewardedVideoAdView = HeaderLiftManager.getInstance().getRewardedVideoAd();
					
					if (rewardedVideoAdView == null || !rewardedVideoAdView.isLoaded()) {
						if (rewardedVideoAdView == null) {
							LoggingUtil.d("Could not play HeaderLift reward video, rewardedVideoAdView was null");
						} else {
							LoggingUtil.d("Could not play HeaderLift reward video, rewardedVideoAdView was not loaded");
						}
						
						activity.finish();
					} else {
						// The display event is recorded before show(), as with the interstitial
						// branch.
						AdEvents.rewardVideoDidDisplay(this, null, false);
						rewardedVideoAdView.show();
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggingUtil.d("Closing HeaderLift Activity");
		// Clearing the reference lets the pending reveal and the cancel handler see that no
		// activity is alive; a newer instance keeps its own.
		if (activity == this) {
			activity = null;
		}
	}
}
