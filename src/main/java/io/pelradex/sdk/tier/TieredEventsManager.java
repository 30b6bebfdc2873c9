/*
 * Keeps a process-wide cache of tiered events and their progress, keyed by tiered event id, and
 * turns SDK calls into tracked TierEvent requests. The request methods (request, claim, show,
 * update) first check that the feature is enabled. Then they build a TierEvent with custom data
 * and hand it to PelradexSDK.trackEvent. The process methods take server JSON, fill or update the
 * cache or grant claimed rewards, and report the outcome through the tiered-event callbacks.
 * Claim, show and update read event and tier names from the cache, so events must be loaded by
 * processRequestTieredEvent before those calls find anything.
 */
package io.pelradex.sdk.tier;

import android.content.Context;

import com.google.gson.Gson;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.internal.TierEvent;
import io.pelradex.sdk.gamedata.PelradexGameDataManager;
import io.pelradex.sdk.models.gamedata.items.Item;
import io.pelradex.sdk.models.reward.Reward;
import io.pelradex.sdk.models.tier.TieredEvent;
import io.pelradex.sdk.models.tier.TieredEventProgress;
import io.pelradex.sdk.models.tier.TieredEventTier;
import io.pelradex.sdk.models.tier.TieredEventsOverview;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.utils.error.ErrorCodes;
import io.pelradex.sdk.web.WebViewActivity;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class TieredEventsManager {

    /**
     * Key names for JSON responses and TierEvent custom data. Currency, Item and Gacha are the
     * reward type strings matched when granting claimed rewards.
     */
    public static final String Id = "id";
    public static final String EntityId = "entityId";
    public static final String EntityType = "entityType";
    public static final String EntityAmount = "entityAmount";
    public static final String TierEventName = "tieredEventName";
    public static final String TierName = "tierName";
    public static final String TieredEventId = "tieredEventId";
    public static final String FEATURE_NAME = "tieredEvents";
    public static final String TieredEvents = "tieredEvents";
    public static final String Currency = "CURRENCY";
    public static final String Item = "ITEM";
    public static final String Gacha = "GACHA";
    public static final String Tiers = "tiers";
    public static final String Rewards = "rewards";
    public static final String Progress = "progress";

    /**
     * Guards only the first construction in getInstance, not the cache itself.
     */
    private static final Object lock = new Object();

    /**
     * volatile so the double-checked read in getInstance sees a fully built instance without
     * taking the lock.
     */
    private static volatile TieredEventsManager mInstance = null;

    /**
     * Both maps in the overview are keyed by tiered event id; progress entries use the id stored
     * in the progress object. The whole overview is replaced on reset.
     */
    private TieredEventsOverview tieredEventsOverview = new TieredEventsOverview();
    private Context context;
    private Gson gson;

    private TieredEventsManager(Context context) {
        this.context = context;
        gson = PelradexSDK.getInstance(context).getGson();
    }

    /**
     * The context is used only when the instance is first created. Later calls return the existing
     * singleton and ignore their argument.
     */
    public static TieredEventsManager getInstance(Context context) {

        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new TieredEventsManager(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * Only sends the claim request; rewards are granted when the response reaches
     * processClaimTierReward. An id missing from the cache reports TieredEventClaimTierError and
     * sends nothing.
     */
    public void claimTierReward(int tieredEventId, int tierId){

        if(!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))return;

        if(tieredEventsOverview.getTieredEvents().get(tieredEventId)==null){
            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventClaimTierError);
            return;
        }

        final TierEvent tieredEvent = new TierEvent(context);
        tieredEvent.setClaimTierReward();
        tieredEvent.addCustomData(TieredEventId,tieredEventId);
        tieredEvent.addCustomData(TierEventName,tieredEventsOverview.getTieredEvents().get(tieredEventId).getName());

        // Linear scan for the first tier with a matching id. If none matches, the name sent is the
        // empty string rather than an error.
        String tierName = "";
        for(TieredEventTier tier : tieredEventsOverview.getTieredEvents().get(tieredEventId).getTiers()){
            if(tier.getId()==tierId){
                tierName = tier.getName();
                break;
            }
        }

        tieredEvent.addCustomData(TierName,tierName);

        PelradexSDK.getInstance(context).trackEvent(tieredEvent,null);

    }

    /**
     * Returns "[]" when the feature is disabled. Otherwise it returns a JSON array of every cached
     * event, in the map's iteration order.
     */
    public String getAllTieredEvents(){
        if(!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))return gson.toJson(new ArrayList<>());
        return gson.toJson(new ArrayList<>(tieredEventsOverview.getTieredEvents().values()));
    }

    /**
     * No feature check here. An uncached id serialises as Gson's "null".
     */
    public String getTieredEvent(int tieredEventId){
        return gson.toJson(tieredEventsOverview.getTieredEvents().get(tieredEventId));
    }

    public String getTieredEventProgress(int tieredEventId){
        return gson.toJson(tieredEventsOverview.getProgress().get(tieredEventId));
    }

    public TieredEventsOverview getTieredEventsOverview(){
        return this.tieredEventsOverview;
    }

    /**
     * Expects {"tieredEventId":n,"tiers":[{"id":t,"rewards":[{"type":…,"id":…,"amount":…}]}]}.
     * CURRENCY rewards go to the wallet. ITEM and GACHA rewards resolve to a game-data item.
     * Unique items are reported as new unique player items, while others are added to the
     * inventory by amount; any other type is skipped. Any exception, including a tiered event
     * missing from the cache during the name lookup, reports TieredEventClaimTierError.
     */
    public void processClaimTierReward(JSONObject response){
        try {

            int tieredEventId = response.getInt(TieredEventId);
            JSONArray tiers = response.getJSONArray(Tiers);
            for(int i = 0; i<tiers.length(); i++) {

                int tierId = tiers.getJSONObject(i).getInt(Id);

                String tierName = "";
                for(TieredEventTier tier : tieredEventsOverview.getTieredEvents().get(tieredEventId).getTiers()){
                    if(tier.getId()==tierId){
                        tierName = tier.getName();
                        break;
                    }
                }

                JSONArray rewards = tiers.getJSONObject(i).getJSONArray(Rewards);
                for (int j = 0; j < rewards.length(); j++) {

                    Reward reward = gson.fromJson(rewards.getJSONObject(j).toString(), Reward.class);

                    if (reward.type.equals(Currency)) {

                        PelradexSDK.getInstance(context).addCurrencyToWallet(reward.id, reward.amount, "Tiered Reward From Client", tierName, "sdk", null);

                    } else if (reward.type.equals(Item) || reward.type.equals(Gacha)) {

                        Item item = PelradexGameDataManager.getInstance(context).getItem(reward.id);
                        if (item == null) {
                            PelradexSDK.getInstance(context).getUserDataCallbacks().userDataError(ErrorCodes.ItemNotFound);
                            return;
                        }

                        if (item.isUnique()) {

                            UniquePlayerItem uniquePlayerItem = new UniquePlayerItem(item);
                            // A fresh random UUID gives each granted unique item its own id, even
                            // when the same reward is claimed twice.
                            uniquePlayerItem.setUniqueId(UUID.randomUUID().toString());
                            PelradexSDK.getInstance(context).getUserDataCallbacks().playerDataNewUniqueItem(uniquePlayerItem,0,0, tierId,"Tiered Reward From Client");

                        } else {

                            PelradexSDK.getInstance(context).addItemToInventory(reward.id, reward.amount, "Tiered Reward From Client", tierName, "sdk", null);

                        }
                    }
                }
            }

            //Forward the claim result to the open web view
            if(WebViewActivity.getActivity()!=null) {

                // The raw response is forwarded unchanged, under the message name
                // "claimTierReward", so an open web view can refresh; without an open activity it
                // is skipped.
                WebViewActivity.getActivity().javascriptBridge.nativeMessage("claimTierReward", response.toString());

            }

        } catch (Exception e){
            e.printStackTrace();
            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventClaimTierError);
        }
    }

    /**
     * Merges the response into the cache instead of replacing it. Events and progress with an id
     * already present are overwritten, and entries absent from this response stay. On failure,
     * events parsed before the error remain cached. For example, a response lacking "progress"
     * stores its events but still reports tieredEventsNotAvailable.
     */
    public void processRequestTieredEvent(JSONObject response){
        try {

            JSONArray array = response.getJSONArray(TieredEvents);
            for (int i = 0; i < array.length(); i++) {

                    TieredEvent tieredEvent = gson.fromJson(array.getJSONObject(i).toString(), TieredEvent.class);
                    tieredEventsOverview.getTieredEvents().put(tieredEvent.getId(),tieredEvent);
            }

            JSONArray progress = response.getJSONArray(Progress);
            for (int i = 0; i < progress.length(); i++) {
                    TieredEventProgress tieredEventProgress = gson.fromJson(progress.getJSONObject(i).toString(),TieredEventProgress.class);
                    tieredEventsOverview.getProgress().put(tieredEventProgress.getTieredEventId(),tieredEventProgress);
            }

            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsAvailable();

        } catch (Exception e){

            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsNotAvailable();
            e.printStackTrace();
        }
    }

    /**
     * The whole response is one progress object. It replaces any cached progress for its tiered
     * event id and is passed to listeners or Unity as a TieredEventUpdated notification.
     */
    public void processUpdateTierProgress(JSONObject response){
        try {
            TieredEventProgress tieredEventProgress = gson.fromJson(response.toString(), TieredEventProgress.class);
            tieredEventsOverview.getProgress().put(tieredEventProgress.getTieredEventId(),tieredEventProgress);
            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventUpdated(tieredEventProgress);

        } catch (Exception e){
            e.printStackTrace();
            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventUpdateProgressError);
        }
    }

    /**
     * Only sends the request event; nothing in the cache changes here.
     */
    public void requestTieredEvents(){

        if(!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))return;

        final TierEvent tieredEvent = new TierEvent(context);
        tieredEvent.setRequestTieredEvent();

        PelradexSDK.getInstance(context).trackEvent(tieredEvent,null);
    }

    /**
     * Drops the context, the cache and the static instance, so the next getInstance call builds a
     * new manager. This object keeps a null context afterwards, so callers should fetch a new
     * instance rather than reuse it.
     */
    public void resetTieredEvents(){
        context = null;
        tieredEventsOverview = new TieredEventsOverview();
        mInstance = null;
    }

    /**
     * Like claim, an uncached id reports an error (TieredEventShowProgressError) instead of
     * tracking the event.
     */
    public void showTierProgress(int tieredEventId){

        if(!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))return;

        if(tieredEventsOverview.getTieredEvents().get(tieredEventId)==null){
            PelradexSDK.getInstance(context).getTieredEventCallbacks().tieredEventsError(ErrorCodes.TieredEventShowProgressError);
            return;
        }

        final TierEvent tieredEvent = new TierEvent(context);
        tieredEvent.setShowTierProgress();
        tieredEvent.addCustomData(TieredEventId,tieredEventId);
        tieredEvent.addCustomData(TierEventName,tieredEventsOverview.getTieredEvents().get(tieredEventId).getName());

        PelradexSDK.getInstance(context).trackEvent(tieredEvent,null);
    }

    /**
     * Precondition: the tiered event must already be cached, because its name and tiers are read
     * without a null check. The tier name falls back to "" when tierId matches no tier.
     */
    public void updateTierProgress(int tieredEventId, int tierId, int entityId, String entityType, int entityAmount){

        if(!PelradexSDK.getInstance(context).isFeatureEnabled(FEATURE_NAME))return;

        final TierEvent tieredEvent = new TierEvent(context);
        tieredEvent.setUpdateTierProgress();
        tieredEvent.addCustomData(TieredEventId,tieredEventId);
        tieredEvent.addCustomData(TierEventName,tieredEventsOverview.getTieredEvents().get(tieredEventId).getName());
        tieredEvent.addCustomData(EntityId,entityId);
        tieredEvent.addCustomData(EntityType,entityType);
        tieredEvent.addCustomData(EntityAmount,entityAmount);

        String tierName = "";
        for(TieredEventTier tier : tieredEventsOverview.getTieredEvents().get(tieredEventId).getTiers()){
            if(tier.getId()==tierId){
                tierName = tier.getName();
                break;
            }
        }

        tieredEvent.addCustomData(TierName,tierName);

        PelradexSDK.getInstance(context).trackEvent(tieredEvent,null);
    }
}
