/*
 * Serves as the home screen. On creation it logs signature hashes, requests an interstitial ad,
 * sets up the rating prompt and wires two buttons. The camera button opens CameraActivity with a
 * front-camera flag; the gallery button starts an image pick whose result is sent to EditActivity.
 * A second thread waits one second before animating the buttons in and showing a random splash
 * image.
 */
package pvm5.com.selfiegramlite.Activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.codechimp.apprater.AppRater;

import pvm5.com.selfiegramlite.Animations.AnimationUtils;
import pvm5.com.selfiegramlite.R;
import pvm5.com.selfiegramlite.Utils.BitmapUtils;

public class MainActivity extends AppCompatActivity {

    private static final String MOPUB_INTERSTITIAL_AD_UNIT_ID = "YOUR_MOPUB_AD_UNIT_ID";
    ImageView backgroundLayout;
    Handler handler;
    /**
     * Request code matched in onActivityResult to recognise the gallery pick result.
     */
    private final int PICK_IMAGE = 100;
    /**
     * Null until the first pick; afterwards it holds the last chosen image and is reused as the
     * data of the next pick intent.
     */
    private Uri imageUri;
    private String[] listOfImages;
    InterstitialAd mInterstitialAd;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reads the signing signatures of the named package and logs a Base64 SHA digest of each;
        // a missing package or digest algorithm is ignored and startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.sand5.effecttester",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        // The ad request is sent before the listener is attached; the show call that follows runs
        // only if an ad is already loaded at that moment.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        requestNewInterstitial();

        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();

        }

        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });

        // Configures the rating prompt library: dark theme, a reminder after three more launches,
        // a visible don't-remind button, and checks on version code and name.
        AppRater.app_launched(this, 3, 3);
        AppRater.setDarkTheme();
        AppRater.setNumLaunchesForRemindLater(3);
        AppRater.setVersionCodeCheckEnabled(true);
        AppRater.setVersionNameCheckEnabled(true);
        AppRater.setDontRemindButtonVisible(true);

        backgroundLayout = (ImageView) findViewById(R.id.mainActivityBackground);

        RippleView cameraRipple = (RippleView) findViewById(R.id.cameraRipple);

        cameraRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Passes 1 to CameraActivity when the device reports a front camera and 0
                // otherwise.
                boolean frontCam = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

                if (frontCam) {

                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    intent.putExtra("number", 1);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(MainActivity.this, CameraActivity.class);
                    intent.putExtra("number", 0);
                    startActivity(intent);

                }

            }
        });

        RippleView galleryRipple = (RippleView) findViewById(R.id.galleryRipple);

        galleryRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Opens an image picker; the result returns to onActivityResult tagged with
                // PICK_IMAGE.
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setDataAndType(imageUri , "image/*");
                startActivityForResult(i, PICK_IMAGE);

            }
        });

        handler = new Handler();

        Thread thread = new Thread(new backgroundTask());
        thread.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored; a picked URI is forwarded as a
        // string so EditActivity can parse it back.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case PICK_IMAGE:
                    imageUri = data.getData();
                    Intent i = new Intent(this, EditActivity.class);
                    i.putExtra("uri", imageUri.toString());
                    startActivity(i);
                    break;

            }
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Waits one second off the main thread, then on the UI thread fades in the buttons and text,
     * sets a random splash image as background and fades the logo out.
     */
    class backgroundTask implements Runnable {

        @Override
        public void run() {

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.fadeIn(findViewById(R.id.mainActivityButtons));
                    AnimationUtils.fadeIn(findViewById(R.id.mainActivityText));
                    try {
                        listOfImages = getAssets().list("Splash");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Random randomGenerator = new Random();
                    // nextInt needs a positive bound, so the Splash asset folder must hold at
                    // least one file; with five files the index runs from 0 to 4.
                    int randomInt = randomGenerator.nextInt(listOfImages.length);
                    final Bitmap background = BitmapUtils.getBitmapFromAsset("Splash/" + listOfImages[randomInt], MainActivity.this);
                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
                    AnimationUtils.fadeIn(backgroundLayout);
                    AnimationUtils.fadeOut(findViewById(R.id.logo));

                }
            });
        }
    }

}
