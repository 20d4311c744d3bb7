/*
 * Holds one app's package name and four int flags, filled in either through the full constructor
 * or through the setters. Nothing in this class checks the flag values.
 */
package com.talbedor.game.pubg.booster.models;

public class App {
    private String pkgName;
    private int isIgnored;
    private int isGame;
    private int isInBoost;
    private int isSystemApp;

    /**
     * Leaves pkgName null and every flag at 0 until the setters run.
     */
    public App() {
    }

    /**
     * The four flags are consecutive int parameters, so passing them in the wrong order still
     * compiles.
     */
    public App(String pkgName, int isIgnored, int isGame, int isInBoost, int isSystemApp) {
        this.pkgName = pkgName;
        this.isIgnored = isIgnored;
        this.isGame = isGame;
        this.isInBoost = isInBoost;
        this.isSystemApp = isSystemApp;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getIsIgnored() {
        return isIgnored;
    }

    public int getIsGame() {
        return isGame;
    }

    public int getIsInBoost() {
        return isInBoost;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setIsIgnored(int isIgnored) {
        this.isIgnored = isIgnored;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public void setIsInBoost(int isInBoost) {
        this.isInBoost = isInBoost;
    }

    public int getIsSystemApp() {
        return isSystemApp;
    }

    public void setIsSystemApp(int isSystemApp) {
        this.isSystemApp = isSystemApp;
    }
}
