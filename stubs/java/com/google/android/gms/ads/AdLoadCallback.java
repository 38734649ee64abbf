/*
 * Stand-in for the Google Mobile Ads SDK (not served in a version with this API): no network, no
 * ad UI. Each load answers loaded on the main thread; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Answers the load on the main thread, as the SDK does. */
    public void answer(final T ad) {
        // Always loaded; SDK loads can fail.
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                onAdLoaded(ad);
            }
        });
    }
}
