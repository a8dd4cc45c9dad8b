/*
 * Launches the splash activity, checks that it starts the home screen and finishes, then builds
 * home from that same intent and checks its drawer, navigation view, toolbar and button labels.
 */
package com.peldetra.metaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launchOpensHomeAndFinishes() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The intent is present right after setup, without the test moving the clock.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building home from the splash's own intent starts it just as the splash asked.
        home home = Robolectric.buildActivity(home.class, next).setup().get();
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(home.findViewById(R.id.nav_view) instanceof NavigationView);
        assertTrue(home.findViewById(R.id.toolbar) instanceof Toolbar);
        assertEquals("Start", ((Button) home.findViewById(R.id.mbtn1)).getText().toString());
        assertEquals("Instructions", ((Button) home.findViewById(R.id.mbtn2)).getText().toString());
    }
}
