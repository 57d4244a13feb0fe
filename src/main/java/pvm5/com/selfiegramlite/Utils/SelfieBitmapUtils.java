/*
 * Applies a GPU image filter to a thumbnail bitmap, saves the result as a JPEG in a folder named
 * after the filter category, and asks the media scanner to index it. saveBitmapThumbs chooses a
 * storage root, records the new file name in fileList at slot i and in imageReferences, and
 * delegates filtering to getFilteredBitmap, which picks a texture or LUT filter by category and
 * index i.
 */
package pvm5.com.selfiegramlite.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class SelfieBitmapUtils {

    /**
     * Static and overwritten by every save, so it holds whichever root the latest call chose.
     */
    public static String rootDir;



    public static void saveBitmapThumbs(int i, String[] fileList, Context mContext, String Filter, final ArrayList<String> imageReferences, Bitmap thumbnails) {
        BufferedOutputStream bos = null;
        FileOutputStream fos;
        try {
            // When external storage is not mounted, the app's private files directory is used
            // instead.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                rootDir = mContext.getFilesDir().getAbsolutePath();
            }
            if (TextUtils.isEmpty(rootDir)) {

                return;
            }

            String dirPath = rootDir + File.separator + Constants.FILE_PATH + File.separator + Filter + File.separator;
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Names come from the millisecond clock, so two saves in the same millisecond and
            // category share a path and the later write replaces the earlier file.
            String time_stamp_name = System.currentTimeMillis() + ".jpg";
            String outputImagePath = dirPath + File.separator + time_stamp_name;
            // This slot is filled before filtering and writing, so a later failure still leaves
            // the name in fileList.
            fileList[i] = time_stamp_name;
            thumbnails = getFilteredBitmap(mContext, i, thumbnails, Filter);
            fos = new FileOutputStream(outputImagePath);
            bos = new BufferedOutputStream(fos);
            // Quality 70 on the 0–100 JPEG scale.
            thumbnails.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            // Listed only once the picture is written.
            imageReferences.add(time_stamp_name);
            // Recycling must come after compress, since the pixels are needed for encoding.
            thumbnails.recycle();
            String[] paths = new String[]{outputImagePath};
            String[] mimeTypes = new String[]{"image/jpg"};
            // No callback is passed, so nothing waits for or reports the scan result.
            MediaScannerConnection.scanFile(mContext, paths, mimeTypes, null);
        } catch (Exception e) {
            // Failures are only printed; the caller gets no error signal.
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes it and also closes fos.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static Bitmap getFilteredBitmap(Context mContext, int i, Bitmap thumbnails, String Filter) {
        GPUImage mGPUImage = new GPUImage(mContext);
        // Texture-overlay categories use a texture filter; all others use a LUT filter
        if (Filter.equals("Bokeh") | Filter.equals("Quote") | Filter.equals("Geometric") | Filter.equals("Grain") | Filter.equals("Grunge") | Filter.equals("Leaks") | Filter.equals("Radiance") | Filter.equals("Urban"))
            mGPUImage.setFilter(FilterUtils.setTextureFilter(i, Filter, mContext));
        else
            mGPUImage.setFilter(FilterUtils.setLUTFilter(i, Filter, mContext));
        mGPUImage.setImage(thumbnails);
        return mGPUImage.getBitmapWithFilterApplied(thumbnails);
    }
}
