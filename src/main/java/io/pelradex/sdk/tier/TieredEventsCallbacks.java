/*
 * Each notification method forwards a tiered-event state change (progress window opened or closed,
 * progress updated, events available or not, error) to a single destination, fixed when the object
 * is built. The tiered-events manager calls these after it handles server responses or fails to.
 * With no listener, events without data send an empty string to Unity. Progress and error events
 * are turned into a JSON string first. If the Unity call cannot be made, the notification is
 * dropped and only a verbose log line is written.
 */
package io.pelradex.sdk.tier;

import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.models.tier.TieredEventProgress;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes tiered-event notifications either to a registered listener or, when none is set, to Unity
 * via UnitySendMessage on the "PelradexSDK" object.
 */
public class TieredEventsCallbacks {

    /**
     * Null selects the Unity path. It can only be set through the one-argument constructor and
     * there is no setter, so the destination never changes for the life of the object.
     */
    private OnTieredEventListener tieredEventListener=null;

    /**
     * Leaves the listener null, so every notification from this instance goes to UnitySendMessage.
     */
    public TieredEventsCallbacks(){

    }

    /**
     * Passing null here behaves the same as the no-argument constructor.
     */
    public TieredEventsCallbacks(OnTieredEventListener tieredEventListener){
        this.tieredEventListener = tieredEventListener;
    }

    public void tieredEventProgressClosed(){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventProgressClosed();
        }else{
            // NoClassDefFoundError is caught because UnityPlayer is absent when the app is not a
            // Unity build. That case ends in a log line rather than a crash.
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventProgressClosed", "");
            }catch(NoClassDefFoundError exception){
                LoggingUtil.v("You need to register the OnTieredEventsAvailable in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void tieredEventProgressOpen(){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventProgressOpen();
        }else{
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventProgressOpen", "");
            }catch(NoClassDefFoundError exception){
                LoggingUtil.v("You need to register the OnTieredEventsAvailable in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void tieredEventUpdated(TieredEventProgress tieredEventProgress){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventUpdated(tieredEventProgress);
        }else{
            try {
                // The payload is a flat object, for example
                // {"tieredEventId":3,"currentTierId":2,"previousAmount":40,"currentAmount":55,"completedTiers":[1],"claimableTiers":[1],"completed":false}.
                // The two tier lists are wrapped in JSONArray so they go out as arrays rather than
                // strings.
                JSONObject progress = new JSONObject();
                progress.put("tieredEventId",tieredEventProgress.getTieredEventId());
                progress.put("currentTierId",tieredEventProgress.getCurrentTierId());
                progress.put("previousAmount",tieredEventProgress.getPreviousAmount());
                progress.put("currentAmount",tieredEventProgress.getCurrentAmount());
                progress.put("completedTiers",new JSONArray(tieredEventProgress.getCompletedTiers()));
                progress.put("claimableTiers",new JSONArray(tieredEventProgress.getClaimableTiers()));
                progress.put("completed",tieredEventProgress.isCompleted());
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventUpdated", progress.toString());
            }catch(JSONException | NoClassDefFoundError exception){
                LoggingUtil.v("You need to register the OnTieredEventUpdated in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void tieredEventsAvailable(){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventsAvailable();
        }else{
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventsAvailable", "");
            }catch(NoClassDefFoundError exception){
                LoggingUtil.v("You need to register the OnTieredEventsAvailable in order to receive information or something went wrong with Unity");
            }
        }
    }

    public void tieredEventsError(ErrorCodes errorCode){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventError(errorCode);
        }else {
            try {
                // Serialised as {"id":…,"name":…,"message":…}, built from the three ErrorCodes
                // getters. A listener instead receives the ErrorCodes value itself.
                JSONObject error = new JSONObject();
                error.put("id", errorCode.getId());
                error.put("name", errorCode.getName());
                error.put("message", errorCode.getMessage());
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventsError", error.toString());
            } catch (JSONException | NoClassDefFoundError exception) {
                LoggingUtil.v("Tried to send information to Unity but UnityPlayer could not be found (NoClassDefFoundError). This can happen by design and is not necessarily a problem.");
            }
        }
    }

    public void tieredEventsNotAvailable(){

        if(tieredEventListener!=null){
            tieredEventListener.TieredEventsNotAvailable();
        }else{
            try {
                UnityPlayer.UnitySendMessage("PelradexSDK", "TieredEventsNotAvailable", "");
            }catch(NoClassDefFoundError exception){
                LoggingUtil.v("You need to register the OnTieredEventsNotAvailable in order to receive information or something went wrong with Unity");
            }
        }
    }
}
