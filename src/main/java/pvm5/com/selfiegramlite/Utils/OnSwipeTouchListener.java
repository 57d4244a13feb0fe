/*
 * Turns raw touches on a view into a right-swipe callback through a GestureDetector. Subclasses
 * override onSwipeRight, which does nothing by default.
 */
package pvm5.com.selfiegramlite.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeRight when a fling goes mostly to the right.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * The distance is in pixels; GestureDetector reports velocity in pixels per second.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public OnSwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector receiving the gesture; without it
                // onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // All three tests must pass. For example, dx = 290, dy = 0 and 7000 px/s fires; dx
                // = −290 does not, nor does dx = 150 with dy = 200.
                if (dx > SWIPE_DISTANCE && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(velocityX) > SWIPE_VELOCITY) {
                    onSwipeRight();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, which is true on down, so the view keeps getting the rest
        // of the gesture.
        return detector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }
}
