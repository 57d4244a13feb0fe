/*
 * Reuses TypeAdapter's rows and tap handling but decodes each image straight from the thumbnail
 * cache folder instead of assets.
 */
package pvm5.com.selfiegramlite.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

import pvm5.com.selfiegramlite.Adapters.TypeAdapter;

/**
 * The thumbnails saved under Filter_Cache/type/subType, one image per file name.
 */
public class TestRecyclerViewAdapter extends TypeAdapter {

    public TestRecyclerViewAdapter(Context context, ArrayList<String> fileList, String type, String subType) {
        // The folder is the cache path, so loadImage receives cacheDir + "/" + file name.
        super(context, fileList, BitmapUtils.cacheDir(type, subType));
    }

    @Override
    protected void loadImage(ImageView image, String path) {
        // Decodes on the calling thread at bind time; a file that cannot be decoded gives null and
        // an empty image.
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
