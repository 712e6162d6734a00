// Stand-in for the willy RatingBar library (not served): draws five circles filled up to the rating and takes a whole-star rating by touch.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseRatingBar extends View {

    /**
     * The star count is fixed at five and the step at one, with no setters, where the library lets
     * both be set.
     */
    private static final int NUM_STARS = 5;
    /** Touch sets whole stars only. */
    private static final float STEP_SIZE = 1f;

    private final Paint _filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float _rating;
    private boolean _scrollable = true;
    private OnRatingChangeListener _listener;

    /**
     * This stub reads no rating bar attributes from attrs, unlike the library, so a star count,
     * step, rating or drawables set in a layout are ignored and the colors below are fixed.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        _filledPaint.setColor(0xFFFFC107);
        _emptyPaint.setColor(0xFF757575);
        setClickable(true);
    }

    public interface OnRatingChangeListener {

        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        _listener = listener;
    }

    public float getRating() {
        return _rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    /** While not scrollable, moving a finger leaves the rating; a tap still sets it if clickable. */
    public void setScrollable(boolean scrollable) {
        _scrollable = scrollable;
    }

    private void setRating(float rating, boolean fromUser) {
        rating = Math.max(0f, Math.min(NUM_STARS, rating));
        if (rating == _rating)
            return;
        _rating = rating;
        invalidate();
        if (_listener != null)
            _listener.onRatingChange(this, rating, fromUser);
    }

    /** The star under x, counted from the left, rounded up to a whole step. */
    private float ratingAt(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0)
            return _rating;
        float stars = (x - getPaddingLeft()) * NUM_STARS / width;
        return (float) Math.ceil(stars / STEP_SIZE) * STEP_SIZE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (_scrollable)
                    setRating(ratingAt(event.getX()), true);
                break;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()), true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = Math.round(32 * getResources().getDisplayMetrics().density);
        int width = resolveSize(NUM_STARS * star + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / NUM_STARS;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(cell, height) * 0.4f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(cx, cy, radius, _emptyPaint);
            // The star holding the rating's fraction is filled from the left up to that fraction.
            float fill = Math.max(0f, Math.min(1f, _rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(cx - radius, cy - radius, cx - radius + 2 * radius * fill, cy + radius);
                canvas.drawCircle(cx, cy, radius, _filledPaint);
                canvas.restore();
            }
        }
    }
}
