package airhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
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

/**
 * Stand-in for the Adobe AIR runtime's host part (AIR is not served here), run under Robolectric
 * as Android's host. It does what AIR does with a native extension: creates an activity for the
 * contexts, loads the extension by its initializer's class name, calls initialize and
 * createContext, then calls the context's functions by name, one call a line of the calls file
 * ("name arg arg...", true and false passed as booleans, '#' starts a comment), runs the main
 * looper until the answers are in, and prints each status event dispatched.
 *
 * Usage: AirHost initializer-class calls-file
 */
public class AirHost {
    private static final long QUIET_MILLIS = 1500;
    private static final long LONGEST_MILLIS = 20000;

    private final FREContext context;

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
    public static class Session {
        @Test
        public void run() throws Exception {
            List<String> args = Arrays.asList(System.getProperty("airhost.args").split("\n"));
            AirHost host = new AirHost(args.get(0));
            for (String line : Files.readAllLines(Paths.get(args.get(1)))) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    host.run(line);
                }
            }
        }
    }

    /**
     * Calls the function a calls-file line names, then prints what it dispatched.
     */
    public void run(String line) throws Exception {
        System.out.println("> " + line);
        List<String> words = new ArrayList<String>(Arrays.asList(line.split("\\s+")));
        String name = words.remove(0);
        FREObject[] args = new FREObject[words.size()];
        for (int i = 0; i < args.length; i++) {
            String word = words.get(i);
            args[i] = word.equals("true") || word.equals("false")
                    ? FREObject.newObject(Boolean.parseBoolean(word)) : FREObject.newObject(word);
        }
        if (!context.getFunctions().containsKey(name)) {
            System.out.println("no function " + name);
            return;
        }
        context.getFunctions().get(name).call(context, args);
        settle();
    }

    /**
     * Runs the main looper until no status event has come for a while.
     */
    private void settle() throws InterruptedException {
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
        }
    }
}
