/*
 * Initialises the mobile ads SDK when the application process starts, ignoring its completion
 * status, then creates an AppOpenManager for this application and keeps it in a field for as long
 * as the process lives.
 */
package com.jaltenor.world.videoly;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jaltenor.world.videoly.utility.AppOpenManager;

public class App extends Application {

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        // Created after the SDK initialise call is issued, not after it completes.
        appOpenManager = new AppOpenManager(this);
    }
}
