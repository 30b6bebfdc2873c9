/*
 * Mutable promotion model holding a time window, a purchase cap with a purchase counter, display
 * text, a splash-screen flag and four lists of related entries. isValid combines the end time, the
 * cap and the counter into one check, and startDate plays no part in it. The list getters return
 * the live lists, so callers that add to them change this object. The list setters replace a whole
 * list, and a null passed in is kept as null.
 */
package io.pelradex.sdk.models.gamedata.promotion;

import java.util.ArrayList;
import java.util.Calendar;

public class Promotion {

    private long startDate;
    /**
     * Compared with Calendar.getTimeInMillis in isValid, so it is read as epoch milliseconds.
     */
    private long endDate;
    private int id;
    private String name;
    private String label;
    /**
     * Zero means no cap: isValid then ignores amountPurchased.
     */
    private int maxPurchase;
    private int amountPurchased;
    private boolean hasSplashscreen;

    private ArrayList<AffectedEntity> affectedEntities = new ArrayList<>();
    private ArrayList<ExtraEntity> extraEntities = new ArrayList<>();
    private ArrayList<PriceOverride> priceOverride = new ArrayList<>();
    private ArrayList<GameAsset> gameAssets = new ArrayList<>();

    public ArrayList<AffectedEntity> getAffectedEntities() {
        return affectedEntities;
    }

    public int getAmountPurchased() {
        return amountPurchased;
    }

    public long getEndDate() {
        return endDate;
    }

    public ArrayList<ExtraEntity> getExtraEntities() {
        return extraEntities;
    }

    public ArrayList<GameAsset> getGameAssets() {
        return gameAssets;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getMaxPurchase() {
        return maxPurchase;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PriceOverride> getPriceOverride() {
        return priceOverride;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isHasSplashscreen() {
        return hasSplashscreen;
    }

    /**
     * The end time must be strictly later than now, and either purchases must be under the cap or
     * the cap must be 0. For example, with maxPurchase 3 and amountPurchased 3 the result is false
     * even before the end time. With maxPurchase 0 only the end time counts. An endDate equal to
     * the current millisecond gives false.
     */
    public boolean isValid(){
        return endDate > Calendar.getInstance().getTimeInMillis() && (amountPurchased < maxPurchase || maxPurchase == 0);
    }

    public void setAffectedEntities(ArrayList<AffectedEntity> affectedEntities) {
        this.affectedEntities = affectedEntities;
    }

    public void setAmountPurchased(int amountPurchased) {
        this.amountPurchased = amountPurchased;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExtraEntities(ArrayList<ExtraEntity> extraEntities) {
        this.extraEntities = extraEntities;
    }

    public void setGameAssets(ArrayList<GameAsset> gameAssets) {
        this.gameAssets = gameAssets;
    }

    public void setHasSplashscreen(boolean hasSplashscreen) {
        this.hasSplashscreen = hasSplashscreen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxPurchase(int maxPurchase) {
        this.maxPurchase = maxPurchase;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceOverride(ArrayList<PriceOverride> priceOverride) {
        this.priceOverride = priceOverride;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
