/*
 * Keeps a player's currencies in two collections: a map keyed by integer id, which the update
 * methods change, and a list, which is what gets serialized. BuildForJson copies the map's values
 * into the list of a new wallet. toJson serializes the wallet with Gson and then drops the map, so
 * the JSON list reflects the map only after BuildForJson.
 */
package io.pelradex.sdk.models.userdata.wallet;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Wallet {
    private ConcurrentHashMap<Integer, PlayerCurrency> currenciesMap = new ConcurrentHashMap<>();
    private ArrayList<PlayerCurrency> currencies = new ArrayList<PlayerCurrency>();
    private long offset;
    private String logic;

    public Wallet() {

    }

    /**
     * The new wallet's list holds the same currency objects as this map, not copies, and its map
     * stays empty; list order follows the map's iteration, not id order.
     */
    public Wallet BuildForJson() {
        Wallet wallet = new Wallet();

        wallet.currencies.addAll(this.currenciesMap.values());
        wallet.setOffset(this.offset);
        wallet.setLogic(this.logic);

        return wallet;
    }

    @Override
    public Wallet clone() {
        Wallet wallet = new Wallet();
        // These null checks matter because the setters can replace either collection with null.
        if (currenciesMap != null) {
            for (Map.Entry<Integer, PlayerCurrency> currency: currenciesMap.entrySet()) {
                wallet.getCurrenciesMap().put(currency.getKey(), currency.getValue().clone());
            }
        }

        if (currencies != null) {
            for (PlayerCurrency currency: currencies) {
                wallet.getCurrencies().add(currency.clone());
            }
        }

        wallet.setOffset(offset);
        wallet.setLogic(logic);

        return wallet;
    }

    public ArrayList<PlayerCurrency> getCurrencies() {
        return currencies;
    }

    public ConcurrentHashMap<Integer, PlayerCurrency> getCurrenciesMap() {
        return currenciesMap;
    }

    public String getLogic() {
        return logic;
    }

    public long getOffset() {
        return offset;
    }

    public void setCurrencies(ArrayList<PlayerCurrency> currencies) {
        this.currencies = currencies;
    }

    public void setCurrenciesMap(ConcurrentHashMap<Integer, PlayerCurrency> currenciesMap) {
        this.currenciesMap = currenciesMap;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }


    public JSONObject toJson(Gson gson) {
        JSONObject jwallet = null;
        try {
            jwallet = new JSONObject(gson.toJson(this));
            // Currencies, offset and logic remain; if parsing fails, the trace is printed and null
            // is returned.
            jwallet.remove("currenciesMap");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jwallet;
    }

    public void updateCurrency(PlayerCurrency c) {
        // Throws NullPointerException when no currency has c's id; only delta and balance are
        // copied onto the stored object.
        currenciesMap.get(c.getId()).setDelta(c.getDelta());
        currenciesMap.get(c.getId()).setCurrentBalance(c.getCurrentBalance());
    }

    public void updateCurrency(ArrayList<PlayerCurrency> c) {
        // A missing id throws partway through, leaving earlier entries already updated.
        for (int i = 0; i < c.size(); i++) {
            PlayerCurrency pc = c.get(i);
            currenciesMap.get(pc.getId()).setDelta(pc.getDelta());
            currenciesMap.get(pc.getId()).setCurrentBalance(pc.getCurrentBalance());
        }
    }
}
