/*
 * Opens VideoPlayActivity on the stored videos sorted by id and checks, against the test server,
 * what opening, liking, downloading, sharing, flinging and Back do. The stored and server counts
 * are read back to confirm a view or like was sent once. Downloads are checked in the Videoly
 * folder of external storage under "title-id.mp4" names, including a transfer that breaks off part
 * way.
 */
package com.jaltenor.world.videoly.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltenor.world.videoly.AppTestBase;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.network.HttpRequest;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class VideoPlayActivityTest extends AppTestBase {

    /** Opens the player the way the lists do, on the stored videos ordered by id. */
    private ActivityController<VideoPlayActivity> play(int pos) {
        // The ids are single digits, so the string compareTo sorts them in number order: pos 0 is
        // id "1" (Morning Dance) and pos 3 is id "4" (Lamp Lights).
        startApp();
        ArrayList<VideoItem> videos = VideoPreferences.getAllVideos(RuntimeEnvironment.getApplication());
        videos.sort((a, b) -> a.id.compareTo(b.id));
        VideoPreferences.saveSortVideos(videos, RuntimeEnvironment.getApplication());
        // The lists pass the position as a string, so it is built the same way here.
        Intent intent = new Intent().putExtra("pos", "" + pos).putExtra("id", videos.get(pos).id);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    private static String text(VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Videoly/" + name);
    }

    /** A count of video id on the stub server. */
    private String serverCount(String id, String field) throws Exception {
        // The row for an id is read at index id - 1: id "3" reads row 2 of the latest list.
        HttpRequest request = new HttpRequest(server.url() + "videodatalatestshort.php");
        request.send();
        return new JSONArray(request.getBody()).getJSONObject(Integer.parseInt(id) - 1).getString(field);
    }

    /**
     * Returns null when no stored video has that id.
     */
    private static String storedCount(String id, boolean views) {
        for (VideoItem video : VideoPreferences.getAllVideos(RuntimeEnvironment.getApplication())) {
            if (video.id.equals(id)) {
                return views ? video.viewCount : video.likeCount;
            }
        }
        return null;
    }

    @Test
    public void openingShowsTheVideoPlaysItAndReportsAView() throws Exception {
        VideoPlayActivity player = play(0).get();
        assertEquals("Morning Dance", text(player, R.id.vtitle));
        assertEquals("1.5 k", text(player, R.id.txtlike));
        assertEquals(server.url() + "videos/1.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Opening reports one view: the stored count turns into 25001, the server shows the same,
        // and the label still reads "25.0 k".
        waitFor(() -> "25001".equals(storedCount("1", true)));
        assertEquals("25001", serverCount("1", "view"));
        assertEquals("25.0 k", text(player, R.id.txtview));

        // A downloaded video plays from its file.
        downloaded("").mkdirs();
        downloaded("Office Jokes-2.mp4").createNewFile();
        player.showNextVideo();
        assertEquals(downloaded("Office Jokes-2.mp4").getPath(), player.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    private static int likeIcon(VideoPlayActivity player) {
        // getIconDrawable is reached by reflection, and the shadow tells which resource the icon
        // was made from.
        Drawable icon = ReflectionHelpers.callInstanceMethod(player.likeButton, "getIconDrawable");
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void likeCountsOnceAndTappingAgainUnlikes() throws Exception {
        VideoPlayActivity player = play(2).get();
        View like = player.findViewById(R.id.like);
        // The first tap adds id "3" to the liked list and lifts the like count to 301, both stored
        // and on the server.
        like.performClick();
        waitFor(() -> "301".equals(storedCount("3", false)));
        assertEquals("301", serverCount("3", "vlike"));
        assertEquals("[3]", VideoPreferences.getLikeVideos(player).toString());
        assertEquals(R.drawable.ic_like_fill, likeIcon(player));

        // The second tap only unlikes locally: the liked list empties and the icon reverts, but
        // the server count stays 301.
        like.performClick();
        assertEquals("[]", VideoPreferences.getLikeVideos(player).toString());
        assertEquals(R.drawable.ic_like, likeIcon(player));
        assertEquals("301", serverCount("3", "vlike"));
    }

    @Test
    public void downloadSavesTheFileOnceAndNeedsStorage() throws Exception {
        // Download needs mounted storage, which is switched off at the end to check the error
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoPlayActivity player = play(3).get();
        View download = player.findViewById(R.id.fab_down);

        // A download that breaks off part way leaves no file behind.
        HttpServer dropping = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        dropping.createContext("/", exchange -> {
            // A length of 0 sends the body in chunks; throwing after 4096 bytes cuts the transfer
            // short.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        dropping.start();
        String source = player.videoSource;
        // The source is swapped for the breaking server and restored afterwards for the real
        // download.
        player.videoSource = "http://127.0.0.1:" + dropping.getAddress().getPort() + "/4.mp4";
        download.performClick();
        waitFor(() -> "Some Thing Wrong".equals(ShadowToast.getTextOfLatestToast()));
        dropping.stop(0);
        assertFalse(downloaded("Lamp Lights-4.mp4").exists());

        player.videoSource = source;
        download.performClick();
        // The progress panel is visible while downloading and GONE when done, by which time the
        // file holds 64 KiB and the bar is at 100.
        assertEquals(View.VISIBLE, player.findViewById(R.id.rrdown).getVisibility());
        waitFor(() -> player.findViewById(R.id.rrdown).getVisibility() == View.GONE);
        assertEquals(64 * 1024, downloaded("Lamp Lights-4.mp4").length());
        assertEquals(100, player.downloadProgress.getProgress());

        download.performClick();
        // A second tap finds the file and only shows the toast.
        assertEquals("Video Alrady Downloaded", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        download.performClick();
        assertEquals("SD Card not found", ShadowToast.getTextOfLatestToast());
    }

    /** The file that a started "Share Video:" chooser shares. */
    private static Uri sharedFile(VideoPlayActivity player) {
        // The chooser's EXTRA_INTENT holds the share intent, whose EXTRA_STREAM is the shared
        // file.
        Intent chooser = nextStarted(player);
        assertEquals("Share Video:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareDownloadsFirstWhenNeededThenOffersTheFile() {
        VideoPlayActivity player = play(1).get();
        // Office Jokes is not downloaded yet, so sharing downloads it first and then offers it
        // through the file provider's content address.
        player.findViewById(R.id.share).performClick();
        Uri uri = sharedFile(player);
        assertTrue(downloaded("Office Jokes-2.mp4").exists());
        assertEquals("content", uri.getScheme());
        assertEquals(player.getString(R.string.file_provider), uri.getAuthority());

        // Sharing again reuses the downloaded file and gives the same address.
        player.findViewById(R.id.share).performClick();
        assertEquals(uri, sharedFile(player));
    }

    private static void fling(VideoPlayActivity player, float dy) {
        // The swipe runs from y = 500 to 500 + dy, with a vertical speed of dy * 10; a positive dy
        // moves back and a negative one moves on.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 500, 0);
        MotionEvent up = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 500 + dy, 0);
        player.new SwipeGestureListener().onFling(down, up, 0, dy * 10);
    }

    @Test
    public void flingsMoveThroughTheListUpToItsEnds() {
        VideoPlayActivity player = play(0).get();
        // At position 0 a fling back only shows "First Video".
        fling(player, 300);
        assertEquals("First Video", ShadowToast.getTextOfLatestToast());
        fling(player, -300);
        assertEquals("Office Jokes", text(player, R.id.vtitle));
        // A 50 pixel fling is too short to change the video.
        fling(player, -50);
        assertEquals("Office Jokes", text(player, R.id.vtitle));
        // From Office Jokes at position 1, three flings reach Funny Cats at position 4 and the
        // fourth shows "Last Video".
        for (int i = 0; i < 4; i++) {
            fling(player, -300);
        }
        assertEquals("Funny Cats", text(player, R.id.vtitle));
        assertEquals("Last Video", ShadowToast.getTextOfLatestToast());
        fling(player, 300);
        assertEquals("Lamp Lights", text(player, R.id.vtitle));
    }

    @Test
    public void backFinishesAndDestroyReleasesThePlayer() {
        ActivityController<VideoPlayActivity> controller = play(0);
        // The back button finishes the activity; destroying it sets the player field to null.
        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(controller.get().player);
    }
}
