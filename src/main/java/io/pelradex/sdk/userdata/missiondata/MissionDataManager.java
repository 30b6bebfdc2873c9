/*
 * Keeps the player's container and mission progress inside the user data held by UserDataManager.
 * The public update methods merge incoming progress lists into the stored lists through
 * calculateContainerProgress and calculateMissionProgress. When something changed, they bump
 * version and meta, stamp the last operation time, save, track an update-mission-data event and
 * pass only the changed entries to missionDataUpdated. The claim methods grant configured rewards
 * through PlayerDataOperations and send one player data event per claim. processMissionData
 * replaces the stored mission data with a server copy and turns status spaces into underscores,
 * and outgoing events turn them back into spaces. Most entry points return early when the
 * "userData" feature is disabled.
 */
package io.pelradex.sdk.userdata.missiondata;

import android.content.Context;

import com.google.gson.JsonObject;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.internal.MissionEvent;
import io.pelradex.sdk.mission.MissionConfigurationManager;
import io.pelradex.sdk.models.mission.ContainerRewards;
import io.pelradex.sdk.models.mission.MissionRewards;
import io.pelradex.sdk.models.userdata.UpdatedUserData;
import io.pelradex.sdk.models.userdata.UserData;
import io.pelradex.sdk.models.userdata.inventory.PlayerItem;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.mission.ContainerProgress;
import io.pelradex.sdk.models.userdata.mission.MissionData;
import io.pelradex.sdk.models.userdata.mission.MissionProgress;
import io.pelradex.sdk.models.userdata.mission.UpdatedMissionData;
import io.pelradex.sdk.userdata.UserDataManager;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataOperations;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataSending;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MissionDataManager {

    public static final String MissionData = "missionData";

    /**
     * Minimum gap in milliseconds between progress updates that isAllowedOperationByFrequency
     * accepts. A shorter gap only produces a logged error, and the update still runs.
     */
    public final static int frequencyLimit = 1000;
    private static final String intervalTimeString = "Interval time: 1000ms";

    /**
     * Passed to every PelradexSDK, UserDataManager and MissionConfigurationManager lookup. All
     * progress lives in the user data those singletons return, not in this object.
     */
    private Context context;

    public MissionDataManager(Context context) {
        this.context = context;
    }

    /**
     * Merges incoming container entries into currentUserData's container list and collects each
     * entry it added or altered in changedContainers. Returns true when the batch is refused with
     * ContainerOperation, and callers then stop without saving. Returns false otherwise, including
     * when the feature is disabled. Unknown ids are appended as given, COMPLETED entries are
     * skipped, and any other stored entry takes the incoming status.
     */
    private boolean calculateContainerProgress(UserData currentUserData, ArrayList<ContainerProgress> newContainerProgress, ArrayList<ContainerProgress> changedContainers) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return false;
        }

        // One container in PENDING_ACTIVATION stops the whole batch, before any container is
        // written into currentUserData.
        for (ContainerProgress containerProgress : newContainerProgress) {
            // The lookup goes through getContainerProgress, which reads the user data held by
            // UserDataManager rather than the currentUserData argument.
            ContainerProgress currentContainerProgress = getContainerProgress(containerProgress.getContainerId());
            if (currentContainerProgress != null && currentContainerProgress.getStatus().equals(Status.PENDING_ACTIVATION.toString())) {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
                return true;
            }
        }

        for (ContainerProgress containerProgress : newContainerProgress) {

            ContainerProgress currentContainerProgress = getContainerProgress(containerProgress.getContainerId());
            // A null lookup means the id is not stored yet, so the incoming object itself becomes
            // the stored entry and is reported as changed.
            if (currentContainerProgress == null) {
                currentUserData.getMissionData().getContainerProgress().add(containerProgress);
                changedContainers.add(containerProgress);
            } else {

                if (currentContainerProgress.getStatus().equals(Status.COMPLETED.toString())) {
                    // completed containers are left unchanged
                } else  if (currentContainerProgress.getStatus().equals(Status.PENDING_ACTIVATION.toString())) {
                    // Stops the batch as above, for a status that an earlier entry of this batch
                    // set; the caller returns on true without bumping the version or sending an event.
                    PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
                    return true;
                } else {
                    // The status and timestamp set on the looked-up entry are copied onto the
                    // stored entry with the same id by updateContainerProgress below.
                    currentContainerProgress.setStatus(containerProgress.getStatus());
                    // A lastCompleted of 0 means never completed. For example, an IN_PROGRESS
                    // entry with lastCompleted 0 that receives COMPLETED gets the current time,
                    // while a nonzero value is kept.
                    if (containerProgress.getStatus().equals(Status.COMPLETED.toString()) && currentContainerProgress.getLastCompleted() == 0) {
                        currentContainerProgress.setLastCompleted(System.currentTimeMillis());
                    }
                    // Unlike the mission counterpart, this write-back does not save; the public
                    // callers save once after all entries are merged.
                    updateContainerProgress(currentUserData,currentContainerProgress);
                    changedContainers.add(currentContainerProgress);
                }

            }
        }
        return false;
    }

    /**
     * Mission counterpart of calculateContainerProgress, with no refusal case. Unknown ids are
     * appended and reported, and stored non-COMPLETED missions take the incoming status and
     * progress object. Nothing is done when the feature is disabled.
     */
    private void calculateMissionProgress(UserData currentUserData, ArrayList<MissionProgress> newMissionProgress, ArrayList<MissionProgress> changedMissions) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }

        for (MissionProgress missionProgress : newMissionProgress) {

            MissionProgress currentMissionProgress = getMissionProgress(missionProgress.getMissionId());

            if (currentMissionProgress == null) {
                currentUserData.getMissionData().getMissionProgress().add(missionProgress);
                changedMissions.add(missionProgress);
            }
            else {
                // A COMPLETED mission gets an empty progress object on the looked-up entry but is
                // not added to changedMissions. A batch of only completed missions therefore leads
                // to no save, event or callback in the callers.
                if (currentMissionProgress.getStatus().equals(Status.COMPLETED.toString())) {
                    currentMissionProgress.setProgress(new JsonObject());
                } else {
                    currentMissionProgress.setStatus(missionProgress.getStatus());
                    currentMissionProgress.setProgress(missionProgress.getProgress());

                    if (missionProgress.getStatus().equals(Status.COMPLETED.toString()) && currentMissionProgress.getLastCompleted() == 0) {
                        currentMissionProgress.setLastCompleted(System.currentTimeMillis());
                    }
                    // updateMissionProgress saves the whole user data on every changed mission, so
                    // a batch of three changed missions saves three times before the caller's
                    // final save.
                    updateMissionProgress(currentUserData,currentMissionProgress);
                    changedMissions.add(currentMissionProgress);
                }

            }

        }

    }

    /**
     * True only when more than frequencyLimit ms have passed since the stored last operation time.
     * For example, last 10000 and now 10800 gives 800, so false; a gap of exactly 1000 is also
     * false. A last time of 0 lets the call through.
     */
    private boolean isAllowedOperationByFrequency(UserData userData){
            long lastOperationTime = userData.getMissionData().getLastOperationTime();
            if (System.currentTimeMillis() - lastOperationTime > frequencyLimit) {
                return true;
            }
            return false;
    }


    /**
     * Builds and tracks one update-mission-data event. It carries the whole stored container and
     * mission lists, not just the changed entries, and flags each entry that matches a changed id
     * as modified. Does nothing when the feature is disabled.
     */
    private void sendUpdateUserMissionDataEvent(UserData currentUserData, ArrayList<ContainerProgress> changedContainers, ArrayList<MissionProgress> changedMissions, String gameFunction, String reasonDetails, String location, String transactionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }

        try {
            MissionEvent missionEvent = new MissionEvent(context);
            missionEvent.setUpdateUserMissionData();

            // Serialising with the SDK's Gson and reparsing with org.json gives a JSONArray whose
            // objects can be edited here without going through the model setters.
            JSONArray currentContainerProgressArray = new JSONArray(PelradexSDK.getInstance(context).getGson().toJson(currentUserData.getMissionData().getContainerProgress()));
            for (int i = 0; i < currentContainerProgressArray.length(); i++) {
                // Statuses go out with spaces, e.g. PENDING_COLLECTION becomes "PENDING
                // COLLECTION", the reverse of the conversion in processMissionData. replace
                // changes every underscore.
                currentContainerProgressArray.getJSONObject(i).put("status", currentContainerProgressArray.getJSONObject(i).getString("status").replace("_", " "));
                for (ContainerProgress containerProgress : changedContainers) {
                    if (currentContainerProgressArray.getJSONObject(i).getString("containerId").equals(containerProgress.getContainerId())) {
                        // Each stored entry is compared by containerId against each changed entry,
                        // so the cost grows with stored entries times changed entries. Unmatched
                        // entries carry no modified key at all.
                        currentContainerProgressArray.getJSONObject(i).put("modified", true);
                    }
                }

            }

            // Same serialisation, status conversion and modified flagging as for containers,
            // matched by missionId.
            JSONArray currentMissionProgressArray = new JSONArray(PelradexSDK.getInstance(context).getGson().toJson(currentUserData.getMissionData().getMissionProgress()));
            for (int i = 0; i < currentMissionProgressArray.length(); i++) {
                currentMissionProgressArray.getJSONObject(i).put("status", currentMissionProgressArray.getJSONObject(i).getString("status").replace("_", " "));
                for (MissionProgress missionProgress : changedMissions) {
                    if (currentMissionProgressArray.getJSONObject(i).getString("missionId").equals(missionProgress.getMissionId())) {
                        currentMissionProgressArray.getJSONObject(i).put("modified", true);
                    }
                }

            }

            missionEvent.addCustomData("containerProgress",currentContainerProgressArray);
            missionEvent.addCustomData("missionProgress",currentMissionProgressArray);

            // The reason is always added; the three optional fields are added only when not null.
            missionEvent.addCustomData("reason",gameFunction);
            if (reasonDetails != null) {
                missionEvent.addCustomData("reasonDetails",reasonDetails);
            }
            if (location != null) {
                missionEvent.addCustomData("location",location);
            }
            if (transactionId != null) {
                missionEvent.addCustomData("transactionId",transactionId);
            }

            // Versions come from the user data held by UserDataManager, read after the caller's
            // save, not from currentUserData.
            missionEvent.addCustomData("deviceVersions", UserDataManager.getInstance(context).createUserDataVersionsJson(UserDataManager.getInstance(context).getUserData().getUserDataVersions()));

            PelradexSDK.getInstance(context).trackEvent(missionEvent,null);



        } catch (JSONException e) {
            // A JSONException, such as an entry without a status or id string, is only printed. No
            // event is tracked, and the caller continues unaware.
            e.printStackTrace();
        }
    }

    /**
     * Copies status and lastCompleted from the given entry onto the first stored container with
     * the same id, then stops. With no match, nothing changes. It does not save.
     */
    private void updateContainerProgress(UserData currentUserData, ContainerProgress updateContainerProgress) {
        for (int i = 0; i < currentUserData.getMissionData().getContainerProgress().size(); i++) {
            if (currentUserData.getMissionData().getContainerProgress().get(i).getContainerId().equals(updateContainerProgress.getContainerId())) {
                currentUserData.getMissionData().getContainerProgress().get(i).setStatus(updateContainerProgress.getStatus());
                currentUserData.getMissionData().getContainerProgress().get(i).setLastCompleted(updateContainerProgress.getLastCompleted());
                break;
            }
        }
    }

    /**
     * Same id-based copy for missions, also copying progress. The whole user data is then saved
     * through UserDataManager, even when no id matched.
     */
    private void updateMissionProgress(UserData currentUserData, MissionProgress updateMissionProgress) {

        for (int i = 0; i < currentUserData.getMissionData().getMissionProgress().size(); i++) {
            if (currentUserData.getMissionData().getMissionProgress().get(i).getMissionId().equals(updateMissionProgress.getMissionId())) {
                currentUserData.getMissionData().getMissionProgress().get(i).setStatus(updateMissionProgress.getStatus());
                currentUserData.getMissionData().getMissionProgress().get(i).setProgress(updateMissionProgress.getProgress());
                currentUserData.getMissionData().getMissionProgress().get(i).setLastCompleted(updateMissionProgress.getLastCompleted());
                break;
            }
        }
        UserDataManager.getInstance(context).updateUserData(currentUserData);

    }

    /**
     * Grants the configured rewards for each container and records it as claimed. Every container
     * must be PENDING_COLLECTION; a wrong status anywhere in the list refuses the whole claim
     * before any reward is applied. The container status itself is not changed here.
     */
    public void claimContainersReward(ArrayList<ContainerProgress> containerProgressList, String gameFunction, String reasonDetails, String location, String transactionId) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        // Rewards and version changes are applied to this object and saved later; null means no
        // user data is loaded.
        UserData currentUserData = UserDataManager.getInstance(context).getUserData();
        if (currentUserData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        if (containerProgressList == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
            return;
        }

        // Every status is checked before any reward is applied, so a refused claim changes nothing.
        for (ContainerProgress containerProgress: containerProgressList) {
            // The status checked is the one on each passed-in object, not the stored entry. For
            // example, a list with two PENDING_COLLECTION entries and one COMPLETED entry is
            // refused as a whole.
            if (!containerProgress.getStatus().equals(Status.PENDING_COLLECTION.toString())) {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
                return;
            }
        }

        // Filled by the PlayerDataOperations calls and the claimed id list, then handed to
        // playerDataUpdated at the end.
        UpdatedUserData updatedUserData = new UpdatedUserData();
        // Unique items created by item rewards are gathered here and announced with one callback
        // each after the player data event.
        ArrayList<UniquePlayerItem> newUniqueItems = new ArrayList<>();
        for (ContainerProgress containerProgress: containerProgressList) {

            // Rewards come from the container configuration looked up by id. A reward type other
            // than CURRENCY, ITEM or GACHA is skipped, and GACHA goes through the same item path
            // as ITEM.
            for (ContainerRewards containerReward : MissionConfigurationManager.getInstance(context).getContainerConfiguration(containerProgress.getContainerId()).getRewards()) {
                if (containerReward.getType().equals("CURRENCY")) {
                    PlayerDataOperations.updateCurrencyReward(context,currentUserData,containerReward.getId(),containerReward.getAmount(),null, updatedUserData);
                }
                else if (containerReward.getType().equals("ITEM") || containerReward.getType().equals("GACHA")) {
                    PlayerDataOperations.updateItemReward(context,currentUserData,containerReward.getId(),containerReward.getAmount(),newUniqueItems,null, updatedUserData);
                }
            }
            // Each claimed id is recorded even when its configuration lists no rewards.
            updatedUserData.claimedContainers.add(containerProgress.getContainerId());


        }

        // Version and meta updates run once for the whole claim, after every reward, and the
        // result is saved. Claiming three containers together still calls them only once.
        UserData currentUserDataUpdated = UserDataManager.getInstance(context).updateUserDataVersion(currentUserData);
        UserData updatedUserDataMeta = UserDataManager.getInstance(context).updateUserDataMeta(currentUserDataUpdated);
        UserDataManager.getInstance(context).updateUserData(updatedUserDataMeta);
        //adding changed gacha items that are not yet part of the updated items
        for (PlayerItem playerItem : updatedUserDataMeta.getInventory().getItemsMap().values()) {
            if (playerItem.isGacha() && playerItem.getDelta() != 0) {
                boolean found = false;
                for (PlayerItem updatedItem : updatedUserData.items) {
                    if (updatedItem.getId() == playerItem.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    updatedUserData.items.add(playerItem.clone());
                }
            }
        }

        // One player data event covers the whole claim, sent with the Gson held by the player data
        // manager.
        PlayerDataSending.sendUpdatePlayerDataEvent(context, UserDataManager.getInstance(context).getPlayerDataManager().gson,updatedUserDataMeta,null,gameFunction,reasonDetails,location,transactionId,null,null);

        for (UniquePlayerItem uniqueItem : newUniqueItems) {
            // The three zero arguments are passed for every unique item from a claim.
            PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataNewUniqueItem(uniqueItem, 0, 0, 0, gameFunction);
        }

        // Listeners are told last, after the save and the tracked event.
        PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated(gameFunction, updatedUserData);
        return;
    }

    /**
     * Mission counterpart of claimContainersReward, with the same status rule, checked before any
     * reward is applied. A wrong status is still reported as ContainerOperation.
     */
    public void claimMissionsReward(ArrayList<MissionProgress> missionProgressList, String gameFunction, String reasonDetails, String location, String transactionId) {

        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        UserData currentUserData = UserDataManager.getInstance(context).getUserData();
        if (currentUserData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        if (missionProgressList == null) {
            // A null mission list is also reported as ContainerOperation.
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
            return;
        }

        // Same all-or-nothing check on the passed-in mission objects, so a refused claim grants
        // nothing.
        for (MissionProgress missionProgress: missionProgressList) {
            if (!missionProgress.getStatus().equals(Status.PENDING_COLLECTION.toString())) {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
                return;
            }
        }

        UpdatedUserData updatedUserData = new UpdatedUserData();
        ArrayList<UniquePlayerItem> newUniqueItems = new ArrayList<>();
        for (MissionProgress missionProgress: missionProgressList) {

            // Rewards come from the mission configuration looked up by id, with the same type
            // handling as for containers.
            for (MissionRewards missionReward : MissionConfigurationManager.getInstance(context).getMissionConfiguration(missionProgress.getMissionId()).getRewards()) {
                if (missionReward.getType().equals("CURRENCY")) {
                    PlayerDataOperations.updateCurrencyReward(context,currentUserData,missionReward.getId(),missionReward.getAmount(),null,updatedUserData);
                }
                else if (missionReward.getType().equals("ITEM") || missionReward.getType().equals("GACHA")) {
                    PlayerDataOperations.updateItemReward(context,currentUserData,missionReward.getId(),missionReward.getAmount(),newUniqueItems,null,updatedUserData);
                }
            }
            // Claimed mission ids go into claimedMissions, the mission counterpart of
            // claimedContainers.
            updatedUserData.claimedMissions.add(missionProgress.getMissionId());

        }

        // As with containers, version and meta updates and the save happen once, after all
        // rewards.
        UserData currentUserDataUpdated = UserDataManager.getInstance(context).updateUserDataVersion(currentUserData);
        UserData updatedUserDataMeta = UserDataManager.getInstance(context).updateUserDataMeta(currentUserDataUpdated);
        UserDataManager.getInstance(context).updateUserData(updatedUserDataMeta);
        //adding changed gacha items that are not yet part of the updated items
        for (PlayerItem playerItem : updatedUserDataMeta.getInventory().getItemsMap().values()) {
            if (playerItem.isGacha() && playerItem.getDelta() != 0) {
                boolean found = false;
                for (PlayerItem updatedItem : updatedUserData.items) {
                    if (updatedItem.getId() == playerItem.getId()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    updatedUserData.items.add(playerItem.clone());
                }
            }
        }

        PlayerDataSending.sendUpdatePlayerDataEvent(context, UserDataManager.getInstance(context).getPlayerDataManager().gson,updatedUserDataMeta,null,gameFunction,reasonDetails,location,transactionId,null,null);

        for (UniquePlayerItem uniqueItem : newUniqueItems) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataNewUniqueItem(uniqueItem, 0, 0, 0, gameFunction);
        }

        PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated(gameFunction, updatedUserData);
        return;
    }

// Getters

    public ContainerProgress getContainerProgress(String containerId) {
        // Returns null when the feature is disabled, no user data is loaded or no entry has this
        // id; callers cannot tell these cases apart.
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return null;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            return null;
        }

        for (ContainerProgress containerProgress : userData.getMissionData().getContainerProgress()) {
            if (containerProgress.getContainerId().equals(containerId)) {


                // Returns clone() of the first stored match rather than the stored entry, so edits
                // to the result go back through updateContainerProgress.
                return containerProgress.clone();
            }
        }

        return null;
    }

    /**
     * Mission version of getContainerProgress, with the same null cases and first-match clone.
     */
    public MissionProgress getMissionProgress(String missionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return null;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            return null;
        }

        for (MissionProgress missionProgress : userData.getMissionData().getMissionProgress()) {
            if (missionProgress.getMissionId().equals(missionId)) {
                return missionProgress.clone();
            }
        }

        return null;
    }

    /**
     * With null or Status.NULL, returns the stored list itself, the same list the calculate
     * methods append to. Otherwise it returns a new list of the stored entries whose status string
     * equals the enum name; e.g. IN_PROGRESS matches "IN_PROGRESS" but not "IN PROGRESS". A
     * disabled feature or no user data gives an empty new list.
     */
    public ArrayList<ContainerProgress> getUserAllContainerProgress(Status status) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return new ArrayList<>();
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            return new ArrayList<>();
        }
        if (status == null || status == Status.NULL) {
            return userData.getMissionData().getContainerProgress();
        } else {
            ArrayList<ContainerProgress> containerProgressList = new ArrayList<>();
            for (ContainerProgress containerProgress : userData.getMissionData().getContainerProgress()) {
                if (containerProgress.getStatus().equals(status.toString())) {
                    containerProgressList.add(containerProgress);
                }
            }

            return containerProgressList;
        }
    }

    /**
     * Mission counterpart with the same filtering and returned-list rules.
     */
    public ArrayList<MissionProgress> getUserAllMissionProgress(Status status) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return new ArrayList<>();
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            return new ArrayList<>();
        }
        if (status == null || status == Status.NULL) {
            return userData.getMissionData().getMissionProgress();
        } else {
            ArrayList<MissionProgress> missionProgressList = new ArrayList<>();
            for (MissionProgress missionProgress : userData.getMissionData().getMissionProgress()) {
                if (missionProgress.getStatus().equals(status.toString())) {
                    missionProgressList.add(missionProgress);
                }
            }

            return missionProgressList;
        }
    }

// Setters

    public void processMissionData(MissionData missionData) {
        // Applies a server copy of mission data without the feature check the other entry points
        // make. Null mission data or no loaded user data is ignored without an error callback.
        if (missionData == null) {
            return;
        }
        UpdatedMissionData updatedMissionData = new UpdatedMissionData();
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            return;
        }

        for (ContainerProgress containerProgress: missionData.getContainerProgress()) {
            // Incoming statuses are normalised in place from spaces to underscores, e.g. "PENDING
            // ACTIVATION" becomes PENDING_ACTIVATION, so comparisons with Status names elsewhere
            // match.
            containerProgress.setStatus(containerProgress.getStatus().replace(" ","_"));
        }
        for (MissionProgress missionProgress: missionData.getMissionProgress()) {
            missionProgress.setStatus(missionProgress.getStatus().replace(" ","_"));
        }

        // The whole mission data object is replaced, so stored entries absent from the server copy
        // are dropped.
        userData.setMissionData(missionData);
        UserDataManager.getInstance(context).updateUserData(userData);

        // Listeners are told only when userData.updated is set. They then receive the full lists
        // under the reason "Server Update", not just the changes.
        if (userData.updated) {
            updatedMissionData.setContainerProgressList(userData.getMissionData().getContainerProgress());
            updatedMissionData.setMissionProgressList(userData.getMissionData().getMissionProgress());
            PelradexSDK.getInstance(context).getUserDataCallbacks().missionDataUpdated("Server Update", updatedMissionData);
        }

    }

    /**
     * Clears all container and mission progress and saves, with no version, meta or
     * last-operation-time change. Fails with LoadFailed when no user data is loaded.
     */
    public void resetMissionDataProgress() {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        // The emptied stored lists are then passed as both the full and the changed lists, so the
        // event carries two empty arrays.
        userData.getMissionData().getContainerProgress().clear();
        userData.getMissionData().getMissionProgress().clear();

        UserDataManager.getInstance(context).updateUserData(userData);

        sendUpdateUserMissionDataEvent(userData, userData.getMissionData().getContainerProgress(), userData.getMissionData().getMissionProgress(), "Reset", null, null, null);

        // The callback gets an empty UpdatedMissionData rather than the cleared entries.
        PelradexSDK.getInstance(context).getUserDataCallbacks().missionDataUpdated("Reset", new UpdatedMissionData());

        return;
    }


    /**
     * Applies container changes first, then mission changes. Only when at least one entry changed
     * does it bump version and meta, stamp the operation time, save, track the event and tell
     * listeners about the changed entries. Null lists fail with ContainerOperation or
     * MissionOperation respectively.
     */
    public void updateContainerAndMissionProgress(ArrayList<ContainerProgress> containerProgressList, ArrayList<MissionProgress> missionProgressList, String reason, String reasonDetails, String location, String transactionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        if (containerProgressList == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
            return;
        }
        if (missionProgressList == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.MissionOperation);
            return;
        }

        // Calls within frequencyLimit of the last stamped operation are only logged; the update
        // still runs.
        if(!isAllowedOperationByFrequency(userData)){
            LoggingUtil.e("Operation triggered too frequently. Please reduce the amount of calls done for this operation: updateContainerAndMissionProgress. Interval time: 1000ms");
        }

        ArrayList<ContainerProgress> changedContainers = new ArrayList<>();
        ArrayList<MissionProgress> changedMissions = new ArrayList<>();


        // A refused container batch returns before missions are processed, so none of this call's
        // mission entries are merged, and nothing is reported.
        if (calculateContainerProgress(userData, containerProgressList, changedContainers)) {
            return;
        }


        calculateMissionProgress(userData, missionProgressList, changedMissions);

        // When nothing changed, there is no version bump, stamp, event or callback.
        if (changedContainers.size() == 0 && changedMissions.size() == 0) {
            return;
        }


        // The version and meta calls return the object that receives the stamp and is saved, and
        // the event below reads versions from the saved data, so this order must be kept.
        userData = UserDataManager.getInstance(context).updateUserDataVersion(userData);
        userData = UserDataManager.getInstance(context).updateUserDataMeta(userData);
        // This stamp is what isAllowedOperationByFrequency compares the next call against.
        userData.getMissionData().setLastOperationTime(System.currentTimeMillis());
        UserDataManager.getInstance(context).updateUserData(userData);

        // The event lists every stored entry and marks the changed ones, while the callback below
        // receives only the changed entries.
        sendUpdateUserMissionDataEvent(userData, changedContainers, changedMissions, reason, reasonDetails, location, transactionId);



        UpdatedMissionData updatedMissionData = new UpdatedMissionData();
        updatedMissionData.setContainerProgressList(changedContainers);
        updatedMissionData.setMissionProgressList(changedMissions);

        PelradexSDK.getInstance(context).getUserDataCallbacks().missionDataUpdated(reason, updatedMissionData);

    }

    /**
     * Container-only form of updateContainerAndMissionProgress. It overloads the private
     * updateContainerProgress, which writes back a single entry.
     */
    public void updateContainerProgress(ArrayList<ContainerProgress> containerProgressList, String reason, String reasonDetails, String location, String transactionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        if (containerProgressList == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ContainerOperation);
            return;
        }

        if(!isAllowedOperationByFrequency(userData)){
            LoggingUtil.e("Operation triggered too frequently. Please reduce the amount of calls done for this operation: updateContainerProgress. Interval time: 1000ms");
        }

        ArrayList<ContainerProgress> changedContainers = new ArrayList<>();

        if (calculateContainerProgress(userData, containerProgressList, changedContainers)) {
            return;
        }


        if (changedContainers.size() == 0) {
            return;
        }

        userData = UserDataManager.getInstance(context).updateUserDataVersion(userData);
        userData = UserDataManager.getInstance(context).updateUserDataMeta(userData);
        userData.getMissionData().setLastOperationTime(System.currentTimeMillis());
        UserDataManager.getInstance(context).updateUserData(userData);

        // With an empty mission list, no mission is marked modified, though the event still
        // carries every stored mission.
        sendUpdateUserMissionDataEvent(userData, changedContainers, new ArrayList<>(), reason, reasonDetails, location, transactionId);

        UpdatedMissionData updatedMissionData = new UpdatedMissionData();
        // Only the container list is set on the result passed to listeners.
        updatedMissionData.setContainerProgressList(changedContainers);

        PelradexSDK.getInstance(context).getUserDataCallbacks().missionDataUpdated(reason, updatedMissionData);

    }

    /**
     * Mission-only form that reports a null list as MissionOperation. It has no refusal case, so
     * any set of changes is saved and reported.
     */
    public void updateMissionProgress(ArrayList<MissionProgress> missionProgressList, String reason, String reasonDetails, String location, String transactionId) {
        if (!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) {
            return;
        }
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if (userData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        if (missionProgressList == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.MissionOperation);
            return;
        }

        if(!isAllowedOperationByFrequency(userData)){
            LoggingUtil.e("Operation triggered too frequently. Please reduce the amount of calls done for this operation: updateMissionProgress. Interval time: 1000ms");
        }

        ArrayList<MissionProgress> changedMissions = new ArrayList<>();

        // Changed missions may already have been saved once each inside updateMissionProgress
        // before the final save below.
        calculateMissionProgress(userData, missionProgressList, changedMissions);

        if (changedMissions.size() == 0) {
            return;
        }

        userData = UserDataManager.getInstance(context).updateUserDataVersion(userData);
        userData = UserDataManager.getInstance(context).updateUserDataMeta(userData);
        userData.getMissionData().setLastOperationTime(System.currentTimeMillis());
        UserDataManager.getInstance(context).updateUserData(userData);

        sendUpdateUserMissionDataEvent(userData, new ArrayList<>(), changedMissions, reason, reasonDetails, location, transactionId);

        UpdatedMissionData updatedMissionData = new UpdatedMissionData();
        updatedMissionData.setMissionProgressList(changedMissions);

        PelradexSDK.getInstance(context).getUserDataCallbacks().missionDataUpdated(reason, updatedMissionData);


    }

    /**
     * Stored statuses are these names with underscores, and outgoing events replace the
     * underscores with spaces. NULL serves as the no-filter value in the list getters.
     */
    public enum Status {
        NULL,
        INACTIVE,
        PENDING_ACTIVATION,
        IN_PROGRESS,
        PENDING_COLLECTION,
        COMPLETED
    }
}
