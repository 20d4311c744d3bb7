/*
 * Tests the game-list adapters without their screens. Each adapter is placed in a laid-out
 * RecyclerView and fed data built with MySQLiteHelper, and then its rows are clicked. In the
 * installed list, tapping a row toggles its selection, its check mark and its stored entry. In the
 * games-in-boost list, the header opens the slide-up panel and a game row launches the game. Both
 * tests also tap a row while its entry is removed and expect no effect.
 */
package com.talbedor.game.pubg.booster;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mancj.slideup.SlideUp;
import com.talbedor.game.pubg.booster.adapters.GamesInBoostAdapter;
import com.talbedor.game.pubg.booster.adapters.InstalledGamesAdapter;
import com.talbedor.game.pubg.booster.objects.AppInfo;
import com.talbedor.game.pubg.booster.utils.GameApp;
import com.talbedor.game.pubg.booster.utils.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.install;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static com.talbedor.game.pubg.booster.TestSupport.tapWhileRemoved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The earlier game-list parts, handed their data as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest extends TestSupport {

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(new LinearLayoutManager(app()));
        list.setAdapter(adapter);
        // Laying out after setAdapter creates the child views, so getChildAt works right away.
        MainActivityTest.layOut(list);
        return list;
    }

    @Test
    public void aGamePickedInTheInstalledListIsStoredAndListedWhileInstalled() {
        install("com.example.game", 0);
        MySQLiteHelper db = new MySQLiteHelper(app());
        // A stored package that is not installed, to show that it stays out of the listed entries.
        db.addGameApp(new GameApp("com.example.removed"));
        AppInfo game = new AppInfo();
        game.setAppPackage("com.example.game");
        game.setAppName("Game");
        RecyclerView list = show(new InstalledGamesAdapter(app(), new ArrayList<>(Collections.singletonList(game))));
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.appSelect).getVisibility());

        row.performClick();
        assertTrue(game.isSelected());
        assertEquals(View.VISIBLE, row.findViewById(R.id.appSelect).getVisibility());
        assertTrue(db.isGameAppSelected("com.example.game"));
        // Two entries for one installed game: the first has no package, matching the header row
        // the boost list shows at position 0, and the uninstalled package is left out.
        ArrayList<AppInfo> stored = db.getAllGameApps(app());
        assertEquals(2, stored.size());
        assertNull(stored.get(0).getAppPackage());
        assertEquals("com.example.game", stored.get(1).getAppPackage());
        // The name comes from the package label, not from the AppInfo name set above.
        assertEquals("Label of com.example.game", stored.get(1).getAppName());

        row.performClick();
        assertFalse(db.isGameAppSelected("com.example.game"));
        // Deselecting deletes only the game's entry; the uninstalled package is still stored.
        assertEquals(Collections.singletonList("com.example.removed"), db.getAllPckageNames(app()));
        // A row tapped while it is being removed changes nothing
        tapWhileRemoved(list, InstalledGamesAdapter.mDataSet, 0);
        assertFalse(db.isGameAppSelected("com.example.game"));
    }

    @Test
    public void theHeaderOfTheGamesInBoostListOpensThePanelAndAGameLaunches() {
        install("com.example.game", 0);
        MySQLiteHelper db = new MySQLiteHelper(app());
        db.addGameApp(new GameApp("com.example.game"));
        FrameLayout panel = new FrameLayout(app());
        panel.setVisibility(View.GONE);
        ArrayList<AppInfo> games = db.getAllGameApps(app());
        // games comes from getAllGameApps, so index 1 is the game row behind the header at
        // position 0.
        RecyclerView list = show(new GamesInBoostAdapter(app(), games, new SlideUp(panel)));

        list.getChildAt(0).findViewById(R.id.addGame).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        list.getChildAt(1).performClick();
        assertEquals("com.example.game", nextStartedActivity().getComponent().getPackageName());
        assertTrue(games.get(1).isSelected());
        // Tapping the game row while its entry is removed starts no activity.
        tapWhileRemoved(list, games, 1);
        assertNull(nextStartedActivity());
    }
}
