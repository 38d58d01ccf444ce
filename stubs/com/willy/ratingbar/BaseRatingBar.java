// Stand-in (stubs/) for the SimpleRatingBar library: five drawn stars filled up to the rating, set by touch.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseRatingBar extends View {
    /**
     * Fixed at five here, unlike SimpleRatingBar, whose star count can be set (numStars) and which
     * draws empty and filled star drawables rather than these painted paths.
     */
    private static final int NUM_STARS = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private boolean changedByTouch;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        // Only the platform View reads attrs here; SimpleRatingBar also reads its own layout
        // attributes, such as star count, rating and drawables, which this stub ignores.
        super(context, attrs);
        emptyPaint.setColor(Color.LTGRAY);
        filledPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        updateRating(rating, false);
    }

    private boolean updateRating(float value, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(NUM_STARS, value));
        if (clamped == rating) {
            return false;
        }
        rating = clamped;
        invalidate();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = Math.round(32 * getResources().getDisplayMetrics().density);
        int width = resolveSize(starSize * NUM_STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = starCellWidth();
        float cellHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        float radius = Math.min(cellWidth, cellHeight) / 2f * 0.9f;
        float cy = getPaddingTop() + cellHeight / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = getPaddingLeft() + i * cellWidth;
            buildStar(left + cellWidth / 2f, cy, radius);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + cellWidth * fill, getPaddingTop() + cellHeight);
                canvas.drawPath(star, filledPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = -Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    private float starCellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_STARS;
    }

    private float ratingAt(float x) {
        float cellWidth = starCellWidth();
        if (cellWidth <= 0) {
            return rating;
        }
        return (float) Math.ceil((x - getPaddingLeft()) / cellWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                changedByTouch = updateRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                changedByTouch |= updateRating(ratingAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
                changedByTouch |= updateRating(ratingAt(event.getX()), true);
                if (!changedByTouch && listener != null) {
                    listener.onRatingChange(this, rating, true);
                }
                changedByTouch = false;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                changedByTouch = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
