/*
 * Every animation here goes through play, which gives it the shared 300 ms duration, starts it,
 * and then sets the view's final visibility.
 */
package pvm5.com.selfiegramlite.Animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide and fade animations for the screens' bars and strips. A view that moves or fades in ends
 * VISIBLE; one that moves or fades out is made GONE as it starts, and its animation still plays.
 */
public class AnimationUtils {

    private static final long DURATION = 300;

    private static void play(View view, Animation animation, int visibility) {
        animation.setDuration(DURATION);
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }

    /**
     * The values are fractions of the view's own size. For example, move(0, 0, 1, 0) starts the
     * view one full height below its place and ends it at its laid-out position.
     */
    private static Animation move(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    public static void upFromBottom(View view) {
        play(view, move(0, 0, 1, 0), View.VISIBLE);
    }

    public static void downToBottom(View view) {
        play(view, move(0, 0, 0, 1), View.GONE);
    }

    /**
     * All three views slide down by their own heights at the same moment and end GONE.
     */
    public static void downToBottomGone(View holder, View recycler, View button) {
        downToBottom(holder);
        downToBottom(recycler);
        downToBottom(button);
    }

    public static void inFromLeftAnimation(View view) {
        play(view, move(-1, 0, 0, 0), View.VISIBLE);
    }

    public static void outToRightAnimation(View view) {
        play(view, move(0, 1, 0, 0), View.GONE);
    }

    public static void outToLeftAnimation(View view) {
        play(view, move(0, -1, 0, 0), View.GONE);
    }

    /**
     * out leaves to the left while in arrives from the right, and both start together, so the two
     * swap places side by side.
     */
    public static void outToLeftAnimationInFromRight(View out, View in) {
        outToLeftAnimation(out);
        play(in, move(1, 0, 0, 0), View.VISIBLE);
    }

    public static void fadeIn(View view) {
        play(view, new AlphaAnimation(0, 1), View.VISIBLE);
    }

    public static void fadeOut(View view) {
        play(view, new AlphaAnimation(1, 0), View.GONE);
    }
}
