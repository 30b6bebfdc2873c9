/*
 * Player inventory that holds items twice: in lists and in keyed concurrent maps. The user-data
 * Build step moves list entries into the maps by id and unique id. BuildForJson copies map
 * contents back into the lists of a new Inventory. toJson serializes with Gson and then strips the
 * two map keys. updateItem changes amount and delta on an entry that must already be in itemsMap.
 */
package io.pelradex.sdk.models.userdata.inventory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Inventory {
    private String logic;
    private long offset;

    /**
     * Keyed by item id. The lists beside each map are the form that BuildForJson fills and toJson
     * writes out.
     */
    private ConcurrentHashMap<Integer, PlayerItem> itemsMap = new ConcurrentHashMap<>();
    private ArrayList<PlayerItem> items = new ArrayList<>();
    private ConcurrentHashMap<String, UniquePlayerItem> uniqueItemsMap = new ConcurrentHashMap<>();
    private ArrayList<UniquePlayerItem> uniqueItems = new ArrayList<>();

    /**
     * Returns a new Inventory whose lists are filled from this one's maps and whose maps stay
     * empty. An item is skipped only when both its amount and its delta are 0: amount 0 with delta
     * -2 is kept, and amount 0 with delta 0 is dropped. Every unique item is kept. The entries are
     * the same objects, not copies, and their order follows map iteration.
     */
    public Inventory BuildForJson(){
        Inventory inv = new Inventory();

        for (PlayerItem item : itemsMap.values()) {
            if (item.getAmount() != 0 || item.getDelta() != 0)
               inv.items.add(item);
        }

        inv.uniqueItems.addAll(uniqueItemsMap.values());
        inv.setOffset(offset);
        inv.setLogic(logic);
        return inv;
    }

    @Override
    public Inventory clone(){
        Inventory inventory = new Inventory();

        if (itemsMap != null)
            for (Map.Entry<Integer, PlayerItem> item : itemsMap.entrySet()) {
                inventory.getItemsMap().put(item.getKey(), item.getValue().clone());
            }

        if (uniqueItemsMap != null)
            for (Map.Entry<String, UniquePlayerItem> item : uniqueItemsMap.entrySet()) {
                inventory.getUniqueItemsMap().put(item.getKey(), item.getValue().clone());
            }

        if (items != null)
            for (PlayerItem item : items) {
                inventory.getItems().add(item.clone());
            }

        if (uniqueItems != null)
            for (UniquePlayerItem item : uniqueItems) {
                inventory.getUniqueItems().add(item.clone());
            }

        inventory.setOffset(offset);
        inventory.setLogic(logic);

        return inventory;
    }

    /**
     * Reads only the items list, so it returns an empty list once Build has moved the items into
     * itemsMap.
     */
    public ArrayList<PlayerItem> getGachas(){
        ArrayList<PlayerItem> gachas = new ArrayList<>();

        for (PlayerItem item : getItems())
            if (item.isGacha())
                gachas.add(item);

        return gachas;
    }


    public ArrayList<PlayerItem> getItems() {
        return items;
    }

    public ConcurrentHashMap<Integer, PlayerItem> getItemsMap() {
        return itemsMap;
    }

    public String getLogic() {
        return logic;
    }

    public long getOffset() {
        return offset;
    }

    public ArrayList<UniquePlayerItem> getUniqueItems() {
        return uniqueItems;
    }

    public ConcurrentHashMap<String, UniquePlayerItem> getUniqueItemsMap() {
        return uniqueItemsMap;
    }

    public void setItems(ArrayList<PlayerItem> items) {
        this.items = items;
    }

    public void setItemsMap(ConcurrentHashMap<Integer, PlayerItem> itemsMap) {
        this.itemsMap = itemsMap;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setUniqueItems(ArrayList<UniquePlayerItem> uniqueItems) {
        this.uniqueItems = uniqueItems;
    }

    public void setUniqueItemsMap(ConcurrentHashMap<String, UniquePlayerItem> uniqueItemsMap) {
        this.uniqueItemsMap = uniqueItemsMap;
    }

    /**
     * Gson serializes every field, including both maps, and the map keys are then removed so that
     * the output carries only logic, offset, items and uniqueItems. If the JSON parse throws, the
     * stack trace is printed and null is returned.
     */
    public JSONObject toJson(Gson gson){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(this));
            jsonObject.remove("itemsMap");
            jsonObject.remove("uniqueItemsMap");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The id must already be a key in itemsMap, or get returns null and the call throws
     * NullPointerException. Only amount and delta are copied onto the stored item; the passed item
     * itself is not stored.
     */
    public void updateItem(PlayerItem item){
        itemsMap.get(item.getId()).setAmount(item.getAmount());
        itemsMap.get(item.getId()).setDelta(item.getDelta());
    }

}
