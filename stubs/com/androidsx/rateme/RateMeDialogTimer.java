/*
 * Stand-in for the rate-me dialog library (com.androidsx.rateme), which no registry here serves:
 * only the members that the project calls, written from its callers.
 */
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches and remembers the day of the first one, to tell when to ask for a
 * rating.
 */
public class RateMeDialogTimer {

    private static final String PREFS = "rateme_timer";
    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static void onStart(Context context) {
        SharedPreferences preferences = preferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAUNCHES, preferences.getInt(LAUNCHES, 0) + 1);
        if (!preferences.contains(FIRST_LAUNCH)) {
            editor.putLong(FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.apply();
    }

    /**
     * True once the app has been launched at least launches times and days days have passed
     * since the first launch.
     */
    public static boolean shouldShowRateDialog(Context context, int days, int launches) {
        SharedPreferences preferences = preferences(context);
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis());
        return preferences.getInt(LAUNCHES, 0) >= launches
                && System.currentTimeMillis() - firstLaunch >= days * DAY_MS;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
