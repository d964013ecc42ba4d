/*
 * Draws a horizontal slider from two drawables and maps touches straight to an integer value
 * between min and max. The thumb is a square as tall as the view, so it can travel width minus
 * height pixels. Any touch action sets the value, not only a drag.
 */
package ws.tellaren.mae5.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider drawn from two images: the background across the whole view and the thumb, as wide as the
 * view is high, at the value. A drag moves the value within the range.
 */
public class CustomSliderView extends View {

    Drawable thumb;
    Drawable background;
    int min = 0;
    int max = 100;
    /**
     * Stays within min to max once set by setRange or a touch.
     */
    int value = 0;

    public CustomSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceIds(int thumbResourceId, int backgroundResourceId) {
        thumb = getResources().getDrawable(thumbResourceId);
        background = getResources().getDrawable(backgroundResourceId);
        invalidate();
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Resetting to min keeps the value inside the new range; a slider on 1 to 100 starts at 1.
        value = min;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        // The thumb's left edge runs from 0 to width - height. At 240 x 40 with range 1 to 100 and
        // value 51, left = 200 * 50 / 99 = 101.
        int left = (getWidth() - getHeight()) * (value - min) / (max - min);
        thumb.setBounds(left, 0, left + getHeight(), getHeight());
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb's centre follows the finger, stopping at either end.
        float position = (event.getX() - getHeight() / 2f) / (getWidth() - getHeight());
        // Clamping to 0..1 before scaling keeps the value inside the range whatever x the event
        // carries; the result is rounded to the nearest step.
        value = min + Math.round(Math.max(0, Math.min(1, position)) * (max - min));
        invalidate();
        // Returning true claims the gesture, so the following move and up events also reach this
        // view.
        return true;
    }
}
