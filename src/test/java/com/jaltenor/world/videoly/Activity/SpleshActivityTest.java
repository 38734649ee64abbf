/*
 * Launches SpleshActivity against the test server. On success it starts HomeActivity and finishes,
 * and Home then shows the non-festival videos. With the server stopped, the error toast appears
 * and nothing is started.
 */
package com.jaltenor.world.videoly.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.world.videoly.AppTestBase;
import com.jaltenor.world.videoly.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SpleshActivityTest extends AppTestBase {

    @Test
    public void launcherLoadsTheApiThenHomeShowsItsVideos() {
        // setupActivity runs onCreate, which starts the load; nextStarted returns the activity
        // started once both requests are answered.
        SpleshActivity splash = Robolectric.setupActivity(SpleshActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The festival video (Diwali) is split out of the grid.
        assertEquals(4, titles(grid).size());
        assertTrue(titles(grid).containsAll(List.of("Morning Dance", "Office Jokes", "Street Dance", "Funny Cats")));
        // The category row has three entries, one more than the four-video grid has categories,
        // because Diwali is counted there too.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.cat_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerIsToldAndHomeIsNotOpened() {
        // Stopping the server before launch makes the video request fail, so the list stays empty.
        server.stop();
        SpleshActivity splash = Robolectric.setupActivity(SpleshActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Some error occurred!!", ShadowToast.getTextOfLatestToast());
        // No activity is started on failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
