/*
 * Tracks in-app purchase events and adds Google Play price data to them. It also keeps the same
 * purchase from being tracked twice. initIAP records the store and, for Google Play, creates the
 * billing helper, whose setup callback sets the initialised flag. processIapPurchaseEvent copies
 * the event's custom data into a string map and dispatches by store. The Google path queues that
 * map under its SKU, queries the inventory on the UI thread, then rebuilds one event per queued
 * map with price, currency and token. checkAndSendIAPEvent filters duplicates and tokenless events
 * before tracking.
 */
package io.pelradex.sdk.utils.IAP;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.JsonElement;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.config.internal.PelradexConfigManager;
import io.pelradex.sdk.events.Event;
import io.pelradex.sdk.events.EventManager;
import io.pelradex.sdk.events.internal.IAPEvent;
import io.pelradex.sdk.gamedata.promotions.PromotionsManager;
import io.pelradex.sdk.models.iap.IAPProduct;
import io.pelradex.sdk.utils.IAP.google.IabHelper;
import io.pelradex.sdk.utils.IAP.google.IabResult;
import io.pelradex.sdk.utils.IAP.google.Inventory;
import io.pelradex.sdk.utils.IAP.google.Purchase;
import io.pelradex.sdk.utils.IAP.google.SkuDetails;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPUtil {
    /**
     * Set true only by the billing setup callback on success and never reset;
     * getGooglePlayIapDetails refuses to query while it is false.
     */
    private static boolean isInitialised;
    /**
     * Created by initGoogleIAP only when a key is configured, otherwise null; both Google paths
     * check for null before using it.
     */
    public static IabHelper mHelper;
    /**
     * Purchases waiting for a price lookup, keyed by SKU, one custom-data map per purchase.
     * Guarded by synchronizing on the map itself. The inventory callback removes a SKU's whole
     * list at once, so two purchases of one SKU made before the reply are both sent from a single
     * query.
     */
    private static final HashMap<String, List<HashMap<String, String>>> queuedIAPPurchasedSkus = new HashMap<>();
    /**
     * Null is treated the same as "GooglePlay" everywhere this is read.
     */
    public static String store;

    /**
     * Holding the class lock makes the duplicate check and the add to the recent list one step, so
     * two concurrent sends of the same purchase cannot both pass. A duplicate is tracked under a
     * new name but is neither added to the recent list nor counted toward promotions.
     */
    private static void checkAndSendIAPEvent(Event iapEvent, Context context) {
        synchronized (IAPUtil.class) {
            String skuId = iapEvent.getCustomDataAsString("skuId");
            String transactionId = iapEvent.getCustomDataAsString("transactionId");
            String token = null;
            // The token key may be absent; an empty token is handled the same as a missing one.
            boolean hasToken = iapEvent.customData.has("token");
            if (hasToken) {
                token = iapEvent.getCustomDataAsString("token");
            }
            if (token != null && !token.equals("")) {
                ArrayList<Event> recentIAPEvents = EventManager.getInstance(context).getRecentIAPEvents().list;
                for (int i = 0; i < recentIAPEvents.size(); i++) {
                    // All three fields must match: the same skuId and transactionId with a
                    // different token is not a duplicate.
                    if (skuId.equals(recentIAPEvents.get(i).getCustomDataAsString("skuId")) && transactionId.equals(recentIAPEvents.get(i).getCustomDataAsString("transactionId")) && recentIAPEvents.get(i).customData.has("token") && token.equals(recentIAPEvents.get(i).getCustomDataAsString("token"))) {
                        LoggingUtil.w("IAP Purchased event already sent! Removing duplicate! Creating duplicate event for tracking!");
                        iapEvent.setName("iapPurchasedDuplicate");
                        PelradexSDK.getInstance(context).trackEvent(iapEvent, null);
                        return;
                    }
                }
                // Promotion bookkeeping runs only for first-time sends, so duplicates never raise
                // the count; for example an amount of 2 becomes 3 and the SKU is reported as
                // bought.
                if (PromotionsManager.getInstance(context).getPackagePromotionObject(skuId) != null) {
                    int promotionAmount = PromotionsManager.getInstance(context).getPackagePromotionObject(skuId).getAmountPurchased();
                    PromotionsManager.getInstance(context).getPackagePromotionObject(skuId).setAmountPurchased(promotionAmount + 1);
                    PromotionsManager.getInstance(context).sendBoughtPromotion(skuId);
                }
                // Recording the event here lets the loop above catch any later send of the same
                // purchase.
                EventManager.getInstance(context).getRecentIAPEvents().add(iapEvent);
                PelradexSDK.getInstance(context).trackEvent(iapEvent, null);
            } else {
                LoggingUtil.w("IAP Purchased is missing the token! Canceling sending the original event! Sending a NO TOKEN event!");
                iapEvent.setName("iapPurchasedNoToken");
                PelradexSDK.getInstance(context).trackEvent(iapEvent, null);
            }
        }
    }

    public static String getAmazonIapDetails(Context context, ArrayList<String> skuIds) {
        return "";
    }

    /**
     * Asks the billing service directly for in-app SKU details and returns a JSON array of
     * products with SKU, formatted price and currency code, serialized with the SDK's Gson. Any
     * check that fails before the query returns "[]".
     */
    public static String getGooglePlayIapDetails(Context context, ArrayList<String> skuIds) {
        if (mHelper == null || !isInitialised) {
            LoggingUtil.e("PelradexSDK could not retrieve localPrice and localCurrency because IAP was not initialised properly. If you're using Google in-app purchases then please make sure that you fill in the googleIAPKey in the defaultGameConfig.json");
            return "[]";
        }
        if (skuIds == null) {
            LoggingUtil.e("PelradexSDK could not retrieve localPrice and localCurrency because SKU list was null.");
            return "[]";
        }
        ArrayList<IAPProduct> products = new ArrayList<>();
        try {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuIds);
            // One request covers the whole SKU list, using billing API version 3 and the "inapp"
            // product type.
            Bundle skuDetails = mHelper.mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
            // A bundle without DETAILS_LIST means failure; a zero response code with no list is
            // logged separately from a real error code.
            if (!skuDetails.containsKey("DETAILS_LIST")) {
                int response = mHelper.getResponseCodeFromBundle(skuDetails);
                if (response != 0) {
                    LoggingUtil.d("getSkuDetails() failed: " + IabHelper.getResponseDesc(response));
                } else {
                    LoggingUtil.d("getSkuDetails() returned a bundle with neither an error nor a detail list.");
                }
                return "[]";
            }
            ArrayList<String> skuDetailJsonList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (skuDetailJsonList != null) {
                for (String skuDetailJson : skuDetailJsonList) {
                    SkuDetails d = new SkuDetails("inapp", skuDetailJson);
                    IAPProduct product = new IAPProduct();
                    product.skuId = d.getSku();
                    // This is the store's formatted price string, unlike the digit-only localPrice
                    // built in the purchase path.
                    product.price = d.getPrice();
                    product.currency = d.getPriceCurrencyCode();
                    products.add(product);
                }
            }
        } catch (NullPointerException | JSONException | RemoteException e) {
            LoggingUtil.d("getSkuDetails() failed: \n" + e.getMessage());
        }
        return PelradexSDK.getInstance(context).getGson().toJson(products);
    }

    /**
     * With no key configured, no helper is created and only an error is logged. Setup completes
     * asynchronously, so isInitialised stays false until the listener reports success.
     */
    private static void initGoogleIAP(Context context) {
        String iapKey = PelradexConfigManager.getInstance(context).googleServices.IAPKey;
        if (iapKey != null && iapKey.length() > 0) {
            mHelper = new IabHelper(context, iapKey);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        LoggingUtil.d("PelradexSDK IAP: Problem setting up In-app Billing: " + result);
                        return;
                    }
                    LoggingUtil.d("PelradexSDK IAP: In-app Billing is fully set up!");
                    IAPUtil.isInitialised = true;
                }
            });
            return;
        }
        LoggingUtil.e("Could not initialise Google in-app purchases library. If you're using Google in-app purchases please make sure that you fill in the googleIAPKey in the defaultGameConfig.json");
    }

    public static void initIAP(Context context, String store) {
        // Recorded before dispatch so later purchase processing takes the same store path.
        IAPUtil.store = store;
        if (store == null || store.equals("GooglePlay")) {
            initGoogleIAP(context);
        } else if (store.equals("Amazon")) {
        }
    }

    /**
     * If building the new event throws, the original event is sent instead so the purchase is
     * still tracked.
     */
    private static void processAmazonIapPurchaseEvent(Context context, Event event, String receipt, HashMap<String, String> customDataMap) {
        try {
            IAPEvent iapPurchasedEvent = new IAPEvent(context);
            iapPurchasedEvent.setIAPPurchasedEvent();
            if (!(customDataMap == null || customDataMap.isEmpty())) {
                for (Map.Entry<String, String> entry : customDataMap.entrySet()) {
                    iapPurchasedEvent.addCustomData((String) entry.getKey(), (String) entry.getValue());
                }
            }
            checkAndSendIAPEvent(iapPurchasedEvent, context);
        } catch (Exception e) {
            checkAndSendIAPEvent(event, context);
        }
    }

    /**
     * Without a helper or a SKU, the original event is sent unchanged. Otherwise the custom data
     * is queued under the SKU and an inventory query for that one SKU is started. The send happens
     * later in the listener, once per queued entry.
     */
    private static void processGoogleIapPurchaseEvent(final Context context, final Event event, final String skuId, HashMap<String, String> customDataMap) {
        LoggingUtil.d("Google IAP Purchase detected, retrieving price and currency for SKU \"" + skuId + "\"");
        try {
            if (mHelper == null || skuId == null) {
                if (mHelper == null) {
                    LoggingUtil.e("PelradexSDK could not retrieve localPrice and localCurrency because IAP was not initialised properly. If you're using Google in-app purchases then please make sure that you fill in the googleIAPKey in the defaultGameConfig.json");
                }
                if (skuId == null) {
                    LoggingUtil.e("PelradexSDK could not retrieve localPrice and localCurrency because SKU was null.");
                }
                checkAndSendIAPEvent(event, context);
            } else {
                // The listener removes entries under this same lock, so queuing here and draining
                // there never interleave.
                synchronized (queuedIAPPurchasedSkus) {
                    List<HashMap<String, String>> queuedIAPEventList = queuedIAPPurchasedSkus.get(skuId);
                    if (queuedIAPEventList == null) {
                        queuedIAPEventList = new ArrayList<>();
                    }
                    queuedIAPEventList.add(customDataMap);
                    queuedIAPPurchasedSkus.put(skuId, queuedIAPEventList);
                }
                final IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        try {
                            // On failure the queued entries for this SKU stay in the map and are
                            // sent with the next successful query that returns it.
                            if (result.isFailure()) {
                                LoggingUtil.d("PelradexSDK: queryAvailableProducts onQueryInventoryFinished FAILED");
                                return;
                            }
                            LoggingUtil.d("PelradexSDK: queryAvailableProducts onQueryInventoryFinished SUCCESS");
                            List<SkuDetails> allProducts = inventory.getAllProducts();
                            if (allProducts.size() > 1) {
                                LoggingUtil.e("PelradexSDK: Google IAP query by SKU returned more than one product, this is not supposed to happen and may cause bugs! Please inform the Pelradex SDK team.");
                            }
                            if (allProducts.size() == 0) {
                                LoggingUtil.e("PelradexSDK: Provided SKU could not retrieve any products. Please revise the SKU parameter that is being sent to the SDK!");
                            }
                            // Only SKUs returned by the query have their queues drained; with zero
                            // products nothing is sent.
                            for (SkuDetails skuDetails : allProducts) {
                                List<HashMap<String, String>> queuedIAPEventList;
                                synchronized (queuedIAPPurchasedSkus) {
                                    queuedIAPEventList = queuedIAPPurchasedSkus.remove(skuDetails.getSku());
                                }
                                if (queuedIAPEventList != null && queuedIAPEventList.size() > 0) {
                                    for (HashMap<String, String> queuedCustomData : queuedIAPEventList) {
                                        IAPEvent iapPurchasedEvent = new IAPEvent(context);
                                        iapPurchasedEvent.setIAPPurchasedEvent();
                                        if (queuedCustomData != null && !queuedCustomData.isEmpty()) {
                                            for (Map.Entry<String, String> entry : queuedCustomData.entrySet()) {
                                                iapPurchasedEvent.addCustomData(entry.getKey(), entry.getValue());
                                            }
                                        }

                                        // Keep only digits and decimal separators of the formatted price
                                        String localPrice = skuDetails.getPrice();
                                        // For example "$4.99" becomes "4.99" and "1.234,56 €"
                                        // becomes "1.234,56"; the separators are kept as they are.
                                        if (localPrice != null && localPrice.length() > 0) {
                                            StringBuilder filteredPrice = new StringBuilder();
                                            for (char c : localPrice.toCharArray()) {
                                                if (Character.isDigit(c) || c == '.' || c == ',') {
                                                    filteredPrice.append(c);
                                                }
                                            }
                                            localPrice = filteredPrice.toString();
                                        }
                                        iapPurchasedEvent.addCustomData("localPrice", localPrice);
                                        iapPurchasedEvent.addCustomData("localCurrency", skuDetails.getPriceCurrencyCode());
                                        // rawPrice keeps the unfiltered formatted price beside the
                                        // filtered one.
                                        iapPurchasedEvent.addCustomData("rawPrice", skuDetails.getPrice());

                                        Purchase purchase = inventory.getPurchase(skuDetails.getSku());
                                        // A non-empty token supplied by the caller wins; otherwise
                                        // the owned purchase's token is used.
                                        if (!iapPurchasedEvent.customData.has("token") || iapPurchasedEvent.customData.get("token") == null || iapPurchasedEvent.customData.get("token").getAsString().equals("")) {
                                            if (purchase != null) {
                                                iapPurchasedEvent.addCustomData("token", purchase.getToken());
                                            } else {
                                                // Use the transaction id as token unless it starts with "GPA."
                                                String transactionId = iapPurchasedEvent.getCustomDataAsString("transactionId");
                                                // For example a transaction id "abc123" becomes the
                                                // token, while a "GPA."-prefixed id leaves the event
                                                // without one, so it is later sent as a no-token
                                                // event.
                                                if (!transactionId.startsWith("GPA.")) {
                                                    iapPurchasedEvent.addCustomData("token", transactionId);
                                                }
                                            }
                                        }
                                        checkAndSendIAPEvent(iapPurchasedEvent, context);
                                    }
                                }
                            }
                        } catch (NullPointerException e1) {
                            e1.printStackTrace();
                            LoggingUtil.w("One or more required values has a null value. Please verify that you send the correct IAP information!");
                        }
                    }
                };
                List<String> additionalSkuList = new ArrayList();
                additionalSkuList.add(skuId);
                ((Activity) context).runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Passing true requests SKU details as well as owned purchases,
                            // limited to this one SKU. If a query is already running, the error is
                            // only logged and this purchase stays queued.
                            IAPUtil.mHelper.queryInventoryAsync(true, additionalSkuList, null, mQueryFinishedListener);
                        } catch (IabHelper.IabAsyncInProgressException e1) {
                            LoggingUtil.d("PelradexSDK IAP: Error: " + e1.toString());
                        }
                    }
                }));
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
            LoggingUtil.w("One or more required values has a null value. Please verify that you send the correct IAP information!");
        }
    }

    /**
     * Converts every custom-data value to a string. For Google Play the caller's localPrice and
     * localCurrency are dropped because the listener fills them from the store; for example
     * {skuId, transactionId, localPrice} keeps only skuId and transactionId. For Amazon,
     * skuToQuery is passed on as the receipt.
     */
    public static void processIapPurchaseEvent(Context context, Event event, String skuToQuery) {
        HashMap<String, String> customDataMap = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : event.customData.getAsJsonObject().entrySet()) {
            boolean isGooglePlay = IAPUtil.store == null || IAPUtil.store.equals("GooglePlay");
            if (!isGooglePlay || !(((String) entry.getKey()).equals("localPrice") || ((String) entry.getKey()).equals("localCurrency"))) {
                customDataMap.put((String) entry.getKey(), ((JsonElement) entry.getValue()).getAsString());
            }
        }
        if (IAPUtil.store == null || store.equals("GooglePlay")) {
            processGoogleIapPurchaseEvent(context, event, skuToQuery, customDataMap);
        } else if (store.equals("Amazon")) {
            processAmazonIapPurchaseEvent(context, event, skuToQuery, customDataMap);
        }
    }

    /**
     * Turns the server's validation reply into a callback. A missing "valid" key throws, the
     * exception is printed and no callback runs. Items are passed on as JSON array text, and items
     * or reason is null when absent.
     */
    public static void processValidateIAP(Context context, String payload) {

        try {
            JSONObject jsonObject = new JSONObject(payload);
            final boolean valid = jsonObject.getBoolean("valid");

            String data = null;
            if (jsonObject.has("items")){
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                data = jsonArray.toString();
            }

            String reason = null;
            if (jsonObject.has("reason")){
                reason = jsonObject.getString("reason");
            }

            if (valid) {
                PelradexSDK.getInstance(context).getIapCallbacks().iapValid(data);
            } else {
                PelradexSDK.getInstance(context).getIapCallbacks().iapInvalid(reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
