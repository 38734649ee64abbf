/*
 * Stand-in for the Google Mobile Ads SDK (not served in a version with this API): no network, no
 * ad UI. Each load answers loaded on the main thread; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
