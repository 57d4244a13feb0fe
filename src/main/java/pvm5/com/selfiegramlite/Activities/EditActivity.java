/*
 * Shows a picked image in a GPU-rendered view and lets the user apply effects through two
 * horizontal strips: a category strip built from asset folders, and a per-category strip whose
 * items pick a texture or lookup-table filter. Choosing a category stores its name in type. That
 * name later decides both the filter kind and whether Save writes the picture or opens
 * PromoActivity. A back button swaps the strips again. At startup a background thread waits
 * briefly, then captures the image, blurs it and uses it as the screen background.
 */
package pvm5.com.selfiegramlite.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import net.steamcrafted.loadtoast.LoadToast;

import pvm5.com.selfiegramlite.Adapters.FilterAdapter;
import pvm5.com.selfiegramlite.Adapters.TypeAdapter;
import pvm5.com.selfiegramlite.Animations.AnimationUtils;
import pvm5.com.selfiegramlite.R;
import pvm5.com.selfiegramlite.Utils.BitmapUtils;
import pvm5.com.selfiegramlite.Utils.BlurBitmap;
import pvm5.com.selfiegramlite.Utils.Constants;
import pvm5.com.selfiegramlite.Utils.FilterUtils;

public class EditActivity extends Activity implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private RelativeLayout recyclerHolder;
    private RecyclerView filterRecyclerView;
    private RelativeLayout galleryBackground;
    private GPUImageView mGPUImageView;
    /**
     * Category folder names from the Filters asset folder; positions tapped in the category strip
     * index into this array.
     */
    private String[] listOfFilters;
    /**
     * Name of the last chosen category; null until a category is tapped, and read by the save
     * check and by the filter choice.
     */
    private String type;
    /**
     * Created on the main thread in onCreate, so runnables posted to it from the background thread
     * run on the UI thread.
     */
    private Handler handler;
    private ImageView backToFilter;
    private LoadToast lt;
    private int filterNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);


        // Initialises the shared ImageLoader singleton, with debug logging, each time this screen
        // is created.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());

        // The uri extra is the picked image's URI as a string, put there by
        // MainActivity.onActivityResult.
        Uri selectedImage = Uri.parse(getIntent().getStringExtra("uri"));

        galleryBackground = (RelativeLayout)findViewById(R.id.galleryBackground);
        mGPUImageView = (GPUImageView)findViewById(R.id.gallerygpuimage);

        handler = new Handler();
        recyclerHolder = (RelativeLayout)findViewById(R.id.galleryrecyclerHolder);
        backToFilter = (ImageView)findViewById(R.id.gallery_back_button);

        mRecyclerView = (RecyclerView)findViewById(R.id.gallerytypeRecycler);

        filterRecyclerView = (RecyclerView)findViewById(R.id.galleryfilterRecycler);

        findViewById(R.id.gallerySave).setOnClickListener(this);

        findViewById(R.id.gallerybutton_share).setOnClickListener(this);

        lt = new LoadToast(this);
        setUpGpuImage(selectedImage);
        loadFilterCategories();
        // Started only after setUpGpuImage has handed the bitmap to the view, so the delayed
        // capture has an image to grab.
        new Thread(new backgroundTask()).start();

    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId){
            case R.id.gallerySave:
                // Saving proceeds only for these ten category names; any other category opens
                // PromoActivity instead. The single | evaluates every equals call but gives the
                // same result as || here.
                if (getType().equals("Arctic") | getType().equals("Bokeh") | getType().equals("Chic") | getType().equals("Ember")
                        | getType().equals("Film") | getType().equals("Geometric") | getType().equals("Grain") | getType().equals("Grunge")
                        | getType().equals("Leaks") | getType().equals("Linen")){
                    saveBitmap();
                }else {
                    Intent i = new Intent(this, PromoActivity.class);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Decodes the image, swaps in a smaller copy when it is wider than 1080 px, and sets the
     * view's aspect ratio from the size read first. For a 4000 x 3000 photo the ratio is 4000/3000
     * ≈ 1.33 and the bitmap becomes BitmapUtils.getThumbnail(bytes, 1920, 1080).
     */
    private void setUpGpuImage(Uri uri) {
        Bitmap bitmap = BitmapUtils.getBitmapFromUri(uri, this);

        float bWidth = bitmap.getWidth();
        float bHeight = bitmap.getHeight();


        // Encodes the full bitmap as JPEG at quality 100; these bytes are used only as input to
        // getThumbnail.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        if (bWidth > 1080) {
            bitmap = BitmapUtils.getThumbnail(byteArray, 1920, 1080);
        }

        // Uses the dimensions read before any resize.
        float ratio = bWidth/bHeight;

        mGPUImageView.setRatio(ratio);
        mGPUImageView.setImage(bitmap);


    }

    private void loadFilterCategories() {
        listOfFilters = new String[0];
        String[] listOfThumbs = new String[0];

        try {
            // If listing fails, both arrays stay empty and the strip shows nothing.
            listOfFilters = getResources().getAssets().list("Filters");
            listOfThumbs = getResources().getAssets().list("Icons");
        } catch (IOException e) {
            e.printStackTrace();
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AnimationUtils.upFromBottom(recyclerHolder);
        mRecyclerView.setVisibility(View.VISIBLE);
        final TypeAdapter imageAdapter = new TypeAdapter(this, listOfThumbs, "Icons");

        mRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new TypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position from the icon adapter indexes the Filters listing, so both asset
                // folders must list their entries in matching order and count.
                setType(listOfFilters[position]);
                addFilterView(getType(), position);
                AnimationUtils.downToBottom(mRecyclerView);

            }

        });

    }

    /**
     * Reverses addFilterView: hides the filter strip and back button, clears its child views and
     * brings the category strip back up.
     */
    private void goBacktoFilterView(){

        AnimationUtils.downToBottom(filterRecyclerView);
        AnimationUtils.downToBottom(findViewById(R.id.gallery_back_button));
        filterRecyclerView.removeAllViews();
        AnimationUtils.upFromBottom(mRecyclerView);

    }

    /**
     * Builds the second-level strip for one category from the files under Selfiegram Icons/<type>;
     * each call installs a fresh adapter and replaces the back button's listener.
     */
    private void addFilterView(final String type, final int position) {

        String[] listOfAssets = new String[0];

        try {
            listOfAssets = getResources().getAssets().list("Selfiegram Icons/" + type);
        } catch (IOException e) {
            e.printStackTrace();
        }

        filterRecyclerView.setHasFixedSize(true);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AnimationUtils.upFromBottom(filterRecyclerView);
        backToFilter.setVisibility(View.VISIBLE);

        backToFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBacktoFilterView();
                filterRecyclerView.removeAllViews();
            }
        });

        FilterAdapter imageAdapter = new FilterAdapter(this, listOfAssets, type, position);

        filterRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // This position shadows the category position; here it is the file index within
                // the chosen category.
                setGpuImage(type, position);
                setFilterNumber(position);
            }

        });

    }



    /**
     * Picks a texture overlay for eight category names and a lookup-table filter for the rest:
     * "Grain" gets setTextureFilter, "Arctic" gets setLUTFilter. setFilter replaces the previous
     * group, so a new effect does not stack on the last one.
     */
    private void setGpuImage(String type, int fileNumber) {

        List<GPUImageFilter> filters = new LinkedList<>();

        if (type.equals("Bokeh") | type.equals("Quote") | type.equals("Geometric") | type.equals("Grain") | type.equals("Grunge")
                | type.equals("Leaks") | type.equals("Radiance") | type.equals("Urban")) {

            filters.add(FilterUtils.setTextureFilter(fileNumber, type, this));

        } else {

            filters.add(FilterUtils.setLUTFilter(fileNumber, type, this));

        }

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(filters);
        mGPUImageView.setFilter(filterGroup);

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFilterNumber(int filterNumber) {
        this.filterNumber = filterNumber;
    }


    private void saveBitmap() {

        lt.setText("Saving Picture");
        lt.show();

        // Names the file by the current time in milliseconds, so saves made in different
        // milliseconds get different names.
        String fileName = System.currentTimeMillis() + ".jpg";
        mGPUImageView.saveToPictures(Constants.FINAL_FILE_PATH, fileName, new GPUImageView.OnPictureSavedListener() {

            @Override
            public void onPictureSaved(Uri uri) {
                // The toast moves from its saving state to success only once the view reports the
                // file written.
                lt.success();
            }
        });

    }

    /**
     * Waits 300 ms off the main thread, then on the UI thread captures the rendered image, blurs
     * it and sets it as the screen background.
     */
    class backgroundTask implements Runnable {

        @Override
        public void run() {

            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap sample = null;
                    try {
                        sample = mGPUImageView.capture();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each pass blurs the previous result, so six passes at radius 25 give a much
                    // softer image than one.
                    for (int i = 0; i < 6; ++i) {
                        sample = BlurBitmap.fastblur(sample, 25);
                    }

                    Drawable d = new BitmapDrawable(getResources(), sample);
                    galleryBackground.setBackgroundDrawable(d);
                }
            });
        }
    }

}
