// Stand-in for Google Mobile Ads (an ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

/** Told when an ad closes, through onAdClosed(). */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
