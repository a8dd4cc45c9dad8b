/*
 * Runs MainActivity under Robolectric and checks how magnetometer readings become text, a progress
 * bar, its colour and vibration. It also covers the toast and exit when no sensor exists, the
 * calibration tip and its saved choice, the ad shown on leaving, and the sensor listener following
 * the lifecycle. Before each test a magnetic-field sensor is added to the shadow SensorManager, so
 * the activity finds one when it is built. read() sends one event, with the given values, to the
 * registered listeners. A test that needs no sensor removes it before building the activity.
 */
package com.peldetra.metaldetector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShadowSensorManager sensors;
    private Sensor magnetometer;

    @Before
    public void giveTheDeviceAMagnetometer() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow holds the sensor list the activity will query and the listeners it registers,
        // which later asserts inspect.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(magnetometer);
    }

    @Test
    public void readingsShowStrengthBarColourAndVibration() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = (TextView) activity.findViewById(R.id.textView);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progBar2);

        // (30, 40, 0) has magnitude √(900 + 1600) = 50, so the text reads 50, the bar sits at 50
        // and the drawable is green.
        read(30, 40, 0);
        assertEquals("X: 30       Y: 40        Z: 0", ((TextView) activity.findViewById(R.id.tvmsg)).getText().toString());
        assertEquals("50", value.getText().toString());
        assertEquals(50, bar.getProgress());
        assertEquals(R.drawable.progress_bar_green, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        assertEquals("athletic.ttf", shadowOf(value.getTypeface()).getFontDescription().getFamilyName());

        // (60, 80, 0) gives 100: the bar turns orange, but nothing vibrates yet.
        read(60, 80, 0);
        assertEquals(R.drawable.progress_bar_orange, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());

        // (300, 400, 0) gives 500; the text keeps 500 while the bar stops at 180, and this
        // strength brings the red drawable and a 60 ms vibration.
        read(300, 400, 0);
        assertEquals("500", value.getText().toString());
        assertEquals(180, bar.getProgress());
        assertEquals(R.drawable.progress_bar, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        assertEquals(60, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void withoutAMagnetometerItSaysSoAndGoesBack() {
        // The sensor is removed before the activity is built, so onCreate finds no magnetometer.
        sensors.removeSensor(magnetometer);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Required Sensor Not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Robolectric clears preferences between tests, so the first launch has no stored choice and
     * shows the Important tip.
     */
    @Test
    public void calibrationTipShowsUntilDontShowAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important", ((TextView) tip.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button only closes the tip and saves nothing, which is why the next launch
        // shows it again.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(tip.isShowing());

        Robolectric.buildActivity(MainActivity.class).setup();
        tip = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two dialogs shown in all means the second launch brought the tip back.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The default of true makes this pass only if the negative button stored false under
        // check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("check", true));

        Robolectric.buildActivity(MainActivity.class).setup();
        // The count stays at two, so the third launch reads the stored false and shows no tip.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAndUpShowTheAdWhoseCloseFinishes() {
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchedAd ad = new WatchedAd(back.interstitialAd);
        back.interstitialAd = ad;
        // The wrapped ad is loaded, so show() closes it at once and the activity's close listener
        // finishes the activity and requests a new ad.
        back.onBackPressed();
        assertTrue(ad.shown);
        assertTrue(back.isFinishing());
        assertTrue("a new ad is asked for", back.interstitialAd.isLoaded());

        MainActivity up = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());

        MainActivity noAd = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh ad never had loadAd called, so isLoaded is false and show() would do nothing;
        // finishing must then come from the activity itself.
        noAd.interstitialAd = new InterstitialAd(noAd);
        shadowOf(noAd).clickMenuItem(android.R.id.home);
        assertTrue("Up still leaves with no ad ready", noAd.isFinishing());
    }

    @Test
    public void listenerFollowsTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With two arguments hasListener checks registration for the magnetometer; with one, it
        // checks for any registration at all.
        assertTrue(sensors.hasListener(activity, magnetometer));
        controller.pause();
        assertFalse(sensors.hasListener(activity));
        controller.resume();
        assertTrue(sensors.hasListener(activity, magnetometer));
        controller.pause().stop();
        assertFalse(sensors.hasListener(activity));
        controller.restart();
        assertTrue(sensors.hasListener(activity, magnetometer));
        controller.destroy();
        assertFalse(sensors.hasListener(activity));
    }

    /**
     * Each call sends one event at once, so the asserts that follow see its effect.
     */
    private void read(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[]{x, y, z}).build());
    }
}
