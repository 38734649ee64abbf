/*
 * Loads an app open ad and shows it whenever the app process comes to the foreground. The
 * constructor registers this object for per-activity callbacks and for the process lifecycle. The
 * activity callbacks track the activity to show over, and the process ON_START calls
 * showAdIfAvailable. An ad counts as available only if it was loaded less than four hours ago.
 * After the ad is dismissed it is dropped and a new load starts, and a failed show or a missing ad
 * also triggers a load.
 */
package com.jaltenor.world.videoly.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jaltenor.world.videoly.App;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so it is shared by all instances. It turns true only once the ad is on screen and
     * false on dismissal, which blocks a second show meanwhile. A failed show leaves it unchanged.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    private final App app;
    /**
     * Epoch milliseconds of the last successful load; 0 until then.
     */
    public long loadTime = 0;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenManager(App app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private boolean wasLoadedWithin(long hours) {
        // 3600000 ms per hour, multiplied by the long hours, stays in long arithmetic. For
        // example, 4 hours allows 14,400,000 ms.
        return new Date().getTime() - this.loadTime < 3600000 * hours;
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // A load starts only when no fresh ad is held.
        if (!isAdAvailable()) {
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    storeAd(ad);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                public void storeAd(AppOpenAd appOpenAd) {
                    AppOpenManager.this.appOpenAd = appOpenAd;
                    AppOpenManager.this.loadTime = new Date().getTime();
                }
            };
            AppOpenAd.load(this.app, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", buildAdRequest(), 1, this.loadCallback);
        }
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null && wasLoadedWithin(4);
    }

    public void showAdIfAvailable() {
        if (isShowingAd || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            // Requesting a load here lets an ad be ready for the next foreground start.
            loadAd();
            return;
        }
        Log.d("AppOpenManager", "Will show ad.");
        this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            // ad closed: drop it and load the next one
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad before loadAd makes isAdAvailable false, so loadAd actually
                // requests a new one.
                AppOpenManager.this.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                AppOpenManager.this.loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
            }

            // ad is on screen
            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.isShowingAd = true;
            }
        });
        // Shows over the activity last started or resumed.
        this.appOpenAd.show(this.currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity was destroyed, so it stays null until the next
        // start or resume.
        this.currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
