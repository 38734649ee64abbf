/*
 * Keeps one interstitial ad in a static field that every activity shares, plus a counter that
 * decides when to show it, and names the server scripts and API address used elsewhere in the app.
 * Activities call loadInterstitialAd when they start and route navigation through
 * startActivityWithAd, which either starts the intent at once or shows the ad and starts the
 * intent when the ad is dismissed.
 */
package com.jaltenor.world.videoly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdHelper {

    /**
     * Counts startActivityWithAd calls since the last time an ad was shown; it is shared by every
     * caller.
     */
    public static int showCount = 0;
    /**
     * Overwritten by each successful load and cleared after a dismissal or a failed load.
     */
    static InterstitialAd interstitialAd;
    public static String videoDataShortScript = "videodatashort.php";
    public static String latestVideoDataShortScript = "videodatalatestshort.php";
    public static String videoLikeUpdateScript = "videolikeupdate.php";
    public static String videoViewUpdateScript = "videoviewupdate.php";
    public static String fullScreenVideoApiUrl = "https://video-api.example/Video/api/full_screen_video/";
    public static String mainScript = "main.php";

    /**
     * Shows the interstitial on every fourth call when one is loaded, otherwise starts the intent
     * at once. If no ad is ready on the fourth call, the first later call that finds one shows it.
     */
    public static void startActivityWithAd(final Activity activity, final Intent intent) {
        // For example, the first three calls start their intents at once; on the fourth, a loaded
        // ad resets the count to 0 and is shown, and the intent starts only after the user
        // dismisses the ad.
        showCount++;
        if (interstitialAd != null && showCount >= 4) {
            showCount = 0;
            interstitialAd.show(activity);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    activity.startActivity(intent);
                    // Cleared before reloading so a dismissed ad is not shown again.
                    interstitialAd = null;
                    loadInterstitialAd(activity);
                }
            });
        } else {
            activity.startActivity(intent);
            // A reload is requested after every direct start, and each success replaces the stored
            // ad.
            loadInterstitialAd(activity);
        }
    }

    public static void loadInterstitialAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getResources().getString(R.string.Interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AdHelper.interstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                // This clears the shared static ad, so after a failed load calls start their
                // intents directly until a later load succeeds.
                interstitialAd = null;

            }
        });
    }
}
