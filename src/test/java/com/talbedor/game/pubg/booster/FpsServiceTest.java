/*
 * Tests the FPS switch and the meter it starts under Robolectric, with a frame clock driven by
 * hand. Without overlay permission the switch only opens the permission screen. With it, the
 * service shows one overlay whose text settles near 60 fps; the overlay can be dragged, is hidden
 * by a double tap, can be shown again, and is hidden when the switch is turned off. setUp saves
 * the choreographer's frame delay, and tearDown restores it and unpauses, because those shadow
 * settings are static and would carry into later tests.
 */
package com.talbedor.game.pubg.booster;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.talbedor.game.pubg.booster.TestSupport.app;
import static com.talbedor.game.pubg.booster.TestSupport.idle;
import static com.talbedor.game.pubg.booster.TestSupport.idleFor;
import static com.talbedor.game.pubg.booster.TestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadow.api.Shadow.extract;

@RunWith(RobolectricTestRunner.class)
public class FpsServiceTest extends TestSupport {

    private ActivityController<MainActivity> main;
    private Duration frameDelay;

    @Before
    public void setUp() {
        // Frames come with the clock, about 60 a second, as vsync would bring them
        frameDelay = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(frameDelay);
    }

    private static List<View> overlays() {
        // Only overlay-type windows are kept, so the activity's own windows are never taken for
        // the meter.
        ShadowWindowManagerImpl windowManager = extract(app().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private static void touch(View view, long time, int action) {
        // Every event lands at (10, 10), which as raw coordinates is also the drag start.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, 10, 0));
    }

    @Test
    public void withoutTheOverlayPermissionTheSwitchAsksForIt() {
        // Overlay permission is a static shadow setting, so each test sets it explicitly.
        ShadowSettings.setCanDrawOverlays(false);
        SwitchCompat fpsSwitch = main.get().findViewById(R.id.fpsSwitch);
        fpsSwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStartedActivity().getAction());
        assertFalse(fpsSwitch.isChecked());
        assertEquals(null, shadowOf(app()).getNextStartedService());
    }

    @Test
    public void theSwitchStartsTheMeterWhichCountsFramesMovesAndHides() {
        ShadowSettings.setCanDrawOverlays(true);
        SwitchCompat fpsSwitch = main.get().findViewById(R.id.fpsSwitch);
        fpsSwitch.performClick();
        assertEquals(FpsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The start is only recorded, so the test builds the service itself to run onCreate.
        ServiceController<FpsService> service = Robolectric.buildService(FpsService.class).create();
        assertEquals(1, overlays().size());
        TextView meter = (TextView) overlays().get(0);
        // 160 steps of 16 ms span 2.56 s, enough for at least one full one-second window; 1000 /
        // 16 = 62.5 frames a second, so the accepted 55 to 65 leaves room for rounding and window
        // edges.
        for (int i = 0; i < 160; i++) {
            idleFor(16);
        }
        assertTrue(meter.getText().toString(), meter.getText().toString().matches("(5[5-9]|6[0-5]) fps"));

        long now = SystemClock.uptimeMillis();
        touch(meter, now, MotionEvent.ACTION_DOWN);
        meter.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 110, 60, 0));
        touch(meter, now + 40, MotionEvent.ACTION_UP);
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) meter.getLayoutParams();
        // The move from (10, 10) to (110, 60) shifts the meter by (100, 50) from its start at (0,
        // 0).
        assertEquals(100, moved.x);
        assertEquals(50, moved.y);

        // A double tap hides it
        touch(meter, now + 100, MotionEvent.ACTION_DOWN);
        touch(meter, now + 150, MotionEvent.ACTION_UP);
        // The second down comes 100 ms after the first up, inside the double-tap timeout, so the
        // gesture detector calls hide.
        touch(meter, now + 250, MotionEvent.ACTION_DOWN);
        assertTrue(overlays().isEmpty());

        // Shown again, the switch turned off hides it
        service.destroy();
        service = Robolectric.buildService(FpsService.class).create();
        assertEquals(1, overlays().size());
        fpsSwitch.performClick();
        assertEquals(FpsService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The overlay is gone right after the click, before this service is destroyed.
        assertTrue(overlays().isEmpty());
        service.destroy();
    }
}
