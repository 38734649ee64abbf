package com.jaltenor.world.videoly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltenor.world.videoly.Activity.HomeActivity;
import com.jaltenor.world.videoly.Activity.SpleshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import videoapi.VideoApiServer;

/** Starts the stub API server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected VideoApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reports the one chosen.
        server = new VideoApiServer(0, "stubs/server/data.json");
        // The port differs per test, so the address is set before each one.
        AdHelper.fullScreenVideoApiUrl = server.url();
        // Static state outlives a test in the same JVM, so it starts from zero.
        AdHelper.showCount = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while the app's background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time, as the background threads run in real time.
        long end = System.currentTimeMillis() + 10000;
        // Runs work already posted to the main thread before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Delivers what background threads posted to the main thread meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // This takes the intent off the queue, so a later call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The titles that a video list's adapter binds, in its order. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 for every position; its layout must hold R.id.txt.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.txt)).getText().toString());
        }
        return titles;
    }

    /** Pulls a list down, as a user does to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /** Taps a tab of the home screen's bottom bar. */
    public static void selectTab(HomeActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(position).performClick();
        // Just idles the main looper once, running the work the tap posted.
        waitFor(() -> true);
    }

    /** Starts the app as a user does: the launcher loads the data and opens the home screen. */
    protected HomeActivity startApp() {
        Intent home = nextStarted(Robolectric.setupActivity(SpleshActivity.class));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Leaves out the storage permission request made at launch.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }
}
