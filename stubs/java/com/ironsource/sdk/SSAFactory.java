package com.ironsource.sdk;

import android.app.Activity;

/**
 * Stand-in for the ironSource advertiser SDK (an ad service, not served here): it prints the
 * package of the app that reported its start.
 */
public class SSAFactory {
    private static final Advertiser ADVERTISER = new Advertiser();

    public static Advertiser getAdvertiserInstance() {
        return ADVERTISER;
    }

    public static class Advertiser {
        public void reportAppStarted(Activity activity) {
            System.out.println("ironSource: app started, package " + activity.getPackageName());
        }
    }
}
