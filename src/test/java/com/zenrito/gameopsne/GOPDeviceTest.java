/*
 * Tests the device functions. An advertising-id lookup answers only after GOPDeviceInit has run,
 * and GOPDeviceGetAdvertisingId dispatches a GOPDeviceOnAdvertisingId status event that carries
 * the same non-empty id on every call. Answers arrive from other threads, so results are read from
 * blocking queues with timeouts.
 */
package com.zenrito.gameopsne;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GOPDeviceTest {
    private FREContext context;

    @Before
    public void createContext() {
        Extension extension = new Extension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void initLetsGetAdvertisingIdAnswer() throws Exception {
        final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        Callback callback = new Callback() {
            public void callback(String message) {
                answers.add(message);
            }
        };
        // With no context given, the lookup must stay silent; the empty 300 ms poll is what proves
        // it.
        GOPDevice.init(null);
        GOPDevice.getAdvertisingId(callback);
        assertNull(answers.poll(300, MILLISECONDS));

        // Init through the AIR function supplies the context, after which the lookup must answer,
        // within 5 seconds, the id that the advertising-id client gives for the activity.
        context.getFunctions().get("GOPDeviceInit").call(context, new FREObject[0]);
        GOPDevice.getAdvertisingId(callback);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context.getActivity()).getId(), answers.poll(5, SECONDS));
    }

    @Test
    public void getAdvertisingIdDispatchesTheDevicesIdEachCall() throws Exception {
        context.getFunctions().get("GOPDeviceGetAdvertisingId").call(context, new FREObject[0]);
        context.getFunctions().get("GOPDeviceGetAdvertisingId").call(context, new FREObject[0]);
        // Two calls queue two events, each a code and a level, and the test expects both to be
        // identical.
        String[] first = context.statusEvents.poll(5, SECONDS);
        assertEquals("GOPDeviceOnAdvertisingId", first[0]);
        assertFalse(first[1].isEmpty());
        assertArrayEquals(first, context.statusEvents.poll(5, SECONDS));
    }
}
