/*
 * Robolectric tests that drive CameraActivity through opening and releasing the camera, the filter
 * picker, the beauty, vignette and flash toggles, timed and burst shots, saving and sharing,
 * failure paths and the rate dialog. Private fields are read by reflection. The main looper is
 * idled by hand so that posted and delayed work runs. Real-time waits cover saves that finish away
 * from the looper. Saved pictures are counted in Pictures/SelfieGram.
 */
package pvm5.com.selfiegramlite.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

import pvm5.com.selfiegramlite.R;
import pvm5.com.selfiegramlite.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * setup runs create, start and resume. visible attaches the window so views are measured and
     * can be touched. The "number" extra picks the camera id.
     */
    private static ActivityController<CameraActivity> open(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("number", number);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().visible();
    }

    /**
     * Looks only at fields declared on the object's own class. A lookup failure becomes an
     * AssertionError, so the test fails rather than erroring.
     */
    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Camera cameraOf(CameraActivity activity) {
        // The camera sits in mCameraInstance inside the activity's mCamera holder. It is null when
        // opening failed.
        return (Camera) field(field(activity, "mCamera"), "mCameraInstance");
    }

    /**
     * Idles the main looper every 25 ms until millis of real time pass, so callbacks posted back
     * from other threads also run.
     */
    static void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Opens camera 1 and checks that the GPUImage filter is the very group instance, with three
     * filters by default. The preview surface starts INVISIBLE. After 1300 ms it is previewing, on
     * a white background, and visible.
     */
    @Test
    public void opensTheNamedCameraWithTheDefaultGroupAndReleasesItOnPause() throws Exception {
        ActivityController<CameraActivity> controller = open(1);
        CameraActivity activity = controller.get();
        Camera camera = cameraOf(activity);
        GPUImage gpuImage = (GPUImage) field(activity, "mGPUImage");
        assertSame(activity.instaFilterGroup, field(gpuImage, "mFilter"));
        assertEquals(3, activity.instaFilterGroup.getFilters().size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.surfaceView).getVisibility());

        waitFor(1300);
        assertEquals(1, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.cameraBackground).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surfaceView).getVisibility());

        // Pause has to release the camera. Resume opens a fresh instance, checked by identity and
        // by its not being released.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertNotSame(camera, cameraOf(activity));
        assertFalse(shadowOf(cameraOf(activity)).isReleased());
    }

    /**
     * Idling after the click runs any work the handler posted before the test asserts.
     */
    private static void click(CameraActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getCreatedFromResId gives the drawable resource the background was loaded from, so button
     * states can be compared by id.
     */
    private static int drawableOf(CameraActivity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The picker shows 23 categories. Category 1 opens a strip of two items in place of the
     * category list. Tapping an item labels it, puts its filter group in slot 0 of instaFilters,
     * and keeps the normal capture icon.
     */
    @Test
    public void filterItemsFillSlotZeroAndLockedCategoriesLockCapture() throws Exception {
        CameraActivity activity = open(0).get();
        click(activity, R.id.button_choose_filter);
        RecyclerView types = (RecyclerView) activity.findViewById(R.id.typeRecycler);
        assertEquals(23, types.getAdapter().getItemCount());

        StartApp.tap((RecyclerView) activity.findViewById(R.id.typeRecycler), 1);
        RecyclerView items = (RecyclerView) activity.findViewById(R.id.filterRecycler);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(2, items.getAdapter().getItemCount());
        TextView label = (TextView) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemName);
        StartApp.tap((RecyclerView) activity.findViewById(R.id.filterRecycler), 1);
        assertEquals("Nightlife", label.getText().toString());
        assertTrue(((GPUImageFilterGroup) activity.instaFilters.get(0)).getFilters().get(0) instanceof GPUImageSoftLightBlendFilter);
        assertEquals(R.drawable.camera_capture, drawableOf(activity, R.id.button_capture));

        click(activity, R.id.filter_back_button);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(View.GONE, items.getVisibility());
        // Category 10's first item puts a lookup filter in slot 0 and locks capture. A capture tap
        // then opens PromoActivity instead of shooting.
        StartApp.tap((RecyclerView) activity.findViewById(R.id.typeRecycler), 10);
        StartApp.tap((RecyclerView) activity.findViewById(R.id.filterRecycler), 0);
        assertTrue(((GPUImageFilterGroup) activity.instaFilters.get(0)).getFilters().get(0) instanceof GPUImageLookupFilter);
        assertEquals(R.drawable.camera_locked, drawableOf(activity, R.id.button_capture));
        click(activity, R.id.button_capture);
        assertEquals(PromoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.filter_back_button);
        View cancel = activity.findViewById(R.id.filter_cancel_button);
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        // The cancel button is pressed with a real down and up at its centre in window
        // coordinates, so the touch goes through the activity's dispatch rather than performClick.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + cancel.getWidth() / 2f, at[1] + cancel.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel hides the whole picker holder.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerHolder).getVisibility());
    }

    /** Draws the screen every 50 ms for half a second, each frame at its time, as a phone does. */
    private static void drawFrames(CameraActivity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // The preview's resize animation steps by the drawing time. Setting that time to the
            // clock before each draw lets ten frames of 50 ms, 500 ms in all, run past its 300 ms.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    /**
     * Beauty adds both the beauty and haze filters, and turning it off removes the beauty filter.
     * Vignette adds and removes its own filter. The group set on GPUImage stays the same object
     * throughout.
     */
    @Test
    public void beautyVignetteAndFlashToggle() throws Exception {
        CameraActivity activity = open(1).get();
        click(activity, R.id.button_beauty);
        assertTrue(activity.instaFilters.contains(activity.beautyFilter));
        assertTrue(activity.instaFilters.contains(activity.hazeFilter));
        assertEquals(R.drawable.blur_on, drawableOf(activity, R.id.button_beauty));
        click(activity, R.id.button_beauty);
        assertFalse(activity.instaFilters.contains(activity.beautyFilter));
        assertEquals(R.drawable.blur_off, drawableOf(activity, R.id.button_beauty));

        click(activity, R.id.button_vignette);
        assertTrue(activity.instaFilters.contains(activity.vignetteFilter));
        assertEquals(R.drawable.vignette_on, drawableOf(activity, R.id.button_vignette));
        click(activity, R.id.button_vignette);
        assertFalse(activity.instaFilters.contains(activity.vignetteFilter));
        assertEquals(R.drawable.vignette_off, drawableOf(activity, R.id.button_vignette));
        assertSame(activity.instaFilterGroup, field(field(activity, "mGPUImage"), "mFilter"));

        View preview = activity.findViewById(R.id.surfaceView);
        // Flash on shrinks the preview to 250 by 250 through an animation, and flash off restores
        // MATCH_PARENT. Both changes are checked only after frames are drawn.
        click(activity, R.id.button_flash);
        drawFrames(activity);
        assertEquals(250, preview.getLayoutParams().width);
        assertEquals(250, preview.getLayoutParams().height);
        assertEquals(R.drawable.flash_on, drawableOf(activity, R.id.button_flash));
        click(activity, R.id.button_flash);
        drawFrames(activity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().height);
        assertEquals(R.drawable.flash_off, drawableOf(activity, R.id.button_flash));
    }

    private static File[] saved() {
        // listFiles returns null when the folder does not exist yet, which counts here as no
        // pictures.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieGram").listFiles();
        return files == null ? new File[0] : files;
    }

    private static void waitForSaved(final int count) throws Exception {
        // The extra 50 ms lets the UI updates posted after a save run before the asserts.
        StartApp.until(400, () -> saved().length >= count);
        waitFor(50);
    }

    @Test
    public void timerCyclesAndCountsDownBeforeTheShotAndBurstSkipsShotsWhileSaving() throws Exception {
        CameraActivity activity = open(0).get();
        // Each timer tap advances 3, 5, 7, off and back to 3 seconds, so five taps end on the
        // 3-second timer.
        int[] cycle = {R.drawable.timer_normal3, R.drawable.timer_normal5, R.drawable.timer_normal7, R.drawable.timer_normal, R.drawable.timer_normal3};
        for (int drawable : cycle) {
            click(activity, R.id.button_timer);
            assertEquals(drawable, drawableOf(activity, R.id.button_timer));
        }
        TextView timerText = (TextView) activity.findViewById(R.id.timerText);
        click(activity, R.id.button_capture);
        // The countdown shows 3 at once and 2 after one second. Nothing is saved until the third
        // second passes, after which the text hides.
        assertEquals("3", timerText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2", timerText.getText().toString());
        assertEquals(0, saved().length);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitForSaved(1);
        assertEquals(View.INVISIBLE, timerText.getVisibility());
        assertEquals(1, saved().length);

        // The tick a second later comes while the first shot still saves (held here on the filter
        // it renders with), and is skipped.
        synchronized (activity.instaFilterGroup) {
            click(activity, R.id.button_burst);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        // Burst takes one shot per second tick. With the held tick skipped, the next three ticks
        // give pictures 2, 3 and 4, each awaited before the next second is run.
        for (int shot = 2; shot <= 4; shot++) {
            waitForSaved(shot);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        assertEquals(4, saved().length);
    }

    @Test
    public void aCameraHeldElsewhereOrAFailedWriteCrashesNothing() throws Exception {
        // Holding camera 0 from outside makes the activity's own open fail and leaves its camera
        // null. A capture tap must then do nothing harmful. Releasing it and resuming lets the
        // activity open it again.
        Camera other = Camera.open(0);
        ActivityController<CameraActivity> controller = open(0);
        assertNull(cameraOf(controller.get()));
        click(controller.get(), R.id.button_capture);
        controller.pause();
        other.release();
        controller.resume();
        assertNotNull(cameraOf(controller.get()));

        // A plain file named SelfieGram_Cache takes the place of the raw-shot folder, so the write
        // fails and no picture is saved.
        new File(Environment.getExternalStorageDirectory(), "SelfieGram_Cache").createNewFile();
        click(controller.get(), R.id.button_capture);
        assertEquals(0, saved().length);
    }

    @Test
    public void captureSavesTheFilteredShotAndSharesIt() throws Exception {
        // A shot is saved with a numeric name, decodes as an image, and leaves the
        // SelfieGram_Cache folder empty. It shows the final image and the share bar in place of
        // the camera bar. The last view added to the content root is a TextView containing
        // "Saved".
        CameraActivity activity = open(1).get();
        click(activity, R.id.button_capture);
        waitForSaved(1);
        File[] pictures = saved();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().matches("\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(pictures[0].getPath()));
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "SelfieGram_Cache").list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finalImageView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_bar).getVisibility());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString().contains("Saved"));

        // Share opens a chooser whose wrapped intent carries the saved file's Uri as EXTRA_STREAM.
        click(activity, R.id.button_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pictures[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.button_back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.finalImageView).getVisibility());

        click(activity, R.id.button_capture);
        waitForSaved(2);
        View finalImage = activity.findViewById(R.id.finalImageView);
        long now = SystemClock.uptimeMillis();
        // A right swipe from x 10 to 300 in 40 ms, 290 px at about 7250 px/s with no vertical
        // move, dismisses the final image and brings back the preview.
        finalImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        finalImage.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        finalImage.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals(View.GONE, finalImage.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.surfaceView).getVisibility());

        click(activity, R.id.button_capture);
        waitForSaved(3);
        // The first Back only closes the final image. The second one finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, finalImage.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogClosesBelowThreeAndSettingsOpens() {
        CameraActivity activity = open(0).get();
        // The rating dialog starts at 4 stars. A rating of 3 keeps it open and shows a toast, and
        // 2 closes it.
        click(activity, R.id.button_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = (RatingBar) dialog.findViewById(R.id.dialog_ratingbar);
        assertEquals(4f, stars.getRating(), 0f);
        stars.setRating(3);
        assertTrue(dialog.isShowing());
        assertEquals("Cool, nice kk?", ShadowToast.getTextOfLatestToast());
        stars.setRating(2);
        assertFalse(dialog.isShowing());

        // The settings button starts SettingsActivity.
        click(activity, R.id.button_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
