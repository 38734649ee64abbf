/*
 * Stand-in for the Google Mobile Ads SDK (not served in a version with this API): no network, no
 * ad UI. Each load answers loaded on the main thread; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

import android.app.Activity;

/** What the interstitial and the app-open ad share: show reports shown, then closed at once. */
public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    // The SDK waits until the user closes it.
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
