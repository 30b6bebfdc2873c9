/*
 * Tests the ironSource bridge as AIR would use it. Each test builds a fresh context on a
 * Robolectric activity, captures standard output and error, and calls functions by name. The tests
 * check that the app-started message names this app's package, and that each show call prints its
 * ad kind and placement and stores its context in the static extContext. They also check that a
 * show call with no argument prints nothing and leaves an exception trace on the error stream.
 */
package com.ironsource.adobeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    private FREContext context;

    @Before
    public void createContext() {
        AndroidBridge bridge = new AndroidBridge();
        bridge.initialize();
        context = bridge.createContext("");
        // The app-started message names this activity's app, so the activity is set before any
        // call.
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(out);
        System.setErr(err);
    }

    private void call(String name, FREObject... args) {
        context.getFunctions().get(name).call(context, args);
    }

    @Test
    public void reportAppStartedReportsTheAirActivitysApp() {
        call("ReportAppStarted");
        assertEquals("ironSource: app started, package com.zenrito.gameopsne", printed.toString().trim());
    }

    @Test
    public void eachShowCallAsksForItsAdWithThePlacement() {
        String[][] calls = {
            {"ShowInterstitialWithPlacement", "interstitial"},
            {"ShowOfferwallWithPlacement", "offerwall"},
            {"ShowRewardedVideoWithPlacement", "rewarded video"}};
        for (String[] showCall : calls) {
            // Cleared before each call so that the assertSame below proves this call set it, not
            // an earlier one.
            AndroidBridge.extContext = null;
            // Reset so that each assertion sees only the current call's output.
            printed.reset();
            call(showCall[0], FREObject.newObject("level_end"));
            assertEquals("ironSource: show " + showCall[1] + ", placement level_end", printed.toString().trim());
            assertSame(context, AndroidBridge.extContext);
        }
    }

    @Test
    public void aShowCallWithNoPlacementPrintsTheErrorAndShowsNothing() {
        call("ShowInterstitialWithPlacement");
        assertEquals("", printed.toString());
        // The missing placement argument raises ArrayIndexOutOfBoundsException, which does not
        // escape call; only its trace on standard error shows it.
        assertTrue(errors.toString().contains("ArrayIndexOutOfBoundsException"));
    }
}
