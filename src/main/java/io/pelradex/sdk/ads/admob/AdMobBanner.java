/*
 * Shows one banner ad in an Android activity, using two Google Mobile Ads views stacked in the
 * window's root view: a plain AdView and a PublisherAdView, both added hidden. start stores the ad
 * unit and targeting, enables the module and builds the views. request may rebuild or move them,
 * then waits on a latch on the manager's handler, picks a network from the manager's selected
 * priority config and loads on the UI thread. The shared listener records load results, and show
 * and hide toggle the view of the chosen network. initialise must run before start so the views
 * receive the listener and manager.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.ads.BaseAdView;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AdMobBanner extends BaseAdView {

    /**
     * One listener shared by both views, built in initialise; views created before initialise are
     * given whatever this field holds at that time.
     */
    private AdListener bannerAdListener;
    private String bannerAdUnitId;
    /**
     * Ids come from View.generateViewId so setBannerVisibility can also reach the attached views
     * through activity.findViewById.
     */
    private int publisherBannerAdViewId;
    private PublisherAdView publisherBannerAd;
    private int bannerAdViewId;
    private AdView bannerAd;
    /**
     * Created by request with a count of two: one count is released by the UI-thread view setup in
     * createDefaultBannerAdViews and one by request itself, either directly or from its re-layout
     * runnable; the background load waits on it.
     */
    private CountDownLatch countDownLatch;
    /**
     * Set true in onAdLoaded and false when a default ad fails or when request is given a size or
     * position; show only displays a banner while it is true, and request skips a new load while
     * it is true.
     */
    public boolean isBannerEnabled;
    /**
     * Position and size from the last custom request, kept so a failed priority load can
     * re-request with the same layout; onAdLoaded clears both back to null.
     */
    private String bannerPosition;
    private String bannerSize;
    private AdMobManager adMobManager;
    /**
     * A fresh random UUID is assigned on every request call that passes the module check, even if
     * the call later fails.
     */
    private String bannerRequestId;
    /**
     * Set only by start; while false, request, show and hide report the banner as not available
     * and return.
     */
    private boolean isBannerModuleEnabled;
    private Map<String, String> adMobBannerCustomTargeting;

    /**
     * Creates default common banner views
     */
    private void createDefaultBannerAdViews(Context context)
    {
        // A non-activity context throws ClassCastException here and is only logged; no latch count
        // is released in that case.
        Activity activity;

        // Prevent crashing if context is not an activity
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start AdMob Banner. Context doesn't belong to an activity.");
            return;
        }

        try {
            // View work is queued on the UI thread, so this method returns before the views exist;
            // callers use the latch to wait for them.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Both views share one set of layout params with bottom-center gravity, so the
                    // default layout docks the banner at the bottom of the screen.
                    ViewGroup adViewLayout = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);

                    // Initialise default AdMob Banner
                    if (bannerAd != null) {
                        // The old view is destroyed and detached before replacement so repeated
                        // calls do not stack views in the root layout.
                        bannerAd.destroy();
                        adViewLayout.removeView(bannerAd);
                    }

                    bannerAd = new AdView(context);
                    bannerAdViewId = View.generateViewId();
                    bannerAd.setId(bannerAdViewId);
                    bannerAd.setLayoutParams(params);
                    bannerAd.setAdSize(AdSize.SMART_BANNER);
                    bannerAd.setAdListener(bannerAdListener);

                    // Initialise default AdManager Banner
                    if (publisherBannerAd != null) {
                        publisherBannerAd.destroy();
                        adViewLayout.removeView(publisherBannerAd);
                    }

                    publisherBannerAd = new PublisherAdView(context);
                    publisherBannerAdViewId = View.generateViewId();
                    publisherBannerAd.setId(publisherBannerAdViewId);
                    publisherBannerAd.setLayoutParams(params);
                    publisherBannerAd.setAdSizes(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    publisherBannerAd.setAdListener(bannerAdListener);

                    if (bannerAd != null) {
                        try {
                            adViewLayout.addView(bannerAd, params);
                            // Views are attached as GONE; only show makes one visible, after a
                            // load has succeeded.
                            bannerAd.setVisibility(View.GONE);
                            adViewLayout.addView(publisherBannerAd, params);
                            publisherBannerAd.setVisibility(View.GONE);
                        }
                        catch (Error | Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                        }
                    }

                    // Releases the setup count of a pending request; during start, when no request
                    // has created a latch, the field is null and this is skipped.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper method to set the visibility of the banner.
     */
    private void setBannerVisibility(Activity activity, String networkToDisplay, int visibility) {
        // The network string must match "AdMob" or "AdManager" exactly; any other value changes
        // nothing.
        if (networkToDisplay.equals("AdMob")) {
            // Show/Hide a presented AdView
            if (activity.findViewById(bannerAdViewId) != null) {
                // The id lookup and the field reference are both updated, so the visibility is set
                // even when the field's view is not attached to this activity.
                activity.findViewById(bannerAdViewId).setVisibility(visibility);
            }
            if (bannerAd != null) {
                bannerAd.setVisibility(visibility);
            }
        }
        else if (networkToDisplay.equals("AdManager")) {
            // Show/Hide a presented Publisher Ad View
            if (activity.findViewById(publisherBannerAdViewId) != null) {
                activity.findViewById(publisherBannerAdViewId).setVisibility(visibility);
            }
            if (publisherBannerAd != null) {
                publisherBannerAd.setVisibility(visibility);
            }
        }
    }

    public AdView getBannerAd() {
        return bannerAd;
    }

    public String getBannerAdUnitId() {
        return bannerAdUnitId;
    }

    public String getBannerRequestId() {
        return bannerRequestId;
    }

    public PublisherAdView getPublisherBannerAd() {
        return publisherBannerAd;
    }

    @Override
    public void hide(Context context) {
        // Check if banner module is disabled
        if (!isBannerModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            return;
        }

        Activity activity;

        // Prevent crashing if context is not an activity
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            LoggingUtil.e("Failed to hide AdMob Banner. Context doesn't belong to an activity.");
            return;
        }

        try {
            final String finalDisplayNetwork;

            // Identify which network content to hide
            if (adMobManager.getSelectedBannerPriorityConfig() == null) {
                LoggingUtil.d("Default banner hidden");
                finalDisplayNetwork = "AdMob";
            }
            else if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdMob")) {
                LoggingUtil.d("Priority banner hidden for AdMob");
                finalDisplayNetwork = "AdMob";
            }
            else if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdManager")) {
                LoggingUtil.d("Priority banner hidden for AdManager");
                finalDisplayNetwork = "AdManager";
            }
            else {
                finalDisplayNetwork = "";
            }

            // Visibility changes and the hide event run on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (finalDisplayNetwork.equals("AdMob")) {
                        setBannerVisibility(activity, "AdMob", View.GONE);
                    }
                    else if (finalDisplayNetwork.equals("AdManager")) {
                        setBannerVisibility(activity, "AdManager", View.GONE);
                    }
                    // Trigger bannerDidHide event
                    AdEvents.bannerDidHide(context);
                }
            });
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialise(Context context, BaseAdManagerImplementation adManagerImpl) {
        // Type cast the AdManager implementation
        adMobManager = (AdMobManager)adManagerImpl;

        // Initialise the banner ad listener
        bannerAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Trigger banner not available event
                AdEvents.bannerNotAvailable(context);

                // A failed priority banner is marked as having no fill and request is called again
                // with the stored position and size, so the manager can select a config again with
                // this one marked unfilled.
                if (adMobManager.getSelectedBannerPriorityConfig() != null) {
                    LoggingUtil.d("Failed to load priority banner ad.");
                    if (publisherBannerAd != null) {
                        publisherBannerAd.setVisibility(View.GONE);
                    }

                    // Set banner fill is false
                    adMobManager.getSelectedBannerPriorityConfig().setHasFill(false);
                    request(context, bannerPosition, bannerSize);
                }
                // If failed to load default ad
                else if (bannerAd != null) {
                    LoggingUtil.d("Failed to load default banner ad.");
                    isBannerEnabled = false;
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                    bannerAd.setVisibility(View.GONE);
                }
                // No default banner view exists
                else {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                }
            }

            @Override
            public void onAdLeftApplication() {
                // Trigger banner click event
                AdEvents.bannerDidClick(context);
            }

            @Override
            public void onAdLoaded() {
                // Clearing size and position means a retry after a later failure re-requests with
                // the default layout.
                isBannerEnabled = true;
                bannerSize = null;
                bannerPosition = null;

                // Check which ad view is to be displayed
                if (bannerAd != null) {
                    // Check if no banner is currently being displayed
                    if (!bannerAd.isShown() && !publisherBannerAd.isShown()) {
                        // Set ad available
                        PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("banner");

                        // Trigger bannerAvailable event
                        AdEvents.bannerAvailable(context);

                        // Reset priority ad configs fill flags
                        adMobManager.resetPriorityAdConfigsFillSettings("banner");
                    }
                }
            }
        };
    }

    @Override
    public void request(Context context, String adPosition, String adSize) {
        // Check if banner module is disabled
        if (!isBannerModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            return;
        }

        // Example: request(ctx, null, null) before any load rebuilds the views (one count) and
        // releases one count directly, so the wait ends at once; request(ctx, "TOP", "BANNER")
        // rebuilds (one count) and re-lays out (one count).
        countDownLatch = new CountDownLatch(2);

        // Initialise default banner ads, unless a loaded banner is kept and reported below
        if (!isBannerEnabled || adSize != null || adPosition != null) {
            createDefaultBannerAdViews(context);
        }

        // Generate a unique request id for the banner request
        bannerRequestId = UUID.randomUUID().toString();

        Activity activity;

        // Prevent crashing if context is not an activity
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Banner. Context doesn't belong to an activity.");
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            return;
        }

        // Check if both position and size are null
        if (adSize == null && adPosition == null) {
            // Release the latch if no banner ad is being added to avoid blocking
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }
        else {
            // A custom layout always forces a fresh load, because the views are replaced or moved
            // below.
            isBannerEnabled = false;
            // The root view is read on the calling thread and captured for the UI-thread runnable.
            ViewGroup adViewLayout = (ViewGroup) activity.getWindow().getDecorView().getRootView();

            // Remove the ad views from the view layout
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remove all previously added ad views (both default and priority)
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.GONE);
                        adViewLayout.removeView(bannerAd);
                    }
                    if (publisherBannerAd != null) {
                        publisherBannerAd.setVisibility(View.GONE);
                        adViewLayout.removeView(publisherBannerAd);
                    }

                    // Check if ad size is specified
                    if (adSize != null) {
                        try {
                            // Initialise default AdMob Banner
                            if (bannerAd != null) {
                                bannerAd.destroy();
                            }

                            bannerAd = new AdView(context);
                            bannerAdViewId = View.generateViewId();
                            bannerAd.setId(bannerAdViewId);

                            // Initialise default AdManager Banner
                            if (publisherBannerAd != null) {
                                publisherBannerAd.destroy();
                            }

                            publisherBannerAd = new PublisherAdView(context);
                            publisherBannerAdViewId = View.generateViewId();
                            publisherBannerAd.setId(publisherBannerAdViewId);

                            // Set the ad size to specified or default Smart Banner.
                            AdSize bannerAdSize = AdSize.SMART_BANNER;
                            // Unknown size names fall back to SMART_BANNER, e.g. "SKYSCRAPER"
                            // leaves bannerAdSize unchanged.
                            switch (adSize) {
                                case "BANNER":
                                    bannerAdSize = AdSize.BANNER;
                                    break;
                                case "LEADERBOARD":
                                    bannerAdSize = AdSize.LEADERBOARD;
                                    break;
                                case "FULL_BANNER":
                                    bannerAdSize = AdSize.FULL_BANNER;
                                    break;
                                case "LARGE_BANNER":
                                    bannerAdSize = AdSize.LARGE_BANNER;
                                    break;
                                case "MEDIUM_RECTANGLE":
                                    bannerAdSize = AdSize.MEDIUM_RECTANGLE;
                                    break;
                                case "SMART_BANNER":
                                default:
                                    break;
                            }

                            bannerAd.setAdSize(bannerAdSize);
                            // Both views get the same size so either network fills the same slot.
                            publisherBannerAd.setAdSizes(bannerAdSize);

                            bannerAd.setAdListener(bannerAdListener);
                            publisherBannerAd.setAdListener(bannerAdListener);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                        }
                    }

                    // Identify the banner position and add it to adViewLayout
                    FrameLayout.LayoutParams params;
                    // A null position becomes "BOTTOM", and any unknown name also falls through to
                    // bottom-center gravity.
                    String position = adPosition != null ? adPosition : "BOTTOM";
                    switch (position) {
                        case "TOP":
                            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
                            break;

                        case "BOTTOM":
                        default:
                            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
                            break;
                    }

                    try {
                        // Check if AdMob banner was initialised
                        if (bannerAd != null) {
                            bannerAd.setLayoutParams(params);
                            adViewLayout.addView(bannerAd, params);
                            // The re-attached views stay hidden until show is called after a
                            // successful load.
                            bannerAd.setVisibility(View.GONE);
                        }

                        // Check if Ad Manager banner was initialised
                        if (publisherBannerAd != null) {
                            publisherBannerAd.setLayoutParams(params);
                            adViewLayout.addView(publisherBannerAd, params);
                            publisherBannerAd.setVisibility(View.GONE);
                        }
                    }
                    catch (Error | Exception e) {
                        e.printStackTrace();
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                    }

                    // Set banner properties
                    bannerSize = adSize;
                    bannerPosition = adPosition;

                    // Unblock the thread
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
            });
        }

        // Check if banner is already available
        if (isBannerEnabled) {
            // Set ad available
            PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("banner");
            return;
        }

        // Request the banner ad from AdMob
        adMobManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wait until the banner views have been set up
                    countDownLatch.await(3, TimeUnit.SECONDS);

                    // Set the banner priority config for the request ad unit
                    adMobManager.setSelectedBannerPriorityConfig(adMobManager.getPriorityAdConfig("banner"));

                    final AdRequest adMobAdRequest;
                    final PublisherAdRequest publisherAdRequest;
                    final String displayNetwork;
                    final String adUnitToSend;

                    // If no priority configuration is found, use default AdMob config
                    if (adMobManager.getSelectedBannerPriorityConfig() == null) {
                        // The default path uses the ad unit passed to start with an AdMob request
                        // built from the stored targeting map.
                        LoggingUtil.d("No priority banner ad configuration found. Using default configuration");
                        adMobManager.setSelectedBannerPriorityConfig(null);
                        displayNetwork = "AdMob";
                        publisherAdRequest = null;
                        adMobAdRequest = adMobManager.getAdMobAdRequest(context, adMobBannerCustomTargeting);
                        adUnitToSend = bannerAdUnitId;
                    }
                    // Priority config found for AdMob
                    else if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdMob")) {
                        displayNetwork = "AdMob";
                        publisherAdRequest = null;
                        adMobAdRequest = adMobManager.getAdMobAdRequest(context, adMobBannerCustomTargeting);
                        LoggingUtil.d("Priority banner ad configuration found for AdMob. AdUnitId: "
                                + adMobManager.getSelectedBannerPriorityConfig().getAdUnitId());
                        adUnitToSend = adMobManager.getSelectedBannerPriorityConfig().getAdUnitId();
                    }
                    // Priority config found for Ad Manager
                    else if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdManager")) {
                        displayNetwork = "AdManager";
                        adMobAdRequest = null;
                        publisherAdRequest = adMobManager.getAdManagerAdRequest(context, adMobBannerCustomTargeting);
                        LoggingUtil.d("Priority banner ad configuration found for AdManager. AdUnitId: "
                                + adMobManager.getSelectedBannerPriorityConfig().getAdUnitId());
                        adUnitToSend = adMobManager.getSelectedBannerPriorityConfig().getAdUnitId();
                    }
                    // Unknown network, nothing is requested
                    else {
                        displayNetwork = "";
                        publisherAdRequest = null;
                        adMobAdRequest = null;
                        adUnitToSend = null;
                    }

                    // Ad unit setup and loadAd run on the UI thread; the bannerRequested event
                    // fires just before each load.
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (displayNetwork.equals("AdMob")) {
                                            if (bannerAd != null) {
                                                bannerAd.setAdUnitId(adUnitToSend);
                                                // Trigger requestBanner event
                                                AdEvents.bannerRequested(context, adUnitToSend);
                                                bannerAd.loadAd(adMobAdRequest);
                                            }
                                        }
                                        else if (displayNetwork.equals("AdManager")) {
                                            if (publisherBannerAd != null) {
                                                publisherBannerAd.setAdUnitId(adUnitToSend);
                                                // Trigger requestBanner event
                                                AdEvents.bannerRequested(context, adUnitToSend);
                                                publisherBannerAd.loadAd(publisherAdRequest);
                                            }
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                                    }
                                }
                            });
                }
                catch (InterruptedException | IllegalStateException | NullPointerException e) {
                    e.printStackTrace();
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                }
            }
        });
    }

    @Override
    public void show(Context context) {
        // Check if banner module is disabled
        if (!isBannerModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            return;
        }

        Activity activity;

        // Prevent crashing if context is not an activity
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            LoggingUtil.e("Failed to show AdMob Banner. Context doesn't belong to an activity.");
            return;
        }

        // Only a loaded banner is displayed; otherwise execution reaches the not-displayed
        // reporting at the end.
        if (isBannerEnabled) {
            try {
                final String finalDisplayNetwork;
                final boolean isPriority;

                // A selected config decides the network and marks the display as priority; without
                // one the default AdMob view is shown.
                if (adMobManager.getSelectedBannerPriorityConfig() != null) {
                    // Identify which network content to display
                    if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdMob")) {
                        isPriority = true;
                        finalDisplayNetwork = "AdMob";
                        LoggingUtil.d("Priority banner displayed for AdMob");
                    }
                    else if (adMobManager.getSelectedBannerPriorityConfig().getNetwork().equals("AdManager")) {
                        isPriority = true;
                        finalDisplayNetwork = "AdManager";
                        LoggingUtil.d("Priority banner displayed for AdManager");
                    }
                    else {
                        // An unrecognised network reports not displayed here, and the UI runnable
                        // then changes no view and fires the display event as non-priority.
                        isPriority = false;
                        finalDisplayNetwork = "";
                        AdEvents.bannerDidNotDisplay(context);
                        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                    }
                }
                else {
                    isPriority = false;
                    finalDisplayNetwork = "AdMob";
                    LoggingUtil.d("Default banner displayed");
                }

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (finalDisplayNetwork.equals("AdMob")) {
                            setBannerVisibility(activity, "AdMob", View.VISIBLE);
                        }
                        else if (finalDisplayNetwork.equals("AdManager")) {
                            setBannerVisibility(activity, "AdManager", View.VISIBLE);
                        }

                        // Trigger bannerDidShow event.
                        if (isPriority) {
                            // A priority display reports the config's ad unit and lowers its
                            // impression count by one, e.g. from 3 to 2, each time show succeeds.
                            AdEvents.bannerDidDisplay(context, adMobManager.getSelectedBannerPriorityConfig().getAdUnitId(), true);

                            // Decrease the priority config impressions count to prevent it from being
                            // loaded more than its allocated impressions count
                            adMobManager.getSelectedBannerPriorityConfig().setImpressions(
                                    adMobManager.getSelectedBannerPriorityConfig().getImpressions() - 1);
                        }
                        else {
                            // The default display reports the ad unit given to start.
                            AdEvents.bannerDidDisplay(context, bannerAdUnitId, false);
                        }
                    }
                });
                // Returning here keeps a successful show from also reaching the not-displayed
                // callbacks below.
                return;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        // Reached when no banner is loaded or the display setup threw ClassCastException.
        AdEvents.bannerDidNotDisplay(context);
        PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
    }

    @Override
    public void start(Context context, String adUnitId, Map<String, String> adMobBannerCustomTargeting, AdMobMediationNetworks adMobMediationNetworks) {
        // Start the banner module
        bannerAdUnitId = adUnitId;
        isBannerModuleEnabled = true;
        this.adMobBannerCustomTargeting = adMobBannerCustomTargeting;
        // Default views are built at once so the first request can reuse or replace them.
        createDefaultBannerAdViews(context);
    }

}
