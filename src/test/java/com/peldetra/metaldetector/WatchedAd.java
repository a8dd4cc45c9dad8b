package com.peldetra.metaldetector;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Passes each call on to the app's own ad, with its listener, and notes that it was shown. */
class WatchedAd extends InterstitialAd {
    private final InterstitialAd real;
    boolean shown;

    WatchedAd(InterstitialAd real) {
        // The stub's constructor ignores its context; all state lives in the wrapped ad.
        super(null);
        this.real = real;
    }

    /**
     * Reads the real ad, so a reload by the activity is seen here.
     */
    public boolean isLoaded() {
        return real.isLoaded();
    }

    public void show() {
        shown = true;
        real.show();
    }

    /**
     * setAdListener is not passed on, so the listener must be on the real ad before wrapping.
     */
    public void loadAd(AdRequest request) {
        real.loadAd(request);
    }
}
