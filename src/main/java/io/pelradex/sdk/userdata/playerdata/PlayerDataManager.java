/*
 * Routes game-side requests to change a player's wallet and inventory through shared checks, and
 * merges wallet and inventory data arriving from the server. Most public operations first check
 * that the "userData" feature is enabled. They then read the current UserData from the
 * UserDataManager singleton and look up definitions in PelradexGameDataManager. Failures go to the
 * SDK's user-data callbacks as ErrorCodes, and the real mutation is handed to the static helpers
 * in PlayerDataOperations. The init and update paths merge server data through
 * PlayerDataProcessing, store the result, raise playerDataUpdated and send events through
 * PlayerDataSending. The initialValue flag is shared state: the two initial-value setters raise
 * it, and initialisePlayerDataIfNoInternet and processPlayerDataInit read and clear it, so the
 * setters must run before those readers.
 */
package io.pelradex.sdk.userdata.playerdata;

import android.content.Context;

import com.google.gson.Gson;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.gamedata.PelradexGameDataManager;
import io.pelradex.sdk.models.gamedata.PelradexGameData;
import io.pelradex.sdk.models.gamedata.bundles.Bundle;
import io.pelradex.sdk.models.gamedata.items.Item;
import io.pelradex.sdk.models.gamedata.perk.PerkItem;
import io.pelradex.sdk.models.userdata.UpdatedUserData;
import io.pelradex.sdk.models.userdata.UserData;
import io.pelradex.sdk.models.userdata.inventory.Inventory;
import io.pelradex.sdk.models.userdata.inventory.PlayerItem;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.wallet.PlayerCurrency;
import io.pelradex.sdk.models.userdata.wallet.Wallet;
import io.pelradex.sdk.userdata.UserDataManager;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataInitialisation;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataOperations;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataProcessing;
import io.pelradex.sdk.userdata.playerdata.functions.PlayerDataSending;
import io.pelradex.sdk.utils.device.NetworkUtil;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;
import io.pelradex.sdk.utils.storage.StorageUtil;

import java.util.ArrayList;
import java.util.UUID;

public class PlayerDataManager {

    /**
     * Public key and type-tag strings. None of these constants is read by the code in this class.
     * The field named Bundle does not clash with the imported Bundle type, because Java resolves a
     * name used in type position as the type.
     */
    public final static String Perk = "perks";
    public final static String Bundle = "bundle";
    public final static String ReportingName = "reportingName";
    public final static String DuplicateReward = "duplicateReward";
    public final static String ShouldReroll = "shouldReroll";
    public final static String UniqueProperties = "uniqueProperties";
    public final static String UniqueItems = "uniqueItems";
    public final static String UniqueItemsMap = "uniqueItemsMap";
    public final static String AllowDuplicates = "allowDuplicates";
    public final static String ItemsMap = "itemsMap";
    public final static String CurrenciesMap = "currenciesMap";
    public final static String Currencies = "currencies";
    public final static String Items = "items";
    public final static String InitialValue = "initialValue";
    public final static String Limit = "limit";
    public final static String Value = "value";
    public final static String Delta = "delta";
    public final static String CurrentBalance = "currentBalance";
    public final static String Label = "label";
    public final static String Properties = "properties";
    public final static String Promotion = "promotion";
    public final static String Gacha = "isGacha";
    public final static String GachaCheck = "GACHA";
    public final static String Amount = "amount";
    public final static String Add = "add";
    public final static String Subtract = "subtract";
    public final static String Id = "id";
    public final static String Name = "name";
    public final static String DisplayDescription = "displayDescription";
    public final static String DisplayName = "displayName";
    public final static String ImageUrl = "imageUrl";
    public final static String Content = "content";
    public final static String PackageCheck = "PACKAGE";
    public final static String BundleCheck = "BUNDLE";
    public final static String Overflow = "overflow";
    public final static String Type = "type";
    public final static String Status = "status";
    public final static String TransactionId = "transactionId";
    public final static String Reason = "reason";
    public final static String ReasonDetails = "reasonDetails";
    public final static String Location = "location";
    public final static String UniqueId = "uniqueId";
    public final static String Item = "ITEM";
    public final static String Client = "CLIENT";
    public final static String Server = "SERVER";
    public final static String Currency = "CURRENCY";
    public final static String None = "NONE";
    public final static String UniqueItem = "UNIQUEITEM";

    /**
     * Set to true by setWalletInitialValues or setInventoryInitialValues when first-run values are
     * applied. initialisePlayerDataIfNoInternet and processPlayerDataInit read it to decide
     * whether to send an "Initial Value" event, then clear it.
     */
    public boolean initialValue = false;
    private Context context;
    public final Gson gson;
    /**
     * Persists the "walletInit" and "inventoryInit" booleans, which keep initial values from being
     * applied more than once.
     */
    public StorageUtil storageUtil;
    public boolean loadFailedFired;



    /**
     * The context is kept for every later singleton lookup. Gson and StorageUtil are fetched from
     * the SDK once here and reused by every method.
     */
    public PlayerDataManager(Context context) {
        this.context = context;
        this.gson = PelradexSDK.getInstance(context).getGson();
        this.storageUtil = PelradexSDK.getInstance(context).getStorageUtil();
    }


    public void buyBundle(int id, String reason, String reasonDetails, String transactionId, String locationId, ArrayList<PerkItem> perks) {

        // With the feature off, the call returns silently and no error callback fires; the other
        // feature checks in this class behave the same way.
        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
            {
                return;
            }

            LoggingUtil.d("Buying bundle: id: "  + id + " reason: " + reason);

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        // A missing profile is reported as LoadFailed before any game data is consulted.
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        // The lookup runs before the id check, so getBundle is called even for an id of 0 or less.
        // A missing bundle, a non-positive id and a null reason all raise the same BundleOperation
        // error. reasonDetails, transactionId, locationId and perks are not checked and may be
        // null.
        Bundle bundleItem = PelradexGameDataManager.getInstance(context).getBundle(id);
        if(bundleItem == null || id <= 0 || reason == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.BundleOperation);
            return;
        }
        else
        {
            PlayerDataOperations.buyBundle(context
                    , userData
                    , bundleItem
                    , gson
                    , reason
                    , reasonDetails
                    , transactionId
                    , locationId
                    , perks);
        }
    }

    /**
     * Opening a gacha requires two things: the player must already own the item in the itemsMap of
     * their inventory, and the game-data entry for that id must report isGacha().
     */
    public void openGacha(int id, String reason, String reasonDetails, String transactionId, ArrayList<PerkItem> perks) {


        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
            {
                return;
            }

            LoggingUtil.d("Opening gacha: id: " + id + " reason: " + reason);


        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        PlayerItem playerItem = userData.getInventory().getItemsMap().get(id);
        Item gachaItem = PelradexGameDataManager.getInstance(context).getGacha(id);
        // Any failing condition gives GachaOperation, so a player who lacks the item and a
        // non-gacha id are reported identically.
        if(playerItem == null || gachaItem == null || id <= 0 || reason == null || !gachaItem.isGacha())
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.GachaOperation);
            return;
        }
        else
        {
            // The player's inventory entry is populated from the game-data gacha item before it is
            // handed to openGacha, which receives the player item rather than the definition.
            playerItem.populateValues(gachaItem);
            PlayerDataOperations.openGacha(context
                    , userData
                    , playerItem
                    ,  reason
                    , reasonDetails
                    , transactionId
                    , perks);
        }
    }

    /**
     * Unlike buyBundle, this path also requires a transactionId. amount is passed on unchecked, so
     * its sign, zero and the overflow mode are left to PlayerDataOperations.
     */
    public void updateInventoryWithItem(int id,
                                        int amount,
                                        String transactionId,
                                        String reason,
                                        String reasonDetails,
                                        String location,
                                        String overflow,
                                        ArrayList<PerkItem> perks) {


        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

            LoggingUtil.d("Update inventory: id: " + id + " amount: " + amount + " reason: " + reason);

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        Item gameItem = PelradexGameDataManager.getInstance(context).getItem(id);
        // No return follows the error callback; the else branch alone keeps the operation from
        // running on invalid input.
        if(gameItem == null || id <= 0 || transactionId == null || reason == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemOperation);
        }
        else
        {
            PlayerDataOperations.updateInventoryWithItem(context
                    , userData
                    , gameItem
                    , gson
                    , amount
                    , transactionId
                    , reason
                    , reasonDetails
                    , location
                    , overflow
                    , perks);
        }
    }

    public void updateWallet(int id,
                             int delta,
                             String reason,
                             String reasonDetails,
                             String transactionId,
                             String location,
                             ArrayList<PerkItem> perks) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

            LoggingUtil.d("Update wallet: id: " + id + " delta: " + delta + " reason: " + reason);


        // Here the arguments are validated before user data is read, the reverse of the item and
        // bundle paths. A missing profile is reported as WalletNotFound rather than LoadFailed.
        if(id <= 0 || reason == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.CurrencyOperation);
        }
        else
        {
            //Check if userData exists
            UserData userData = UserDataManager.getInstance(context).getUserData();
            if(userData == null)
            {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.WalletNotFound);
                return;
            }

            //Check if currency exists
            PlayerCurrency playerCurrency = getPlayerCurrency(id);
            if(playerCurrency == null)
            {
                PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.CurrencyNotFound);
                return;
            }

            PlayerDataOperations.updateWallet(context
                    , userData
                    , playerCurrency
                    , gson
                    , delta
                    , reason
                    , reasonDetails
                    , transactionId
                    , location
                    , perks);
        }
    }

    /**
     * Rebuilds the profile from game data and stores it through UserDataManager. With once false,
     * the data is reset and stored but neither a callback nor an update event is sent.
     */
    public void resetPlayerData(boolean once) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData") )
        {
            return;
        }

        final UserData userData = UserDataManager.getInstance(context).getUserData();
        PelradexGameData gameData = PelradexGameDataManager.getInstance(context).getGameData();

        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }
        // Missing game data is reported through the game-data callbacks, not the user-data ones.
        if(gameData == null)
        {
            PelradexSDK.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
            return;
        }

        UserData returnedUser = PlayerDataOperations.resetUserProfile(userData, gameData);

        UserDataManager.getInstance(context).updateUserData(returnedUser);

        if(once) {
            // The callback receives an empty UpdatedUserData, so listeners learn that a reset
            // happened but not which entries changed.
            PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Reset", new UpdatedUserData());
            PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, returnedUser, "Reset");
        }
    }


    /**
     * Returns the inventory as a JSON string built from BuildForJson. It returns null when the
     * feature is off (silently) or when no profile exists (after raising InventoryNotFound).
     */
    public String getInventory() {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return null;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.InventoryNotFound);
            return null;
        }

        Inventory inventory = userData.getInventory().BuildForJson();
        return gson.toJson(inventory);
    }

    /**
     * Works the same way as getInventory, for the wallet, raising WalletNotFound when the profile
     * is missing.
     */
    public String getWallet() {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return null;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.WalletNotFound);
            return null;
        }

        Wallet wallet = userData.getWallet().BuildForJson();
        return gson.toJson(wallet);
    }

    /**
     * Raises no error callback. null covers three cases: the feature is off, no profile is loaded,
     * or currenciesMap has no entry for the id.
     */
    public PlayerCurrency getPlayerCurrency(int id) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return null;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData != null)
        {
            return userData.getWallet().getCurrenciesMap().get(id);
        }
        else
        {
            return null;
        }
    }

    /**
     * The only check is that the item is non-null. transactionId, reason and the other strings
     * pass through unvalidated. The whole item is serialised into the debug log.
     */
    public void updateUniqueItemFromInventory(UniquePlayerItem uniquePlayerItem, String transactionId, String reason, String reasonDetails, String location) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        if(uniquePlayerItem == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemOperation);
            return;
        }

        LoggingUtil.d("Updating unique item to inventory: " + gson.toJson(uniquePlayerItem));

        PlayerDataOperations.updateUniqueItemFromInventory(context
                , userData
                , gson
                , uniquePlayerItem
                , transactionId
                , reason
                , reasonDetails
                , location);

    }

    /**
     * Takes the item as built by createUniqueItem or supplied by the caller, and checks only that
     * it is non-null and that a profile exists.
     */
    public void addUniqueItemToInventory(UniquePlayerItem uniquePlayerItem, String transactionId, String reason, String reasonDetails, String location) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        if(uniquePlayerItem == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemOperation);
            return;
        }

        LoggingUtil.d("Adding unique item to inventory: id: " + uniquePlayerItem.getUniqueId());

        PlayerDataOperations.addUniqueItemToInventory(context
                , userData
                , gson
                , uniquePlayerItem
                , transactionId
                , reason
                , reasonDetails
                , location);
    }

    /**
     * Applies the same checks as addUniqueItemToInventory, and identifies the item to remove by
     * the UniquePlayerItem object passed in.
     */
    public void removeUniqueItemFromInventory(UniquePlayerItem uniquePlayerItem, String transactionId, String reason, String reasonDetails, String location) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        if(uniquePlayerItem == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemOperation);
            return;
        }

        LoggingUtil.d("Removing unique item to inventory: id: " + uniquePlayerItem.getUniqueId());

        PlayerDataOperations.removeUniqueItemFromInventory(context
                , userData
                , gson
                , uniquePlayerItem
                , transactionId
                , reason
                , reasonDetails
                , location);
    }

    /**
     * Only builds a UniquePlayerItem; nothing here places it in the inventory. Returns null, after
     * an ItemOperation error, when the item id is unknown or non-positive, or when a supplied
     * uniqueId already exists in uniqueItemsMap.
     */
    public UniquePlayerItem createUniqueItem(int id, String uniqueId) {

        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) return null;

        LoggingUtil.d("Creating unique item: id: " + id + " uniqueId: " + uniqueId);


        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return null;
        }

        Item item = PelradexGameDataManager.getInstance(context).getItem(id);
        // The duplicate check applies only to a caller-supplied uniqueId. A null uniqueId skips
        // it, and neither an id set by the constructor nor a generated UUID is compared against
        // the map.
        if(item == null || id <= 0 || (uniqueId != null &&
                userData.getInventory().getUniqueItemsMap().containsKey(uniqueId)))
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemOperation);
            return null;
        }
        else
        {
            UniquePlayerItem uniquePlayerItem = new UniquePlayerItem(item);

            // With no uniqueId supplied, an id set by the UniquePlayerItem constructor is kept.
            // Otherwise a random UUID string is generated, so createUniqueItem(5, null) yields an
            // item for definition 5 with a fresh 36-character id.
            if(uniqueId == null)
            {
                if(uniquePlayerItem.getUniqueId() != null)
                {
                    return uniquePlayerItem;
                }
                uniqueId = UUID.randomUUID().toString();
            }
            uniquePlayerItem.setUniqueId(uniqueId);
            return uniquePlayerItem;
        }
    }

    /**
     * Sends the current profile through the two-argument sendUpdatePlayerDataEvent overload. No
     * local callback fires on success.
     */
    public void pullPlayerDataChanges() {
        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) return;

        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
        }
        else
        {
            PlayerDataSending.sendUpdatePlayerDataEvent(context, userData);
        }
    }

    /**
     * count is not validated. A count of 0 or less opens nothing and raises no error. A count of 3
     * calls openBundle three times with identical reason, transactionId and perks.
     */
    public void openBundle(int id, int count, String reason, String reasonDetails, String transactionId, ArrayList<PerkItem> perks) {


        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData")) return;

        LoggingUtil.d("Opening bundle: id: "  + id + " reason: " + reason);

        UserData userData = UserDataManager.getInstance(context).getUserData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        Bundle bundleItem = PelradexGameDataManager.getInstance(context).getBundle(id);
        if(bundleItem == null || id <= 0 || reason == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.BundleOperation);
        }
        else
        {
            // Each pass receives the same userData object, so every opening acts on the profile as
            // the previous pass left it, assuming the operation mutates it in place.
            for(int i = 0; i < count; i++) {
                PlayerDataOperations.openBundle(context
                        , userData
                        , bundleItem
                        , gson
                        , reason
                        , reasonDetails
                        , transactionId
                        , perks);
            }
        }
    }

    /**
     * Does work only while no network is available; when online, it returns without touching data
     * and without calling userDataAvailable.
     */
    public void initialisePlayerDataIfNoInternet(UserData userData) {
        // The flag is cleared first, so only the two setters below can raise it during this call.
        initialValue = false;
        if (!NetworkUtil.isInternetAvailable(context)) {
            // Wallet values are applied before inventory values. Each setter acts only if its own
            // persisted flag is still false.
            userData = setWalletInitialValues(userData);

            userData = setInventoryInitialValues(userData);

            if(userData != null) {
                // The update is stored and announced only if at least one setter applied initial
                // values during this call.
                if(initialValue) {
                    UpdatedUserData updatedUserData = new UpdatedUserData();

                    ArrayList<PlayerCurrency> changedCurrencies = new ArrayList<>();
                    ArrayList<PlayerItem> changedItems = new ArrayList<>();

                    // Only entries with a non-zero delta are reported. A currency whose delta is
                    // 100 is listed; one whose delta is 0 is left out. Unique items are never
                    // collected here.
                    for (PlayerCurrency currency : userData.getWallet().getCurrenciesMap().values()) {
                        if (currency.getDelta() != 0) {
                            changedCurrencies.add(currency);
                        }
                    }

                    for (PlayerItem item : userData.getInventory().getItemsMap().values()) {
                        if (item.getDelta() != 0) {
                            changedItems.add(item);
                        }
                    }

                    updatedUserData.currencies = changedCurrencies;
                    updatedUserData.items = changedItems;

                    UserDataManager.getInstance(context).updateUserData(userData);

                    // The event is tagged "Initial Value" with location "SDK". The flag is cleared
                    // before listeners are called, so a later init pass will not resend it.
                    PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, userData, null, "Initial Value", null
                            , "SDK", null, null, null);
                    initialValue = false;

                    PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Initial Value", updatedUserData);
                }
            }


            // Signals availability offline even when no initial values were applied or userData is
            // null.
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataAvailable();
        }
    }


    /*                   Initialization Methods       */


    public void processPlayerDataInit(Wallet serverWallet
            , Inventory serverInventory, boolean fromDirectDataEvent)
    {

        // Merges a server wallet and inventory into the stored profile; no feature check is made
        // here. When fromDirectDataEvent is true, the change is not echoed back as an update
        // event.
        UpdatedUserData updatedUserData = new UpdatedUserData();

        UserData baseUserData = UserDataManager.getInstance(context).getUserData();
        if (baseUserData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        UserData localUserData = baseUserData;

        if (serverWallet != null) {
            // Each merge step receives the result of the previous one, so the inventory merge sees
            // the wallet already merged.
            localUserData = PlayerDataProcessing.walletInit(context, localUserData, serverWallet, fromDirectDataEvent);
            // Listeners receive every currency the server sent, not only the changed ones; the
            // lists copy the server maps' values.
            updatedUserData.currencies = new ArrayList<>(serverWallet.getCurrenciesMap().values());
        }

        if (serverInventory != null) {
            localUserData = PlayerDataProcessing.inventoryInit(context, localUserData, serverInventory, fromDirectDataEvent);
            updatedUserData.items = new ArrayList<>(serverInventory.getItemsMap().values());
            updatedUserData.uniqueItems = new ArrayList<>(serverInventory.getUniqueItemsMap().values());
        }

        if (localUserData != null) {
            // The processing helpers set updated to signal that local data changed; nothing is
            // stored or announced otherwise.
            if(localUserData.updated) {

                UserDataManager.getInstance(context).updateUserData(localUserData);

                PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Server Update", updatedUserData);

                if (!fromDirectDataEvent) {
                    PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, localUserData, null
                            , "SLOT Modified From Client", null, "sdk", null
                            , null, null);
                }
            }
        }

        // Independent of updated: if a setter applied initial values before this call, a separate
        // "Initial Value" event is sent and the flag is cleared.
        if(initialValue)
        {
            PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, localUserData, null
                    , "Initial Value", null, "sdk", null, null, null);
            initialValue = false;

        }
    }

    /**
     * Unlike the init path, this applies incremental server changes and always ends by signalling
     * userDataAvailable, whether or not anything changed.
     */
    public void processPlayerDataUpdate(Wallet serverWallet, Inventory serverInventory) {

        UpdatedUserData updatedUserData = new UpdatedUserData();

        UserData baseUserData = UserDataManager.getInstance(context).getUserData();
        if (baseUserData == null) {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.LoadFailed);
            return;
        }

        UserData localUserData = baseUserData;

        if (serverWallet != null) {
            // walletUpdate takes no context, whereas inventoryUpdate does; as in init, the
            // inventory step sees the wallet result.
            localUserData = PlayerDataProcessing.walletUpdate(localUserData, serverWallet);
            updatedUserData.currencies = new ArrayList<>(serverWallet.getCurrenciesMap().values());
        }

        if (serverInventory != null) {
            localUserData = PlayerDataProcessing.inventoryUpdate(context, localUserData, serverInventory);
            updatedUserData.items = new ArrayList<>(serverInventory.getItemsMap().values());
            updatedUserData.uniqueItems = new ArrayList<>(serverInventory.getUniqueItemsMap().values());
        }

        if (localUserData.updated)
        {
            // Order matters: the version is bumped first, then the metadata is refreshed from the
            // versioned copy. serverTime is stamped with the device clock in milliseconds before
            // the final copy is stored.
            UserData updatedUserDataVersion = UserDataManager.getInstance(context).updateUserDataVersion(localUserData);
            UserData uf = UserDataManager.getInstance(context).updateUserDataMeta(updatedUserDataVersion);
            uf.getUserDataMeta().serverTime = System.currentTimeMillis();
            UserDataManager.getInstance(context).updateUserData(uf);

            PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Server Update", updatedUserData);

            PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, uf
                    , null, "SLOT Modified From Client", null, "sdk", null, null, null);

            // The updated flag is reset only after storing, notifying and sending.
            uf.updated = false;
        }

        PelradexSDK.getInstance(context).getUserDataCallbacks().userDataAvailable();
    }

    /*                   Initial Values Methods                    */

    public UserData setWalletInitialValues(UserData data) {

        // The persisted walletInit flag makes this a once-per-storage step. On the first call,
        // initial values are applied, the flag is written true, and initialValue is raised. On
        // later calls, data is returned unchanged and initialValue is left as it was.
        if(!this.storageUtil.getBoolean("walletInit", false)) {
            data = PlayerDataInitialisation.walletInitialValues(data, context);
            this.storageUtil.putBoolean("walletInit", true);
            this.initialValue = true;
        }
        return data;
    }

    /**
     * Mirrors setWalletInitialValues, using the separate "inventoryInit" flag, so the wallet and
     * the inventory can each be initialised independently.
     */
    public UserData setInventoryInitialValues(UserData data) {
        if(!this.storageUtil.getBoolean("inventoryInit", false)) {
            data = PlayerDataInitialisation.inventoryInitialValues(data, context);
            this.storageUtil.putBoolean("inventoryInit", true);
            this.initialValue = true;
        }
        return data;

    }

    /**
     * Unlike resetPlayerData, this stores nothing through UserDataManager and always sends the
     * "Reset" callback and event. The callback carries an empty UpdatedUserData.
     */
    public void resetInventory() {
        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        PelradexGameData gameData = PelradexGameDataManager.getInstance(context).getGameData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.InventoryNotFound);
            return;
        }
        if(gameData == null)
        {
            PelradexSDK.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
            return;
        }

        UserData returnedUser = PlayerDataOperations.resetInventory(userData, gameData);

        PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Reset", new UpdatedUserData());
        PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, returnedUser, "Reset");
    }

    /**
     * Follows the same pattern as resetInventory for the wallet. A missing profile is reported as
     * WalletNotFound, and missing game data through the game-data callbacks.
     */
    public void resetWallet() {
        if(!PelradexSDK.getInstance(context).isFeatureEnabled("userData"))
        {
            return;
        }

        //Check if userData exists
        UserData userData = UserDataManager.getInstance(context).getUserData();
        PelradexGameData gameData = PelradexGameDataManager.getInstance(context).getGameData();
        if(userData == null)
        {
            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.WalletNotFound);
            return;
        }
        if(gameData == null)
        {
            PelradexSDK.getInstance(context).getGameDataCallbacks().gameDataError(ErrorCodes.LoadFailed);
            return;
        }

        UserData returnedUser = PlayerDataOperations.resetWallet(userData, gameData);

        PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataUpdated("Reset", new UpdatedUserData());
        PlayerDataSending.sendUpdatePlayerDataEvent(context, gson, returnedUser, "Reset");
    }


}
