// Stand-in for the device's asset listing: Robolectric lists every file below an asset folder
// ("Arctic/1.png" for "Filters"), where a device lists the folder's own entries ("Arctic"). This
// keeps Robolectric's asset manager and trims its listing to the first part of each path.
package pvm5.com.selfiegramlite.shadows;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, minSdk = 35)
public class AssetListShadow extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String entry : all) {
            entries.add(entry.split("/")[0]);
        }
        return entries.toArray(new String[0]);
    }
}
