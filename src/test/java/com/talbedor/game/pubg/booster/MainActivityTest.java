package com.talbedor.game.pubg.booster;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbedor.game.pubg.booster.models.App;
import com.talbedor.game.pubg.booster.utils.MySqLiteHelperBeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.idle;
import static com.talbedor.game.pubg.booster.TestSupport.idleFor;
import static com.talbedor.game.pubg.booster.TestSupport.install;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestSupport.tearDown();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    private static List<String> packagesIn(RecyclerView grid) {
        List<String> packages = new ArrayList<>();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 4000);
        for (int i = 1; i < grid.getChildCount(); i++) {
            packages.add(((TextView) grid.getChildAt(i).findViewById(R.id.Apk_Package_Name)).getText().toString());
        }
        return packages;
    }

    @Test
    public void detectGamesStoresTheInstalledAppsAndFillsBothGrids() {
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
        assertFalse(db.isAppExist(app().getPackageName()));
        App notes = db.getApp("com.example.notes");
        assertEquals(0, notes.getIsGame());

        assertTrue(((TextView) activity.findViewById(R.id.txt_progress)).getText().toString().startsWith("Loading Games.. "));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_view).getVisibility());
        List<String> games = packagesIn(activity.findViewById(R.id.recycleViewGamesInBoost));
        assertTrue(games.contains("com.dts.freefireth"));
        assertTrue(games.contains("com.example.flaggedgame"));
        assertEquals(2, games.size());
        List<String> pubg = packagesIn(activity.findViewById(R.id.recycleViewPUBGInBoost));
        assertEquals(1, pubg.size());
        assertEquals("com.tencent.iglite", pubg.get(0));
    }
}
