/*
 * Exercises HomeActivity's three tabs, its drawer, the Back dialog and its reloads against the
 * test server. The home grid is checked for its card text, its reload in a chosen order and what
 * pull-to-refresh repeats. The popular and settings tabs and the drawer items are checked for the
 * screens they start. Failed and festival-only reloads are covered, and so is home data that
 * arrives after its tab is left. AdHelper.fullScreenVideoApiUrl is a static field, so pointing it
 * at another server redirects every request built afterwards.
 */
package com.jaltenor.world.videoly.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.AppTestBase;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.fragment.HomeFragment;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import videoapi.VideoApiServer;

public class HomeActivityTest extends AppTestBase {

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeTabShowsTheGridAndReloadsInTheChosenOrder() {
        HomeActivity home = startApp();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The card is created and bound by hand at Morning Dance's position, so its text can be
        // read whether or not it is laid out on screen.
        RecyclerView.ViewHolder card = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(card, titles(grid).indexOf("Morning Dance"));
        assertEquals("1.5 k", ((TextView) card.itemView.findViewById(R.id.like)).getText().toString());
        // The view count of 25000 shows with one decimal in thousands, as "25.0 k".
        assertEquals("25.0 k", ((TextView) card.itemView.findViewById(R.id.view)).getText().toString());
        assertEquals("Dance", ((TextView) card.itemView.findViewById(R.id.cat)).getText().toString());
        assertEquals("Hindi", ((TextView) card.itemView.findViewById(R.id.lang)).getText().toString());

        List<String> latest = List.of("Funny Cats", "Street Dance", "Office Jokes", "Morning Dance");
        ((AppCompatSpinner) home.findViewById(R.id.spinner_order_type)).setSelection(1);
        waitFor(() -> titles((RecyclerView) home.findViewById(R.id.recycler_view)).equals(latest));
        SwipeRefreshLayout layout = home.findViewById(R.id.swipeRefreshLayout);
        waitFor(() -> !layout.isRefreshing());

        // Pull-to-refresh repeats the latest order, not the random one.
        VideoPreferences.saveVideos(new ArrayList<VideoItem>(), home);
        pullToRefresh(layout);
        waitFor(() -> !layout.isRefreshing());
        assertEquals(latest, titles((RecyclerView) home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void tappingAVideoOrACategoryOpensItsScreen() {
        HomeActivity home = startApp();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        tap(grid, 1);
        Intent play = nextStarted(home);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("pos"));
        // The shown video is the one at the tapped position of the saved sort list, with the same
        // title as the grid row.
        VideoItem shown = VideoPreferences.getSortVideos(home).get(1);
        assertEquals(titles(grid).get(1), shown.title);
        assertEquals(shown.id, play.getStringExtra("id"));

        tap((RecyclerView) home.findViewById(R.id.cat_recycler_view), 1);
        Intent list = nextStarted(home);
        assertEquals(CatListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("cat", list.getStringExtra("sort"));
        // Position 1 of the home category row is "Comedy".
        assertEquals("Comedy", list.getStringExtra("cat"));
    }

    @Test
    public void popularTabListsThePopularVideosInTheServersOrder() {
        HomeActivity home = startApp();
        // Tab 1 is the popular tab; its list keeps the server's order, and its first entry, Lamp
        // Lights, has id "4".
        selectTab(home, 1);
        RecyclerView popular = home.findViewById(R.id.popular_recycler_view);
        assertEquals(List.of("Lamp Lights", "Morning Dance", "Street Dance"), titles(popular));
        tap(popular, 0);
        assertEquals("4", nextStarted(home).getStringExtra("id"));
    }

    @Test
    public void settingsTabCardsStartWhatTheySay() {
        HomeActivity home = startApp();
        selectTab(home, 2);
        String[][] cards = {{"share", Intent.ACTION_SEND}, {"rate", "market://details?id=com.jaltenor.world.videoly"},
                {"more", "https://play.google.com/store/apps/developer?id=Example+Developer"},
                {"pp", "https://docs.google.com/document/d/example-privacy-policy/edit"},
                {"cat", CatActivity.class.getName()}, {"pop", "pop"}, {"down", "down"}, {"like", "like"}};
        for (String[] card : cards) {
            // Each card is found through its id name with getIdentifier, and describe turns the
            // started intent into the table's value.
            home.findViewById(home.getResources().getIdentifier(card[0], "id", home.getPackageName())).performClick();
            assertEquals(card[1], describe(nextStarted(home)));
        }
    }

    /** What a started intent aims at: its component, its list mode, its address or its action. */
    private static String describe(Intent intent) {
        // A sort extra wins over the component, so the list cards report their mode ("pop",
        // "down", "like") instead of CatListActivity.
        if (intent.hasExtra("sort")) {
            return intent.getStringExtra("sort");
        }
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        // Share has neither a component nor data, so it reports its action, ACTION_SEND.
        return intent.getData() != null ? intent.getDataString() : intent.getAction();
    }

    @Test
    public void drawerItemsCloseTheDrawerAndStartWhatTheySay() {
        HomeActivity home = startApp();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Each item pairs a drawer row with the value describe gives for the intent that row
        // starts.
        Object[][] items = {{R.id.llVideoCategory, CatActivity.class.getName()}, {R.id.llPopularVideo, "pop"},
                {R.id.llDownloadVideo, "down"}, {R.id.llLiked, "like"}, {R.id.llShare, Intent.ACTION_SEND},
                {R.id.llRate, "market://details?id=com.jaltenor.world.videoly"},
                {R.id.llMoreapps, "https://play.google.com/store/apps/developer?id=Sample+Studio"},
                {R.id.llPrivacy, "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit"}};
        for (Object[] item : items) {
            // Opened without animation, so the click lands on a fully open drawer.
            drawer.openDrawer(GravityCompat.START, false);
            home.findViewById((Integer) item[0]).performClick();
            assertEquals(item[1], describe(nextStarted(home)));
            // The drawer slides shut as frames are drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll moves the drawer's scroller forward to the point the idled clock has
            // reached.
            drawer.computeScroll();
            waitFor(() -> !drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backAsksBeforeExitingAndStorageIsAskedAtLaunch() {
        HomeActivity home = startApp();
        // The storage permission request at launch uses request code 300.
        assertEquals(300, shadowOf(home).getLastRequestedPermission().requestCode);

        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(home::isFinishing);
    }

    @Test
    public void failedReloadsKeepTheStoredVideos() throws Exception {
        HomeActivity home = startApp();
        SwipeRefreshLayout layout = home.findViewById(R.id.swipeRefreshLayout);
        // Port 0 lets the system pick a free port; this server answers with no videos.
        VideoApiServer empty = new VideoApiServer(0, "src/test/resources/no-videos.json");
        AdHelper.fullScreenVideoApiUrl = empty.url();
        pullToRefresh(layout);
        waitFor(() -> !layout.isRefreshing());
        empty.stop();
        // The four videos already shown stay in the grid after an empty answer, and the ad flag
        // reads back as 0.
        assertEquals(4, titles((RecyclerView) home.findViewById(R.id.recycler_view)).size());
        assertEquals(0, VideoPreferences.getAdShow(home));

        // Nothing answers at all: main.php fails too, the user is told and the grid stays.
        pullToRefresh(layout);
        waitFor(() -> "Some error occurred!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, titles((RecyclerView) home.findViewById(R.id.recycler_view)).size());
        // The refresh ends and the order can be chosen again.
        assertFalse(layout.isRefreshing());
        // The order spinner is shown again once the failed refresh has ended.
        assertEquals(View.VISIBLE, home.findViewById(R.id.spinner_order_type).getVisibility());
    }

    @Test
    public void aReloadWithOnlyFestivalVideosLeavesTheGridEmpty() throws Exception {
        HomeActivity home = startApp();
        // This server's answer holds only festival videos.
        VideoApiServer festival = new VideoApiServer(0, "src/test/resources/festival-videos.json");
        AdHelper.fullScreenVideoApiUrl = festival.url();
        pullToRefresh(home.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> "Some error occurred!!".equals(ShadowToast.getTextOfLatestToast()));
        festival.stop();
        // Once they are split out, no video is left for the grid, which ends empty.
        assertEquals(List.of(), titles((RecyclerView) home.findViewById(R.id.recycler_view)));
    }

    @Test
    public void homeDataThatArrivesAfterTheTabIsLeftIsStillStored() {
        HomeActivity home = startApp();
        // The flag is set to 0 so that its change to 1 can only come from the load started next.
        VideoPreferences.setAdShow(home, 0);
        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).loadHomeData();
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> VideoPreferences.getAdShow(home) == 1);
    }
}
