/*
 * Stand-in for the YPWaveView library (com.yangp.ypwaveview), which no registry here serves: only
 * the members that the project calls, written from its callers.
 */
package com.yangp.ypwaveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled to a level (0 to 100) with a moving wave on top of the fill.
 */
public class YPWaveView extends View {

    private static final long FRAME_MS = 32;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    private int progress;
    private float phase;
    private boolean animating;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            phase += 0.15f;
            invalidate();
            if (animating) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public YPWaveView(Context context, AttributeSet attrs) {
        // Colours are fixed here, and attrs reach only View, whereas the YPWaveView library takes
        // its colours and shape from these XML attributes.
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(0xFFFF9800);
        wavePaint.setColor(0xFF29B6F6);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void startAnimation() {
        if (!animating) {
            animating = true;
            post(frame);
        }
    }

    public void stopAnimation() {
        animating = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        circle.reset();
        circle.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);

        float level = height - height * progress / 100f;
        float amplitude = height / 20f;
        wave.reset();
        wave.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
        }
        wave.lineTo(width, height);
        wave.close();

        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        canvas.drawCircle(width / 2f, height / 2f, radius - 2, borderPaint);
    }
}
