/*
 * Runs the home screen under Robolectric and checks where each of its controls leads: the two
 * buttons to an ad and then the detector or a dialog, and each drawer menu item to a share
 * chooser, a mail chooser, a web view or a dialog. Ad tests swap in a WatchedAd that wraps the
 * activity's own ad, so the activity's close listener still runs while the test sees that show()
 * was called. Drawer tests go through pick(), which opens the drawer, fires the item, waits for
 * the drawer to close and returns the next started intent. chooser() unwraps a chooser's inner
 * intent, and latestDialog() and closes() check a dialog's title and its Close button.
 */
package com.peldetra.metaldetector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private home home;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the views and ad fields
        // exist before any test touches them.
        home = Robolectric.buildActivity(home.class).setup().get();
    }

    @Test
    public void startButtonShowsTheAdWhoseCloseOpensTheDetector() {
        // Wrapping the activity's own ad keeps its listener and loaded state; show() on a loaded
        // ad clears the flag and calls onAdClosed at once, so the close handler runs inside
        // performClick.
        WatchedAd ad = new WatchedAd(home.startInterstitialAd);
        home.startInterstitialAd = ad;
        home.findViewById(R.id.mbtn1).performClick();
        assertTrue(ad.shown);
        // getNextStartedActivity gives null if nothing was started, and the getComponent call then
        // fails the test.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An ad is loaded only after loadAd ran on it, because show() just cleared the flag; so
        // true here means a new ad was requested after the close.
        assertTrue("a new start ad is asked for", home.startInterstitialAd.isLoaded());
    }

    @Test
    public void instructionsGotItShowsTheAdAndCloses() {
        WatchedAd ad = new WatchedAd(home.instructionsInterstitialAd);
        home.instructionsInterstitialAd = ad;
        home.findViewById(R.id.mbtn2).performClick();
        AlertDialog dialog = latestDialog("Instructions");
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("This app uses Magnetometer sensor"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's dismiss is posted to the main looper, so the queue must run before
        // isShowing turns false.
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.shown);
        assertTrue("a new instructions ad is asked for", home.instructionsInterstitialAd.isLoaded());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inviteSharesTheStoreLink() {
        Intent shared = chooser(R.id.nav_invite, "Share via");
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // Only the end of the shared text is checked, so wording ahead of the store link may
        // change.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.peldetra.metaldetector"));
    }

    @Test
    public void feedbackMailsSupport() {
        Intent mail = chooser(R.id.nav_feedback, "Send Feedback:");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on Metal Detector", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void visitOpensTheWebsite() {
        Intent view = pick(R.id.nav_visit);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.developer.example", view.getDataString());
    }

    @Test
    public void policyShowsTheDisclaimerThatCloses() {
        pick(R.id.nav_policy);
        closes(latestDialog("Disclaimer"));
    }

    @Test
    public void aboutShowsTheAboutDialogThatCloses() {
        pick(R.id.nav_about);
        closes(latestDialog("About Brightfield Labs"));
    }

    /**
     * Opens the drawer with the toolbar's toggle, picks an item of the drawer's own menu and sees
     * the drawer close.
     */
    private Intent pick(int itemId) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The drawer toggle sits in the toolbar as an ImageButton child with no id to look it up,
        // so every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // This fails if the drawer's menu has no item with this id or the item's action is not
        // performed.
        assertTrue(nav.getMenu().performIdentifierAction(itemId, 0));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Policy and About start no activity, so this gives null for them, and their tests ignore
        // it.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped here as a frame would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms move the clock one second; each computeScroll advances the
        // drawer's slide, so isDrawerOpen reflects where the slide ends.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * Share and feedback go through a chooser, whose title is checked here; the intent that does
     * the work travels inside it as EXTRA_INTENT.
     */
    private Intent chooser(int itemId, String title) {
        Intent chooser = pick(itemId);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The cast and the appcompat title id require the latest dialog to be a support-library
     * AlertDialog.
     */
    private static AlertDialog latestDialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static void closes(AlertDialog dialog) {
        // Close must be the positive button; clicking it and running the looper has to dismiss the
        // dialog.
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
