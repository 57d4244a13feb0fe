/*
 * Builds GPUImage filters from image and curve files in the app's assets, picking the filter kind
 * from folder names and the file from a numeric index. The applyFilter methods list an asset
 * folder into the static assets field and store the path. The private helpers then read
 * assets[number] to choose a file, so they depend on an applyFilter call having just listed that
 * same folder. The public setLUTFilter and setTextureFilter list their folder themselves and wrap
 * the result in a GPUImageFilterGroup.
 */
package pvm5.com.selfiegramlite.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class FilterUtils {

    /**
     * Holds the folder listing from the latest applyFilter call for the private helpers to index
     * into; if a listing fails, the previous value stays in place.
     */
    private static String [] assets;
    private static String filterPath;


    /**
     * For example, type Filters with subType Monochrome gives a lookup filter built from the file
     * at index number in Filters/Monochrome. Filters with any other subType gives a tone curve,
     * Lookup gives a lookup filter and Textures gives a blend filter. Any other type returns null.
     */
    public static GPUImageFilter applyFilter(String type, String subType, int number, Context context) {

        try {
            assets = context.getResources().getAssets().list(type + "/" + subType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterPath = type + "/" + subType;
        GPUImageFilter mGPUImageFilter=null;
        if (type.equals("Filters")){
            // The single | evaluates all three equals calls but yields the same boolean as ||.
            if (subType.equals("Retro Pro")|subType.equals("Monochrome")|subType.equals("Dramatic Pro")){
                mGPUImageFilter = getLUTFilter(filterPath, number, context);
            }else {
                mGPUImageFilter = getToneCurveFilter(filterPath, number, context);
            }
        }else if (type.equals("Lookup")){
            mGPUImageFilter = getLUTFilter(filterPath,number,context);
        }else if(type.equals("Textures")){
            mGPUImageFilter = getTextureFilter(filterPath,number,context,subType);
        }

        return mGPUImageFilter;
    }

    /**
     * Always builds a lookup filter from Filters/<type>, using number as the index into that
     * folder's listing.
     */
    public static GPUImageFilter applyFilter(String type, int number, Context context) {

        filterPath="Filters/"+type;
        try {
            assets = context.getResources().getAssets().list(filterPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return getLUTFilter(filterPath, number, context);
    }

    /**
     * Loads curve data from the asset named at assets[number]; if that file cannot be opened, a
     * null stream is passed on.
     */
    private static GPUImageToneCurveFilter getToneCurveFilter (String filterPath, int number, Context context){
        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        toneCurveFilter.setFromCurveFileInputStream(getToneCurveFilterStream(filterPath, number, context));
        return toneCurveFilter;
    }

    private static GPUImageFilter getLUTFilter (String filterPath, int number, Context context){
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        lookupFilter.setBitmap(getBitmapForLUT(filterPath, number, context));
        return lookupFilter;
    }

    /**
     * Takes the file name directly, so unlike the int overload it never reads the shared assets
     * listing.
     */
    private static GPUImageFilter getLUTFilter (String filterPath, String fileName, Context context){
        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        lookupFilter.setBitmap(getBitmapForLUT(filterPath,fileName,context));
        return lookupFilter;
    }

    /**
     * Retro gets a screen blend, and Lightleak, Geometric or Bokeh get a soft-light blend, each
     * with the texture image as second input; any other subType returns null.
     */
    private static GPUImageFilter getTextureFilter (String filterPath, int number, Context context, String subType){
        GPUImageTwoInputFilter filter=null;
        if (subType.equals("Retro")){
            GPUImageScreenBlendFilter screenFilter = new GPUImageScreenBlendFilter();
            screenFilter.setBitmap(getBitmapForTexture(filterPath, number, context));
            filter=screenFilter;
        }else if (subType.equals("Lightleak")|subType.equals("Geometric")|subType.equals("Bokeh")){
            GPUImageSoftLightBlendFilter softLightFilter = new GPUImageSoftLightBlendFilter();
            softLightFilter.setBitmap(getBitmapForTexture(filterPath,number,context));
            filter=softLightFilter;
        }

        return filter;
    }

    //returns the stream used for tone curves
    private static InputStream getToneCurveFilterStream(String filterPath, int number, Context context) {
        AssetManager assManager = context.getAssets();
        InputStream is = null;
        // number must be a valid index into the listing made by applyFilter, otherwise this throws
        // ArrayIndexOutOfBoundsException.
        String filterName = assets[number];

        try {
            is = assManager.open(filterPath + "/" + filterName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    //returns the bitmap file for LUT
    private static Bitmap getBitmapForLUT(String filterPath, String fileName, Context context){
        AssetManager assetManager = context.getAssets();
        // Open or read errors are swallowed and null is returned; BitmapFactory.decodeStream also
        // returns null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(filterPath + "/" + fileName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {}

        return bitmap;
    }

    //returns the bitmap file for LUT
    private static Bitmap getBitmapForLUT(String filterPath, int number, Context context){
        String file = assets[number];


        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(filterPath + "/" + file);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {}

        return bitmap;
    }

    //returns the bitmap file for overlay textures
    private static Bitmap getBitmapForTexture(String texturePath, int number, Context context){
        AssetManager assetManager = context.getAssets();
        String file = assets[number];

        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(texturePath + "/" + file);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {}

        return bitmap;
    }



    /**
     * Wraps one lookup filter in a group; the bitmap comes from the public getBitmapForLUT, which
     * lists Filters/<type> itself instead of using the shared field.
     */
    public static GPUImageFilter setLUTFilter(int number, String type, Context context) {
        List<GPUImageFilter> filters = new LinkedList<>();

        GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        lookupFilter.setBitmap(getBitmapForLUT(number, type, context));
        filters.add(lookupFilter);

        return new GPUImageFilterGroup(filters);
    }



    /**
     * Bokeh, Geometric or Radiance use soft light, Grain uses alpha blend, Grunge, Urban or Quote
     * use overlay and Leaks uses screen, each reading from Filters/<type>. Any other type gives a
     * group with no filters.
     */
    public static GPUImageFilter setTextureFilter(int number, String type, Context context) {
        List<GPUImageFilter> filters = new LinkedList<>();

        if(type.equals("Bokeh")|type.equals("Geometric")|type.equals("Radiance")){
            GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
            filter.setBitmap(getBitmapForLUT(number, type,context));
            filters.add(filter);
        }else if(type.equals("Grain")){
            GPUImageAlphaBlendFilter filter = new GPUImageAlphaBlendFilter();
            filter.setBitmap(getBitmapForLUT(number, type,context));
            filters.add(filter);
        }else if(type.equals("Grunge")|type.equals("Urban")|type.equals("Quote")){
            GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
            filter.setBitmap(getBitmapForLUT(number, type,context));
            filters.add(filter);
        }else if(type.equals("Leaks")){
            GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
            filter.setBitmap(getBitmapForLUT(number, type,context));
            filters.add(filter);
        }


        return new GPUImageFilterGroup(filters);
    }

    /**
     * The local assets hides the static field, so this method leaves the shared state untouched.
     * If listing fails, it stays an empty array and assets[number] throws
     * ArrayIndexOutOfBoundsException even for number 0.
     */
    public static Bitmap getBitmapForLUT(int number, String type, Context context){
        String[] assets = new String[0];
        try {
            assets = context.getAssets().list("Filters/"+type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String file = assets[number];
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open("Filters/"+type + "/" + file);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {}

        return bitmap;
    }






}
