package com.ironsource.mediationsdk;

/**
 * Stand-in for the ironSource mediation SDK (an ad service, not served here): it prints the kind
 * of ad asked for and its placement.
 */
public class IronSource {
    public static void showInterstitial(String placementName) {
        show("interstitial", placementName);
    }

    public static void showOfferwall(String placementName) {
        show("offerwall", placementName);
    }

    public static void showRewardedVideo(String placementName) {
        show("rewarded video", placementName);
    }

    private static void show(String kind, String placementName) {
        System.out.println("ironSource: show " + kind + ", placement " + placementName);
    }
}
