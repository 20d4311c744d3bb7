/*
 * Drives auto boost end to end under Robolectric. The main screen's switch sets the flag and
 * starts the service, and a fake foreground event makes the running service boost once. Destroying
 * the service triggers a restart or not, depending on the flag. The service is built directly,
 * because Robolectric only records services that are started.
 */
package com.talbedor.game.pubg.booster;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.talbedor.game.pubg.booster.utils.GbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.idle;
import static com.talbedor.game.pubg.booster.TestSupport.idleFor;
import static com.talbedor.game.pubg.booster.TestSupport.installAndStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBoostServiceTest extends TestSupport {

    /** In the past: the service's query ends before the current millisecond. */
    private static void cameToFront(String packageName, long millisAgo) {
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, System.currentTimeMillis() - millisAgo, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    @Test
    public void theSwitchStartsTheServiceWhichBoostsWhenAGameInBoostComesToTheFront() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertFalse(GbUtils.getAutoBoosted(app()));
        main.get().findViewById(R.id.autoBoostSwitch).performClick();
        assertEquals(AutoBoostService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(GbUtils.getAutoBoosted(app()));
        // The screen is torn down before the service is built, so from here on only the service
        // polls.
        main.pause().stop().destroy();

        // Four stored apps: game is the one brought to the front, and the toast's count of two
        // shows that only notes and other are closed.
        installAndStore("com.example.game", 0, 1, 0);
        installAndStore("com.example.notes", 0, 0, 0);
        installAndStore("com.example.other", 0, 0, 0);
        installAndStore("com.example.kept", 1, 0, 0);
        ServiceController<AutoBoostService> service = Robolectric.buildService(AutoBoostService.class).create();
        assertEquals("Auto boost is on", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentText());

        cameToFront("com.example.game", 2000);
        // The first poll runs at once and finds the game event two seconds back, inside the
        // ten-second window; the poll two seconds later sees the same game and does nothing.
        idleFor(2000);
        // Stored in this order: a kill of the whitelisted app would be the last one
        assertEquals("com.example.other",
                shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Boosted Label of com.example.game: closed 2 apps", ShadowToast.getTextOfLatestToast());

        // The same game still in front, then an app not in boost: no more boosts
        idleFor(2000);
        // Notes comes to the front after the game, so the latest foreground event now names notes,
        // which is not in boost.
        cameToFront("com.example.notes", 1000);
        idleFor(2000);
        assertEquals(1, ShadowToast.shownToastCount());
        // The flag is still on here, so this destroy also sends the restart broadcast, which this
        // test leaves unchecked.
        service.destroy();
    }

    @Test
    public void destroyedWhileAutoBoostIsOnItIsRestartedByTheReceiver() {
        GbUtils.setAutoBoosted(true, app());
        Robolectric.buildService(AutoBoostService.class).create().destroy();
        // The broadcast reaches the receiver only when the main looper is idled, so the restart is
        // checked after idle.
        idle();
        Intent restart = shadowOf(app()).getNextStartedService();
        assertEquals(AutoBoostService.class.getName(), restart.getComponent().getClassName());

        // With the flag off, onDestroy sends nothing and no start is recorded.
        GbUtils.setAutoBoosted(false, app());
        Robolectric.buildService(AutoBoostService.class).create().destroy();
        idle();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
