/*
 * Animates a view's size by writing interpolated values into its layout params on each frame and
 * asking for a new layout.
 */
package pvm5.com.selfiegramlite.Animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resizes a view's layout params from one size to another over the animation's time.
 */
public class ResizeAnimation extends Animation {

    private final View view;
    private final int fromWidth;
    private final int fromHeight;
    private final int toWidth;
    private final int toHeight;

    public ResizeAnimation(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        // The duration is fixed at 300 ms here; a caller can change it with setDuration.
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // This is a linear step from the start size to the end size. For example, going from 250
        // to 1000 with interpolatedTime 0.5 gives 250 + 750 × 0.5 = 625. The int cast drops any
        // fraction.
        view.getLayoutParams().width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
