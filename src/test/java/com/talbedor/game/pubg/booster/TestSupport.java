/*
 * Gives the Robolectric tests a common base: each test starts with the MySqLiteHelperBeta
 * singleton cleared and AsyncTask background work run inline, and ends by tearing down Glide and
 * restoring the AsyncTask executor. Helpers fake installed launcher packages, optionally storing
 * them through MySqLiteHelperBeta, and grant or deny usage-stats access through the AppOpsManager
 * shadow. Posted results wait on the paused main looper, so tests call idle or idleFor after
 * starting work and then read launched screens with nextStartedActivity.
 */
package com.talbedor.game.pubg.booster;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the tests: installed packages, stored apps, usage access, and the singletons
 * that outlive one test's application.
 */
abstract class TestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs AsyncTasks' background work at once; their results still go through the main looper. */
    @Before
    public void resetSingletons() throws Exception {
        // Clears the static field by reflection (the null target works because the field is
        // static), so the helper is not one built against an earlier test's Application.
        Field instance = MySqLiteHelperBeta.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
        // Undoes the executor override from resetSingletons so that no later test inherits it.
        ShadowPausedAsyncTask.reset();
    }

    /** Installs a launchable package with the given ApplicationInfo flags. */
    static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = "Label of " + packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered before its MAIN/LAUNCHER filter so the filter has a component
        // to attach to, which lets launcher queries find the package.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Installs the package and stores it as DetectGames would have. */
    static void installAndStore(String packageName, int isIgnored, int isInBoost, int isSystemApp) {
        // Only isSystemApp == 1 sets FLAG_SYSTEM, and any other value installs a plain app;
        // isInBoost fills two of the App arguments.
        install(packageName, isSystemApp == 1 ? ApplicationInfo.FLAG_SYSTEM : 0);
        MySqLiteHelperBeta.getInstance(app()).addApp(new App(packageName, isIgnored, isInBoost, isInBoost, isSystemApp));
    }

    static void setUsageAccess(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Denial uses MODE_DEFAULT rather than MODE_ERRORED, and the mode is set for this app's
        // own uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the paused looper's clock by millis and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a row just after its removal is announced, before the list lays it out again. */
    static void tapWhileRemoved(RecyclerView list, List<?> rows, int index) {
        // index is used both as a child index and as a list position, so row 0 must be the first
        // child shown; the view is taken before the removal and clicked before any layout, so its
        // holder's adapter position is already RecyclerView.NO_POSITION.
        View row = list.getChildAt(index);
        rows.remove(index);
        list.getAdapter().notifyItemRemoved(index);
        row.performClick();
    }

    static Intent nextStartedActivity() {
        // Pops the oldest recorded activity start, or gives null when there is none.
        return shadowOf(app()).getNextStartedActivity();
    }
}
