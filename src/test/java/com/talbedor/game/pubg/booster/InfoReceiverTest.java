/*
 * Checks the health text that InfoReceiver broadcasts for each battery health code. A helper feeds
 * one battery-changed intent straight to onReceive, then reads the newest broadcast Robolectric
 * recorded and returns its "health_value" extra. One receiver is reused for every call, so the
 * text it last sent carries over from one call to the next, and the final step depends on that.
 */
package com.talbedor.game.pubg.booster;

import android.content.Intent;
import android.os.BatteryManager;

import com.talbedor.game.pubg.booster.broadcasts.InfoReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The battery health texts that InfoReceiver hands on in its "batteryValue" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class InfoReceiverTest {

    /**
     * Calls onReceive directly instead of broadcasting, so only the health extra is set. The
     * result comes from the last recorded broadcast, which must carry the "batteryValue" action.
     */
    private static String healthSent(InfoReceiver receiver, int health) {
        receiver.onReceive(app(), new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, health));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Broadcasts pile up across calls, so only the newest one belongs to this call.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("batteryValue", last.getAction());
        return last.getStringExtra("health_value");
    }

    @Test
    public void eachHealthCodeGivesItsTextAndAnUnlistedOneKeepsThePrevious() {
        InfoReceiver receiver = new InfoReceiver();
        assertEquals("Cold", healthSent(receiver, BatteryManager.BATTERY_HEALTH_COLD));
        assertEquals("Unknown", healthSent(receiver, BatteryManager.BATTERY_HEALTH_UNKNOWN));
        assertEquals("Dead", healthSent(receiver, BatteryManager.BATTERY_HEALTH_DEAD));
        assertEquals("Over Heat", healthSent(receiver, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("Over Voltage", healthSent(receiver, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
        assertEquals("Unspecified Failure", healthSent(receiver, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        assertEquals("Good", healthSent(receiver, BatteryManager.BATTERY_HEALTH_GOOD));
        // 42 is not one of the health constants, so no case matches and the receiver sends "Good"
        // again, the text left by the previous call on the same instance.
        assertEquals("Good", healthSent(receiver, 42));
    }
}
