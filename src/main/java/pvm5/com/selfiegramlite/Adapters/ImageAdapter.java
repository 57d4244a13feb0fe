/*
 * Feeds a GridView with thumbnails decoded from files in the folder that BitmapUtils.cacheDir
 * names for a type and subType. That folder path is built once in the constructor, so
 * BitmapUtils.rootDir has to be set before the adapter is made. Each getView decodes its file from
 * disk again.
 */
package pvm5.com.selfiegramlite.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import pvm5.com.selfiegramlite.Utils.BitmapUtils;

/**
 * One image per thumbnail saved under Filter_Cache/type/subType, for a GridView.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> files;
    private String dir;

    public ImageAdapter(Context context, ArrayList<String> files, String type, String subType) {
        this.context = context;
        // The caller's list is kept by reference, so items it adds later appear once the grid is
        // told its data changed.
        this.files = files;
        this.dir = BitmapUtils.cacheDir(type, subType);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // Each cell spans its column and is 300 pixels tall. CENTER_CROP fills the cell and cuts
        // off whatever overflows.
        image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // decodeFile returns null for a missing or unreadable file, which leaves the cell empty
        // instead of throwing.
        image.setImageBitmap(BitmapFactory.decodeFile(dir + File.separator + files.get(position)));
        return image;
    }
}
