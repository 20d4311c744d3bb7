/*
 * Re-broadcasts the system battery status as a custom "batteryValue" broadcast carrying
 * temperature, level and health as strings. Only ACTION_BATTERY_CHANGED intents are handled; any
 * other action is ignored. Each handled intent overwrites the fields below, maps the health code
 * to a label, and then sends the new intent through the same context.
 */
package com.talbedor.game.pubg.booster.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class InfoReceiver extends BroadcastReceiver {
    int batteryHealth = BatteryManager.BATTERY_HEALTH_UNKNOWN;
    int batteryLevel = 0;
    int batteryTemperature = 0;
    /**
     * Because the switch below has no default, a health code it does not list keeps the label from
     * the previous broadcast.
     */
    String strBatteryHealth = "Unknown";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // EXTRA_TEMPERATURE is given in tenths of a degree Celsius, and integer division drops
            // the fraction, so 347 becomes 34.
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;

            batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

            // The raw level is not divided by EXTRA_SCALE, so it is a percentage only when the
            // scale is 100.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            Intent batteryIntent = new Intent("batteryValue");

            // Values are sent as strings through "" concatenation, so listeners must read them
            // with getStringExtra.
            batteryIntent.putExtra("temp_value", "" + batteryTemperature);
            batteryIntent.putExtra("level_value", "" + batteryLevel);
            switch (batteryHealth) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    strBatteryHealth = "Cold";
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    strBatteryHealth = "Dead";
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    strBatteryHealth = "Good";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    strBatteryHealth = "Over Heat";
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    strBatteryHealth = "Over Voltage";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    strBatteryHealth = "Unknown";
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    strBatteryHealth = "Unspecified Failure";
                    break;
            }

            batteryIntent.putExtra("health_value", "" + strBatteryHealth);
            context.sendBroadcast(batteryIntent);
        }
    }
}
