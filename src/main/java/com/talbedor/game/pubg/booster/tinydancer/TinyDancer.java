/*
 * Shows at most one FPS meter per process as a floating window, held in static fields. show adds a
 * draggable text view to the window manager and posts a Choreographer callback that reposts itself
 * every frame and rewrites the text once a second or more has passed. hide removes the callback,
 * then the view, and clears both fields so show can run again.
 */
package com.talbedor.game.pubg.booster.tinydancer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A small FPS meter over other apps. The frames per second are counted from Choreographer frame
 * callbacks and shown about once a second; dragging moves the meter and a double tap hides it.
 */
public class TinyDancer {

    private static final long ONE_SECOND_NS = 1000000000L;

    private static TextView meter;
    private static Choreographer.FrameCallback frameCallback;

    public static void show(final Context context) {
        // Returning while a meter exists stops a second window from being added; from Android M a
        // missing overlay permission also stops it, since the window manager refuses such windows.
        if (meter != null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is the overlay type allowed from Android O, while older
        // releases use TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the app below.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;

        meter = new TextView(appContext);
        meter.setText("-- fps");
        meter.setTextColor(Color.WHITE);
        meter.setBackgroundColor(0xCC000000);
        meter.setPadding(16, 8, 16, 8);

        final GestureDetector gestures = new GestureDetector(appContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                hide(appContext);
                return true;
            }
        });
        meter.setOnTouchListener(new View.OnTouchListener() {
            private float touchX, touchY;
            private int startX, startY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && meter != null) {
                    // The offset is taken from the drag start: a down at raw (10, 10) with the
                    // meter at (0, 0), then a move to (110, 60), puts it at (100, 50).
                    params.x = startX + (int) (event.getRawX() - touchX);
                    params.y = startY + (int) (event.getRawY() - touchY);
                    windowManager.updateViewLayout(meter, params);
                }
                // Every event also goes to the gesture detector, which needs the downs and ups to
                // spot a double tap; returning true keeps the rest of the gesture coming here.
                gestures.onTouchEvent(event);
                return true;
            }
        });
        windowManager.addView(meter, params);

        frameCallback = new Choreographer.FrameCallback() {
            private long windowStart;
            private int frames;

            @Override
            public void doFrame(long frameTimeNanos) {
                // The first frame only opens the window, so the count is of frames after
                // windowStart.
                if (windowStart == 0) {
                    windowStart = frameTimeNanos;
                } else {
                    frames++;
                    long elapsed = frameTimeNanos - windowStart;
                    if (elapsed >= ONE_SECOND_NS) {
                        // At 16 ms frames, 63 counted frames give 1008 ms elapsed, and 63 * 1e9 /
                        // 1.008e9 = 62.5, which rounds to 63 fps.
                        meter.setText(Math.round(frames * (double) ONE_SECOND_NS / elapsed) + " fps");
                        windowStart = frameTimeNanos;
                        frames = 0;
                    }
                }
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public static void hide(Context context) {
        if (meter == null) {
            return;
        }
        // Removed before the view is cleared, since a callback still pending would write to meter
        // after it became null.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(meter);
        meter = null;
        frameCallback = null;
    }
}
