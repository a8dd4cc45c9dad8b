/*
 * Shows live magnetometer readings: each sensor event updates an X/Y/Z text line, a clamped field
 * magnitude, a progress bar coloured by band, and a short vibration at high values. onCreate sets
 * up the toolbar, the ads and the sensor listener. onPause and onDestroy unregister the listener,
 * and onResume and onRestart register it again. Leaving by back or by the toolbar home arrow first
 * shows a loaded interstitial, whose close listener requests another ad and finishes the activity.
 * A boolean preference keyed "check" decides in onStart whether a calibration hint dialog appears.
 */
package com.peldetra.metaldetector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity implements    SensorEventListener {
    TextView valueText;
    Vibrator vibrator;
    private ProgressBar progressBar;
    private SensorManager sensorManager;
    private Sensor magnetometer;
    TextView sensorText;
    InterstitialAd interstitialAd;
    /*magnetometer readings*/
    float magneticX = 0.0f;
    float magneticY = 0.0f;
    float magneticZ = 0.0f;
    /**
     * Euclidean norm of the last reading, kept between 1 and 500 by onSensorChanged.
     */
    double magnitude = 0.0d;
    /**
     * Holds this activity so that anonymous dialog listeners can pass it to the preference
     * helpers.
     */
    Context context = this;


    /*code to save shared preferences*/
    public static void saveBooleanPreference(String key, boolean value, Context context) {
        // commit() writes synchronously, so a read straight after this call sees the new value.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /*code to get shared preferences*/
    public static boolean getBooleanPreference(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An unset key reads as true, so the calibration dialog appears on every start until the
        // user opts out.
        return preferences.getBoolean(key, true);
    }

    /*Initial ad loading work*/
    public void loadInterstitialAd() {
        // Called once from onCreate and again from the ad's onAdClosed, so a fresh ad is requested
        // after each display.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        this.interstitialAd.loadAd(adRequest);
    }

    /**
     * Accuracy changes are ignored, and readings are shown whatever accuracy they report.
     */
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * When an ad is ready, showing it replaces the back action, and the activity finishes later
     * from onAdClosed.
     */
    public void onBackPressed() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Keeps the display awake while readings are on screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        sensorText = (TextView) findViewById(R.id.tvmsg);
        // "sensor" is the value of Context.SENSOR_SERVICE.
        sensorManager = (SensorManager) getSystemService("sensor");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Both exit paths that show this ad end here: the next ad is requested, then the activity
        // finishes.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                MainActivity.this.loadInterstitialAd();
                MainActivity.this.finish();
            }
        });
        loadInterstitialAd();
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        Intent intent = getIntent();


        intent.getAction();
        intent.getData();

        progressBar = (ProgressBar) findViewById(R.id.progBar2);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Bar range is 0 to 180, so any magnitude of 180 or more fills it.
        progressBar.setMax(180);

        // 1000 is the sampling period in microseconds.
        // When no such sensor exists, the listener is never registered here and magnetometer stays
        // null.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(MainActivity.this, magnetometer, 1000);
        } else {
            Toast.makeText(MainActivity.this, "Required Sensor Not found!", Toast.LENGTH_LONG).show();
            // Calls the superclass directly, so the interstitial check in the overridden
            // onBackPressed is bypassed when no sensor exists.
            super.onBackPressed();
        }

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        valueText = (TextView) findViewById(R.id.textView);
        Typeface face = Typeface.createFromAsset(getAssets(), "athletic.ttf");

        valueText.setTypeface(face);

    }

    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        // The home arrow acts like back: it shows the ad if one is loaded, otherwise it finishes,
        // with transition animations suppressed, and it returns true as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                } else {
                    finish();
                }
                overridePendingTransition(0, 0);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the screen is not in the foreground.
        sensorManager.unregisterListener(this);
    }

    protected void onRestart() {
        super.onRestart();
        sensorManager.registerListener(this, magnetometer, 1000);
    }

    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, magnetometer, 1000);
    }

    /**
     * For example, values (30, 40, 120) give sqrt(900 + 1600 + 14400) = sqrt(16900) = 130. That
     * shows "130", sets progress 130, picks the middle drawable and does not vibrate.
     */
    public void onSensorChanged(SensorEvent event) {
        magneticX = event.values[0];
        magneticY = event.values[1];
        magneticZ = event.values[2];
        // The int cast truncates toward zero, so -12.7 shows as "-12".
        String formatNumber = String.valueOf((int) magneticX);
        String formatNumber1 = String.valueOf((int) magneticY);
        String formatNumber2 = String.valueOf((int) magneticZ);

        this.sensorText.setText("X: " + formatNumber + "       Y: " + formatNumber1 + "        Z: " + formatNumber2);

        this.magnitude = Math.sqrt((this.magneticX * this.magneticX) + (this.magneticY * this.magneticY) + (this.magneticZ * this.magneticZ));

        // A zero reading such as (0, 0, 0) is raised to 1, so the display never shows 0.
        if (this.magnitude < 1.0d) {
            this.magnitude = 1.0d;
        }


        // Caps the readout at 500, although the bar already fills at 180.
        if (this.magnitude > 500d) {
            this.magnitude = 500d;
        }


        this.valueText.setText(String.valueOf((int) this.magnitude));

        if (this.magnitude >= 180.0d) {
            this.progressBar.setProgress(180);
        }
        if (this.magnitude < 180d) {
            this.progressBar.setProgress((int) this.magnitude);
        }

        // At 140 and above, the drawable is swapped and the phone vibrates for 60 ms on every
        // event in this band, not only on entering it.
        if (this.magnitude >= 140.0d) {
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar));
            this.vibrator.vibrate(60);
        }
        // The three checks split the range into under 70, 70 up to but not including 140, and 140
        // or more, so exactly one drawable applies per event.
        if (this.magnitude < 70.0d) {
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar_green));
        }

        if (this.magnitude >= 70.0d && this.magnitude < 140.0d) {
            progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar_orange));
        }

        if (this.magnitude >= 120.0d) { }
    }

    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so the hint reappears every time the
        // preference is still true.
        if (getBooleanPreference("check", context)) {
            new AlertDialog.Builder(this).setTitle("Important").setMessage("If the readings are stuck at very high even when there is no metal nearby. Gently shake your phone to calibrate the Sensor.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {


                }
            }).setNegativeButton("Don't Show Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Only this button stores false; "Ok" just dismisses, so the dialog returns
                    // next time.
                    MainActivity.saveBooleanPreference("check", false, context);

                }
            }).setIcon(R.mipmap.ic_launcher).show();
        }

    }

}
