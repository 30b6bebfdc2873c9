/*
 * Dispatches user data events either to the one OnUserDataListener given at construction or, when
 * there is none, to the Unity game object "PelradexSDK" through UnitySendMessage, using the
 * listener method's name as the Unity method name. Model objects are serialized with Gson and
 * re-parsed into org.json objects, so Unity receives nested objects rather than quoted strings.
 * Events without data send an empty string. A NoClassDefFoundError, raised when the Unity player
 * classes cannot be loaded, and JSON errors are caught and only logged, so a failed dispatch never
 * reaches the caller. Error events also go to the web view's JavaScript bridge when that activity
 * exists.
 */
package io.pelradex.sdk.userdata;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import io.pelradex.sdk.models.userdata.UpdatedUserData;
import io.pelradex.sdk.models.userdata.inventory.PlayerItem;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.mission.ContainerProgress;
import io.pelradex.sdk.models.userdata.mission.MissionProgress;
import io.pelradex.sdk.models.userdata.mission.UpdatedMissionData;
import io.pelradex.sdk.models.userdata.wallet.PlayerCurrency;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;
import io.pelradex.sdk.web.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each user data event to the registered listener, or, when there is none, serializes it to
 * JSON and sends it to the Unity object "PelradexSDK" under a method name matching the event.
 */
public class UserDataCallbacks {

	/**
	 * Set only by the constructors, so each instance routes every event the same way for its whole
	 * life; null selects the Unity path.
	 */
	private OnUserDataListener userDataListener = null;
	
	/**
	 * Without a listener every event is sent to Unity; if the Unity player classes are missing,
	 * those sends fail and are only logged.
	 */
	public UserDataCallbacks(){
		userDataListener = null;
	}
	
	public UserDataCallbacks(OnUserDataListener userDataListener){
		this.userDataListener = userDataListener;
	}
	
	// Callback for updated Game State
	public void gameStateUpdated(String gameStateString) {
		if (userDataListener != null) {
			userDataListener.GameStateUpdated(gameStateString);
		} else {
			try {
				// The game state string is passed through unchanged, not wrapped in a JSON
				// envelope like most other events.
				UnityPlayer.UnitySendMessage("PelradexSDK", "GameStateUpdated", gameStateString);
			} catch (NoClassDefFoundError e) {
				// Reached when the Unity player class cannot be loaded; the event is dropped after
				// this log line.
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for updated Mission Data
	public void missionDataUpdated(String reason, UpdatedMissionData updatedMissionData) {
		if (userDataListener != null) {
			userDataListener.MissionDataUpdated(reason, updatedMissionData);
		} else {
			try {
				// A fresh Gson is made per call; it holds no state between events.
				Gson gson = new Gson();
				LoggingUtil.v("Mission data update with reason: " + reason + " and data: " + gson.toJson(updatedMissionData));
				JSONObject data = new JSONObject();
				data.put("reason", reason);
				JSONArray arrayOfContainerProgress = new JSONArray();
				// Each progress entry is serialized to JSON text and parsed back so it sits in the
				// array as an object; an empty list yields an empty array, not a missing key.
				for (ContainerProgress containerProgress : updatedMissionData.getContainerProgressList()) {
					JSONObject updatedContainer = new JSONObject(gson.toJson(containerProgress));
					arrayOfContainerProgress.put(updatedContainer);
				}
				data.put("containerProgress", arrayOfContainerProgress);

				JSONArray arrayOfMissionProgress = new JSONArray();
				for (MissionProgress missionProgress : updatedMissionData.getMissionProgressList()) {
					JSONObject updatedMission = new JSONObject(gson.toJson(missionProgress));
					arrayOfMissionProgress.put(updatedMission);
				}
				data.put("missionProgress", arrayOfMissionProgress);
				UnityPlayer.UnitySendMessage("PelradexSDK", "MissionDataUpdated", data.toString());
			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for Other Users Game State loaded
	public void otherUsersGameStateLoaded(String id, JSONObject gameStateJson) {
		// Logged before the routing decision, so it appears on both the listener and the Unity
		// path.
		LoggingUtil.v("Other Users Game State loaded with provider: " + id +" and data: " + gameStateJson.toString());
	
		if (userDataListener != null) {
			userDataListener.OtherUsersGameStateLoaded(id, gameStateJson);
		} else {
			try {
				JSONObject data = new JSONObject();

				data.put("provider", id);
				// The game state is nested as an object under "data", next to "provider", which
				// carries the id parameter.
				data.put("data", gameStateJson);
				UnityPlayer.UnitySendMessage("PelradexSDK", "OtherUsersGameStateLoaded",
						data.toString());
			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback when the player has no more items available in the Gacha machine
	public void playerDataEmptyGacha() {
		if (userDataListener != null) {
			userDataListener.PlayerDataEmptyGacha();
		} else {
			try {
				// This event has no payload, so Unity receives an empty string.
				UnityPlayer.UnitySendMessage("PelradexSDK", "PlayerDataEmptyGacha", "");
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}

	// Callback when the player has unlocked a new Unique item
	public void playerDataNewUniqueItem(UniquePlayerItem uniquePlayerItem, int bundleId, int gachaId, int tierId,
			String gachaEntryUuid) {
		if (userDataListener != null) {
			// The listener receives only the item; bundleId, gachaId, tierId and the entry UUID
			// reach Unity only.
			userDataListener.PlayerDataNewUniqueItem(uniquePlayerItem);
		} else {
			try {
				Gson gson = new Gson();
				JSONObject data = new JSONObject();

				data.put("uniqueItem", new JSONObject(gson.toJson(uniquePlayerItem)));
				data.put("bundleId", bundleId);
				data.put("gachaId", gachaId);
				data.put("tierId", tierId);
				// The gacha entry UUID is sent under the key "reason", which is the key a Unity
				// handler must read.
				data.put("reason", gachaEntryUuid);
				UnityPlayer.UnitySendMessage("PelradexSDK",
						"PlayerDataNewUniqueItem", data.toString());

			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for updated Player Data
	public void playerDataUpdated(String reason, UpdatedUserData updatedUserData) {
		if (userDataListener != null) {
			userDataListener.PlayerDataUpdated(reason, updatedUserData);
		} else {
			try {
				Gson gson = new Gson();
				LoggingUtil.v("Player data update with reason: " + reason + " and data: " + gson.toJson(updatedUserData));
				JSONObject data = new JSONObject();

				data.put("reason", reason);
				// Bundle and gacha ids are copied as they are; on the listener path they stay
				// inside updatedUserData.
				data.put("bundleId", updatedUserData.bundleId);
				data.put("gachaId", updatedUserData.gachaId);

				// Currencies
				JSONArray arrayOfCurrencies = new JSONArray();
				// Currencies, items and unique items are each converted element by element into
				// JSON objects; for example, two currencies become a two-element "currencies"
				// array.
				for (PlayerCurrency currency : updatedUserData.currencies) {
					JSONObject currencyObject = new JSONObject(gson.toJson(currency));
					arrayOfCurrencies.put(currencyObject);
				}
				data.put("currencies", arrayOfCurrencies);

				// Items
				JSONArray arrayOfItems = new JSONArray();
				for (PlayerItem item : updatedUserData.items) {
					JSONObject itemObject = new JSONObject(gson.toJson(item));
					arrayOfItems.put(itemObject);
				}
				data.put("items", arrayOfItems);

				// Unique Items
				JSONArray arrayOfUniqueItems = new JSONArray();
				for (UniquePlayerItem uniqueItem : updatedUserData.uniqueItems) {
					JSONObject uniqueItemObject = new JSONObject(gson.toJson(uniqueItem));
					arrayOfUniqueItems.put(uniqueItemObject);
				}
				data.put("uniqueItems", arrayOfUniqueItems);

				// Perk Items
				if (updatedUserData.perkItems != null) {
					// The whole perk collection is serialized in one go, so its JSON text must be
					// an array for the JSONArray constructor to accept it.
					JSONArray arrayOfPerks = new JSONArray(gson.toJson(updatedUserData.perkItems));
					data.put("perkItems", arrayOfPerks);
				}

				// Claimed Containers
				JSONArray arrayOfClaimedContainers = new JSONArray(updatedUserData.claimedContainers);
				data.put("claimedContainers", arrayOfClaimedContainers);

				// Claimed Missions
				JSONArray arrayOfClaimedMissions = new JSONArray(updatedUserData.claimedMissions);
				data.put("claimedMissions", arrayOfClaimedMissions);

				UnityPlayer.UnitySendMessage("PelradexSDK", "PlayerDataUpdated", data.toString());
			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for Player Data being available
	public void userDataAvailable() {
		if (userDataListener != null) {
			userDataListener.UserDataAvailable();
		} else {
			try {
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataAvailable", "");
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for Player Data error received from API
	public void userDataError(ErrorCodes message) {
		LoggingUtil.v("Player data error with reason: " + message);
		
		// Unlike the other methods, the payload is built before routing, so a JSONException here
		// skips the listener as well as Unity and the web view.
		try {
			Gson gson = new Gson();
			JSONObject data = new JSONObject();
			data.put("id", message.getId());
			data.put("name", message.getName());
			data.put("message", message.getMessage());
			// The error context must serialize to a JSON object, not an array or primitive, or the
			// JSONException path is taken.
			data.put("errorContext", new JSONObject(gson.toJson(message.getErrorContext())));
			if (userDataListener != null) {
				userDataListener.UserDataError(message);
			} else {
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataError", data.toString());
			}
			// Independently of the listener, the same payload is also sent as "userDataError"
			// whenever WebViewActivity.getActivity() returns an activity.
			if (WebViewActivity.getActivity() != null) {
				WebViewActivity.getActivity().javascriptBridge.nativeMessage("userDataError", data.toString());
			}
		} catch (NoClassDefFoundError | JSONException e) {
			LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
		}
	}
	
	// Callback for handling a User Data merge
	public void userDataHandleMerge(String primaryAccount) {
		if (userDataListener != null) {
			userDataListener.UserDataHandleMerge(primaryAccount);
		} else {
			try {
				// The primary account string is sent as the raw message, with no JSON wrapping.
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataHandleMerge", primaryAccount);
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
		
	}
	
	// Callback for Lock error when connecting to API
	public void userDataLockError() {
		// Logged on every call, whichever route the event takes.
		LoggingUtil.v("Lock error occurred!");

		if (userDataListener != null) {
			userDataListener.UserDataLockError();
		} else {
			try {
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataLockError", "");
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for Conflict error when connecting to API
	public void userDataMergeConflict(JSONObject localData, JSONObject remoteMergeData) {
		LoggingUtil.v("Merge conflict detected. Local data: " + localData.toString() + "/n" + " Remote data: " + remoteMergeData);

		// Both JSON objects go to the listener as received; for Unity they are nested under
		// "localData" and "remoteData".
		if (userDataListener != null) {
			userDataListener.UserDataMergeConflict(localData, remoteMergeData);
		} else {
			try {
				JSONObject data = new JSONObject();

				data.put("localData", localData);
				data.put("remoteData", remoteMergeData);
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataMergeConflict",
						data.toString());

			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
		
	}
	
	// Callback for Merge failure
	public void userDataMergeFailed(JSONObject userDataString, String reason) {
		LoggingUtil.v("User data merge failed!");
		if (userDataListener != null) {
			userDataListener.UserDataMergeFailed(userDataString, reason);
		} else {
			try {
				JSONObject data = new JSONObject();

				data.put("mergeData", userDataString);
				// The reason is sent under "mergeType" and the local data under "mergeData", so
				// Unity handlers must read those keys rather than the parameter names.
				data.put("mergeType", reason);
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataMergeFailed",
						data.toString());
			} catch (NoClassDefFoundError | JSONException e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
	// Callback for Merge successful
	public void userDataMergeSuccessful() {
		LoggingUtil.v("User data merge successful!");
		if (userDataListener != null) {
			userDataListener.UserDataMergeSuccessful();
		} else {
			try {
				// Success carries no data, so Unity receives an empty string.
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataMergeSuccessful", "");
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	// Callback for Sync error when connecting to API
	public void userDataSyncError() {
		LoggingUtil.v("Sync error occurred!");
		if (userDataListener != null) {
			userDataListener.UserDataSyncError();
		} else {
			try {
				// Like the lock error, this event sends an empty payload to Unity.
				UnityPlayer.UnitySendMessage("PelradexSDK", "UserDataSyncError", "");
			} catch (NoClassDefFoundError e) {
				LoggingUtil.v("You need to register the UserDataCallbacks in order to receive information or something went wrong with Unity");
			}
		}
	}
	
}
