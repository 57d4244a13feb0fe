package pvm5.com.selfiegramlite.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BitmapUtils {

    /**
     * The storage root of the thumbnail cache; set by saveBitmapThumbs.
     */
    public static String rootDir;

    /**
     * Returns null when the asset cannot be read.
     */
    public static Bitmap getBitmapFromAsset(String path, Context context) {
        try (InputStream is = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a file or content Uri; null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the JPEG again so that it fits within maxWidth x maxHeight, keeping its ratio.
     */
    public static Bitmap getThumbnail(byte[] jpeg, int maxHeight, int maxWidth) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static boolean deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return dir.delete();
    }

    /**
     * The folder that the thumbnails of one type and subType are saved in.
     */
    public static String cacheDir(String type, String subType) {
        return rootDir + File.separator + "Filter_Cache" + File.separator + type + File.separator + subType;
    }

    /**
     * Filters the first picture of the "Splash" assets with item i of type/subType, saves it as a
     * JPEG under rootDir/Filter_Cache/type/subType and records its name in fileNames[i] and
     * fileList. Errors are only printed.
     */
    public static void saveBitmapThumbs(int i, String[] fileNames, Context context, String type, String subType, ArrayList<String> fileList) {
        rootDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : context.getFilesDir().getAbsolutePath();
        try {
            String name = System.currentTimeMillis() + "_" + i + ".jpg";
            fileNames[i] = name;
            File dir = new File(cacheDir(type, subType));
            dir.mkdirs();
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setFilter(FilterUtils.applyFilter(type, subType, i, context));
            Bitmap sample = getBitmapFromAsset("Splash/" + context.getAssets().list("Splash")[0], context);
            Bitmap filtered = gpuImage.getBitmapWithFilterApplied(sample);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                filtered.compress(Bitmap.CompressFormat.JPEG, 70, out);
            }
            synchronized (fileList) {
                fileList.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
