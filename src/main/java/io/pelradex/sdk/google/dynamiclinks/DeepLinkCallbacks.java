/*
 * Turns an incoming deep-link URL into the URL plus an optional JSON payload read from its
 * "payload" query parameter. It hands both to a registered listener, or, when there is none, sends
 * them as one JSON string to the Unity object "PelradexSDK".
 */
package io.pelradex.sdk.google.dynamiclinks;

import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkCallbacks {

    /**
     * When this is null, deepLinkReceived falls back to sending a Unity message.
     */
    private OnDeepLinkListener deepLinkListener = null;

    /**
     * Creates instance of DeepLinkCallbacks
     *
     */
    public DeepLinkCallbacks() {}


    public DeepLinkCallbacks(OnDeepLinkListener deepLinkListener) {
        this.deepLinkListener = deepLinkListener;
    }

    /**
     * The payload stays null if the parameter is absent or is not valid JSON, and the callback
     * still fires with that null.
     */
    public void deepLinkReceived(String url){
        Uri uri = Uri.parse(url);
        String payloadString = uri.getQueryParameter("payload");
        JSONObject payloadObject = null;

        if (payloadString != null) {
            try {
                // getQueryParameter has already decoded the value once, so this is a second
                // decoding pass: a raw "%257B" arrives here as "%7B" and becomes "{".
                payloadString = URLDecoder.decode(payloadString, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                payloadObject = new JSONObject(payloadString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject callbackObject = new JSONObject();

        try {
            callbackObject.put("url", url);
            // org.json removes the key when put is given null, so a link without a payload yields
            // a Unity message that contains only "url".
            callbackObject.put("payload", payloadObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if(deepLinkListener != null){
            deepLinkListener.onDeepLinkReceived(url, payloadObject);
        } else {
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "DeepLinkReceived", callbackObject.toString());
            } catch (NoClassDefFoundError unityPlayerClassMissingException) {
                LoggingUtil.v("Tried to send information to Unity but UnityPlayer could not be found (NoClassDefFoundError). This can happen by design and is not necessarily a problem.");
            }
        }
    }

}
