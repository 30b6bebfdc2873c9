/*
 * Converts a game-data response into currencies, items, bundles and a shop of tabs, then passes
 * them to the game-data manager. The constructor parses each of the four optional sections with
 * Gson, attaching any properties object as a Gson JsonObject after the main deserialization.
 * processData later forwards the results unchanged. A section absent from the response stays null,
 * while a present but empty array yields an empty collection.
 */
package io.pelradex.sdk.events.response;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.pelradex.sdk.gamedata.PelradexGameDataManager;
import io.pelradex.sdk.models.gamedata.bundles.Bundle;
import io.pelradex.sdk.models.gamedata.currencies.Currency;
import io.pelradex.sdk.models.gamedata.items.Item;
import io.pelradex.sdk.models.gamedata.shop.Entry;
import io.pelradex.sdk.models.gamedata.shop.Tab;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDataResponseEvent extends ResponseEvent {

    /**
     * Maps are keyed by each model's getId(); two entries sharing an id leave only the later one,
     * because put replaces the earlier.
     */
    private HashMap<Integer,Bundle> bundles = null;
    private HashMap<Integer,Item> items = null;
    private HashMap<Integer,Currency> currencies = null;
    /**
     * Shop tabs in response order, each holding its entries in response order.
     */
    private ArrayList<Tab> shop = null;

    GameDataResponseEvent(ResponseEvent responseEvent) {
        super();

        // Any exception, such as a missing entries array or null response data, is printed and
        // swallowed. Sections parsed before it keep their contents, the failing section may be
        // partly filled, later sections stay null, and name, type, action and data are not copied.
        try {
            Gson gson = new Gson();

            if(responseEvent.responseData.has("items")) {
                items = new HashMap<>();
                JSONArray jsonArray = responseEvent.responseData.getJSONArray("items");
                JsonParser parser = new JsonParser();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Gson builds the item from the whole object. properties is then parsed
                    // separately from its org.json text into a Gson JsonObject and set on the
                    // item.
                    Item item = gson.fromJson(jsonArray.getJSONObject(i).toString(), Item.class);

                    if(jsonArray.getJSONObject(i).has("properties")) {
                        // The cast to JsonObject holds because the value was read with
                        // getJSONObject, so its text is a JSON object.
                        item.setProperties((JsonObject) parser.parse(jsonArray.getJSONObject(i).getJSONObject("properties").toString()));
                    }

                    // Example: items with ids 3 and then 3 again end as one map entry under key 3,
                    // holding the second object.
                    items.put(item.getId(), item);
                }
            }

            if(responseEvent.responseData.has("bundles")) {
                bundles = new HashMap<>();
                JSONArray jsonArray = responseEvent.responseData.getJSONArray("bundles");
                JsonParser parser = new JsonParser();

                for (int i = 0; i < jsonArray.length(); i++) {
                    Bundle bundle = gson.fromJson(jsonArray.getJSONObject(i).toString(), Bundle.class);

                    if(jsonArray.getJSONObject(i).has("properties")) {
                        bundle.setProperties((JsonObject) parser.parse(jsonArray.getJSONObject(i).getJSONObject("properties").toString()));
                    }

                    bundles.put(bundle.getId(), bundle);
                }
            }

            if(responseEvent.responseData.has("currencies")) {
                currencies = new HashMap<>();
                JSONArray jsonArray = responseEvent.responseData.getJSONArray("currencies");

                // Currencies get only the Gson pass, with no separate properties handling.
                for (int i = 0; i < jsonArray.length(); i++) {
                    Currency currency = gson.fromJson(jsonArray.getJSONObject(i).toString(), Currency.class);
                    currencies.put(currency.getId(), currency);
                }
            }

            if(responseEvent.responseData.has("shop")) {
                shop = new ArrayList<>();
                JSONArray shopArray = responseEvent.responseData.getJSONArray("shop");
                JsonParser parser = new JsonParser();

                for(int i = 0; i < shopArray.length(); i++) {
                    JSONObject jsonTab = shopArray.getJSONObject(i);
                    // entries is required on every tab; getJSONArray throws when it is missing,
                    // ending the parse.
                    JSONArray jsonEntries = jsonTab.getJSONArray("entries");

                    ArrayList<Entry> entries = new ArrayList<>();

                    for(int j = 0; j < jsonEntries.length(); j++) {
                        Entry entry = gson.fromJson(jsonEntries.getJSONObject(j).toString(), Entry.class);

                        if(jsonEntries.getJSONObject(j).has("properties")) {
                            entry.setProperties((JsonObject) parser.parse(jsonEntries.getJSONObject(j).getJSONObject("properties").toString()));
                        }

                        entries.add(entry);
                    }

                    // The tab is deserialized after its entries. setEntries then installs the
                    // entry list parsed above, whose entries carry their properties objects.
                    Tab tab = gson.fromJson(jsonTab.toString(), Tab.class);

                    if(jsonTab.has("properties")) {
                        tab.setProperties(((JsonObject) parser.parse(jsonTab.getJSONObject("properties").toString())));
                    }

                    tab.setEntries(entries);
                    shop.add(tab);
                }
            }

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

    public HashMap<Integer, Bundle> getBundles() {
        return bundles;
    }

    public HashMap<Integer, Currency> getCurrencies() {
        return currencies;
    }

    public HashMap<Integer, Item> getItems() {
        return items;
    }

    public ArrayList<Tab> getShop() {
        return shop;
    }

    @Override
    public void processData(Context context) {
        LoggingUtil.d("Processing data for GameDataResponseEvent");
        // Sections that are null are passed on as null, and PelradexGameDataManager receives them
        // that way.
        PelradexGameDataManager.getInstance(context).processGameData(currencies, items, bundles, shop);
    }
}
