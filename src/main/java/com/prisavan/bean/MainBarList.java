/*
 * Keeps the type as text; for example, 8 is stored as "8" and compared as text with the selected
 * type in MainBarAdapter.
 */
package com.prisavan.bean;

/**
 * One item of the bottom bar: its icon (0 for the server's items), title and tab type.
 */
public class MainBarList {
    private int icon;
    private String title;
    private String type;

    public MainBarList(int icon, String title, int type) {
        this.icon = icon;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
