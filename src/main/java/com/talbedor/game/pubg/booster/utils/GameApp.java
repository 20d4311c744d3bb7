/*
 * Wraps one package name for MySQLiteHelper to store and read; the no-argument constructor leaves
 * it null until setPackageName is called.
 */
package com.talbedor.game.pubg.booster.utils;

/**
 * A game package stored by MySQLiteHelper.
 */
public class GameApp {
    private String packageName;

    public GameApp() {
    }

    public GameApp(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "GameApp [packageName=" + packageName + "]";
    }
}
