/*
 * Names a user-data request: fetching own data, fetching another user's game state, updating
 * player data or game state, or merging data. On a network failure, two of these are routed to the
 * user-data callbacks and the rest are only marked handled.
 */
package io.pelradex.sdk.events.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.utils.device.NetworkUtil;
import io.pelradex.sdk.utils.error.ErrorCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataEvent extends Event {

    private static final String RequestUserData = "requestUserData";
    private static final String RequestOtherUsersGameState = "requestOtherUsersGameState";
    private static final String UpdatePlayerData = "updatePlayerData";
    private static final String UpdateGameState = "updateGameState";
    private static final String MergeUserData = "mergeUserData";

    public UserDataEvent(Context context) {
        super(context);
    }

    @Override
    public void handleNetworkError(Context context) {
        if(isNetworkErrorHandled())
        {
            return;
        }

        if(this.getName().equals(RequestUserData))
        {
            // A fetch failure is reported as a server error only when the device is online; when
            // offline, no callback is raised for it.
            if(NetworkUtil.isInternetAvailable(context))
            {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.UserDataServerError);
            }
        }
        else if(this.getName().equals(MergeUserData))
        {
            JSONObject mergeData = null;
            try {
                // Works on a parsed copy of customData's text, so removing keys below leaves the
                // event's own data untouched.
                mergeData = new JSONObject(this.customData.toString());
                // A missing mergeType throws JSONException, which is printed and skips the
                // merge-failed callback; the event is still marked handled afterwards.
                String mergeType = mergeData.getString("mergeType");
                mergeData.remove("mergeType");
                mergeData.remove("deviceVersions");
                // The callback receives the merge payload without the mergeType and deviceVersions
                // keys, with mergeType passed as its own argument.
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataMergeFailed(mergeData,mergeType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        setNetworkErrorHandled(true);
    }

    public void setMergeUserData() {
        setName(MergeUserData);
    }

    public void setRequestOtherUsersGameState() {
        setName(RequestOtherUsersGameState);
    }

    public void setRequestUserData() {
        setName(RequestUserData);
    }

    public void setUpdateGameState() {
        setName(UpdateGameState);
    }

    public void setUpdatePlayerData() {
        setName(UpdatePlayerData);
    }
}
