package io.pelradex.sdk.userdata;

import io.pelradex.sdk.models.userdata.UpdatedUserData;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.mission.UpdatedMissionData;
import io.pelradex.sdk.utils.error.ErrorCodes;

import org.json.JSONObject;

/**
 * Callbacks that replace the Unity message route; once one is passed to UserDataCallbacks, events
 * go here and no Unity message is sent, except UserDataError, which also goes to an open web view.
 */
public interface OnUserDataListener {

    // Callback for updated Game State
    void GameStateUpdated(String gameStateString);

    // Callback for updated Mission Data
    void MissionDataUpdated(String reason, UpdatedMissionData updatedMissionData);

    // Callback for Other Users Game State loaded
    void OtherUsersGameStateLoaded(String provider, JSONObject gameState);

    // Callback when the player has no more items available in the Gacha machine
    void PlayerDataEmptyGacha();

    // Callback when the player has unlocked a new Unique item
    void PlayerDataNewUniqueItem(UniquePlayerItem uniquePlayerItem);

    // Callback for updated Player Data
    void PlayerDataUpdated(String reason, UpdatedUserData updatedUserData);

    // Callback for Player Data being available
    void UserDataAvailable();

    // Callback for Player Data error received from API
    void UserDataError(ErrorCodes message);

    // Callback for handling a User Data merge
    void UserDataHandleMerge(String primaryAccount);

    // Callback for Lock error when connecting to API
    void UserDataLockError();


    // Callback for Conflict error when connecting to API
    void UserDataMergeConflict(JSONObject localData, JSONObject remoteData);

    // Callback for Merge failure
    void UserDataMergeFailed(JSONObject localData, String reason);

    // Callback for Merge successful
    void UserDataMergeSuccessful();

    // Callback for Sync error when connecting to API
    void UserDataSyncError();


}
