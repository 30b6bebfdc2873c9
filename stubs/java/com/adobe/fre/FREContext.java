package com.adobe.fre;

import android.app.Activity;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for Adobe AIR's FREContext (the AIR runtime is not served here). The host hands it
 * the activity the game runs in, and reads the status events dispatched to ActionScript from
 * statusEvents, each as {code, level}.
 */
public abstract class FREContext {
    public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /**
     * The host's part: the activity that AIR runs the contexts in.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] {code, level});
    }
}
