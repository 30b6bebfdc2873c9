/*
 * Settings for one ad slot, held as a value in TunnlConfig's slots map. Fields missing from the
 * data keep the empty defaults below.
 */
package io.pelradex.sdk.models.ads.headerlift;

import java.util.ArrayList;

public class HeaderLiftInfo {

    public String adUnitId = "";
    public String configId = "";
    public HeaderLiftAdType format;
    public ArrayList<Integer> size = new ArrayList<>();
    public ArrayList<ArrayList<String>> targeting = new ArrayList<>();

    public HeaderLiftInfo() {
    }
}
