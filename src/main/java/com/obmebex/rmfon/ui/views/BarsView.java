package com.obmebex.rmfon.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Toolbar play/stop indicator: three bars that jump while the player plays (start) and stand
 * still, low and light grey, while it is stopped (stop).
 */
public class BarsView extends View {

    private static final float STOPPED_HEIGHT = 0.3f;
    private static final long FRAME_MS = 150;

    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] _heights = {STOPPED_HEIGHT, STOPPED_HEIGHT, STOPPED_HEIGHT};
    private final Random _random = new Random();
    private boolean _playing;

    private final Runnable _frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < _heights.length; i++) {
                _heights[i] = 0.2f + 0.8f * _random.nextFloat();
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public BarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called once after the view is found: starts in the stopped state and takes clicks.
     */
    public void singleInit() {
        setClickable(true);
        stop();
    }

    public void start() {
        if (_playing) {
            return;
        }
        _playing = true;
        _paint.setColor(Color.YELLOW);
        post(_frame);
    }

    public void stop() {
        _playing = false;
        removeCallbacks(_frame);
        _paint.setColor(Color.LTGRAY);
        for (int i = 0; i < _heights.length; i++) {
            _heights[i] = STOPPED_HEIGHT;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(_frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_playing) {
            removeCallbacks(_frame);
            post(_frame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        // Bars and gaps share the width equally: bar, gap, bar, gap, bar.
        float barWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (2f * _heights.length - 1);
        for (float barHeight : _heights) {
            canvas.drawRect(left, bottom - height * barHeight, left + barWidth, bottom, _paint);
            left += 2 * barWidth;
        }
    }
}
