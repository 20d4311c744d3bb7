/*
 * Gathers stateless helpers used across the app: permission checks and the settings screens that
 * grant them, the auto-boost flag in private shared preferences, package lookups that fall back
 * when a package is missing, the RAM reading, the boost itself and the foreground-service
 * notification. boost takes its app list from MySqLiteHelperBeta and the installed state from
 * PackageManager. The number it returns is what the boost screen and the auto-boost toast report.
 */
package com.talbedor.game.pubg.booster.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.talbedor.game.pubg.booster.R;
import com.talbedor.game.pubg.booster.models.App;

import java.util.Arrays;
import java.util.List;

/**
 * Static helpers shared by the screens, the adapters, the database helpers and the services.
 */
public class GbUtils {

    private static final String PREFS = "GbUtils";
    private static final String AUTO_BOOSTED = "autoBoosted";

    // The PUBG Mobile editions, shown in their own grid
    private static final List<String> PUBG_PACKAGES = Arrays.asList(
            "com.tencent.ig",
            "com.tencent.iglite",
            "com.pubg.krmobile",
            "com.vng.pubgmobile",
            "com.rekoo.pubgm",
            "com.pubg.imobile"
    );

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // MODE_DEFAULT (not yet set in the usage-access settings) falls back to the permission
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        // Any other mode, such as MODE_IGNORED or MODE_ERRORED, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestUsageStatsPermission(Context context) {
        // Only opens the settings list, so the grant is not known until hasUsageStatsPermission is
        // checked again.
        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static void enableOverlayPermissions(Context context) {
        // The package: URI opens the overlay setting for this app directly instead of the full
        // list.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names against each running service the system reports; from Android
        // O getRunningServices returns only the caller's own services, which is all this check
        // needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setAutoBoosted(boolean autoBoosted, Context context) {
        // apply writes in the background but updates the in-memory value at once, so
        // getAutoBoosted called right after sees it.
        preferences(context).edit().putBoolean(AUTO_BOOSTED, autoBoosted).apply();
    }

    public static boolean getAutoBoosted(Context context) {
        // False when never set, so auto boost starts off.
        return preferences(context).getBoolean(AUTO_BOOSTED, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSystemApp(String packageName, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed counts as not a system app.
            return false;
        }
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPubg(String packageName) {
        return PUBG_PACKAGES.contains(packageName);
    }

    public static Drawable getAppIconByPackageName(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gets the system's default activity icon, so a row always has an
            // icon.
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }

    public static String getApplicationLabelByPackageName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls back to its own package name as the label.
            return packageName;
        }
    }

    /**
     * Used share of RAM in percent, as MainActivity's RAM monitor computes it.
     */
    public static int getUsedRamPercent(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        // Example: 1.5 GB available of 4 GB gives 100 - 37.5 = 62.5, which the cast truncates to
        // 62.
        return (int) (100 - 100 * (mi.availMem / ((double) mi.totalMem)));
    }

    /**
     * Closes the background processes of the installed apps stored in MySqLiteHelperBeta, sparing
     * the whitelisted ones, this app and spared (the game being boosted, or null). Returns how
     * many apps it closed.
     */
    public static int boost(Context context, String spared) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int closed = 0;
        for (App app : MySqLiteHelperBeta.getInstance(context).getAllApps()) {
            String packageName = app.getPkgName();
            // equals(spared) is simply false when spared is null, so a plain boost spares only
            // whitelisted apps and this app; stored packages that are no longer installed are
            // skipped and not counted.
            if (app.getIsIgnored() == 1 || packageName.equals(context.getPackageName())
                    || packageName.equals(spared) || !isAppInstalled(packageName, context)) {
                continue;
            }
            // Each package asked to close is counted, whether or not it had a running process;
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission.
            activityManager.killBackgroundProcesses(packageName);
            closed++;
        }
        return closed;
    }

    /**
     * The ongoing notification that a foreground service shows, on its own channel from Android O.
     */
    public static Notification foregroundNotification(Context context, String channelId, String channelName, String text) {
        // Channels exist from Android O, and creating one again with the same id is allowed, so a
        // service can call this on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // Before O, NotificationCompat ignores the channel id.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }
}
