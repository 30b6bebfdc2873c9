/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the SDK. The data map of an
 * incoming message is serialized to a JSON string with Gson, wrapped in a ResponseEvent and handed
 * to the PelradexSDK singleton. New registration tokens go to GCMUtils.storeGCM, which keeps them
 * under the "gcm_id" storage key.
 */
package io.pelradex.sdk.utils.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.response.ResponseEvent;
import io.pelradex.sdk.utils.logging.LoggingUtil;

/**
 * Pelradex implementation of GCM
 *
 */
public class GCMListenerService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     * @param message RemoteMessage that has been received
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        LoggingUtil.v("Called GCMListenerService.onMessageReceived(String from, Bundle extras)");
        LoggingUtil.d("Handling incoming notification");
        try {
            // Messages with no data payload are only logged, so notification-only pushes never
            // reach the SDK's event processing.
            if (message != null && message.getData() != null && !message.getData().isEmpty()) {
                Gson gs = new Gson();
                // The data map becomes a flat JSON object; for example, a single key a with value
                // 1 gives {"a":"1"}.
                String data = gs.toJson(message.getData());

                ResponseEvent responseEvent = ResponseEvent.Build(data);
                PelradexSDK.getInstance(this).processResponseEvent(responseEvent, null);

            } else {
                LoggingUtil.e("no message found in message");
            }
        } catch (Exception ex) {
            // Any failure while building or processing the event is printed and swallowed, so this
            // callback never rethrows.
            ex.printStackTrace();
        }
    }

    @Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		if (token != null) {
			LoggingUtil.i("Received GCM Registration Token: "+token);
			// storeGCM writes only when the token is new or differs from the stored one.
			GCMUtils.storeGCM(this, token);
		} else {
			LoggingUtil.e("Unable to fetch GCM token.");
		}
	}
}
