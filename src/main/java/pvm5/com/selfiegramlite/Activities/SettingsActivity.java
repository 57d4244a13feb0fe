/*
 * Shows the settings screen by inflating its layout; the activity keeps no state and handles
 * nothing itself.
 */
package pvm5.com.selfiegramlite.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pvm5.com.selfiegramlite.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
