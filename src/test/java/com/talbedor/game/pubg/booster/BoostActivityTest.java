/*
 * Checks the boost screen against stored apps. Opened from the main screen's icon, it closes every
 * stored installed app except whitelisted ones, and tapping a row in the whitelist list marks that
 * app so the next boost spares it. The last test taps rows while their entries are being removed
 * and expects the whitelist flags to stay unset. lastKilled reads the last package the shadow
 * ActivityManager saw in killBackgroundProcesses; with apps stored in a known order, that shows
 * how far the boost got.
 */
package com.talbedor.game.pubg.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbedor.game.pubg.booster.adapters.WhiteListNoSystemAppsAdapter;
import com.talbedor.game.pubg.booster.adapters.WhiteListSystemAppsAdapter;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.idle;
import static com.talbedor.game.pubg.booster.TestSupport.installAndStore;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest extends TestSupport {

    private static String lastKilled() {
        return shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    private static String boostResult(BoostActivity activity) {
        return ((TextView) activity.findViewById(R.id.boostResult)).getText().toString();
    }

    @Test
    public void theBoostIconOpensTheBoostWhichSparesTheWhitelistedApp() {
        installAndStore("com.example.first", 0, 0, 0);
        // Stored with the same flags as com.example.system below, yet the boost closes it too,
        // because boost never checks the system flag.
        installAndStore("com.example.second", 0, 0, 1);
        installAndStore("com.example.kept", 1, 0, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.startBoostingIcon).performClick();
        Intent boost = nextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());

        // The activity is built from the captured intent, since Robolectric does not launch it by
        // itself.
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, boost).setup().get();
        // Stored in this order: a kill of the whitelisted app would be the last one
        assertEquals("com.example.second", lastKilled());
        // Passing the text as the message shows the real result if the prefix check fails.
        assertTrue(boostResult(activity), boostResult(activity).startsWith("Closed 2 apps\nRAM used: "));
        main.pause().stop().destroy();
    }

    @Test
    public void anAppMarkedInTheWhitelistIsSparedByTheNextBoost() {
        installAndStore("com.example.first", 0, 0, 0);
        installAndStore("com.example.second", 0, 0, 0);
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        // Both apps are closed on opening, second last.
        assertEquals("com.example.second", lastKilled());

        RecyclerView installed = activity.findViewById(R.id.installedAppsContainer).findViewById(R.id.recycleViewWhiteListNoSystemApps);
        List<String> rows = MainActivityTest.packagesIn(installed, 0);
        // packagesIn gives the row order, so the tap lands on second's row wherever the list
        // placed it.
        installed.getChildAt(rows.indexOf("com.example.second")).performClick();
        assertTrue(MySqLiteHelperBeta.getInstance(app()).isAppEgnored("com.example.second"));

        BoostActivity next = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertEquals("com.example.first", lastKilled());
        // With second now whitelisted, only first is left to close.
        assertTrue(boostResult(next).startsWith("Closed 1 apps"));
    }

    @Test
    public void aRowTappedWhileItIsRemovedChangesNothing() {
        installAndStore("com.example.user", 0, 0, 0);
        installAndStore("com.example.system", 0, 0, 1);
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        RecyclerView installed = activity.findViewById(R.id.installedAppsContainer).findViewById(R.id.recycleViewWhiteListNoSystemApps);
        RecyclerView system = activity.findViewById(R.id.systemAppsContainer).findViewById(R.id.recycleViewWhiteListNoSystemApps);
        MainActivityTest.layOut(installed);
        MainActivityTest.layOut(system);
        // Position 0 of each list is tapped while its entry is removed, and neither tap may mark
        // its app as whitelisted.
        tapWhileRemoved(installed, WhiteListNoSystemAppsAdapter.apps, 0);
        tapWhileRemoved(system, WhiteListSystemAppsAdapter.apps, 0);
        assertFalse(MySqLiteHelperBeta.getInstance(app()).isAppEgnored("com.example.user"));
        assertFalse(MySqLiteHelperBeta.getInstance(app()).isAppEgnored("com.example.system"));
    }
}
