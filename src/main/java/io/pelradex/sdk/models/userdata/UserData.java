/*
 * Aggregate of one user's state: wallet, inventory, mission data, public and private game states,
 * provider, metadata and a list of versions. Build moves currencies and items out of their lists
 * into keyed maps and empties the lists, so it belongs after the lists have been filled. clone
 * builds a copy whose nested parts are copied through their own clone methods. The public updated
 * flag is touched by neither method.
 */
package io.pelradex.sdk.models.userdata;

import io.pelradex.sdk.models.userdata.gamestate.GameState;
import io.pelradex.sdk.models.userdata.inventory.Inventory;
import io.pelradex.sdk.models.userdata.inventory.PlayerItem;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.mission.MissionData;
import io.pelradex.sdk.models.userdata.wallet.PlayerCurrency;
import io.pelradex.sdk.models.userdata.wallet.Wallet;

import java.util.ArrayList;

public class UserData {
    private String userID;
    private Wallet wallet;
    private Inventory inventory;
    private MissionData missionData;
    private GameState publicGameState;
    private GameState privateGameState;

    private String provider;

    private UserDataMeta userDataMeta;

    private ArrayList<UserDataVersion> userDataVersions = new ArrayList<>();

    /**
     * Starts false and is not copied by clone, so every clone begins with false.
     */
    public boolean updated = false;

    /**
     * Null wallet or inventory parts are skipped. For each part present, every list entry is put
     * into the matching map and the list is then cleared, so the map becomes the only holder of
     * those entries.
     */
    public void Build(){
        if (wallet != null) {

            for (PlayerCurrency currency : wallet.getCurrencies()) {
                wallet.getCurrenciesMap().put(currency.getId(), currency);
            }
            // Clearing the list means a second Build call adds nothing new to the map.
            wallet.getCurrencies().clear();
        }

        if(inventory != null) {

            // Items are keyed by getId in a ConcurrentHashMap, so a later item with the same id
            // replaces an earlier one. For example, items with ids 5, 7 and 5 leave two entries: 7
            // and the last 5.
            for (PlayerItem item : inventory.getItems()) {
                inventory.getItemsMap().put(item.getId(), item);
            }
            inventory.getItems().clear();

            // Unique items are keyed by getUniqueId, not by getId.
            for (UniquePlayerItem item : inventory.getUniqueItems()) {
                inventory.getUniqueItemsMap().put(item.getUniqueId(), item);
            }
            inventory.getUniqueItems().clear();
        }


    }

    /**
     * Builds the copy with new and setters instead of super.clone, and the class declares no
     * Cloneable. Null parts stay null in the copy.
     */
    @Override
    public UserData clone() {

        UserData res = new UserData();

        res.setUserID(userID);
        res.setProvider(provider);
        res.setPublicGameState(publicGameState != null ? publicGameState.clone() : null);
        res.setPrivateGameState(privateGameState != null ? privateGameState.clone() : null);
        res.setWallet(wallet != null ? wallet.clone() : null);
        res.setInventory(inventory != null ? inventory.clone() : null);
        res.setMissionData(missionData != null ? missionData.clone() : null);
        // The list is new but holds the same UserDataVersion objects, so changing an element shows
        // in both copies.
        res.setUserDataVersions(new ArrayList<>(userDataVersions));

        // The metadata is copied field by field into a fresh object, and only these five fields
        // are carried over. If there is no metadata, the copy's metadata stays null.
        if (userDataMeta != null) {
            UserDataMeta meta = new UserDataMeta();

            meta.serverTime = userDataMeta.serverTime;
            meta.clientTime = userDataMeta.clientTime;
            meta.timezoneOffset = userDataMeta.timezoneOffset;
            meta.deviceModel = userDataMeta.deviceModel;
            meta.appVersion = userDataMeta.appVersion;

            res.setUserDataMeta(meta);
        }

        return res;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public MissionData getMissionData() {
        return missionData;
    }

    public GameState getPrivateGameState() {
        return privateGameState;
    }

    public String getProvider() {
        return provider;
    }

    public GameState getPublicGameState() {
        return publicGameState;
    }

    public UserDataMeta getUserDataMeta() {
        return userDataMeta;
    }

    public ArrayList<UserDataVersion> getUserDataVersions() {
        return userDataVersions;
    }

    public String getUserID() {
        return userID;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public void setMissionData(MissionData missionData) {
        this.missionData = missionData;
    }

    public void setPrivateGameState(GameState privateGameState) {
        this.privateGameState = privateGameState;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPublicGameState(GameState publicGameState) {
        this.publicGameState = publicGameState;
    }

    public void setUserDataMeta(UserDataMeta userDataMeta) {
        this.userDataMeta = userDataMeta;
    }

    public void setUserDataVersions(ArrayList<UserDataVersion> userDataVersions) {
        this.userDataVersions = userDataVersions;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }
}
