/*
 * Stand-in for the Google Mobile Ads SDK (not served in a version with this API): no network, no
 * ad UI. Each load answers loaded on the main thread; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An empty status; the SDK's lists adapter states.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
