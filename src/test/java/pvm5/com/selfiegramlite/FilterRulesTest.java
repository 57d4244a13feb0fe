/*
 * Robolectric tests of FilterUtils and FilterNames against the app's assets: which filter class
 * each category and folder yields, and how an item index selects a lookup asset. setLUTFilter and
 * setTextureFilter return groups whose direct members are read through members(), while
 * applyFilter returns a single filter or null.
 */
package pvm5.com.selfiegramlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import pvm5.com.selfiegramlite.Utils.FilterNames;
import pvm5.com.selfiegramlite.Utils.FilterUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<GPUImageFilter> members(GPUImageFilter group) {
        // getFilters gives the group's direct members without flattening nested groups.
        return ((GPUImageFilterGroup) group).getFilters();
    }

    @Test
    public void lookupFilterUsesTheItemsAssetOfItsCategory() throws Exception {
        List<GPUImageFilter> lut = members(FilterUtils.setLUTFilter(0, "Arctic", context));
        assertEquals(1, lut.size());
        assertTrue(lut.get(0) instanceof GPUImageLookupFilter);

        // Entry 1 of the Noir folder listing is decoded here and compared by pixels with what
        // getBitmapForLUT returns for item 1.
        String noir = "Filters/Noir/" + context.getAssets().list("Filters/Noir")[1];
        Bitmap expected = BitmapFactory.decodeStream(context.getAssets().open(noir));
        assertTrue(expected.sameAs(FilterUtils.getBitmapForLUT(1, "Noir", context)));
        // Index 2 lies past the end of Noir's list and throws instead of returning null.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> FilterUtils.getBitmapForLUT(2, "Noir", context));
    }

    @Test
    public void textureFilterBlendsByCategory() {
        Class<?> soft = GPUImageSoftLightBlendFilter.class, overlay = GPUImageOverlayBlendFilter.class;
        // Each row pairs a texture category with the one blend filter class that item 1 should
        // produce.
        Object[][] modes = {{"Bokeh", soft}, {"Geometric", soft}, {"Radiance", soft},
                {"Grain", GPUImageAlphaBlendFilter.class}, {"Grunge", overlay}, {"Urban", overlay},
                {"Quote", overlay}, {"Leaks", GPUImageScreenBlendFilter.class}};
        for (Object[] mode : modes) {
            List<GPUImageFilter> filters = members(FilterUtils.setTextureFilter(1, (String) mode[0], context));
            // The message names the category and its filters, so a failure shows which row broke.
            assertEquals(mode[0] + " " + filters, 1, filters.size());
            // assertSame on the class requires that exact class, not a subclass.
            assertSame(mode[1], filters.get(0).getClass());
        }
        // A lookup category such as "Arctic" yields an empty texture group.
        assertTrue(members(FilterUtils.setTextureFilter(0, "Arctic", context)).isEmpty());
    }

    @Test
    public void applyFilterPicksTheFilterKindByFolder() {
        // The "Filters" folder yields a bare lookup filter, not a group.
        assertTrue(FilterUtils.applyFilter("Filters", "Monochrome", 1, context) instanceof GPUImageLookupFilter);
        // An unknown folder such as "Stickers" yields null.
        assertNull(FilterUtils.applyFilter("Stickers", "Arctic", 0, context));
    }

    @Test
    public void filterNamesFollowTheCategoryOrder() {
        // Categories run from 0 to 22, matching the 23 categories on the edit screen; 23 is out of
        // range.
        assertEquals("Brisk", FilterNames.getFilterName(0)[0]);
        assertEquals(FilterNames.Noir, FilterNames.getFilterName(14));
        assertEquals(FilterNames.Wanderlust, FilterNames.getFilterName(22));
        assertThrows(IndexOutOfBoundsException.class, () -> FilterNames.getFilterName(23));
    }
}
