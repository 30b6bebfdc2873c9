/*
 * Reports the three outcomes of loading a mission configuration: available, error and not
 * available. Each method checks the listener first and only falls back to UnitySendMessage when
 * the listener is null. A NoClassDefFoundError from that call is caught and logged rather than
 * thrown; the JVM raises it when the Unity player class is absent at runtime. The error path turns
 * the ErrorCodes value into a JSON string, because a Unity message carries only one string
 * argument.
 */
package io.pelradex.sdk.mission;

import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes mission configuration events to the listener given at construction or, when there is
 * none, to the Unity object "PelradexSDK" through UnitySendMessage.
 */
public class MissionConfigurationCallbacks {

    /**
     * Stays null after the no-argument constructor, so every event then goes to Unity.
     */
    private OnMissionConfigurationListener missionConfigurationListener = null;

    public MissionConfigurationCallbacks() {
    }

    /**
     * Passing null here gives the same Unity routing as the no-argument constructor.
     */
    public MissionConfigurationCallbacks(OnMissionConfigurationListener missionConfigurationListener) {
        this.missionConfigurationListener = missionConfigurationListener;
    }

    public void missionConfigurationAvailable() {
        if (missionConfigurationListener != null) {
            missionConfigurationListener.MissionConfigurationAvailable();
        } else {
            try {
                // The empty string is the message payload, since this event carries no data but
                // UnitySendMessage still takes a string argument.
                UnityPlayer.UnitySendMessage("PelradexSDK", "MissionConfigurationAvailable", "");
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the MissionConfigurationCallbacks in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void missionConfigurationError(ErrorCodes error) {
        LoggingUtil.v("Mission configuration error with reason: " + error);
        if (missionConfigurationListener != null) {
            missionConfigurationListener.MissionConfigurationError(error);
        } else {
            try {
                LoggingUtil.v("Mission configuration error with reason: " + error);
                // Packs the error's id, name and message into one JSON object so the Unity side
                // gets all three fields in a single string.
                JSONObject errorObject = new JSONObject();
                errorObject.put("id", error.getId());
                errorObject.put("name", error.getName());
                errorObject.put("message", error.getMessage());
                UnityPlayer.UnitySendMessage("PelradexSDK", "MissionConfigurationError", errorObject.toString());
            } catch (NoClassDefFoundError | JSONException e) {
                LoggingUtil.v("You need to register the MissionConfigurationCallbacks in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void missionConfigurationNotAvailable() {
        if (missionConfigurationListener != null) {
            missionConfigurationListener.MissionConfigurationNotAvailable();
        } else {
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "MissionConfigurationNotAvailable", "");
            } catch (NoClassDefFoundError e) {
                LoggingUtil.v("You need to register the MissionConfigurationCallbacks in order to receive information or something went wrong with Unity");
            }
        }
    }
}
