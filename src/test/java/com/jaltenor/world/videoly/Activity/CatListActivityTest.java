/*
 * Drives CatListActivity through its five modes, chosen by the "sort" and "cat" extras: category,
 * language, popular, liked and downloaded. For each mode it checks the action bar title and the
 * listed titles. It also checks that an empty result hides the list until a refresh finds videos,
 * and that a tap opens the player on the list the screen saved.
 */
package com.jaltenor.world.videoly.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltenor.world.videoly.AppTestBase;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatListActivityTest extends AppTestBase {

    /**
     * setup runs create, start and resume, so the views and the list exist before they are read.
     */
    private static ActivityController<CatListActivity> open(String sort, String cat) {
        Intent intent = new Intent().putExtra("sort", sort).putExtra("cat", cat);
        return Robolectric.buildActivity(CatListActivity.class, intent).setup();
    }

    /**
     * Sorting by natural order makes the comparison independent of the order the screen shows.
     */
    private static List<String> sortedTitles(CatListActivity list) {
        List<String> titles = new ArrayList<>(titles((RecyclerView) list.findViewById(R.id.recycler_view)));
        titles.sort(null);
        return titles;
    }

    @Test
    public void eachModeListsItsVideosUnderItsTitle() throws Exception {
        startApp();
        // Liking id "2" makes the "like" mode list only Office Jokes.
        VideoPreferences.saveLikeVideos(new ArrayList<>(List.of("2")), RuntimeEnvironment.getApplication());
        // A stored video without a title matches no downloaded file and hides none.
        ArrayList<VideoItem> stored = VideoPreferences.getAllVideos(RuntimeEnvironment.getApplication());
        VideoItem untitled = new VideoItem();
        untitled.id = "9";
        // Stored first, so it is checked before any titled video.
        stored.add(0, untitled);
        VideoPreferences.saveAllVideos(stored, RuntimeEnvironment.getApplication());
        File folder = new File(Environment.getExternalStorageDirectory(), "Videoly");
        folder.mkdirs();
        // The name follows the title-id.mp4 form of downloads, so only Funny Cats appears in the
        // "down" mode.
        new File(folder, "Funny Cats-5.mp4").createNewFile();
        // Each row holds the sort extra, the cat extra, the expected action bar title and the
        // expected sorted titles.
        String[][] modes = {
                {"cat", "Dance", "Dance Video", "[Morning Dance, Street Dance]"},
                {"lang", "English", "English Video", "[Office Jokes, Street Dance]"},
                {"pop", "pop", "Popular Video", "[Lamp Lights, Morning Dance, Street Dance]"},
                {"like", "like", "Like Video", "[Office Jokes]"},
                {"down", "down", "Download Video", "[Funny Cats]"}};
        for (String[] mode : modes) {
            CatListActivity list = open(mode[0], mode[1]).get();
            assertEquals(mode[2], list.getSupportActionBar().getTitle().toString());
            assertEquals(mode[3], sortedTitles(list).toString());
        }
    }

    @Test
    public void noMatchHidesTheListUntilRefreshFindsVideos() {
        startApp();
        CatListActivity list = open("like", "like").get();
        SwipeRefreshLayout layout = list.findViewById(R.id.swipeRefreshLayout);
        // With no liked id stored, the refresh layout itself is INVISIBLE, not just an empty list.
        assertEquals(View.INVISIBLE, layout.getVisibility());

        // Saved after the screen opened, so it only shows once the refresh reads the preferences
        // again; id "3" is Street Dance.
        VideoPreferences.saveLikeVideos(new ArrayList<>(List.of("3")), list);
        pullToRefresh(layout);
        assertEquals(List.of("Street Dance"), sortedTitles(list));
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void tappingAVideoOpensThePlayerOnTheSavedList() {
        startApp();
        CatListActivity list = open("cat", "Dance").get();
        ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 of the Dance list was tapped.
        Intent play = nextStarted(list);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The position travels as the string "1", and the id is that of the video at the same
        // position in the saved sort list.
        assertEquals("1", play.getStringExtra("pos"));
        assertEquals(VideoPreferences.getSortVideos(list).get(1).id, play.getStringExtra("id"));
        // The saved list holds exactly the two Dance videos, so the player moves within this
        // mode's list.
        assertEquals(2, VideoPreferences.getSortVideos(list).size());
    }
}
