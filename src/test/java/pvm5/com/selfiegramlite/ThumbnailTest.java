/*
 * Robolectric tests of thumbnail generation: BitmapSaveTask filling a grid or a list from cached
 * filter previews, and SelfieBitmapUtils writing one filtered selfie thumbnail. A bare Host
 * fragment supplies the target views in code. The names array and the list field collect the file
 * names the work produces, and assertSaved() checks them against the cache folder on disk.
 */
package pvm5.com.selfiegramlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import pvm5.com.selfiegramlite.Adapters.ImageAdapter;
import pvm5.com.selfiegramlite.Tasks.BitmapSaveTask;
import pvm5.com.selfiegramlite.Utils.BitmapUtils;
import pvm5.com.selfiegramlite.Utils.SelfieBitmapUtils;
import pvm5.com.selfiegramlite.Utils.TestRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

    /**
     * Builds a grid, a progress wheel and a list in code, so the task has real target views
     * without a layout file.
     */
    public static class Host extends Fragment {
        GridView grid;
        ProgressWheel wheel;
        RecyclerView list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            Context c = getContext();
            LinearLayout root = new LinearLayout(c);
            root.addView(grid = new GridView(c));
            root.addView(wheel = new ProgressWheel(c));
            root.addView(list = new RecyclerView(c));
            // The RecyclerView needs a layout manager before it can lay out any item.
            list.setLayoutManager(new LinearLayoutManager(c));
            return root;
        }
    }

    /**
     * Two slots, so the task is expected to produce two thumbnails and record their names here.
     */
    private final String[] names = new String[2];
    private final ArrayList<String> list = new ArrayList<>();

    private static Host host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        Host host = new Host();
        // commitNow() adds the fragment at once, so its views exist when host() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        return host;
    }

    /**
     * Compares the names as sets, so the order of saving does not matter; the list must still hold
     * exactly two entries.
     */
    private void assertSaved(File dir) {
        assertEquals(2, list.size());
        HashSet<String> saved = new HashSet<>(list);
        assertEquals(saved, new HashSet<>(Arrays.asList(names)));
        assertEquals(saved, new HashSet<>(Arrays.asList(dir.list())));
    }

    @Test
    public void gridShowsSavedThumbnailsAndATapClosesTheScreen() throws Exception {
        Host host = host();
        // Threads alive before the task are recorded, so only the task's new pool threads are
        // checked later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new BitmapSaveTask(names, host.getContext(), "Filters", "Monochrome", list, host.grid, host.wheel, host).saveAndLoadBitmap();
        // Waits up to 800 tries of 25 ms, about 20 s, until the grid adapter holds two items.
        StartApp.until(800, () -> host.grid.getAdapter() != null && host.grid.getAdapter().getCount() == 2);
        // The batch's pool threads end once it is done.
        StartApp.until(80, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-") && !before.contains(t)));
        assertSaved(new File(BitmapUtils.rootDir + "/Filter_Cache/Filters/Monochrome"));
        assertTrue(host.grid.getAdapter() instanceof ImageAdapter);
        // The wheel hides once the grid is filled.
        assertEquals(View.GONE, host.wheel.getVisibility());
        host.grid.performItemClick(host.grid.getAdapter().getView(1, null, host.grid), 1, 1);
        assertTrue(host.getActivity().isFinishing());
    }

    @Test
    public void listTapReturnsTheItemAndClearsTheCache() throws Exception {
        Host host = host();
        // This constructor takes the list and no wheel, and saveAndLoadBitmap2 fills the list
        // instead of the grid.
        new BitmapSaveTask(names, host.getContext(), "Filters", "Monochrome", list, host.list, host).saveAndLoadBitmap2();
        // Waits until item 1 is bound, which means both thumbnails are shown.
        StartApp.until(800, () -> host.list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(host.list.getAdapter() instanceof TestRecyclerViewAdapter);
        File cache = new File(BitmapUtils.rootDir, "Filter_Cache");
        assertSaved(new File(cache, "Filters/Monochrome"));
        host.list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity activity = host.getActivity();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result extras "Type", "subType" and "Number" are joined so one assertion checks all
        // three.
        assertEquals("Filters Monochrome 1", result.getStringExtra("Type") + " "
                + result.getStringExtra("subType") + " " + result.getIntExtra("Number", -1));
        assertTrue(activity.isFinishing());
        // Tapping a list item also deletes the whole Filter_Cache folder.
        assertFalse(cache.exists());
    }

    @Test
    public void selfieThumbnailIsFilteredAndSaved() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Index 0 fills only names[0], so the list ends up holding that single name.
        SelfieBitmapUtils.saveBitmapThumbs(0, names, RuntimeEnvironment.getApplication(), "Arctic", list, photo);
        assertEquals(Arrays.asList(names[0]), list);
        Bitmap saved = BitmapFactory.decodeFile(SelfieBitmapUtils.rootDir + "/SelfieGram_Cache/Arctic/" + names[0]);
        // The saved thumbnail keeps the photo's 64x48 size.
        assertEquals("64x48", saved.getWidth() + "x" + saved.getHeight());
    }
}
