/*
 * Starts AutoBoostService for every broadcast it receives, without checking the intent's action.
 */
package com.talbedor.game.pubg.booster.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbedor.game.pubg.booster.AutoBoostService;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AutoBoostService.class));
    }
}
