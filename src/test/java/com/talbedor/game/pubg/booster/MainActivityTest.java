/*
 * Drives MainActivity under Robolectric. Each test installs fake packages, builds the activity
 * through the controller field and lets the main looper run. It then checks the two game grids,
 * the panel of apps, the battery and RAM readouts, the dialogs, the drawer and back handling, and
 * the rewarded FPS switch. Grid rows are read by laying a RecyclerView out at a fixed size and
 * collecting the package text of each row. In the game grids, row 0 holds the addGame button, so
 * callers start at 1. tearDown ends the activity so that each test starts fresh.
 */
package com.talbedor.game.pubg.booster;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidsx.rateme.RateMeDialogTimer;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.material.navigation.NavigationView;

import com.talbedor.game.pubg.booster.adapters.AppsAdapter;
import com.talbedor.game.pubg.booster.adapters.NoSystemAppsAdapter;
import com.talbedor.game.pubg.booster.adapters.PubgAppsAdapter;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.idle;
import static com.talbedor.game.pubg.booster.TestSupport.idleFor;
import static com.talbedor.game.pubg.booster.TestSupport.install;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static com.talbedor.game.pubg.booster.TestSupport.tapWhileRemoved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    /**
     * Null until start() runs. Tests that move the lifecycle themselves, such as the RAM and
     * rating tests, use it directly.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
    }

    /**
     * Runs the rest of the lifecycle in Android's own order, pause then stop then destroy, so the
     * activity does not outlive its test.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then runs the
     * main-looper work posted during startup, such as filling the grids, before the activity is
     * handed back.
     */
    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * A RecyclerView makes child views only once it has been measured and laid out. The exact
     * width of 1080 px and a height of at most 4000 px give every row of these short lists a
     * child.
     */
    static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 4000);
    }

    /** Lays the grid out and returns the packages of its rows from the first one on. */
    static List<String> packagesIn(RecyclerView grid, int first) {
        List<String> packages = new ArrayList<>();
        layOut(grid);
        // Nothing is scrolled, so child i is adapter position i. A first of 1 skips the button
        // row.
        for (int i = first; i < grid.getChildCount(); i++) {
            packages.add(((TextView) grid.getChildAt(i).findViewById(R.id.Apk_Package_Name)).getText().toString());
        }
        return packages;
    }

    @Test
    public void detectGamesStoresTheInstalledAppsAndFillsBothGrids() {
        // One package of each kind: a system app, a game known by its package name, a game known
        // by FLAG_IS_GAME, a PUBG edition and a plain app.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.dts.freefireth", 0);
        install("com.example.flaggedgame", ApplicationInfo.FLAG_IS_GAME);
        install("com.tencent.iglite", 0);
        install("com.example.notes", 0);

        MainActivity activity = start();

        MySqLiteHelperBeta db = MySqLiteHelperBeta.getInstance(app());
        assertEquals(1, db.getSystemApps(app()).size());
        assertEquals("com.example.system", db.getSystemApps(app()).get(0).getPkgName());
        assertTrue(db.isAppInBoost("com.dts.freefireth"));
        assertTrue(db.isAppInBoost("com.example.flaggedgame"));
        assertTrue(db.isAppInBoost("com.tencent.iglite"));
        assertFalse(db.isAppInBoost("com.example.notes"));
        // The app's own package is never stored, although it is installed.
        assertFalse(db.isAppExist(app().getPackageName()));
        App notes = db.getApp("com.example.notes");
        assertEquals(0, notes.getIsGame());

        assertTrue(((TextView) activity.findViewById(R.id.txt_progress)).getText().toString().startsWith("Loading Games.. "));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        List<String> games = packagesIn(activity.findViewById(R.id.recycleViewGamesInBoost), 1);
        assertTrue(games.contains("com.dts.freefireth"));
        assertTrue(games.contains("com.example.flaggedgame"));
        // Exactly two entries: com.tencent.iglite goes to the PUBG grid, not this one, and the
        // notes app stays out.
        assertEquals(2, games.size());
        List<String> pubg = packagesIn(activity.findViewById(R.id.recycleViewPUBGInBoost), 1);
        assertEquals(1, pubg.size());
        assertEquals("com.tencent.iglite", pubg.get(0));
    }

    @Test
    public void anAppTappedInThePanelGoesInBoostAndOkRefillsTheGamesGrid() {
        install("com.dts.freefireth", 0);
        install("com.example.notes", 0);
        // com.tencent.ig is installed, but it must not show up in the panel list checked below.
        install("com.tencent.ig", 0);
        MainActivity activity = start();
        RecyclerView games = activity.findViewById(R.id.recycleViewGamesInBoost);
        assertEquals(Collections.singletonList("com.dts.freefireth"), packagesIn(games, 1));

        // Row 0's addGame button opens the panel instead of launching a game.
        games.getChildAt(0).findViewById(R.id.addGame).performClick();
        View panel = activity.findViewById(R.id.content_HidingRecyclerView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's list is only there after work posted with a delay has run, so the clock is
        // moved 1.1 s ahead.
        idleFor(1100);
        RecyclerView apps = activity.findViewById(R.id.recycleViewNoSystemApps);
        List<String> listed = packagesIn(apps, 0);
        // Offers both non-PUBG apps whether or not they are in boost, and leaves out the PUBG
        // edition.
        assertEquals(Arrays.asList("com.dts.freefireth", "com.example.notes"), listed);

        // listed gives each package's row index, so the same index picks its child view.
        apps.getChildAt(listed.indexOf("com.example.notes")).performClick();
        assertTrue(MySqLiteHelperBeta.getInstance(app()).isAppInBoost("com.example.notes"));
        // OK hides the panel and reloads the games grid from the database, so the newly boosted
        // app appears there.
        activity.findViewById(R.id.containerOkBtn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Arrays.asList("com.dts.freefireth", "com.example.notes"), packagesIn(games, 1));

        // A second tap takes it out of boost again
        apps.getChildAt(listed.indexOf("com.example.notes")).performClick();
        assertFalse(MySqLiteHelperBeta.getInstance(app()).isAppInBoost("com.example.notes"));
        // A row tapped while it is being removed changes nothing
        tapWhileRemoved(apps, NoSystemAppsAdapter.apps, listed.indexOf("com.example.notes"));
        assertFalse(MySqLiteHelperBeta.getInstance(app()).isAppInBoost("com.example.notes"));
    }

    @Test
    public void gamesLaunchFromBothGridsAndTheStoreLinksOpenTheStore() {
        install("com.dts.freefireth", 0);
        install("com.tencent.iglite", 0);
        MainActivity activity = start();
        RecyclerView games = activity.findViewById(R.id.recycleViewGamesInBoost);
        RecyclerView pubg = activity.findViewById(R.id.recycleViewPUBGInBoost);
        packagesIn(games, 1);
        packagesIn(pubg, 1);

        // Child 1 is the first game, because child 0 is the button row.
        games.getChildAt(1).performClick();
        assertEquals("com.dts.freefireth", nextStartedActivity().getComponent().getPackageName());
        pubg.getChildAt(1).performClick();
        assertEquals("com.tencent.iglite", nextStartedActivity().getComponent().getPackageName());

        // In the PUBG grid, the button row opens the GFX tool's store page as a new task instead
        // of the panel.
        pubg.getChildAt(0).findViewById(R.id.addGame).performClick();
        Intent store = nextStartedActivity();
        assertEquals("market://details?id=com.technomative.pubg.gfx.tool", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ctaInstall leads to the same store page. It is called here directly with a null view.
        activity.ctaInstall(null);
        assertEquals("market://details?id=com.technomative.pubg.gfx.tool", nextStartedActivity().getDataString());

        // The GFX tool: offered for install while missing, launched once installed
        activity.ctaUseGFXTool(null);
        SweetAlertDialog offer = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals("market://details?id=com.technomative.pubg.gfx.tool", nextStartedActivity().getDataString());
        // Once this package is installed, ctaUseGFXTool launches it instead of offering the
        // install.
        install("tool.pubg.gfx", 0);
        activity.ctaUseGFXTool(null);
        assertEquals("tool.pubg.gfx", nextStartedActivity().getComponent().getPackageName());

        // A game tapped while its row is being removed does not launch
        tapWhileRemoved(games, AppsAdapter.apps, 1);
        tapWhileRemoved(pubg, PubgAppsAdapter.apps, 1);
        // None of the tapWhileRemoved taps may start an activity.
        assertNull(nextStartedActivity());
    }

    @Test
    public void batteryChangesAreShown() {
        MainActivity activity = start();
        // The broadcast goes through the system so that it reaches the receiver the activity
        // registered. idle() then delivers it.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 372)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        idle();
        // The temperature extra is in tenths of a degree. 372 becomes 37 after the fraction is
        // dropped.
        assertEquals("37\u00B0 C", ((TextView) activity.findViewById(R.id.txtDeviceValue)).getText().toString());
        assertEquals("80%", ((TextView) activity.findViewById(R.id.txtBatteryLevelValue)).getText().toString());
        assertEquals("Over Heat", ((TextView) activity.findViewById(R.id.txtBatteryHealthValue)).getText().toString());
    }

    @Test
    public void usedRamIsShown() throws InterruptedException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 MiB in total with 1024 MiB free gives 3072 / 4096 = 75 % used.
        memory.totalMem = 4096L * 1048576L;
        memory.availMem = 1024L * 1048576L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = start();
        TextView ramPercent = activity.findViewById(R.id.txtRamPercent);
        // The percentage is set by work that runs in real time. The loop therefore sleeps and
        // drains the looper up to 100 times, about 2 s, until the text matches.
        for (int i = 0; i < 100 && !"75%".contentEquals(ramPercent.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("75%", ramPercent.getText().toString());

        // Stopped and started again within the 2 s sleep, the screen keeps updating
        controller.pause().stop().restart().resume();
        // 2048 MiB free of 4096 MiB gives 50 %. Here up to 150 tries, about 3 s, leave room for a
        // full 2 s sleep.
        memory.availMem = 2048L * 1048576L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        for (int i = 0; i < 150 && !"50%".contentEquals(ramPercent.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("50%", ramPercent.getText().toString());
    }

    @Test
    public void infoButtonsShowTheirDialogs() {
        MainActivity activity = start();
        List<String> titles = new ArrayList<>();
        // getTouchables returns the clickable views in tree order, so the titles are collected in
        // layout order.
        for (View info : activity.findViewById(R.id.drawer_layout).getTouchables()) {
            if (info instanceof TextView && "Info".contentEquals(((TextView) info).getText())) {
                info.performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                titles.add(((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("What is Fire Booster?", "FPS Monitor?", "Boost Games"), titles);
    }

    @Test
    public void theRatingDialogComesAfterSixLaunchesAndTwoDaysAndThanksByRating() {
        for (int i = 0; i < 5; i++) {
            // These five starts and the one made when start() runs add up to the six launches.
            RateMeDialogTimer.onStart(app());
        }
        // The first launch was three days ago
        app().getSharedPreferences("rateme_timer", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        MainActivity activity = start();
        // Five stars leads to the Play Store message. The restart below brings the dialog back for
        // a two-star rating, which gets the feedback message.
        rate(activity, 5);
        assertEquals("Thank You For The Rating. Please Rate Our App On Play Store", ShadowToast.getTextOfLatestToast());
        controller.stop().start();
        idle();
        rate(activity, 2);
        assertEquals("Thank You For Your Feedback. We Will Improve Our App In Next Update", ShadowToast.getTextOfLatestToast());
    }

    private static void rate(MainActivity activity, int stars) {
        // The rating dialog is a framework DialogFragment, found by its tag.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("custom-dialog");
        View body = dialog.getDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        body.findViewsWithText(found, "Rate", View.FIND_VIEWS_WITH_TEXT);
        // The rating bar is found by position, as child 2 of the Rate button's parent. A change to
        // the dialog's layout changes this index.
        RatingBar ratingBar = (RatingBar) ((ViewGroup) found.get(0).getParent()).getChildAt(2);
        ratingBar.setRating(stars);
        found.get(0).performClick();
        idle();
    }

    @Test
    public void drawerItemsAndBackPresses() {
        MainActivity activity = start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.rate, 0);
        // Rate opens the store page of the app's own package. Share sends ACTION_SEND. Contact us
        // wraps its intent in a chooser.
        assertEquals("market://details?id=" + app().getPackageName(), nextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.share_it, 0);
        assertEquals(Intent.ACTION_SEND, nextStartedActivity().getAction());
        navigation.getMenu().performIdentifierAction(R.id.contact_us, 0);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("support@mail.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the activity keeps running.
        activity.onBackPressed();
        for (int i = 0; i < 20; i++) {
            idleFor(50);
            drawer.computeScroll(); // the closing slide goes on as drawing would drive it
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // The first back with the drawer closed only shows the toast.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the toast's window has passed, so the next back again counts as a first
        // press.
        idleFor(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A second press within the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRewardOfThePremiumDialogTurnsTheFpsMeterOn() {
        RewardItem reward = new RewardItem() {
            public String getType() {
                return "fps";
            }

            public int getAmount() {
                return 1;
            }
        };
        // Without the overlay permission the reward asks for it and starts nothing
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        // Without overlay permission the reward only opens the overlay settings. The switch stays
        // off and no service is started.
        activity.onRewarded(reward);
        assertFalse(activity.fpsSwitch.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStartedActivity().getAction());
        assertNull(shadowOf(app()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The premium dialog alone does not turn the switch on. The reward does that once confirm
        // has been pressed.
        activity.premiumFeature();
        SweetAlertDialog premium = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertFalse(activity.fpsSwitch.isChecked());
        premium.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        activity.onRewarded(reward);
        assertTrue(activity.fpsSwitch.isChecked());
        // With overlay permission granted, the reward ticks the switch and starts FpsService.
        assertEquals(FpsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
