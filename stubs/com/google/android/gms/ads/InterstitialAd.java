// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. With no ad network, loadAd makes it ready at once; shown, it has nothing to
 * draw, so it is used up and closes at once, telling its listener.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the library's loadAd throws unless this is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is ready to show. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ready ad, which closes at once. */
    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
