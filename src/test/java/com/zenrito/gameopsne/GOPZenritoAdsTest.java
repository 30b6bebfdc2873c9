/*
 * Tests the cross-promotion ad flow end to end. A loopback ad server serves campaigns from a
 * temporary JSON file and images from examples/creatives, and the gameops.adServer property points
 * the code at it. Functions are called by name on a context over a Robolectric activity, and
 * status events are drained while the main looper is stepped. Started activities are opened by
 * hand, taps go through the window, and the reports the server receives are checked with their
 * parameters.
 */
package com.zenrito.gameopsne;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import airhost.AirHost;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GOPZenritoAdsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AdServer server;
    private Path campaigns;
    private FREContext context;
    /**
     * Every code that until drains, kept across calls within one test; tests clear it when they
     * want only later codes.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void startServerAndContext() throws Exception {
        campaigns = folder.getRoot().toPath().resolve("campaigns.json");
        // Port 0 lets the system pick a free port, and getAddress reports the port in use.
        server = new AdServer(0, campaigns, Paths.get("examples/creatives"));
        System.setProperty("gameops.adServer", server.getAddress());
        // The controller keeps its ready ad in a static field that survives between tests, so it
        // is cleared here to keep one test's ad out of the next.
        GOPZenritoAdsController.nextAdMetadata = null;
        Extension extension = new Extension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A campaign with the example creatives; extra is more JSON members, such as a frequency cap.
     */
    private String campaign(String id, String packageName, String extra) {
        // Every campaign has frequency_cap 0. An extra frequency_cap repeats that member later in
        // the object, and the capping test expects the later value to apply.
        String creatives = server.getAddress() + "creatives/";
        return "{\"campaign_id\": \"" + id + "\", \"creative_id\": \"c" + id + "\", \"impression_id\": \"i" + id + "\","
                + " \"package_name\": \"" + packageName + "\", \"frequency_cap\": 0,"
                + " \"static_portrait_url\": \"" + creatives + "portrait.png\","
                + " \"static_landscape_url\": \"" + creatives + "landscape.png\","
                + " \"static_close_button_url\": \"" + creatives + "close.png\"" + extra + "}";
    }

    private void serve(String... campaignList) throws Exception {
        // The server rereads this file on each v1/ads request; serve() with no campaigns writes an
        // empty array.
        Files.write(campaigns, ("[" + String.join(",", campaignList) + "]").getBytes("UTF-8"));
    }

    private void call(String name, FREObject... args) {
        context.getFunctions().get(name).call(context, args);
    }

    /**
     * Runs the main looper until the status event code comes; returns the codes come so far.
     */
    private List<String> until(String code) throws Exception {
        // Gives up after 15 seconds. Each pass sleeps 20 ms of real time for background threads
        // and advances the main looper 20 ms so that posted and delayed work runs. Codes that come
        // after the wanted one stay queued for the next call.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String[] event;
            while ((event = context.statusEvents.poll()) != null) {
                events.add(event[0]);
                if (event[0].equals(code)) {
                    return events;
                }
            }
        }
        // fail throws, so the return below is never reached.
        fail(code + " never came; came: " + events);
        return null;
    }

    /**
     * Opens the screen the code started, as Android would, and waits till it is shown.
     */
    private Activity openScreen() throws Exception {
        // Robolectric records startActivity without launching anything, so the screen is built
        // here from the recorded intent and gets the extras the code put in it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GOPZenritoAdsActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(GOPZenritoAdsActivity.class, intent).setup().get();
        until("GOPZenritoAdsOnShown");
        return screen;
    }

    private Activity initAndShowAd(String placement) throws Exception {
        call("GOPZenritoAdsInit");
        until("GOPZenritoAdsOnReady");
        call("GOPZenritoAdsDisplayAd", FREObject.newObject(placement));
        return openScreen();
    }

    private AdServer.Report nextReport() throws Exception {
        // Takes the oldest report; null after 10 seconds means none came.
        return server.reports.poll(10, SECONDS);
    }

    @Test
    public void initFetchesCampaignsThenReadiesAnAd() throws Exception {
        serve(campaign("1", "com.example.one", ""), campaign("2", "com.example.two", ""));
        // Passing true turns on debug mode, seen through Tools.isDebug. OnLoaded comes before
        // OnReady, and the first campaign becomes the ready ad.
        call("GOPZenritoAdsInit", FREObject.newObject(true));
        List<String> came = until("GOPZenritoAdsOnReady");
        assertEquals("GOPZenritoAdsOnLoaded", came.get(0));
        assertTrue(Tools.isDebug);
        assertEquals("1", GOPZenritoAdsController.nextAdMetadata.getString("campaign_id"));
    }

    @Test
    public void theFirstCampaignNotInstalledAndUnderItsCapIsTakenOut() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Tools.addAppFrequencyCapUsage(context.getActivity(), "capped");
        Tools.addAppFrequencyCapUsage(context.getActivity(), "capped");
        Tools.addAppFrequencyCapUsage(context.getActivity(), "atCap");
        Tools.addAppFrequencyCapUsage(context.getActivity(), "uncapped");
        // Trace: installed is skipped because its package is installed, even though the campaign's
        // package differs in case; capped is skipped (used 2, cap 1); atCap is skipped (used 1,
        // cap 1); uncapped has cap 0, which sets no cap, so it is taken even though it was used
        // once.
        serve(campaign("installed", "com.Example.Installed", ""),
                campaign("capped", "com.example.capped", ", \"frequency_cap\": 1"),
                campaign("atCap", "com.example.atcap", ", \"frequency_cap\": 1"),
                campaign("uncapped", "com.example.uncapped", ""),
                campaign("last", "com.example.last", ""));
        call("GOPZenritoAdsInit");
        until("GOPZenritoAdsOnReady");
        assertEquals("uncapped", GOPZenritoAdsController.nextAdMetadata.getString("campaign_id"));
        // Only the taken campaign leaves the list, so 5 minus 1 leaves 4, and the three skipped
        // campaigns stay ahead of last, which sits at index 3.
        assertEquals(4, GOPZenritoAdsController.ads.length());
        assertEquals("last", GOPZenritoAdsController.ads.getJSONObject(3).getString("campaign_id"));
    }

    @Test
    public void noEligibleCampaignIsAnError() throws Exception {
        // An empty array leaves nothing to take, which gives GOPOnError and no ready ad.
        serve();
        call("GOPZenritoAdsInit");
        until("GOPOnError");
        assertNull(GOPZenritoAdsController.nextAdMetadata);
    }

    @Test
    public void aMalformedCampaignIsReportedAndSkippedWithNoError() throws Exception {
        // The first campaign lacks its creative members. It is reported as creative_failed_to_load
        // and the next campaign is taken, with no error event.
        serve("{\"campaign_id\": \"bad\"}", campaign("1", "com.example.one", ""));
        call("GOPZenritoAdsInit");
        until("GOPZenritoAdsOnReady");
        assertFalse(events.contains("GOPOnError"));
        assertEquals("1", GOPZenritoAdsController.nextAdMetadata.getString("campaign_id"));
        assertEquals("v1/events/creative_failed_to_load", nextReport().location);
    }

    @Test
    public void aCreativeThatFailsIsReportedAndAnError() throws Exception {
        // The server answers 404 for the missing close image, so loading the only campaign fails
        // after OnLoaded. The failure is reported with that campaign's id, and no ad becomes
        // ready.
        serve(campaign("1", "com.example.one", "").replace("close.png", "missing.png"));
        call("GOPZenritoAdsInit");
        until("GOPOnError");
        assertTrue(events.contains("GOPZenritoAdsOnLoaded"));
        AdServer.Report report = nextReport();
        assertEquals("v1/events/creative_failed_to_load", report.location);
        assertEquals("1", report.params.get("campaign_id"));
        assertNull(GOPZenritoAdsController.nextAdMetadata);
    }

    @Test
    public void displayAdShowsTheAdAndReportsAnImpression() throws Exception {
        serve(campaign("1", "com.example.one", ", \"static_close_button_width_portrait\": 0.25,"
                + " \"static_close_button_margin_top_portrait\": 0.2, \"static_close_button_margin_right_portrait\": 0.25"));
        Activity screen = initAndShowAd("menu");

        ImageView ad = (ImageView) screen.findViewById(R.id.adImageView);
        // The portrait creative is checked by its decoded height: 200 here, against 120 in the
        // landscape test.
        assertEquals(200, ((BitmapDrawable) ad.getDrawable()).getBitmap().getHeight());
        View close = screen.findViewById(R.id.closeAdBtn);
        assertEquals(View.VISIBLE, close.getVisibility());
        // Sized and placed from the screen's 320 x 470 while the ad is not laid out yet.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // Width is 0.25 × 320 = 80; the top margin is 0.2 × 470 = 94 and the right margin 0.25 ×
        // 320 = 80, each then 40 less.
        assertEquals(80, params.width);
        assertEquals(94 - 40, params.topMargin);
        assertEquals(80 - 40, params.rightMargin);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());

        AdServer.Report report = nextReport();
        assertEquals("v1/events/impression", report.location);
        assertEquals("com.example.one", report.params.get("target_app"));
        assertEquals("i1", report.params.get("impression_id"));
        // The impression also counts one showing of campaign 1 toward its frequency cap.
        assertEquals(1, Tools.getAppFrequencyCapUsage(screen, "1"));
    }

    @Test
    @Config(qualifiers = "land")
    public void aLandscapeScreenShowsTheLandscapeCreative() throws Exception {
        serve(campaign("1", "com.example.one", ", \"static_close_button_width_landscape\": 0.1"));
        Activity screen = initAndShowAd("menu");

        ImageView ad = (ImageView) screen.findViewById(R.id.adImageView);
        assertEquals(120, ((BitmapDrawable) ad.getDrawable()).getBitmap().getHeight());
        // With the land qualifier the screen is 470 wide, so 0.1 × 470 = 47.
        assertEquals(47, screen.findViewById(R.id.closeAdBtn).getLayoutParams().width);
    }

    @Test
    public void displayAdWithNoAdReadyIsAnError() throws Exception {
        // No init has run, so no ad is ready: the call gives GOPOnError and starts no activity.
        call("GOPZenritoAdsDisplayAd", FREObject.newObject("menu"));
        until("GOPOnError");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closeButtonBackAndEmptyPixelCloseTheScreenThenRequestAdTakesTheNext() throws Exception {
        serve(campaign("1", "com.example.one", ""), campaign("2", "com.example.two", ""),
                campaign("3", "com.example.three", ""));
        call("GOPZenritoAdsInit");
        until("GOPZenritoAdsOnReady");
        String[] methods = {"close_button", "back_button", "empty_pixel"};
        for (int i = 0; i < methods.length; i++) {
            if (i > 0) {
                call("GOPZenritoAdsRequestAd");
                until("GOPZenritoAdsOnReady");
            }
            call("GOPZenritoAdsDisplayAd", FREObject.newObject("place" + i));
            Activity screen = openScreen();
            // Takes the impression report off the queue so that the next report read is the close.
            assertEquals("v1/events/impression", nextReport().location);
            // Earlier codes are dropped so that until below sees only those that follow the close
            // action.
            events.clear();
            if (i == 0) {
                View close = screen.findViewById(R.id.closeAdBtn);
                AirHost.tap(close, close.getWidth() / 2f, close.getHeight() / 2f);
            } else if (i == 1) {
                screen.onBackPressed();
            } else {
                // A tap on a fully transparent pixel of the ad closes it like the buttons do,
                // reported as empty_pixel.
                AirHost.tapTransparentPixel((ImageView) screen.findViewById(R.id.adImageView));
            }
            until("GOPZenritoAdsOnClosed");
            assertTrue(screen.isFinishing());
            AdServer.Report report = nextReport();
            assertEquals("v1/events/close", report.location);
            assertEquals(methods[i], report.params.get("method"));
            assertEquals("place" + i, report.params.get("placement"));
            assertEquals(String.valueOf(i + 1), report.params.get("campaign_id"));
        }
    }

    @Test
    public void aTapOnTheAdOpensTheStoreAndReportsTheClick() throws Exception {
        serve(campaign("1", "com.example.one", ""));
        Activity screen = initAndShowAd("menu");
        // Takes the impression report so that the next report read is the click.
        nextReport();
        events.clear();
        View ad = screen.findViewById(R.id.adImageView);
        AirHost.tap(ad, ad.getWidth() / 2f, ad.getHeight() / 2f);

        List<String> came = until("GOPZenritoAdsOnClosed");
        // The click event comes first: one tap on the ad both opens the store and closes the
        // screen.
        assertEquals("GOPZenritoAdsOnClicked", came.get(0));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Source is this app's package, medium the campaign id, term the creative id, and campaign
        // both ids joined by _. Content joins 2, the impression id, the ad type, the orientation
        // and the placement with ||. The whole referrer is URL-encoded once into the market link.
        String referrer = "utm_source=com.zenrito.gameopsne&utm_medium=1&utm_term=c1"
                + "&utm_content=2||i1||STATIC_INTERSTITIAL||portrait||menu&utm_campaign=1_c1";
        assertEquals("market://details?id=com.example.one&referrer=" + URLEncoder.encode(referrer, "UTF-8"),
                store.getDataString());
        AdServer.Report report = nextReport();
        assertEquals("v1/events/click", report.location);
        assertEquals("c1", report.params.get("creative_id"));
    }

    @Test
    public void requestAdMetadataReturnsTheCampaignsOrNullOnAServerError() throws Exception {
        serve(campaign("1", "com.example.one", ""), campaign("2", "com.example.two", ""));
        JSONArray ads = GOPZenritoAdsController.requestAdMetadata(context.getActivity(),
                GOPZenritoAdsController.AD_TYPE.STATIC_INTERSTITIAL);
        assertNotNull(ads);
        assertEquals("2", ads.getJSONObject(1).getString("campaign_id"));
        // With the file deleted the server answers 500, and requestAdMetadata gives null instead
        // of an array.
        Files.delete(campaigns);
        assertNull(GOPZenritoAdsController.requestAdMetadata(context.getActivity(),
                GOPZenritoAdsController.AD_TYPE.STATIC_INTERSTITIAL));
    }
}
