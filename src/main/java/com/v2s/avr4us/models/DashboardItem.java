package com.v2s.avr4us.models;

import com.v2s.avr4us.utils.HomeFeatures.HomeFeature;

/**
 * One dashboard tile: its icon, its label and the feature it opens.
 */
public class DashboardItem {

    private int icon;
    private String name;
    private HomeFeature id;

    public DashboardItem(int icon, String name, HomeFeature id) {
        this.icon = icon;
        this.name = name;
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public HomeFeature getId() {
        return id;
    }
}
