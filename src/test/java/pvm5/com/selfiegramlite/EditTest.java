/*
 * Robolectric tests that open the edit screen on a generated JPEG and check the decoded size, the
 * blurred background, the category and item strips, and saving. Each test builds a picture with
 * jpeg(), then either writes it to a cache file through file() or registers it under a content
 * Uri. It opens the screen through edit(), which passes the Uri to EditActivity as the "uri"
 * string extra. Waits for background work go through StartApp.until, and taps on strip items go
 * through StartApp.tap.
 */
package pvm5.com.selfiegramlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.*;
import pvm5.com.selfiegramlite.Activities.EditActivity;
import pvm5.com.selfiegramlite.Activities.PromoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    @Test
    public void picturesShowInTheirRatioWideOnesDecodedToFit() throws Exception {
        // A 2400x1600 picture is expected to be held at 1080 wide, with height 1600 * 1080 / 2400
        // = 720, so the surface keeps the 2400/1600 = 1.5 ratio.
        assertPicture(edit(file(2400, 1600)), "1080x720", 1.5f);

        Uri small = Uri.parse("content://media/external/images/media/7");
        // A content Uri has no file behind it, so its bytes are registered with the shadow content
        // resolver; this 600x800 picture is expected unscaled, with ratio 600/800 = 0.75.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(small, new ByteArrayInputStream(jpeg(600, 800)));
        assertPicture(edit(small), "600x800", 0.75f);
    }

    @Test
    public void blurredCaptureBecomesTheBackgroundAfter300ms() throws Exception {
        // The start time is taken before the screen opens, so the elapsed check covers the whole
        // delay up to the blurred background.
        long start = System.nanoTime();
        Activity edit = edit(file(400, 300));
        View background = edit.findViewById(R.id.galleryBackground);
        // Polls up to 400 times at 25 ms each, about 10 s, until the background has been replaced
        // by a BitmapDrawable.
        StartApp.until(400, () -> background.getBackground() instanceof BitmapDrawable);
        // 300_000_000 ns is 300 ms, so this fails if the blur appeared sooner.
        assertTrue(System.nanoTime() - start >= 300_000_000L);
        Bitmap blurred = ((BitmapDrawable) background.getBackground()).getBitmap();
        View surface = ((ViewGroup) edit.findViewById(R.id.gallerygpuimage)).getChildAt(0);
        // Sizes are compared as "WxH" strings, so a mismatch shows both dimensions at once.
        assertEquals(surface.getWidth() + "x" + surface.getHeight(), blurred.getWidth() + "x" + blurred.getHeight());
    }

    @Test
    public void categoryShowsItemsThatSetOneFilterAndBackReturns() throws Exception {
        Activity edit = edit(file(400, 300));
        RecyclerView types = (RecyclerView) edit.findViewById(R.id.gallerytypeRecycler);
        RecyclerView items = (RecyclerView) edit.findViewById(R.id.galleryfilterRecycler);
        View back = edit.findViewById(R.id.gallery_back_button);
        GPUImageView image = (GPUImageView) edit.findViewById(R.id.gallerygpuimage);
        assertEquals(23, types.getAdapter().getItemCount());
        // Each row holds a category position, its asset folder name and the filter class an item
        // in it should set.
        Object[][] cases = {{12, "Monochrome", GPUImageLookupFilter.class}, {6, "Grain", GPUImageAlphaBlendFilter.class}};
        for (Object[] c : cases) {
            StartApp.tap(types, (Integer) c[0]);
            // After a category tap, the category strip hides and the item strip and back button
            // show; the list order follows the arguments passed to shown().
            assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), shown(types, items, back));
            assertEquals(edit.getAssets().list("Selfiegram Icons/" + c[1]).length, items.getAdapter().getItemCount());
            StartApp.tap(items, 1);
            // getMergedFilters flattens nested groups, so a single entry means the item tap set
            // one filter rather than adding to earlier ones.
            List<GPUImageFilter> filters = ((GPUImageFilterGroup) image.getFilter()).getMergedFilters();
            assertEquals(1, filters.size());
            assertEquals(c[2], filters.get(0).getClass());
            // Back must restore the category strip, because the next loop row expects to start
            // from it.
            back.performClick();
            assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), shown(types, items, back));
        }
    }

    @Test
    public void saveWritesAJpegInFreeCategoriesAndOpensPromoInLockedOnes() throws Exception {
        Activity edit = edit(file(400, 300));
        RecyclerView types = (RecyclerView) edit.findViewById(R.id.gallerytypeRecycler);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieGram");
        // Position 10 is expected to be a locked category: saving opens PromoActivity and writes
        // nothing, so folder.list() returns null.
        StartApp.tap(types, 10);
        edit.findViewById(R.id.gallerySave).performClick();
        assertEquals(PromoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(folder.list());

        edit.findViewById(R.id.gallery_back_button).performClick();
        // Position 0 is expected to be a free category, where saving writes a file.
        StartApp.tap(types, 0);
        long before = System.currentTimeMillis();
        edit.findViewById(R.id.gallerySave).performClick();
        // Child 1 of the content root is the note view laid over the screen's layout.
        TextView note = (TextView) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals("Saving Picture\u2026", note.getText().toString());
        StartApp.until(400, () -> note.getText().toString().endsWith("\u2713 Saved"));
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // The saved file is named by its save time in milliseconds plus ".jpg"; the suffix is
        // stripped and the rest is checked to fall between the click and now.
        long millis = Long.parseLong(saved[0].replaceFirst("\\.jpg$", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    /** Opens the Edit screen on a picked picture, as MainActivity does. */
    private static Activity edit(Uri picture) {
        return StartApp.start(new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("uri", picture.toString()));
    }

    private static Uri file(int width, int height) throws IOException {
        // The file is named only by width, so two pictures of the same width would share one file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(jpeg(width, height)); }
        return Uri.fromFile(file);
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 keeps a real JPEG encoding, so the screen has to decode it like a camera
        // picture.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** GPUImage holds a bitmap of this size; the GL surface has this ratio. */
    private static void assertPicture(Activity edit, String size, float ratio) throws Exception {
        GPUImageView view = (GPUImageView) edit.findViewById(R.id.gallerygpuimage);
        // Reads GPUImage's private field mCurrentBitmap by reflection to get the bitmap it holds.
        Field current = GPUImage.class.getDeclaredField("mCurrentBitmap");
        current.setAccessible(true);
        Bitmap shown = (Bitmap) current.get(view.getGPUImage());
        assertEquals(size, shown.getWidth() + "x" + shown.getHeight());
        View surface = view.getChildAt(0);
        // The 0.01 tolerance absorbs integer rounding of the surface's width and height.
        assertEquals(ratio, surface.getWidth() / (float) surface.getHeight(), 0.01f);
    }

    private static List<Integer> shown(View... views) {
        List<Integer> shown = new ArrayList<>();
        for (View view : views) shown.add(view.getVisibility());
        return shown;
    }
}
