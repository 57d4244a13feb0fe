/*
 * Decides on launch whether to show the intro, using a boolean in shared preferences that stays
 * true until the first run stores false. On the first run it fills a parallax ViewPager with four
 * IntroFragment pages and a circle indicator. On later runs it jumps straight to MainActivity and
 * closes itself.
 */
package pvm5.com.selfiegramlite.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.xgc1986.parallaxPagerTransformer.ParallaxPagerTransformer;

import me.relex.circleindicator.CircleIndicator;

import pvm5.com.selfiegramlite.Adapters.IntroAdapter;
import pvm5.com.selfiegramlite.Fragments.IntroFragment;
import pvm5.com.selfiegramlite.R;

public class StartActivity extends AppCompatActivity {

    /**
     * Name of the preferences file that holds the first-run flag.
     */
    private String MY_PREFS = "startup";
    ViewPager mPager;
    IntroAdapter mAdapter;
    private boolean isFirstTime;
    SharedPreferences mSharedpreferences;
    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);

        mSharedpreferences = getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setBackgroundColor(Color.BLACK);
        // The parallax effect moves the view with id imageGrid inside each page at 0.2 of the
        // swipe speed.
        ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.imageGrid);
        pt.setBorder(2);
        pt.setSpeed(0.2f);
        mPager.setPageTransformer(false, pt);

        mAdapter = new IntroAdapter(getSupportFragmentManager());
        mAdapter.setPager(mPager);

        // Defaults to true, so a fresh install or cleared app data shows the intro.
        isFirstTime = mSharedpreferences.getBoolean("isFirstTime", true);

        if (isFirstTime){

            startFragment();
            // Called after startFragment has set the adapter on the pager.
            defaultIndicator.setViewPager(mPager); //show indicators now
            mEditor = mSharedpreferences.edit();
            // The flag is written as soon as the intro appears, not when it ends, so leaving
            // mid-intro still skips it on the next launch; commit writes synchronously.
            isFirstTime = false;
            mEditor.putBoolean("isFirstTime", isFirstTime);
            mEditor.commit();

        } else {

            // Later launches skip the intro; finish removes this activity, so Back from
            // MainActivity does not return to it.
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();

        }

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().show();
        }

    }

    /**
     * Builds four intro pages that share one background drawable and differ in title and
     * description strings; only the last page gets show set to true. Pages are added in display
     * order and the adapter is set on the pager last.
     */
    private void startFragment(){

        Bundle welcome = new Bundle();
        welcome.putInt("image", R.drawable.splashbg);
        welcome.putString("name", getResources().getString(R.string.splash_one_main));
        welcome.putString("desc", getResources().getString(R.string.splash_one_desc));
        welcome.putBoolean("show", false);

        final IntroFragment welcomeFragment = new IntroFragment();

        welcomeFragment.setArguments(welcome);

        Bundle filterBundle = new Bundle();
        filterBundle.putInt("image", R.drawable.splashbg);
        filterBundle.putString("name", getResources().getString(R.string.splash_two_main));
        filterBundle.putString("desc", getResources().getString(R.string.splash_two_desc));
        filterBundle.putBoolean("show", false);

        final IntroFragment filterFragment = new IntroFragment();

        filterFragment.setArguments(filterBundle);

        Bundle textureBundle = new Bundle();
        textureBundle.putInt("image", R.drawable.splashbg);
        textureBundle.putString("name", getResources().getString(R.string.splash_three_main));
        textureBundle.putString("desc", getResources().getString(R.string.splash_three_desc));
        textureBundle.putBoolean("show", false);

        final IntroFragment textureFragment = new IntroFragment();

        textureFragment.setArguments(textureBundle);

        Bundle startBundle = new Bundle();
        startBundle.putInt("image", R.drawable.splashbg);
        startBundle.putString("name", getResources().getString(R.string.splash_four_main));
        startBundle.putString("desc", getResources().getString(R.string.splash_four_desc));
        startBundle.putBoolean("show", true);

        final IntroFragment startFragment = new IntroFragment();

        startFragment.setArguments(startBundle);

        mAdapter.add(welcomeFragment);
        mAdapter.add(filterFragment);
        mAdapter.add(textureFragment);
        mAdapter.add(startFragment);

        mPager.setAdapter(mAdapter);

    }
}
