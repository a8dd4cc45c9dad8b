package com.peldetra.metaldetector;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Passes each call on to the app's own ad, with its listener, and notes that it was shown. */
class WatchedAd extends InterstitialAd {
    private final InterstitialAd real;
    boolean shown;

    WatchedAd(InterstitialAd real) {
        super(null);
        this.real = real;
    }

    public boolean a() {
        return real.a();
    }

    public void b() {
        shown = true;
        real.b();
    }

    public void loadAd(AdRequest request) {
        real.loadAd(request);
    }
}
