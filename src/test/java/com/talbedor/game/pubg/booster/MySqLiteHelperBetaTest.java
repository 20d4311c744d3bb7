/*
 * Checks the queries of MySqLiteHelperBeta on its shared instance. It covers which stored apps the
 * two in-boost lists and the panel list return, and how repeated adds and flag values behave.
 * installAndStore puts a package both on the device and in the table, while a bare addApp stores
 * only a row. The lists must skip packages that are not installed.
 */
package com.talbedor.game.pubg.booster;

import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the apps table that the grids, the panel and the boosts read. */
@RunWith(RobolectricTestRunner.class)
public class MySqLiteHelperBetaTest extends TestSupport {

    /**
     * Keeps the list's order, so the assertions also check the order.
     */
    private static List<String> packagesOf(ArrayList<App> apps) {
        List<String> packages = new ArrayList<>();
        for (App app : apps) {
            packages.add(app.getPkgName());
        }
        return packages;
    }

    @Test
    public void theInBoostListsSplitInstalledAppsByPubgAndLeaveOutUninstalledOnes() {
        MySqLiteHelperBeta db = MySqLiteHelperBeta.getInstance(app());
        installAndStore("com.example.game", 0, 1, 0);
        installAndStore("com.tencent.ig", 0, 1, 0);
        installAndStore("com.example.notes", 0, 0, 0);
        // Both rows are stored but their packages are not installed, so neither in-boost list
        // returns them.
        db.addApp(new App("com.example.removed", 0, 1, 1, 0));
        db.addApp(new App("com.pubg.krmobile", 0, 1, 1, 0));

        assertEquals(Collections.singletonList("com.example.game"), packagesOf(db.getInBoostApps(app())));
        // The installed PUBG edition appears only in the PUBG list, and the other game only in the
        // first list.
        assertEquals(Collections.singletonList("com.tencent.ig"), packagesOf(db.getInBoostPUBGApps(app())));
    }

    @Test
    public void theAppsOfferedInThePanelLeaveOutSystemAppsPubgEditionsAndUninstalledApps() {
        MySqLiteHelperBeta db = MySqLiteHelperBeta.getInstance(app());
        installAndStore("com.example.notes", 0, 0, 0);
        installAndStore("com.android.settings", 0, 0, 1);
        installAndStore("com.tencent.iglite", 0, 1, 0);
        // Of the four rows only the notes app is left: the next line shows settings, the PUBG
        // edition and the uninstalled package all dropped.
        db.addApp(new App("com.example.removed", 0, 0, 0, 0));

        assertEquals(Collections.singletonList("com.example.notes"), packagesOf(db.getNoSystemApps(app())));
    }

    @Test
    public void aSecondAddKeepsTheFirstFlagsAndOnlyOneReadsAsSet() {
        MySqLiteHelperBeta db = MySqLiteHelperBeta.getInstance(app());
        db.addApp(new App("com.example.game", 1, 1, 1, 0));
        // A second add of the same package is ignored. The row keeps its first flags and the table
        // still holds one row.
        db.addApp(new App("com.example.game", 0, 0, 0, 0));
        assertTrue(db.isAppInBoost("com.example.game"));
        assertTrue(db.isAppEgnored("com.example.game"));
        assertEquals(1, db.getAllApps().size());

        // Only the value 1 reads as set, so 2 makes both checks false. An unknown package also
        // reads as false, without an error.
        db.setAppAsInBoost("com.example.game", 2);
        db.setAppAsIgnored("com.example.game", 2);
        assertFalse(db.isAppInBoost("com.example.game"));
        assertFalse(db.isAppEgnored("com.example.game"));
        assertFalse(db.isAppInBoost("com.example.unknown"));
    }
}
