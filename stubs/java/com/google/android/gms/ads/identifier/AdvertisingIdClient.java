package com.google.android.gms.ads.identifier;

import android.content.Context;
import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient (a device service these machines lack):
 * the device gets one random id at the first call and keeps it.
 */
public class AdvertisingIdClient {
    private static Info deviceInfo;

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (deviceInfo == null) {
            deviceInfo = new Info(UUID.randomUUID().toString());
        }
        return deviceInfo;
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
