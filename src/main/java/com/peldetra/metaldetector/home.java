/*
 * Runs the start screen: a navigation drawer with share, feedback, website, disclaimer and about
 * actions, plus two buttons. Start opens the detector screen, going through a start interstitial
 * when one is loaded; that ad's close listener then launches the detector and requests the next
 * ad. Instructions opens a text dialog whose confirm button shows a second interstitial if ready,
 * and that ad is reloaded on close. onCreate creates and first loads both interstitials before the
 * buttons are wired, and setupDrawer runs after setContentView because it looks up views in that
 * layout.
 */
package com.peldetra.metaldetector;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Button startButton;
    Button instructionsButton;
    InterstitialAd startInterstitialAd;
    InterstitialAd instructionsInterstitialAd;
    Context context = this;


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {// Handle navigation view item clicks here.
        // Unmatched ids do nothing, but the drawer still closes, and true marks the item as
        // selected.
        int id = item.getItemId();
        if (id == R.id.nav_invite) {
            shareApp();
        } else if (id == R.id.nav_feedback) {
            sendFeedback();
        } else if (id == R.id.nav_visit) {
            openWebsite();
        } else if (id == R.id.nav_policy) {
            showDisclaimer();
        } else if (id == R.id.nav_about) {
            showAbout();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, since the toolbar, drawer and navigation view are found in
        // that layout.
        setupDrawer();

        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        this.startInterstitialAd = new InterstitialAd(getApplicationContext());
        this.startInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // This ad replaces a direct launch, so closing it must start MainActivity, or the start
        // button would lead nowhere.
        this.startInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                Intent loadActivity = new Intent(home.this, MainActivity.class);
                home.this.startActivity(loadActivity);
                home.this.loadStartAd();
            }
        });
        loadStartAd();

        this.instructionsInterstitialAd = new InterstitialAd(getApplicationContext());
        this.instructionsInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id2));
        // Only reloads; nothing follows this ad because the instructions were already shown.
        this.instructionsInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                home.this.loadInstructionsAd();
            }
        });
        loadInstructionsAd();

        this.startButton = (Button) findViewById(R.id.mbtn1);
        this.instructionsButton = (Button) findViewById(R.id.mbtn2);
        // When the isLoaded() check passes, show() is called and this handler returns without launching
        // MainActivity. That launch is then left to the start ad's listener, which also requests a
        // new ad.
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent loadActivity = new Intent(home.this, MainActivity.class);
                if (home.this.startInterstitialAd.isLoaded()) {
                    home.this.startInterstitialAd.show();
                    return;
                }
                home.this.startActivity(loadActivity);
            }
        });

        this.instructionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(home.this).setTitle("Instructions").setMessage("This app uses Magnetometer sensor to detect Magnetic field. Move your phone closer to objects to check whether they have Metal or not.<< Metal Detector apps require a magnetic sensor (magnetometer). If this app does not work properly, please check the specifications of your device. >>\n\nThis app measures magnetic field with an embedded magnetic sensor.\nThe magnetic field level (EMF) in nature is about 49μT(micro tesla) or 490mG(milli gauss); 1μT = 10mG. When any metal(steel, iron) is near, magnetic field level will increase.The accuracy depends entirely on your magnetic sensor (magnetometer). Note that it is affected by electronic equipment (TV, PC, Microwave) due to electromagnetic waves.\n Metal detector cannot detect gold, silver and coins made of copper. They are classified as non-ferrous metal that has no magnetic field").setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With no ad loaded, the dialog simply dismisses.
                        if (home.this.instructionsInterstitialAd.isLoaded()) {
                            home.this.instructionsInterstitialAd.show();
                        }
                    }
                }).setIcon(R.mipmap.ic_launcher).show();
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setupDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to opening and closing, and syncState matches
        // the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated options menu visible.
        getMenuInflater().inflate(R.menu.options, menu);
        return true;
    }

    public void loadStartAd() {
        // Called from onCreate and after each close of the start ad, keeping one request
        // outstanding for the next press.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        this.startInterstitialAd.loadAd(adRequest);
    }

    public void loadInstructionsAd() {
        // Same pattern as loadStartAd, for the instructions ad.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        this.instructionsInterstitialAd.loadAd(adRequest);
    }

    public void shareApp() {
        // Sends a plain-text share built from this app's package name, and the chooser lets the
        // user pick the target app.
        Intent Email = new Intent("android.intent.action.SEND");
        Email.setType("text/plain");
        String link = " http://play.google.com/store/apps/details?id=" + getPackageName();
        Email.putExtra("android.intent.extra.SUBJECT", "Best app to use as a Metal Detector! Check it out, its free");
        Email.putExtra("android.intent.extra.TEXT", link);
        startActivity(Intent.createChooser(Email, "Share via"));
    }

    private void sendFeedback() {
        // Prefills recipient, subject and greeting, then lets the user choose an app through a
        // chooser.
        Intent Email = new Intent("android.intent.action.SEND");
        Email.setType("text/email");
        Email.putExtra("android.intent.extra.EMAIL", new String[]{"support@developer.example"});
        Email.putExtra("android.intent.extra.SUBJECT", "Feedback on Metal Detector");
        Email.putExtra("android.intent.extra.TEXT", "Dear Developers,");
        startActivity(Intent.createChooser(Email, "Send Feedback:"));
        overridePendingTransition(0, 0);
    }

    private void openWebsite() {
        // Opens a fixed web address in whichever app handles VIEW for it.
        Uri webpage = Uri.parse("http://www.developer.example");
        startActivity(new Intent("android.intent.action.VIEW", webpage));
        overridePendingTransition(0, 0);
    }

    private void showDisclaimer() {
        // The empty click handler relies on the dialog's default dismissal when its button is
        // pressed.
        new AlertDialog.Builder(this).setTitle("Disclaimer").setMessage("We do not gather users information without their consent.").setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }

    private void showAbout() {
        // Informational dialog only, closed the same way as the disclaimer.
        new AlertDialog.Builder(this).setTitle("About Brightfield Labs").setMessage("Brightfield Labs is a development company. We are a team of experts working on new technologies. Hope you like our work. Your feedback is really appreciated").setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }


}
