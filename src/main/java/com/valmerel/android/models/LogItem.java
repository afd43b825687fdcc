package com.valmerel.android.models;

/**
 * A choice in the daily log: key is the value sent to the server; name and icon are the names of
 * its string and drawable resources.
 */
public class LogItem {

    private String key;
    private String name;
    private String icon;
    private boolean isSelected;

    public LogItem(String key, String name, String icon, boolean isSelected) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.isSelected = isSelected;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
