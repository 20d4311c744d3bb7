/*
 * Polls the usage-events log on the main thread and boosts when a new app that is in boost reaches
 * the front. onCreate makes the service foreground and starts the self-reposting watcher. Each run
 * takes the latest foreground move of the last ten seconds and compares it with the app seen
 * before, so one launch gives one boost. onDestroy stops the loop and, while the auto-boost
 * preference is on, asks the restarter receiver to bring the service back.
 */
package com.talbedor.game.pubg.booster;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.talbedor.game.pubg.booster.broadcasts.SensorRestarterBroadcastReceiver;
import com.talbedor.game.pubg.booster.utils.GbUtils;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

/**
 * Watches which app comes to the front (usage access) and boosts once each time a game that is
 * in boost is started, even when it is not started from this app.
 */
public class AutoBoostService extends Service {

    /**
     * Kept apart from the FPS service's id 2, so both foreground notifications can show at once.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final long CHECK_INTERVAL_MS = 2000;
    /**
     * Each poll looks back ten seconds, five times the poll period, so a launch is still seen a
     * few polls after it happened.
     */
    private static final long EVENT_WINDOW_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first app is seen, so the first app found counts as new; a poll that finds no
     * event leaves it unchanged.
     */
    private String lastForegroundApp;

    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // Reposting after the check keeps the loop going, so onDestroy must remove it or it
            // would go on running after the service is gone.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, GbUtils.foregroundNotification(this, "auto_boost", "Auto boost", "Auto boost is on"));
        handler.post(watcher);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it; polling itself is started in
        // onCreate, not here.
        return START_STICKY;
    }

    private void checkForegroundApp() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foregroundApp = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Events come in time order, so the last foreground move wins: a game two seconds ago
            // followed by notes one second ago gives notes.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundApp = event.getPackageName();
            }
        }
        // Boost once per launch: the same app still in front does nothing
        if (foregroundApp == null || foregroundApp.equals(lastForegroundApp)) {
            return;
        }
        lastForegroundApp = foregroundApp;
        if (MySqLiteHelperBeta.getInstance(this).isAppInBoost(foregroundApp)) {
            int closed = GbUtils.boost(this, foregroundApp);
            Toast.makeText(this, "Boosted " + GbUtils.getApplicationLabelByPackageName(foregroundApp, this)
                    + ": closed " + closed + " apps", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watcher);
        super.onDestroy();
        // Stopped by the system while auto boost is on: the receiver starts it again
        if (GbUtils.getAutoBoosted(this)) {
            sendBroadcast(new Intent(this, SensorRestarterBroadcastReceiver.class));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
