/*
 * Public-field record of a change set: a bundle id, a gacha id, and lists of perk items,
 * currencies, player items, unique items, and strings for claimed containers and missions. Every
 * list starts empty rather than null.
 */
package io.pelradex.sdk.models.userdata;

import io.pelradex.sdk.models.gamedata.perk.PerkItem;
import io.pelradex.sdk.models.userdata.inventory.PlayerItem;
import io.pelradex.sdk.models.userdata.inventory.UniquePlayerItem;
import io.pelradex.sdk.models.userdata.wallet.PlayerCurrency;

import java.util.ArrayList;

public class UpdatedUserData {
    public int bundleId;
    public int gachaId;

    public ArrayList<PerkItem> perkItems = new ArrayList<>();
    public ArrayList<PlayerCurrency> currencies = new ArrayList<>();
    public ArrayList<PlayerItem> items = new ArrayList<>();
    public ArrayList<UniquePlayerItem> uniqueItems = new ArrayList<>();
    public ArrayList<String> claimedContainers = new ArrayList<>();
    public ArrayList<String> claimedMissions = new ArrayList<>();
}
