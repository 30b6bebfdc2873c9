/*
 * Turns a generic advertisement response into provider settings and then acts on them. The
 * constructor reads the response once. For the init action it collects AdMob ids, targeting and
 * priority configs and notes whether Headerlift is offered. For the show action it records which
 * provider should serve the ad, or why none is available. processData, called afterwards with a
 * Context, either starts the configured providers or requests or refuses the ad, using only the
 * fields the constructor filled.
 */
package io.pelradex.sdk.events.response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdManager;
import io.pelradex.sdk.models.ads.admob.AdMobObject;
import io.pelradex.sdk.models.ads.headerlift.HeaderLiftObject;
import io.pelradex.sdk.models.ads.internal.PriorityAdConfig;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdvertisementResponseEvent extends ResponseEvent {

    /**
     * Null unless the response names AdMob. After init it holds ids and targeting; after show it
     * holds only the ad type and condition id.
     */
    private AdMobObject adMobObject = null;
    private HeaderLiftObject headerLiftObject = null;
    /**
     * Taken from the backend's nextTimestamp field; stays 0 when that field is absent.
     */
    private long nextTimestampInterstitial;
    /**
     * Ad type to report as unavailable after show; starts empty and is set to null once reported.
     */
    private String notAvailableAdType = "";

    /**
     * Package-private, so responses are wrapped from a generic ResponseEvent within this package.
     * Any parsing exception is printed and swallowed, which also skips copying name, type, action
     * and data at the end of the try.
     */
    AdvertisementResponseEvent(ResponseEvent responseEvent) {
        super();

        LoggingUtil.v("Called AdvertisementResponseEvent.constructor(ResponseEvent responseEvent)");

        try
        {
            // The action is lowercased and trimmed first, so Init or show with trailing spaces
            // still match. Any other action parses nothing but still copies the fields.
            if(responseEvent.getAction().toLowerCase().trim().equals("init"))
            {
                ArrayList<PriorityAdConfig> priorityAdConfigs = null;

                // priorityAdsConfig is optional. Gson reads the array through a TypeToken because
                // the generic list type is erased at runtime.
                if(responseEvent.responseData.has("priorityAdsConfig")) {
                    Type listType = new TypeToken<ArrayList<PriorityAdConfig>>() {
                    }.getType();
                    priorityAdConfigs = new Gson().fromJson(responseEvent.responseData.getJSONArray("priorityAdsConfig").toString(), listType);
                }

                // providers is required for init: if it is missing, getJSONObject throws and the
                // whole parse stops.
                JSONObject providers = responseEvent.responseData.getJSONObject("providers");

                if(providers.has("AdMob"))
                {

                    ArrayList<PriorityAdConfig> priorityAdMobConfigs = new ArrayList<>();

                    // appId is required once AdMob is present. The banner, interstitial and
                    // reward-video ad units are each optional and stay null when absent.
                    String appId = providers.getJSONObject("AdMob").getString("appId");
                    String bannerId = null;
                    String interstitialAdId = null;
                    String rewardVideoAdId = null;
                    Map<String, String> interstitialCustomTargeting = null;
                    Map<String, String> rewardVideoCustomTargeting = null;

                    if(providers.getJSONObject("AdMob").has("banner"))
                    {
                        bannerId = providers.getJSONObject("AdMob").getJSONObject("banner").getString("adUnitId");
                    }

                    if(providers.getJSONObject("AdMob").has("interstitial"))
                    {
                        interstitialAdId = providers.getJSONObject("AdMob").getJSONObject("interstitial").getString("adUnitId");
                        // Each targeting key is copied into a string map; without a targeting
                        // object, the map stays null rather than empty.
                        if(providers.getJSONObject("AdMob").getJSONObject("interstitial").has("targeting"))
                        {
                            interstitialCustomTargeting = new HashMap<>();
                            JSONObject targeting = providers.getJSONObject("AdMob").getJSONObject("interstitial").getJSONObject("targeting");
                            Iterator<String> iterator = targeting.keys();
                            while(iterator.hasNext()) {
                                String key = iterator.next();
                                interstitialCustomTargeting.put(key, targeting.getString(key));
                            }
                        }
                    }

                    if(providers.getJSONObject("AdMob").has("rewardVideo"))
                    {
                        rewardVideoAdId = providers.getJSONObject("AdMob").getJSONObject("rewardVideo").getString("adUnitId");
                        if(providers.getJSONObject("AdMob").getJSONObject("rewardVideo").has("targeting"))
                        {
                            rewardVideoCustomTargeting = new HashMap<>();
                            JSONObject targeting = providers.getJSONObject("AdMob").getJSONObject("rewardVideo").getJSONObject("targeting");
                            Iterator<String> iterator = targeting.keys();
                            while(iterator.hasNext()) {
                                String key = iterator.next();
                                rewardVideoCustomTargeting.put(key, targeting.getString(key));
                            }
                        }
                    }

                    // Only priority configs whose provider is AdMob are kept. With no
                    // priorityAdsConfig, the list passed on is empty, not null.
                    if(priorityAdConfigs != null) {
                        for (PriorityAdConfig priorityAdConfig : priorityAdConfigs) {
                            if (priorityAdConfig.getProvider().equals("AdMob")) {
                                priorityAdMobConfigs.add(priorityAdConfig);
                            }
                        }
                    }

                    // The ad type and condition id slots get null and 0 here; processData reads
                    // them only for the show action.
                    adMobObject = new AdMobObject(
                            appId,
                            bannerId,
                            interstitialAdId,
                            rewardVideoAdId,
                            null,
                            0,
                            interstitialCustomTargeting,
                            rewardVideoCustomTargeting,
                            null,
                            priorityAdMobConfigs);
                }

                // Only the presence of Headerlift is used: the object carries empty values and
                // just tells processData to start Headerlift.
                if(providers.has("Headerlift"))
                {
                    headerLiftObject = new HeaderLiftObject(
                            "", "", "", null, 0);
                }

            }
            else if(responseEvent.getAction().toLowerCase().trim().equals("show"))
            {

                // Defaults to true, so a show response without an available field is treated as
                // having an ad and must then carry a provider.
                boolean gotAd = true;


                if(responseEvent.responseData.has("available")) {
                    gotAd = responseEvent.responseData.getBoolean("available");

                    // Example: available false, adType interstitial, nextTimestamp 1700 leaves
                    // both provider objects null. processData then copies 1700 to AdManager and
                    // reports interstitial as not available.
                    if (!gotAd) {
                        if (responseEvent.responseData.has("status")) {
                            String status = responseEvent.responseData.getString("status");
                            LoggingUtil.d(status);
                        }

                        // adType is required when the ad is unavailable. secondsToInterstitial
                        // below is only logged, while nextTimestamp is kept for processData.
                        notAvailableAdType = responseEvent.responseData.getString("adType");

                        if (responseEvent.responseData.has("secondsToInterstitial")) {

                            LoggingUtil.d("The timer for interstitials has been set to: " + responseEvent.responseData.getString("secondsToInterstitial") + " seconds");
                        }

                        if (responseEvent.responseData.has("nextTimestamp")) {
                            LoggingUtil.d("Interstitial not available due to backend timer");
                            nextTimestampInterstitial = responseEvent.responseData.getLong("nextTimestamp");
                        }
                    }
                }

                if(gotAd)
                {
                    String provider = responseEvent.responseData.getString("provider");
                    // A provider other than AdMob, DFP or Headerlift builds neither object.
                    // processData then takes its unavailable branch with the default empty ad type
                    // and a timestamp of 0.
                    switch(provider)
                    {
                        case "AdMob" :

                            String adType = responseEvent.responseData.getString("adType");
                            int conditionId = 0;

                            if(responseEvent.responseData.has("conditionId")) {
                                conditionId = responseEvent.responseData.getInt("conditionId");
                            }

                            adMobObject = new AdMobObject(
                                    null,
                                    null,
                                    null,
                                    null,
                                    adType,
                                    conditionId,
                                    null,
                                    null,
                                    null,
                                    null
                            );
                            break;

                        // DFP and Headerlift share one branch, and both are later requested as
                        // Headerlift; conditionId defaults to 0 when omitted.
                        case "DFP" :
                        case "Headerlift" :
                            String headerLiftAdType = responseEvent.responseData.getString("adType");
                            int headerLiftConditionId = 0;

                            if(responseEvent.responseData.has("conditionId")) {
                                headerLiftConditionId = responseEvent.responseData.getInt("conditionId");
                            }

                            headerLiftObject = new HeaderLiftObject(
                                    null,
                                    null,
                                    null,
                                    headerLiftAdType,
                                    headerLiftConditionId
                            );
                            break;
                    }
                }
            }

            // Copied last, so these are set only when every read above succeeded.
            this.setName(responseEvent.getName());
            this.setType(responseEvent.getType());
            this.setAction(responseEvent.getAction());
            this.responseData = responseEvent.responseData;

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public AdMobObject getAdMobObject() {
        return adMobObject;
    }

    /**
     * For init, both providers may start. For show, AdMob is checked first, though a show response
     * builds at most one provider object.
     */
    @Override
    public void processData(Context context) {
        LoggingUtil.d("Processing data for AdvertisementResponseEvent");
        String action = this.getAction().toLowerCase().trim();

        if(action.equals("init"))
        {
            if(adMobObject != null)
            {
                PelradexSDK.getInstance(context).startAdMob(
                        this.adMobObject.appId,
                        this.adMobObject.bannerAdUnitId,
                        this.adMobObject.interstitialAdUnitId,
                        this.adMobObject.interstitialCustomTargeting,
                        this.adMobObject.rewardVideoAdUnitId,
                        this.adMobObject.rewardVideoCustomTargeting,
                        this.adMobObject.adMobMediationNetworks,
                        this.adMobObject.priorityAdConfigs);
            }

            if(headerLiftObject != null)
            {
                PelradexSDK.getInstance(context).startHeaderLift();
            }
        }
        else if(action.equals("show"))
        {
            if(adMobObject != null)
            {
                PelradexSDK.getInstance(context).requestAd("AdMob", this.adMobObject.adType, this.adMobObject.conditionId);
            }
            else if(headerLiftObject != null)
            {
                PelradexSDK.getInstance(context).requestAd("Headerlift", this.headerLiftObject.adType, this.headerLiftObject.conditionId);
            }
            else
            {
                // Reached when the show response was unavailable or named an unknown provider; the
                // backend timestamp reaches AdManager before the callback fires.
                AdManager.getInstance().nextTimestampInterstitial = this.nextTimestampInterstitial;
                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable(notAvailableAdType);
                // Cleared after reporting, so a second processData call on this event would pass
                // null as the ad type.
                notAvailableAdType = null;
            }
        }
    }
}
