/*
 * Ties the floating FPS meter to a foreground service: onCreate posts the ongoing notification and
 * shows the meter, and onDestroy hides it before the service goes away. show does nothing if a
 * meter is already up or overlays are not allowed.
 */
package com.talbedor.game.pubg.booster;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talbedor.game.pubg.booster.tinydancer.TinyDancer;
import com.talbedor.game.pubg.booster.utils.GbUtils;

/**
 * Keeps the FPS meter over other apps while the FPS switch is on.
 */
public class FpsService extends Service {

    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, GbUtils.foregroundNotification(this, "fps_meter", "FPS meter", "FPS meter is on"));
        TinyDancer.show(this);
    }

    @Override
    public void onDestroy() {
        TinyDancer.hide(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
