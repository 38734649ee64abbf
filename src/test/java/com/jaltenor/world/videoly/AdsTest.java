package com.jaltenor.world.videoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jaltenor.world.videoly.Activity.CatActivity;
import com.jaltenor.world.videoly.Activity.HomeActivity;
import com.jaltenor.world.videoly.utility.AppOpenManager;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class AdsTest extends AppTestBase {

    @Test
    public void everyFourthNavigationShowsTheLoadedInterstitialFirst() {
        HomeActivity home = startApp();
        waitFor(() -> AdHelper.interstitialAd != null);
        // Only the fourth navigation shows the ad. The counter then restarts, so nav5 counts as
        // the first again.
        for (int i = 1; i <= 5; i++) {
            InterstitialAd ad = AdHelper.interstitialAd;
            AdHelper.startActivityWithAd(home, new Intent("nav" + i));
            if (i == 4) {
                // The target waits until the ad is closed; a fresh ad is loaded after it.
                assertNull(shadowOf(home).getNextStartedActivity());
                assertEquals(0, AdHelper.showCount);
                waitFor(() -> AdHelper.interstitialAd != null && AdHelper.interstitialAd != ad);
            }
            assertEquals("nav" + i, shadowOf(home).getNextStartedActivity().getAction());
        }
        // The one show is the ad at nav4; nav5 did not trigger another.
        assertEquals(1, AdHelper.showCount);

        // With no ad loaded at the fourth navigation, the next one shows the ad that has loaded since.
        AdHelper.showCount = 3;
        AdHelper.interstitialAd = null;
        // With no ad loaded, nav4 opens at once and the counter is not reset, so nav5 becomes the
        // one that shows an ad.
        AdHelper.startActivityWithAd(home, new Intent("nav4"));
        assertEquals("nav4", shadowOf(home).getNextStartedActivity().getAction());
        waitFor(() -> AdHelper.interstitialAd != null);
        AdHelper.startActivityWithAd(home, new Intent("nav5"));
        // The intent is held until the ad is closed.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("nav5", nextStarted(home).getAction());
    }

    private static View categoryBanner() {
        return Robolectric.setupActivity(CatActivity.class).findViewById(R.id.adView);
    }

    private static View settingsBanner(HomeActivity home) {
        selectTab(home, 2);
        return home.findViewById(R.id.adView);
    }

    @Test
    public void bannersShowOnlyWhenTheStoredFlagIsOne() {
        HomeActivity home = startApp();
        // Banners show only while the flag is 1.
        assertEquals(1, VideoPreferences.getAdShow(home));
        assertEquals(View.VISIBLE, categoryBanner().getVisibility());
        assertEquals(View.VISIBLE, settingsBanner(home).getVisibility());

        // Any value other than 1 hides them; 2 shows that only 0 is not the sole hiding value.
        VideoPreferences.setAdShow(home, 2);
        waitFor(() -> true);
        assertEquals(View.GONE, categoryBanner().getVisibility());
        // The tab is left and reopened so the settings view reads the new flag.
        selectTab(home, 0);
        assertEquals(View.GONE, settingsBanner(home).getVisibility());
    }

    /** Sends the app to the background and back, as ProcessLifecycleOwner sees it. */
    private static void leaveAndReturn(ActivityController<? extends Activity> controller) {
        controller.pause().stop();
        // Idling lets ProcessLifecycleOwner send its delayed background event before the activity
        // returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        waitFor(() -> !AppOpenManager.isShowingAd);
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundThenTheNextLoads() {
        startApp();
        AppOpenManager manager = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "appOpenManager");
        // The process owner is one for the whole test run: no activity of earlier tests counts here.
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "mStartedCounter", 0);
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "mResumedCounter", 0);
        ActivityController<CatActivity> controller = Robolectric.buildActivity(CatActivity.class);
        VideoPreferences.setAdShow(RuntimeEnvironment.getApplication(), 0);
        controller.setup();
        waitFor(() -> true);

        // Without an ad, a return loads one.
        manager.appOpenAd = null;
        leaveAndReturn(controller);
        waitFor(() -> manager.appOpenAd != null);
        AppOpenAd loaded = manager.appOpenAd;

        // An ad older than 4 hours is not shown: a new one is loaded instead.
        manager.loadTime -= 5 * 3600000L;
        leaveAndReturn(controller);
        waitFor(() -> manager.appOpenAd != loaded);
        AppOpenAd fresh = manager.appOpenAd;
        assertNotNull(fresh);
        // The stale ad never got a show callback, so it was never shown.
        assertNull(ReflectionHelpers.getField(loaded, "callback"));

        // A fresh ad is shown on the current activity, and the next one is loaded once it closes.
        leaveAndReturn(controller);
        waitFor(() -> manager.appOpenAd != null && manager.appOpenAd != fresh);
        // The fresh ad was shown. After it closed the next one loaded, and isShowingAd is false
        // again.
        assertNotNull(ReflectionHelpers.getField(fresh, "callback"));
        assertFalse(AppOpenManager.isShowingAd);
        assertSame(controller.get(), ReflectionHelpers.getField(manager, "currentActivity"));
    }
}
