/*
 * Robolectric tests of the intro pager and the home screen: page content and the move to home, the
 * delayed fade-in of the home buttons, the rate prompt's launch and day counts, and where the
 * camera and gallery buttons lead. Home screens are opened through home(), which waits out their
 * delayed background work with waitForBackground(). Ripple buttons are pressed through tap(),
 * which plays the ripple to its end so the click fires after the animation.
 */
package pvm5.com.selfiegramlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import pvm5.com.selfiegramlite.Activities.CameraActivity;
import pvm5.com.selfiegramlite.Activities.EditActivity;
import pvm5.com.selfiegramlite.Activities.MainActivity;
import pvm5.com.selfiegramlite.Activities.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void introShowsFourPagesAndTheLastOneStartsHome() {
        StartActivity intro = (StartActivity) StartApp.launch();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        String[] names = {"Welcome", "Filters", "Textures", "Ready?"};
        int[] descs = {R.string.splash_one_desc, R.string.splash_two_desc, R.string.splash_three_desc, R.string.splash_four_desc};
        for (int i = 0; i < 4; i++) {
            // Setting the page without smooth scrolling and then idling the main looper lets the
            // page's fragment be created and its view inflated before it is read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // instantiateItem returns the fragment already held for that position, so its view can
            // be inspected.
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(names[i], ((TextView) page.findViewById(R.id.introName)).getText().toString());
            assertEquals(intro.getString(descs[i]), ((TextView) page.findViewById(R.id.introDesc)).getText().toString());
            assertNotNull(((ImageView) page.findViewById(R.id.imageGrid)).getDrawable());
            // Only the last page, index 3, shows the start button.
            assertEquals(i == 3, page.findViewById(R.id.introStart).getVisibility() == View.VISIBLE);
        }
        // The indicator holds one child per page.
        assertEquals(4, ((ViewGroup) intro.findViewById(R.id.indicator_default)).getChildCount());
        View last = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        assertEquals(0f, last.findViewById(R.id.imageGrid).getTranslationX(), 0.01f);
        pager.beginFakeDrag();
        pager.fakeDragBy(100);
        // Dragging the pager by 100 px must shift the last page's image, so the image moves with
        // the drag.
        assertNotEquals(0f, last.findViewById(R.id.imageGrid).getTranslationX(), 0.01f);
        pager.endFakeDrag();

        last.findViewById(R.id.introStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The intro finishes itself, so Back from home does not return to it.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void homeFadesInASplashBackgroundAfterASecond() throws Exception {
        Activity home = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The buttons stay hidden until the delayed background work posts its result.
        assertEquals(View.GONE, home.findViewById(R.id.mainActivityButtons).getVisibility());
        waitForBackground();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainActivityButtons).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainActivityText).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.logo).getVisibility());
        View background = home.findViewById(R.id.mainActivityBackground);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertNotNull(background.getBackground());
    }

    @Test
    public void ratePromptShowsOnceThreeLaunchesAndThreeDaysHavePassed() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Three launches in a row must not show a dialog, because the required days have not yet
        // passed.
        for (int i = 0; i < 3; i++) {
            StartApp.start(home);
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Moves "date_first_launch" in the "apprater" preferences three days back; commit() writes
        // synchronously, so the next start reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("date_first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        StartApp.start(home);
        // The fourth launch, now three days after the first, must show an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cameraButtonOpensTheFrontCameraWhenThereIsOne() throws Exception {
        // Runs once with the front camera feature and once without it.
        for (boolean front : new boolean[]{true, false}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, front);
            Activity home = home();
            tap((RippleView) home.findViewById(R.id.cameraRipple));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
            // The "number" extra is 1 with a front camera and 0 without; the -1 default would
            // expose a missing extra.
            assertEquals(front ? 1 : 0, started.getIntExtra("number", -1));
        }
    }

    @Test
    public void galleryPickOpensTheEditScreenAndACancelOpensNothing() throws Exception {
        Activity home = home();
        tap((RippleView) home.findViewById(R.id.galleryRipple));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick must start nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked Uri is forwarded to EditActivity as its string form in the "uri" extra.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked.toString(), edit.getStringExtra("uri"));
    }

    /** The home screen once its buttons show. */
    private static Activity home() throws InterruptedException {
        Activity home = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitForBackground();
        return home;
    }

    /** Waits out the second after which the screens' background threads post their work. */
    static void waitForBackground() throws InterruptedException {
        // 1300 ms covers the one-second delay with margin; idling then runs what those threads
        // posted to the main looper.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays a ripple to its end, as a tap does, drawing each frame. */
    private static void tap(RippleView ripple) {
        // Starts the ripple at (10, 10) inside the view.
        ripple.animateRipple(10, 10);
        Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        // 100 frames of 20 ms advance the main looper clock by 2 s, drawing the view each time so
        // the ripple advances to its end.
        for (int frame = 0; frame < 100; frame++) {
            ripple.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // The view must not be left pressed once the ripple ends.
        assertFalse(ripple.isPressed());
    }
}
