/*
 * Holds one game row for the list adapters, with every field null or false until a caller sets it.
 * The selected flag is flipped when a row is tapped and decides whether that row's check mark
 * shows.
 */
package com.talbedor.game.pubg.booster.objects;

import android.graphics.drawable.Drawable;

/**
 * A game row for the game list adapters: its name, icon, package and whether it is selected.
 */
public class AppInfo {
    private String appName;
    private Drawable appIcon;
    private String appPackage;
    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
