package airhost;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.zenrito.gameopsne.R;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the Adobe AIR runtime's host part (AIR is not served here), run under Robolectric
 * as Android's host. It does what AIR does with a native extension: creates an activity for the
 * contexts, loads the extension by its initializer's class name, calls initialize and
 * createContext, then calls the context's functions by name, one call a line of the calls file
 * ("name arg arg...", true and false passed as booleans, '#' starts a comment), runs the main
 * looper until the answers are in, and prints each status event dispatched. It opens the screens
 * the code starts, prints the other intents, and acts as the user on the ad screen with the lines
 * tap-ad, tap-close, back and tap-empty-pixel.
 *
 * Usage: AirHost initializer-class calls-file [ad-server-port campaigns.json creatives-folder]
 * With the last three, it starts the ad server stand-in on that loopback port and points the
 * "gameops.adServer" setting at it.
 */
public class AirHost {
    private static final long QUIET_MILLIS = 1500;
    private static final long LONGEST_MILLIS = 20000;

    private final FREContext context;
    private Activity screen;

    public AirHost(String initializer) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("airhost.args", String.join("\n", args));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The session AIR would run, inside Robolectric's sandbox.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            List<String> args = Arrays.asList(System.getProperty("airhost.args").split("\n"));
            AdServer server = null;
            if (args.size() > 2) {
                server = new AdServer(Integer.parseInt(args.get(2)), Paths.get(args.get(3)), Paths.get(args.get(4)));
                System.setProperty("gameops.adServer", server.getAddress());
            }
            AirHost host = new AirHost(args.get(0));
            for (String line : Files.readAllLines(Paths.get(args.get(1)))) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    host.run(line);
                }
            }
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Does what a calls-file line says, then prints what came of it.
     */
    public void run(String line) throws Exception {
        System.out.println("> " + line);
        List<String> words = new ArrayList<String>(Arrays.asList(line.split("\\s+")));
        String name = words.remove(0);
        if (name.equals("tap-ad") || name.equals("tap-close") || name.equals("back") || name.equals("tap-empty-pixel")) {
            if (screen == null) {
                System.out.println("no screen is open");
                return;
            }
            ImageView ad = (ImageView) screen.findViewById(R.id.adImageView);
            if (name.equals("tap-ad")) {
                tap(ad, ad.getWidth() / 2f, ad.getHeight() / 2f);
            } else if (name.equals("tap-close")) {
                View close = screen.findViewById(R.id.closeAdBtn);
                tap(close, close.getWidth() / 2f, close.getHeight() / 2f);
            } else if (name.equals("back")) {
                screen.onBackPressed();
            } else {
                tapTransparentPixel(ad);
            }
        } else if (context.getFunctions().containsKey(name)) {
            FREObject[] args = new FREObject[words.size()];
            for (int i = 0; i < args.length; i++) {
                String word = words.get(i);
                args[i] = word.equals("true") || word.equals("false")
                        ? FREObject.newObject(Boolean.parseBoolean(word)) : FREObject.newObject(word);
            }
            context.getFunctions().get(name).call(context, args);
        } else {
            System.out.println("no function " + name);
            return;
        }
        settle();
        if (screen != null && screen.isFinishing()) {
            System.out.println("screen " + screen.getClass().getSimpleName() + " finished");
            screen = null;
        }
    }

    /**
     * Runs the main looper until nothing has come for a while: status events, and activities
     * started, which open as screens when they are this app's.
     */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        long lastAnswer = start;
        while (System.currentTimeMillis() - lastAnswer < QUIET_MILLIS
                && System.currentTimeMillis() - start < LONGEST_MILLIS) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String[] event;
            while ((event = context.statusEvents.poll()) != null) {
                System.out.println("status " + event[0] + " " + event[1]);
                lastAnswer = System.currentTimeMillis();
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, intent).setup().get();
                    System.out.println("screen " + type.getSimpleName() + " opened");
                } else {
                    System.out.println("intent " + intent.getAction() + " " + intent.getDataString());
                }
                lastAnswer = System.currentTimeMillis();
            }
        }
    }

    /**
     * Taps the first fully transparent pixel of the image.
     */
    public static void tapTransparentPixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
                    float[] point = {x + 0.5f, y + 0.5f};
                    view.getImageMatrix().mapPoints(point);
                    tap(view, point[0], point[1]);
                    return;
                }
            }
        }
        System.out.println("the image has no transparent pixel");
    }

    /**
     * A finger down and up at x, y of the view, through the window as a touch screen gives it.
     */
    public static void tap(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, location[0] + x, location[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, location[0] + x, location[1] + y, 0));
    }
}
