/*
 * Runs the selfie camera screen: a live camera preview is drawn through GPUImage with a chain of
 * filters, and the user picks a filter category and a filter from asset folders, toggles beauty,
 * vignette, timer and flash looks, then captures a photo that is filtered, saved and shown with
 * share and rate buttons. Every look is kept in the shared instaFilters list, which is wrapped in
 * a new GPUImageFilterGroup and set on mGPUImage after each change. The selected category and
 * canTakepicture decide whether capture shoots or opens PromoActivity. CameraLoader opens the
 * camera in onResume and releases it in onPause, and takePicture needs an open camera and blocks
 * overlapping captures until the saved callback resets isTakingPicture.
 */
package pvm5.com.selfiegramlite.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

import net.steamcrafted.loadtoast.LoadToast;

import pvm5.com.selfiegramlite.Adapters.FilterAdapter;
import pvm5.com.selfiegramlite.Adapters.TypeAdapter;
import pvm5.com.selfiegramlite.Animations.AnimationUtils;
import pvm5.com.selfiegramlite.Animations.ResizeAnimation;
import pvm5.com.selfiegramlite.R;
import pvm5.com.selfiegramlite.Utils.BitmapUtils;
import pvm5.com.selfiegramlite.Utils.CameraHelper;
import pvm5.com.selfiegramlite.Utils.FileUtils;
import pvm5.com.selfiegramlite.Utils.FilterUtils;
import pvm5.com.selfiegramlite.Utils.OnSwipeTouchListener;
import pvm5.com.selfiegramlite.Utils.SelfieBitmapUtils;

/**
 * Also acts as the click listener for every toolbar button, and onClick dispatches on the view id.
 */
public class CameraActivity extends Activity implements View.OnClickListener {


    //Config
    private static String appName = "SelfieGram";


    //Camera & filters
    private GLSurfaceView glSurfaceView;
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    /**
     * Created in onCreate, but the camera is only opened in onResume, so mCameraInstance is null
     * before that and after each pause.
     */
    private CameraLoader mCamera;
    private int currentFilterNumber = 0;
    //Arrays, Array Lists and FileLists
    List<GPUImageFilter> instaFilters;
    //Objects for each filter
    GPUImageFilter basicFilter;
    GPUImageGaussianBlurFilter blurFilter;
    GPUImageVignetteFilter vignetteFilter;
    GPUImageRGBDilationFilter beautyFilter;
    GPUImageHazeFilter hazeFilter;
    GPUImageHighlightShadowFilter shadowFilter;
    /**
     * A new group object is built from instaFilters on every change, so edits to the list reach
     * the preview only once that new group is set on mGPUImage.
     */
    GPUImageFilterGroup instaFilterGroup;
    private boolean isFrontFlashOn = false;
    private boolean isBeautyModeOn = false;
    private boolean isVignetteOn = false;
    private boolean isCameraModeOn = true;
    private boolean isTimerModeOn = false;
    /**
     * Set when a capture starts and cleared only in the save callback after the preview restarts.
     * While it is true, takePicture returns at once, which drops burst ticks that arrive during a
     * save.
     */
    private boolean isTakingPicture = false;
    /**
     * Holds the category name picked from the Filters asset folder, or "none". Capture and the
     * capture-button lock compare it against fixed category names.
     */
    private String type = "none";
    private String[] filterArray;
    /**
     * Holds milliseconds: the timer button cycles it through 0, 3000, 5000 and 7000, then back to
     * 0, and setupTimer divides it by 1000 for display.
     */
    private int noOfSeconds = 0;
    private String instaFilterToChange = "none";
    /**
     * Set by the filter item click, true for the listed free categories and false for the rest.
     * When false, pressing capture opens PromoActivity instead of shooting.
     */
    private boolean canTakepicture = true;

    //Others
    private Uri imageUri;
    //LAYOUT
    private RelativeLayout recyclerHolder; //used to animate all the images
    private RecyclerView mRecyclerView;
    private RecyclerView filterRecyclerView;
    private RelativeLayout cameraBackground;
    private LinearLayout bottomBar;
    private ImageView finalImage;
    private ImageView backToFilter;
    private TextView timerText;
    private ImageView cancelFilter;
    private LoadToast lt;
    /**
     * Created on the main thread in onCreate, so runnables that backgroundTask posts from its
     * worker thread run on the UI thread, where views may be changed.
     */
    private Handler handler;//handler used to show the camera view once it has loaded

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        //ImageLoader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.writeDebugLogs();
        // The ImageLoader singleton must be initialised before any adapter loads images through
        // it, and this runs before the strips are built.
        ImageLoader.getInstance().init(config.build());
        handler = new Handler();

        bottomBar = (LinearLayout) findViewById(R.id.bottombar);
        recyclerHolder = (RelativeLayout) findViewById(R.id.recyclerHolder);
        cancelFilter = (ImageView) findViewById(R.id.filter_cancel_button);
        backToFilter = (ImageView) findViewById(R.id.filter_back_button);
        mRecyclerView = (RecyclerView) findViewById(R.id.typeRecycler);
        filterRecyclerView = (RecyclerView) findViewById(R.id.filterRecycler);
        lt = new LoadToast(this);
        timerText = (TextView) findViewById(R.id.timerText);
        //Button onClick Listener
        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        findViewById(R.id.button_burst).setOnClickListener(this);
        findViewById(R.id.button_timer).setOnClickListener(this);
        findViewById(R.id.button_flash).setOnClickListener(this);
        findViewById(R.id.button_beauty).setOnClickListener(this);
        findViewById(R.id.button_vignette).setOnClickListener(this);
        findViewById(R.id.button_settings).setOnClickListener(this);
        findViewById(R.id.button_help).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
        findViewById(R.id.button_rate).setOnClickListener(this);

        cameraBackground = (RelativeLayout) findViewById(R.id.cameraBackground);
        finalImage = (ImageView) findViewById(R.id.finalImageView);
        finalImage.setOnTouchListener(new OnSwipeTouchListener(CameraActivity.this) {
            public void onSwipeRight() {
                setCameraMode();
            }
        });


        glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        mGPUImage = new GPUImage(this);


        // The surface must be attached before setUpInstagramFilters calls setFilter, and before
        // CameraLoader hands the camera to mGPUImage in onResume.
        mGPUImage.setGLSurfaceView(glSurfaceView);
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();

        new Thread(new backgroundTask()).start();

        final PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Vignette centred at (0.5, 0.5) in normalised coordinates, with a black colour that
        // starts at 0.3 and is full at 0.75 from the centre.
        vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
        beautyFilter = new GPUImageRGBDilationFilter();
        shadowFilter = new GPUImageHighlightShadowFilter();
        blurFilter = new GPUImageGaussianBlurFilter();
        hazeFilter = new GPUImageHazeFilter();
        // A brightness change of 0.0 leaves pixels as they are, so this filter acts as a
        // pass-through placeholder in the group's slots.
        basicFilter = new GPUImageBrightnessFilter(0.0f);
        instaFilters = new LinkedList<GPUImageFilter>();
        //sets up default filtergroup
        setUpInstagramFilters(instaFilterToChange, basicFilter, isBeautyModeOn, isVignetteOn);
        setType("none");

    }


    /**
     * Edits the shared list by a mode string and then reapplies it. Slot 0 holds the colour
     * filter, slot 1 the vignette or a pass-through, and slot 2 the dilation filter or a
     * pass-through. The boolean arguments carry the current state, so false means turn the effect
     * on. Example: "vignette" with vignetteOn false puts vignetteFilter in slot 1 and shows the on
     * icon.
     */
    private void setUpInstagramFilters(String typeToChange, GPUImageFilter colourFilter, boolean beautyScale, boolean vignetteOn) {

        if (typeToChange.equals("none")) {
            // Indexed add shifts any existing entries to the right, and onCreate is the only
            // caller that passes "none", when the list is still empty.
            instaFilters.add(0, basicFilter);
            instaFilters.add(1, basicFilter);
            instaFilters.add(2, basicFilter);

        } else if (typeToChange.equals("filter")) {

            instaFilters.set(0, colourFilter);

        } else if (typeToChange.equals("vignette")) {
            if (!vignetteOn) {
                instaFilters.set(1, vignetteFilter);

                findViewById(R.id.button_vignette).setBackgroundResource(R.drawable.vignette_on);

            } else {
                instaFilters.set(1, basicFilter);

                findViewById(R.id.button_vignette).setBackgroundResource(R.drawable.vignette_off);

            }


            //beauty mode
        } else if (typeToChange.equals("beauty")) {
            if (!beautyScale) {
                instaFilters.set(2, beautyFilter);
                // Besides replacing slot 2, both beauty branches append an entry, so the list
                // grows by one on each call in this mode.
                instaFilters.add(hazeFilter);

                findViewById(R.id.button_beauty).setBackgroundResource(R.drawable.blur_on);

            } else {
                instaFilters.set(2, basicFilter);
                instaFilters.add(new GPUImageBrightnessFilter(0.0f));
                findViewById(R.id.button_beauty).setBackgroundResource(R.drawable.blur_off);

            }

        }

        // Every branch ends here, so any mode string, including one that matches no branch,
        // rebuilds and reapplies the group.
        instaFilterGroup = new GPUImageFilterGroup(instaFilters);

        mGPUImage.setFilter(instaFilterGroup);

    }

    private void hideFilterCategories() {
        AnimationUtils.downToBottomGone(recyclerHolder, mRecyclerView, cancelFilter);
    }

    /**
     * Builds the category strip, with category names from the Filters asset folder and thumbnails
     * from Icons. A tapped position indexes filterArray, so both folders must list entries in the
     * same order and count. On IOException the arrays stay empty and the strip shows nothing.
     */
    private void loadFilterCategories() {
        // Assigned an empty array first, so a failed listing still leaves a non-null array for the
        // click handler.
        filterArray = new String[0];
        String[] thumbs = {};
        try {
            filterArray = getResources().getAssets().list("Filters");
            thumbs = getResources().getAssets().list("Icons");
        } catch (IOException e) {
            e.printStackTrace();

        }


        mRecyclerView.setHasFixedSize(true);

        // Using a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AnimationUtils.upFromBottom(recyclerHolder);

        mRecyclerView.setVisibility(View.VISIBLE);
        cancelFilter.setVisibility(View.VISIBLE);

        cancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterCategories();
            }
        });


        TypeAdapter imageAdapter = new TypeAdapter(this, thumbs, "Icons");
        mRecyclerView.setAdapter(new ScaleInAnimationAdapter(imageAdapter));
        imageAdapter.setOnItemClickListener(new TypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the category as type, opens its filter strip and slides the category
                // strip down, while recyclerHolder itself stays up.
                setType(filterArray[position]);
                addFilterView(getType(), position);
                AnimationUtils.downToBottom(mRecyclerView);
                cancelFilter.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Opens the second strip, which lists the thumbnails under "Selfiegram Icons/<type>" in
     * assets. Tapping an item locks or unlocks capture by category, applies the filter through
     * setGpuImage and stores the item index as the current filter number. position is the
     * category's index in the first strip and is only handed to FilterAdapter.
     */
    private void addFilterView(final String type, final int position) {

        String[] filterList = {};
        try {
            filterList = getResources().getAssets().list("Selfiegram Icons/" + type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        filterRecyclerView.setHasFixedSize(true);
        // Using a linear layout manager
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AnimationUtils.upFromBottom(filterRecyclerView);
        backToFilter.setVisibility(View.VISIBLE);

        backToFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBacktoFilterView();
                // goBacktoFilterView already clears this strip's views, and this clears them again
                // after it returns.
                filterRecyclerView.removeAllViews();
            }
        });

        FilterAdapter imageAdapter = new FilterAdapter(this, filterList, type, position);
        filterRecyclerView.setAdapter(new ScaleInAnimationAdapter(imageAdapter));
        imageAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int iposition) {
                // free categories can be captured, the rest lock the capture button

                if (getType().equals("Arctic") | getType().equals("Bokeh") | getType().equals("Chic") | getType().equals("Ember") | getType().equals("Film") | getType().equals("Geometric") | getType().equals("Grain") | getType().equals("Grunge") | getType().equals("Leaks") | getType().equals("Linen")) {
                    findViewById(R.id.button_capture).setBackgroundResource(R.drawable.camera_capture);

                    canTakepicture = true;
                } else {
                    findViewById(R.id.button_capture).setBackgroundResource(R.drawable.camera_locked);
                    canTakepicture = false;
                }
                setGpuImage(type, iposition);
                setFilterNumber(iposition);


            }
        });
    }

    /**
     * Bokeh, Quote, Geometric, Grain, Grunge, Leaks, Radiance and Urban get their filter from
     * FilterUtils.setTextureFilter, and every other category from setLUTFilter. Either way the
     * result goes into slot 0, and the beauty and vignette states pass through unchanged.
     */
    private void setGpuImage(String type, int iposition) {
        if (type.equals("Bokeh") | type.equals("Quote") | type.equals("Geometric") | type.equals("Grain") | type.equals("Grunge") | type.equals("Leaks") | type.equals("Radiance") | type.equals("Urban")) {
            setUpInstagramFilters("filter", FilterUtils.setTextureFilter(iposition, type, this), isBeautyModeOn(), isVignetteOn());
        } else {
            setUpInstagramFilters("filter", FilterUtils.setLUTFilter(iposition, type, this), isBeautyModeOn(), isVignetteOn());
        }

    }

    /**
     * Turning the flash on starts a ResizeAnimation on the preview, built from its current width
     * and height and 250, 250. Turning it off leaves the surface with MATCH_PARENT layout params
     * in both directions.
     */
    private void frontFlash() {
        if (!isFrontFlashOn) {
            int height = glSurfaceView.getHeight();
            int width = glSurfaceView.getWidth();

            ResizeAnimation anim = new ResizeAnimation(glSurfaceView, width, height, 250, 250);
            glSurfaceView.startAnimation(anim);
            findViewById(R.id.button_flash).setBackgroundResource(R.drawable.flash_on);
            isFrontFlashOn = true;
        } else {
            glSurfaceView.getLayoutParams().height += 100;
            glSurfaceView.getLayoutParams().width += 100;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // set the layoutparams into the view
            glSurfaceView.setLayoutParams(params);
            findViewById(R.id.button_flash).setBackgroundResource(R.drawable.flash_off);
            isFrontFlashOn = false;
        }
    }

    /**
     * Works on the list by appending and removing whole filters, not through slot 2. The argument
     * is the current state: false appends the dilation, highlight/shadow and haze filters, and
     * true removes one instance of each and appends a pass-through. The group is then rebuilt and
     * reapplied.
     */
    private void setBeautyMode(boolean beautyOn) {
        if (!beautyOn) {
            instaFilters.add(beautyFilter);
            instaFilters.add(shadowFilter);
            instaFilters.add(hazeFilter);

            findViewById(R.id.button_beauty).setBackgroundResource(R.drawable.blur_on);
        } else {
            // List.remove(Object) drops only the first equal element, and leaves the list
            // unchanged if there is none.
            instaFilters.remove(beautyFilter);
            instaFilters.remove(shadowFilter);
            instaFilters.remove(hazeFilter);
            instaFilters.add(new GPUImageBrightnessFilter(0.0f));

            findViewById(R.id.button_beauty).setBackgroundResource(R.drawable.blur_off);
        }

        instaFilterGroup = new GPUImageFilterGroup(instaFilters);
        mGPUImage.setFilter(instaFilterGroup);


    }

    /**
     * Follows the same pattern for the vignette: it appends vignetteFilter when off, or removes
     * its first occurrence and appends a pass-through when on, then reapplies the group.
     */
    private void setVignetteMode(boolean vignetteOn) {
        if (!vignetteOn) {
            instaFilters.add(vignetteFilter);

            findViewById(R.id.button_vignette).setBackgroundResource(R.drawable.vignette_on);
        } else {
            instaFilters.remove(vignetteFilter);
            instaFilters.add(new GPUImageBrightnessFilter(0.0f));

            findViewById(R.id.button_vignette).setBackgroundResource(R.drawable.vignette_off);
        }

        instaFilterGroup = new GPUImageFilterGroup(instaFilters);
        mGPUImage.setFilter(instaFilterGroup);
    }


    //TIMER FUNCTIONS
    private void setupTimer(int seconds) {

        // Takes milliseconds. Example: 5000 shows a toast and on-screen text of 5, then a
        // TimerClass counts down 5000 ms in 1000 ms ticks and takes the picture when it finishes.
        int finalSeconds = seconds / 1000;
        Toast.makeText(this, "Timer set for: " + finalSeconds, Toast.LENGTH_SHORT).show();
        timerText.setVisibility(View.VISIBLE);
        timerText.setText("" + finalSeconds);
        TimerClass timer = new TimerClass(seconds, 1000);
        timer.start();


    }


    //BURST MODE
    private void setUpBurstMode(int noOfShots) {
        // Runs a 3000 ms countdown with 1000 ms ticks, where each tick and the finish call
        // takePicture. Calls that arrive while a save is still running are dropped by the guard in
        // takePicture.
        BurstModeClass timer = new BurstModeClass(3000, 1000);
        timer.start();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opens the camera every time the activity returns to the foreground, pairing with the
        // release in onPause.
        mCamera.onResume();
    }

    @Override
    protected void onPause() {
        // Releases the camera before the superclass pause runs.
        mCamera.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.button_settings: {
                //transition to setting activity
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;
            }
            case R.id.button_flash:
                frontFlash();
                break;
            case R.id.button_beauty:
                // Passes the state from before the toggle, because setBeautyMode reads false as
                // "turn on", so the flag is flipped only after the call.
                setBeautyMode(isBeautyModeOn);
                isBeautyModeOn = isBeautyModeOn ? false : true;

                break;
            case R.id.button_burst:
                setUpBurstMode(3);
                break;
            case R.id.button_timer: //cycles 0 -> 3 -> 5 -> 7 seconds
                if (noOfSeconds == 0) {
                    noOfSeconds = 3000;
                    findViewById(R.id.button_timer).setBackgroundResource(R.drawable.timer_normal3);
                    // isTimerModeOn tracks whether noOfSeconds is non-zero, and it decides whether
                    // capture starts a countdown instead of shooting at once.
                    isTimerModeOn = true;

                } else if (noOfSeconds == 3000) {
                    noOfSeconds = 5000;
                    isTimerModeOn = true;
                    findViewById(R.id.button_timer).setBackgroundResource(R.drawable.timer_normal5);

                } else if (noOfSeconds == 5000) {
                    noOfSeconds = 7000;
                    isTimerModeOn = true;
                    findViewById(R.id.button_timer).setBackgroundResource(R.drawable.timer_normal7);
                } else if (noOfSeconds == 7000) {
                    noOfSeconds = 0;
                    isTimerModeOn = false;
                    findViewById(R.id.button_timer).setBackgroundResource(R.drawable.timer_normal);
                }

                break;
            case R.id.button_vignette:
                // Uses the same call-then-flip order as the beauty button.
                setVignetteMode(isVignetteOn);
                isVignetteOn = isVignetteOn ? false : true;
                break;
            case R.id.button_capture:


                // A locked choice opens PromoActivity. Otherwise an active timer comes first and
                // shoots whatever the category, then "none" or a free category shoots at once. A
                // locked category picked without choosing a filter, while canTakepicture is still
                // true from an earlier free filter, matches no branch and nothing happens.
                if (canTakepicture) {
                    if (isTimerModeOn) {
                        setupTimer(noOfSeconds);


                    } else if (getType().equals("none")) {
                        takePicture();


                    } else if ((getType().equals("Arctic") | getType().equals("Bokeh") | getType().equals("Chic") | getType().equals("Ember") | getType().equals("Film") | getType().equals("Geometric") | getType().equals("Grain") | getType().equals("Grunge") | getType().equals("Leaks") | getType().equals("Linen"))) {

                        takePicture();


                    }
                } else {

                    Intent i = new Intent(this, PromoActivity.class);
                    startActivity(i);
                }

                break;
            case R.id.button_choose_filter:
                //set it to menu with filters
                loadFilterCategories();
                break;
            case R.id.button_share:
                //let the user choose which app to share to
                shareImage(getImageUri());
                break;
            case R.id.button_back:
                setCameraMode();
                break;
            case R.id.button_rate:

                showRatingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable dialog preset to 4 stars. A rating change below 3 closes it, and any
     * other change shows a toast and leaves it open.
     */
    private void showRatingDialog() {


        final AppCompatDialog rankDialog = new AppCompatDialog(this);
        rankDialog.setContentView(R.layout.ratingdialog);
        rankDialog.setCancelable(true);

        final RatingBar ratingBar = (RatingBar) rankDialog.findViewById(R.id.dialog_ratingbar);
        ratingBar.setRating(4);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < 3) {
                    rankDialog.dismiss();
                } else {
                    Toast.makeText(CameraActivity.this, "Cool, nice kk?", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rankDialog.show();
    }

    private void shareImage(Uri imageUri) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(i, "Share image"));
    }

    /**
     * Reverses the capture animations: the share bar and result image slide out to the right, and
     * the toolbar, camera bar and preview slide in from the left. The flag lets the next back
     * press finish the activity.
     */
    private void setCameraMode() {
        AnimationUtils.outToRightAnimation(findViewById(R.id.share_bar));
        AnimationUtils.outToRightAnimation(finalImage);
        AnimationUtils.inFromLeftAnimation(findViewById(R.id.toolbar));

        AnimationUtils.inFromLeftAnimation(findViewById(R.id.camera_bar));
        AnimationUtils.inFromLeftAnimation(glSurfaceView);
        isCameraModeOn = true;

    }


    private void takePicture() {
        // Skipped while no camera is open, or before the last shot has restarted the preview (a
        // burst tick), since the camera refuses it then.
        if (isTakingPicture || mCamera.mCameraInstance == null) {
            return;
        }
        isTakingPicture = true;

        // The loading toast is finished with success only in onPictureSaved.
        lt.setText("Saving Picture");
        lt.show();
        AnimationUtils.outToLeftAnimationInFromRight(findViewById(R.id.camera_bar), findViewById(R.id.share_bar));

        AnimationUtils.outToLeftAnimation(findViewById(R.id.toolbar));
        Camera.Parameters params = mCamera.mCameraInstance.getParameters();
        // The picture size is set to the first supported preview size, the same one setUpCamera
        // uses for the preview, where the camera lists it as a picture size too; else to the
        // first supported picture size.
        Camera.Size pictureSize = params.getSupportedPreviewSizes().get(0);
        if (!params.getSupportedPictureSizes().contains(pictureSize)) {
            pictureSize = params.getSupportedPictureSizes().get(0);
        }
        params.setPictureSize(pictureSize.width, pictureSize.height);
        // Sets the rotation the camera records for the JPEG, here 90 degrees.
        params.setRotation(90);

        // The camera reads picture size and rotation from its parameters at capture time, so they
        // must be set before takePicture.
        mCamera.mCameraInstance.setParameters(params);
        mCamera.mCameraInstance.takePicture(null, null,
                new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(final byte[] data, final Camera camera) {

                        // On a null file or a failed write the callback returns early, so the share
                        // bar stays shown and the loading toast is never finished.
                        final File pictureFile = FileUtils.getOutputMediaFile(1);
                        if (pictureFile == null) {
                            Log.d(appName, "Error creating media file, check storage permissions");
                            return;
                        } else
                            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                                fos.write(data);
                            } catch (FileNotFoundException e) {
                                Log.d(appName, "File not found: " + e.getMessage());
                                return;
                            } catch (IOException e) {
                                Log.d(appName, "Error accessing file: " + e.getMessage());
                                return;
                            }

                        //Decode the saved picture and shrink it if it is wider than 720
                        Bitmap orgBitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Re-encodes the decoded bitmap to JPEG bytes at quality 100, because
                        // getThumbnail takes a byte array.
                        orgBitmap.compress(Bitmap.CompressFormat.JPEG, 100 /*ignored for PNG*/, stream);
                        byte[] byteArray = stream.toByteArray();
                        // Example: a capture 1920 pixels wide is replaced by getThumbnail(bytes,
                        // 1280, 720), while one 640 wide keeps the decoded bitmap.
                        if (orgBitmap.getWidth() > 720) {

                            orgBitmap = BitmapUtils.getThumbnail(byteArray, 1280, 720);
                        }
                        // Preview rendering is switched to on-demand while GPUImage renders the
                        // still, and set back to continuous in the saved callback.
                        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        // GPUImage applies its current filter to the bitmap, saves it in a
                        // Pictures subfolder named appName under a timestamped file name, and
                        // passes its URI to the listener.
                        mGPUImage.saveToPictures(orgBitmap, appName, System.currentTimeMillis() + ".jpg",
                                new GPUImage.OnPictureSavedListener() {
                                    @Override
                                    public void onPictureSaved(final Uri uri) {
                                        isCameraModeOn = false;
                                        setImageUri(uri);
                                        // The unfiltered temporary file is deleted once the
                                        // filtered copy exists.
                                        pictureFile.delete();

                                        // An Android camera stops its preview after takePicture,
                                        // so the preview must restart before the guard is cleared
                                        // and another shot is allowed.
                                        camera.startPreview();
                                        isTakingPicture = false;
                                        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

                                        finalImage.setImageURI(uri);
                                        AnimationUtils.outToLeftAnimationInFromRight(glSurfaceView, finalImage);
                                        lt.success();

                                    }


                                });
                    }
                });


    }

    private void goBacktoFilterView() {
        // Slides the filter strip away, clears its views and brings back the category strip with
        // its cancel button.
        AnimationUtils.downToBottom(filterRecyclerView);
        filterRecyclerView.removeAllViews();
        AnimationUtils.upFromBottom(mRecyclerView);
        cancelFilter.setVisibility(View.VISIBLE);

    }

    /**
     * Sleeps one second on its own thread, then posts to the handler, which turns the background
     * white and shows the preview on the UI thread. An interrupt is only logged, and the post
     * still happens.
     */
    class backgroundTask implements Runnable {

        public void run() {
            try {
                Thread.sleep(1000); // Waits for 1 second
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cameraBackground.setBackgroundColor(Color.WHITE);
                    glSurfaceView.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    private void doAllLoadingStuff(ArrayList<String> fileList, String type) {

    }


    /**
     * Drives timer mode: each tick shows the whole seconds left, and the finish takes the picture.
     */
    public class TimerClass extends CountDownTimer {


        public TimerClass(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4200 ms left shows 4.
            timerText.setText("" + (int) (millisUntilFinished / 1000));


        }

        @Override
        public void onFinish() {
            takePicture();
            // The countdown text is hidden even when takePicture returned early because no camera
            // was open or a capture was running.
            timerText.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Drives burst mode by calling takePicture on every tick and again on finish.
     */
    public class BurstModeClass extends CountDownTimer {


        public BurstModeClass(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            takePicture();


        }

        @Override
        public void onFinish() {
            takePicture();


        }
    }


    @Override
    public void onBackPressed() {
        // While the result image is shown, back returns to the camera instead of leaving.
        if (!isCameraModeOn) {
            setCameraMode();
        } else {
            finish();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public int getFilterNumber() {
        return currentFilterNumber;
    }

    public void setFilterNumber(int filterNumber) {
        this.currentFilterNumber = filterNumber;
    }


    public boolean isBeautyModeOn() {
        return isBeautyModeOn;
    }

    public void setIsBeautyModeOn(boolean isBeautyModeOn) {
        this.isBeautyModeOn = isBeautyModeOn;
    }

    public boolean isVignetteOn() {
        return isVignetteOn;
    }

    public void setIsVignetteOn(boolean isVignetteOn) {
        this.isVignetteOn = isVignetteOn;
    }


    /**
     * Holds the file names, context, category, list and bitmap that each thumbnail save task
     * reads.
     */
    class SelfieBitmap {
        String[] fileNames;
        Context context;
        String type;
        ArrayList<String> fileList;
        Bitmap bitmap;

        public SelfieBitmap(String[] fileNames, Context context, String type, ArrayList<String> fileList, Bitmap bitmap) {
            this.fileNames = fileNames;
            this.context = context;
            this.type = type;
            this.fileList = fileList;
            this.bitmap = bitmap;

        }


        /**
         * Builds a pool with 5 core threads, a maximum of 10 and a 5000 ms keep-alive, over an
         * unbounded queue, so it never grows past the 5 core threads. It submits one task per
         * index from 0 through fileNames.length + 1, then calls shutdown, so queued tasks still
         * finish but no new ones are accepted.
         */
        public void saveAndLoadBitmap() {

            int corePoolSize = 5;
            int maxPoolSize = 10;
            long keepAliveTime = 5000;
            ExecutorService threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            for (int i = 0; i <= fileNames.length + 1; i++) {
                new SelfieBitmapsSaveTask().executeOnExecutor(threadPoolExecutor, i);
            }
            threadPoolExecutor.shutdown();
        }


        /**
         * doInBackground runs on the pool thread and has SelfieBitmapUtils.saveBitmapThumbs handle
         * the given index, returning that index. onPostExecute runs on the main thread after each
         * task.
         */
        private class SelfieBitmapsSaveTask extends AsyncTask<Integer, Void, Integer> {
            int no = 0;


            @Override
            protected Integer doInBackground(final Integer... paths) {
                no = paths[0];

                SelfieBitmapUtils.saveBitmapThumbs(paths[0], fileNames, context, type, fileList, bitmap);
                return new Integer(no);
            }

            @Override
            protected void onPostExecute(Integer progress) {
                doAllLoadingStuff(fileList, type);

            }
        }

    }

    /**
     * The starting camera id is read from the launching intent's extras under "number" when this
     * object is built in onCreate, so the intent must carry extras or construction throws a
     * NullPointerException.
     */
    private class CameraLoader {
        private Camera mCameraInstance;
        private int mCurrentCameraId = getIntent().getExtras().getInt("number");

        public void onResume() {
            setUpCamera(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            // Steps through the camera ids in a cycle: with 2 cameras, id 1 becomes (1 + 1) % 2 =
            // 0.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }

        /**
         * On a failed open this returns with mCameraInstance null, which turns takePicture into a
         * no-op. Otherwise it uses the first listed preview size, and continuous-picture focus
         * only where supported, then hands the camera to GPUImage with the display orientation and
         * a horizontal mirror for a front-facing camera.
         */
        private void setUpCamera(final int id) {
            mCameraInstance = getCameraInstance(id);
            if (mCameraInstance == null) {
                return;
            }
            Camera.Parameters parameters = mCameraInstance.getParameters();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            Camera.Size previewSize = previewSizes.get(0);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCameraInstance.setParameters(parameters);

            int orientation = mCameraHelper.getCameraDisplayOrientation(CameraActivity.this, mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // mirror the preview for the front camera
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                // Any exception from opening, such as the camera being held elsewhere, is printed
                // and turned into a null result.
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        private void releaseCamera() {
            if (mCameraInstance == null) {
                return;
            }
            // Clears the preview callback before release so that no frame callback reaches a
            // released camera. Setting the field to null afterwards lets the guards see that the
            // camera is closed.
            mCameraInstance.setPreviewCallback(null);
            mCameraInstance.release();
            mCameraInstance = null;
        }
    }

}
