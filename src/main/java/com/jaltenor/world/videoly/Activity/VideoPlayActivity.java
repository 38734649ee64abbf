/*
 * Plays a list of videos full screen with ExoPlayer and lets the user move through them with
 * vertical flings. The list is the sorted one stored by VideoPreferences, and the starting item
 * comes from the "pos" intent extra. Each time an item is shown, bindVideoDetails fills in the
 * title and counts, posts a view increment to the server, sets the like button from the stored
 * like list, and prepares the player. The source is a copy on external storage under the app-name
 * folder when one exists, and the remote URL otherwise. The like, download and share buttons all
 * work through the fields currentVideo, localFile and videoSource, and a share of a video not yet
 * on disk first runs VideoDownloadTask.
 */
package com.jaltenor.world.videoly.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.utility.StorageUtil;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;
import com.white.progressview.CircleProgressView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Registered as the player's event listener, but only onPlayerStateChanged does any work: it shows
 * or hides the loading spinner.
 */
public class VideoPlayActivity extends AppCompatActivity implements Player.EventListener {
    ImageView backButton;
    Handler handler;
    Runnable hideRunnable;
    /**
     * True while the current id is absent from the stored like list, so the next click adds it;
     * bindVideoDetails recomputes it for every video shown.
     */
    boolean liked = true;
    ProgressBar loadingSpinner;
    FloatingActionButton likeButton;
    String likeUrl;
    TextView likeCountView;
    FloatingActionButton downloadButton;
    RelativeLayout downloadLayout;
    CircleProgressView downloadProgress;
    String statusUrl;
    String viewUrl;
    FloatingActionButton shareButton;
    FloatingActionButton viewButton;
    SimpleExoPlayer player;
    PlayerView playerView;
    TextView viewCountView;
    /**
     * Path where a downloaded copy of currentVideo is expected; it is rebuilt every time
     * currentVideo changes, so existence checks always refer to the item on screen.
     */
    File localFile;
    /**
     * Index into videoList; showNextVideo and showPreviousVideo keep it between 0 and size - 1.
     */
    int currentIndex;
    /**
     * Set after the share chooser is launched from a finished download; onResume is the only place
     * that reads it, and it clears the flag there.
     */
    boolean shareCompleted = false;
    /**
     * Set when share is pressed with no local copy; onDownloadFinished reads it to launch the
     * chooser once the file exists.
     */
    boolean shareRequested = false;
    VideoItem currentVideo;
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Holds the remote URL or a local file path; it is used both to play the video and as the
     * download URL.
     */
    String videoSource;
    RelativeLayout mainLayout;
    TextView titleView;

    /**
     * These Player.EventListener callbacks are left empty, so seeks, timeline, track, error and
     * mode changes cause no reaction here.
     */
    public void onSeekProcessed() {
    }

    /**
     * Scales a count by powers of 1000 and adds one suffix letter. For example, 1500 gives log 1,
     * divisor 1000 and text "1.5 k", and 2500000 gives "2.5 M". Values below 1000, negatives
     * included, come back as plain digits. The decimal separator follows the default locale.
     */
    public String formatCount(long j) {
        if (j < 1000) {
            return "" + j;
        }
        // Truncating the base-1000 logarithm picks the suffix index; for 999999 it is 1, giving
        // "1000.0 k".
        int log = (int) (Math.log((double) j) / Math.log(1000.0d));
        double d = (double) j;
        double pow = Math.pow(1000.0d, (double) log);
        return String.format("%.1f %c", new Object[]{Double.valueOf(d / pow), Character.valueOf("kMGTPE".charAt(log - 1))});
    }

    /**
     * Sends one form field, VideoID, as a blocking HTTP POST to the given URL and returns the
     * trimmed response body. It returns "aaa" when there is no entity or a protocol or I/O
     * exception is thrown. Android forbids network calls on the main thread, so it is only called
     * from doInBackground in the two counter tasks.
     */
    public String requestServer(String str, String str2) {
        try {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(str);
            ArrayList arrayList = new ArrayList(2);
            arrayList.add(new BasicNameValuePair("VideoID", str2));
            httpPost.setEntity(new UrlEncodedFormEntity(arrayList));
            HttpEntity entity = defaultHttpClient.execute(httpPost).getEntity();
            return entity == null ? "aaa" : EntityUtils.toString(entity).trim();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return "aaa";
    }

    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public void onPlayerError(ExoPlaybackException error) {
    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onPositionDiscontinuity(int reason) {
    }

    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * Classifies a fling by its larger axis. Both the distance and the velocity on that axis must
     * exceed 100, or the fling is not consumed. For example, dx 40, dy -300 and vy -900 count as
     * vertical with dy negative, so an upward swipe calls showNextVideo. Horizontal flings go to
     * the empty onSwipeLeft and onSwipeRight but still return true.
     */
    class SwipeGestureListener extends SimpleOnGestureListener {
        SwipeGestureListener() {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any exception, such as a null starting event, is printed and the fling is reported
            // as not handled.
            try {
                float y = e2.getY() - e1.getY();
                float x = e2.getX() - e1.getX();
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) <= 100.0f || Math.abs(velocityX) <= 100.0f) {
                        return false;
                    }
                    if (x > 0.0f) {
                        VideoPlayActivity.this.onSwipeRight();
                    } else {
                        VideoPlayActivity.this.onSwipeLeft();
                    }
                } else if (Math.abs(y) <= 100.0f || Math.abs(velocityY) <= 100.0f) {
                    return false;
                } else {
                    if (y > 0.0f) {
                        VideoPlayActivity.this.showPreviousVideo();
                    } else {
                        VideoPlayActivity.this.showNextVideo();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * The touch listener on playerView consumes every event, so PlayerView never handles its
         * own taps; this is what brings the controls back.
         */
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            VideoPlayActivity.this.playerView.showController();
            return super.onSingleTapUp(motionEvent);
        }
    }

    /**
     * Builds "title-id.mp4", replacing '/' and the platform separator with '_' so the title cannot
     * add directories. For example, title "a/b" and id "7" give "a_b-7.mp4". onCreate, both
     * navigation methods and the download task all use this name, so lookups and downloads agree.
     */
    private String localFileName() {
        String name = this.currentVideo.title + "-" + this.currentVideo.id + ".mp4";
        return name.replace('/', '_').replace(File.separatorChar, '_');
    }

    /**
     * Each call prepares a new progressive media source on the same player, which replaces
     * whatever was loaded before. A local path parsed with Uri.parse has no scheme, and
     * DefaultDataSource reads such URIs as files.
     */
    private void playVideo(Uri uri) {
        this.player.prepare(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getString(R.string.app_name)), new DefaultBandwidthMeter())).createMediaSource(uri));
        this.player.setPlayWhenReady(true);
        this.player.addListener(this);
    }

    /**
     * Parses the stored count strings with Integer.parseInt, so a non-numeric count throws here.
     * The like state is reset to the outline icon before the loop, so the previous video's state
     * never carries over; a match switches to the filled icon.
     */
    private void bindVideoDetails() {
        this.viewCountView.setText(formatCount((long) Integer.parseInt(this.currentVideo.viewCount)));
        this.likeCountView.setText(formatCount((long) Integer.parseInt(this.currentVideo.likeCount)));
        incrementViewCount(this.currentVideo.id);
        this.titleView.setText(this.currentVideo.title);
        this.liked = true;
        this.likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
        ArrayList<String> likeVideos = VideoPreferences.getLikeVideos(this);
        for (int i = 0; i < likeVideos.size(); i++) {
            if (likeVideos.get(i).equals(this.currentVideo.id)) {
                this.liked = false;
                this.likeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
            }
        }
        // Must come before playVideo, which dereferences player without checking it.
        initPlayer();
        if (this.videoSource != null) {
            playVideo(Uri.parse(this.videoSource));
        }
    }

    /**
     * Builds the player only once; later calls reuse it, and releasePlayer sets it back to null.
     */
    private void initPlayer() {
        if (this.player == null) {
            // Buffers at least 32768 ms and at most 65536 ms, and needs 1024 ms buffered to start
            // or to resume after a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(32768, 65536, 1024, 1024).build();
            this.player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(
                    new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory())).setLoadControl(loadControl).build();
            this.playerView.setPlayer(this.player);
            // The controller hides itself 3000 ms after it is shown.
            this.playerView.setControllerShowTimeoutMs(3000);
        }
    }

    /**
     * Setting the field to null lets initPlayer build a new player later and keeps the pause and
     * resume helpers from touching a released instance.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Only stops playback and keeps the loaded media and position. resumePlayer is called from
     * onRestart, so playback restarts only after the activity has been stopped.
     */
    private void pausePlayer() {
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }

    private void resumePlayer() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
    }

    /**
     * Views are looked up before any listener or binding uses them. The list and index are read
     * before localFile is built, and bindVideoDetails runs last because it needs likeButton,
     * titleView and the count views.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play_video1);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getSupportActionBar().hide();
        AdHelper.loadInterstitialAd(this);
        final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());
        this.loadingSpinner = (ProgressBar) findViewById(R.id.spinnerVideoDetails);
        this.playerView = (PlayerView) findViewById(R.id.videoFullScreenPlayer);
        this.downloadProgress = (CircleProgressView) findViewById(R.id.circle_progress_normal);
        this.downloadButton = (FloatingActionButton) findViewById(R.id.fab_down);
        this.likeCountView = (TextView) findViewById(R.id.txtlike);
        this.viewCountView = (TextView) findViewById(R.id.txtview);
        this.titleView = (TextView) findViewById(R.id.vtitle);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.downloadLayout = (RelativeLayout) findViewById(R.id.rrdown);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rr_layout);
        // 8 is View.GONE; the download overlay stays hidden until a download starts.
        this.downloadLayout.setVisibility(8);
        // Consumes every touch on the overlay so the player and buttons beneath it receive none
        // while a download is running.
        this.downloadLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Sends every player touch to the gesture detector and consumes it, so flings and taps are
        // interpreted only by SwipeGestureListener.
        this.playerView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        this.videoList = VideoPreferences.getSortVideos(this);
        // The caller must pass "pos" as a decimal string within the list's range; missing extras,
        // non-numeric text or an out-of-range index throw here.
        this.currentIndex = Integer.parseInt(getIntent().getExtras().getString("pos"));
        this.currentVideo = (VideoItem) this.videoList.get(this.currentIndex);
        this.videoSource = this.currentVideo.videoUrl;
        // The same path VideoDownloadTask writes to: external storage, then a folder named after
        // the app, then localFileName().
        this.localFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + localFileName());
        if (this.localFile.exists()) {
            this.videoSource = this.localFile.toString();
        }
        this.shareButton = (FloatingActionButton) findViewById(R.id.share);
        this.viewButton = (FloatingActionButton) findViewById(R.id.view);
        this.likeButton = (FloatingActionButton) findViewById(R.id.like);
        this.shareButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // With a local copy, the file is shared at once through a FileProvider content
                // URI; the flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiving app
                // can read it.
                if (VideoPlayActivity.this.localFile.exists()) {
                    Uri uri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getResources().getString(R.string.file_provider), VideoPlayActivity.this.localFile);
                    VideoPlayActivity.this.grantUriPermission(VideoPlayActivity.this.getPackageName(), uri, 1);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra("android.intent.extra.SUBJECT", "Video");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.TEXT", VideoPlayActivity.this.getResources().getString(R.string.app_name));
                    AdHelper.startActivityWithAd(VideoPlayActivity.this, Intent.createChooser(intent, "Share Video:"));
                    return;
                }
                // Without a local copy, the video is downloaded first and onDownloadFinished opens
                // the chooser when it sees this flag.
                VideoPlayActivity.this.shareRequested = true;
                new VideoDownloadTask().execute(new String[]{VideoPlayActivity.this.videoSource});
            }
        });
        this.viewButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        this.likeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ArrayList<String> likeVideos;
                // A like adds the id to the stored list and posts an increment to the server. An
                // unlike only removes the first matching id from the stored list and leaves both
                // counts as they are.
                if (VideoPlayActivity.this.liked) {
                    VideoPlayActivity.this.liked = false;
                    likeVideos = VideoPreferences.getLikeVideos(VideoPlayActivity.this);
                    VideoPlayActivity.this.incrementLikeCount(VideoPlayActivity.this.currentVideo.id);
                    likeVideos.add(VideoPlayActivity.this.currentVideo.id);
                    VideoPlayActivity.this.likeButton.setImageDrawable(VideoPlayActivity.this.getResources().getDrawable(R.drawable.ic_like_fill));
                } else {
                    VideoPlayActivity.this.liked = true;
                    likeVideos = VideoPreferences.getLikeVideos(VideoPlayActivity.this);
                    likeVideos.remove(VideoPlayActivity.this.currentVideo.id);
                    VideoPlayActivity.this.likeButton.setImageDrawable(VideoPlayActivity.this.getResources().getDrawable(R.drawable.ic_like));
                }
                // Both branches persist the changed list, so bindVideoDetails sees the new state
                // when the user comes back to this video.
                VideoPreferences.saveLikeVideos(likeVideos, VideoPlayActivity.this);
            }
        });
        this.downloadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Context applicationContext;
                String str;
                // Downloads only when external storage is mounted and no copy exists; otherwise a
                // long toast explains why (1 is Toast.LENGTH_LONG).
                if (StorageUtil.isExternalStorageMounted()) {
                    if (!VideoPlayActivity.this.localFile.exists()) {
                        new VideoDownloadTask().execute(new String[]{VideoPlayActivity.this.videoSource});
                        return;
                    }
                    applicationContext = VideoPlayActivity.this.getApplicationContext();
                    str = "Video Alrady Downloaded";
                } else {
                    applicationContext = VideoPlayActivity.this.getApplicationContext();
                    str = "SD Card not found";
                }
                Toast.makeText(applicationContext, str, 1).show();
            }
        });
        // Starts the first video. This runs after every view has been found, because
        // bindVideoDetails uses them all.
        bindVideoDetails();
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                VideoPlayActivity.this.finish();
            }
        });
    }

    /**
     * Releasing the player here frees its decoders and network resources when the activity ends.
     */
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Pauses playback. hideRunnable is only used here, and its callbacks are removed only when it
     * has been set.
     */
    public void onPause() {
        super.onPause();
        pausePlayer();
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
    }

    public void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    /**
     * Clears the flag set after a share; the shown code reads it nowhere else.
     */
    public void onResume() {
        super.onResume();
        if (this.shareCompleted) {
            this.shareCompleted = false;
        }
    }

    /**
     * Horizontal flings reach these handlers and are consumed, but nothing happens.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    /**
     * At the last index it shows a toast and stays put. Otherwise it advances, picks the local
     * copy over the URL exactly as onCreate does, plays the slide-up animation and rebinds.
     */
    public void showNextVideo() {
        if (this.videoList.size() == this.currentIndex + 1) {
            Toast.makeText(this, "Last Video", Toast.LENGTH_SHORT).show();
            return;
        }
        this.currentIndex++;
        this.currentVideo = (VideoItem) this.videoList.get(this.currentIndex);
        this.videoSource = this.currentVideo.videoUrl;
        this.localFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + localFileName());
        if (this.localFile.exists()) {
            this.videoSource = this.localFile.toString();
        }
        slidefromUp(this.mainLayout);
        bindVideoDetails();
    }

    public void slidefromDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down));
    }

    public void slidefromUp(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
    }

    /**
     * At index 0 it shows a toast and stays put. Otherwise it steps back, resolves the source like
     * showNextVideo, plays the slide-down animation and rebinds.
     */
    public void showPreviousVideo() {
        if (this.currentIndex == 0) {
            Toast.makeText(this, "First Video", Toast.LENGTH_SHORT).show();
            return;
        }
        this.currentIndex--;
        this.currentVideo = (VideoItem) this.videoList.get(this.currentIndex);
        this.videoSource = this.currentVideo.videoUrl;
        this.localFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + localFileName());
        if (this.localFile.exists()) {
            this.videoSource = this.localFile.toString();
        }
        slidefromDown(this.mainLayout);
        bindVideoDetails();
    }

    /**
     * Posts the view increment on a worker thread and ignores the server's reply. On the main
     * thread it then adds one to viewCount in the stored all-videos list and in videoList, saves
     * both, and shows the new count. The id matched is currentVideo.id as read when the result
     * arrives, not the argument.
     */
    public void incrementViewCount(String str) {
        new AsyncTask<String, Void, String>() {
            public String fetchInBackground(String... strArr) {
                VideoPlayActivity.this.viewUrl = AdHelper.fullScreenVideoApiUrl + AdHelper.videoViewUpdateScript;
                VideoPlayActivity videoPlayActivity = VideoPlayActivity.this;
                return videoPlayActivity.requestServer(videoPlayActivity.viewUrl, strArr[0]);
            }

            public void onPreExecute() {
                super.onPreExecute();
            }

            public void onResult(String str) {
                super.onPostExecute(str);
                VideoPlayActivity.this.statusUrl = AdHelper.fullScreenVideoApiUrl + AdHelper.videoDataShortScript;
                String str2 = VideoPlayActivity.this.currentVideo.id;
                // Every entry with a matching id is incremented; a stored "41" becomes "42".
                // currentVideo is pointed at the matching object so the view below shows the new
                // value.
                ArrayList allVideos = VideoPreferences.getAllVideos(VideoPlayActivity.this);
                for (int i = 0; i < allVideos.size(); i++) {
                    if (str2.equals(((VideoItem) allVideos.get(i)).id)) {
                        VideoItem videoItem = (VideoItem) allVideos.get(i);
                        StringBuilder sb = new StringBuilder();
                        sb.append(Integer.parseInt(((VideoItem) allVideos.get(i)).viewCount) + 1);
                        sb.append("");
                        videoItem.viewCount = sb.toString();
                        VideoPlayActivity.this.currentVideo = (VideoItem) allVideos.get(i);
                    }
                }
                VideoPreferences.saveAllVideos(allVideos, VideoPlayActivity.this);
                for (int i2 = 0; i2 < VideoPlayActivity.this.videoList.size(); i2++) {
                    if (str2.equals(((VideoItem) VideoPlayActivity.this.videoList.get(i2)).id)) {
                        VideoItem videoItem2 = (VideoItem) VideoPlayActivity.this.videoList.get(i2);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(Integer.parseInt(((VideoItem) VideoPlayActivity.this.videoList.get(i2)).viewCount) + 1);
                        sb2.append("");
                        videoItem2.viewCount = sb2.toString();
                        VideoPlayActivity.this.currentVideo = (VideoItem) VideoPlayActivity.this.videoList.get(i2);
                    }
                }
                // Saves the sorted list, then replaces videoList with what getSortVideos returns,
                // while currentVideo still refers to the object updated in the loop above.
                VideoPreferences.saveSortVideos(VideoPlayActivity.this.videoList, VideoPlayActivity.this);
                VideoPlayActivity.this.videoList = VideoPreferences.getSortVideos(VideoPlayActivity.this);
                VideoPlayActivity.this.viewCountView.setText(VideoPlayActivity.this.formatCount((long) Integer.parseInt(VideoPlayActivity.this.currentVideo.viewCount)));
            }

            // doInBackground runs on the worker thread and onPostExecute on the main thread; each
            // only forwards to the helper named above it.
            public String doInBackground(String... strArr) {
                return fetchInBackground(strArr);
            }

            public void onPostExecute(String str) {
                onResult(str);
            }
        }.execute(new String[]{str});
    }

    /**
     * Same flow as incrementViewCount, applied to likeCount and likeCountView; like the view task,
     * it ignores the server's reply and adds one locally.
     */
    public void incrementLikeCount(String str) {
        new AsyncTask<String, Void, String>() {
            public String fetchInBackground(String... strArr) {
                VideoPlayActivity.this.likeUrl = AdHelper.fullScreenVideoApiUrl + AdHelper.videoLikeUpdateScript;
                VideoPlayActivity videoPlayActivity = VideoPlayActivity.this;
                return videoPlayActivity.requestServer(videoPlayActivity.likeUrl, strArr[0]);
            }

            public void onPreExecute() {
                super.onPreExecute();
            }

            public void onResult(String str) {
                super.onPostExecute(str);
                VideoPlayActivity.this.statusUrl = AdHelper.fullScreenVideoApiUrl + AdHelper.videoDataShortScript;
                String str2 = VideoPlayActivity.this.currentVideo.id;
                ArrayList allVideos = VideoPreferences.getAllVideos(VideoPlayActivity.this);
                for (int i = 0; i < allVideos.size(); i++) {
                    if (str2.equals(((VideoItem) allVideos.get(i)).id)) {
                        VideoItem videoItem = (VideoItem) allVideos.get(i);
                        StringBuilder sb = new StringBuilder();
                        sb.append(Integer.parseInt(((VideoItem) allVideos.get(i)).likeCount) + 1);
                        sb.append("");
                        videoItem.likeCount = sb.toString();
                        VideoPlayActivity.this.currentVideo = (VideoItem) allVideos.get(i);
                    }
                }
                VideoPreferences.saveAllVideos(allVideos, VideoPlayActivity.this);
                for (int i2 = 0; i2 < VideoPlayActivity.this.videoList.size(); i2++) {
                    if (str2.equals(((VideoItem) VideoPlayActivity.this.videoList.get(i2)).id)) {
                        VideoItem videoItem2 = (VideoItem) VideoPlayActivity.this.videoList.get(i2);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(Integer.parseInt(((VideoItem) VideoPlayActivity.this.videoList.get(i2)).likeCount) + 1);
                        sb2.append("");
                        videoItem2.likeCount = sb2.toString();
                        VideoPlayActivity.this.currentVideo = (VideoItem) VideoPlayActivity.this.videoList.get(i2);
                    }
                }
                VideoPreferences.saveSortVideos(VideoPlayActivity.this.videoList, VideoPlayActivity.this);
                VideoPlayActivity.this.videoList = VideoPreferences.getSortVideos(VideoPlayActivity.this);
                VideoPlayActivity.this.likeCountView.setText(VideoPlayActivity.this.formatCount((long) Integer.parseInt(VideoPlayActivity.this.currentVideo.likeCount)));
            }

            public String doInBackground(String... strArr) {
                return fetchInBackground(strArr);
            }

            public void onPostExecute(String rawJSON) {
                onResult(rawJSON);
            }
        }.execute(new String[]{str});
    }

    /**
     * STATE_BUFFERING shows the spinner (0 is View.VISIBLE) and STATE_READY hides it (8 is
     * View.GONE). Idle and ended states leave it unchanged.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            this.loadingSpinner.setVisibility(0);
        } else if (playbackState == Player.STATE_READY) {
            this.loadingSpinner.setVisibility(8);
        }
    }

    /**
     * Downloads videoSource into the app's storage folder while showing the circular progress
     * overlay. Progress travels from the worker thread as percentage strings, and the result
     * decides whether the new copy becomes the source and whether a requested share starts.
     */
    private class VideoDownloadTask extends AsyncTask<String, String, Boolean> {
        private String dirPath;
        String filePath;
        private String fileName;
        private String tempDirPath;

        private VideoDownloadTask() {
        }

        /**
         * Runs on the main thread before the download: it hides the player controls, shows the
         * touch-blocking overlay and resets progress to 0.
         */
        public void onPreExecute() {
            super.onPreExecute();
            VideoPlayActivity.this.playerView.hideController();
            VideoPlayActivity.this.downloadLayout.setVisibility(0);
            VideoPlayActivity.this.downloadProgress.setVisibility(View.VISIBLE);
            VideoPlayActivity.this.downloadProgress.setProgress(0);
        }

        /**
         * The first connection is opened only to read the length, with "identity" encoding so the
         * length counts raw bytes; getContentLength returns -1 when the length is unknown. The
         * data itself is read from url.openStream().
         */
        public Boolean downloadVideo(String... strArr) {
            try {
                URL url = new URL(strArr[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
                int contentLength = httpURLConnection.getContentLength();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                // The name cut from the URL is replaced at once by localFileName(), so the file
                // lands where onCreate and the navigation methods look for it.
                this.fileName = strArr[0].substring(strArr[0].lastIndexOf(47) + 1, strArr[0].length());
                this.fileName = VideoPlayActivity.this.localFileName();
                this.dirPath = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name);
                this.tempDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name);
                // dirPath and tempDirPath resolve to the same folder, so the file is written
                // directly under its final name.
                File file = new File(this.dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(this.tempDirPath);
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                this.filePath = this.dirPath + "/" + this.fileName;
                File file3 = new File(this.tempDirPath + "/" + this.fileName);
                // Removes an older copy before writing, so a leftover file cannot stand in for
                // this download.
                if (file3.exists()) {
                    file3.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(this.tempDirPath + "/" + this.fileName);
                // Reads in 1 KB chunks and publishes progress after each chunk.
                byte bArr[] = new byte[1024];
                long j = 0;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read != -1) {
                        j += (long) read;
                        StringBuilder sb = new StringBuilder();
                        sb.append("");
                        // Percentage of bytes read so far; for example, 524288 of 2097152 bytes
                        // gives 25. Without a known length it stays 0.
                        sb.append(contentLength > 0 ? (int) ((100 * j) / ((long) contentLength)) : 0);
                        publishProgress(new String[]{sb.toString()});
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        // End of stream: the output is flushed and both streams are closed before
                        // the rename and the success result.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        File file4 = new File(this.tempDirPath + "/" + this.fileName);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(this.dirPath);
                        sb2.append("/");
                        sb2.append(this.fileName);
                        file4.renameTo(new File(sb2.toString()));
                        return Boolean.valueOf(true);
                    }
                }
            } catch (Exception e) {
                // A download cut short leaves no partial file to pass for a finished one.
                if (this.filePath != null) {
                    new File(this.filePath).delete();
                }
                return Boolean.valueOf(false);
            }
        }

        /**
         * Runs on the main thread and always hides the overlay. On success it rebuilds localFile
         * for the current item and, if that file exists, makes it the source for later
         * preparations without re-preparing the current playback. A pending share then opens the
         * chooser directly.
         */
        public void onDownloadFinished(Boolean bool) {
            VideoPlayActivity.this.downloadLayout.setVisibility(8);
            if (bool.booleanValue()) {
                VideoPlayActivity.this.downloadProgress.setVisibility(8);
                VideoPlayActivity.this.localFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name) + File.separator + VideoPlayActivity.this.localFileName());
                if (VideoPlayActivity.this.localFile.exists()) {
                    VideoPlayActivity.this.videoSource = VideoPlayActivity.this.localFile.toString();
                    if (VideoPlayActivity.this.shareRequested) {
                        Uri uri = FileProvider.getUriForFile(VideoPlayActivity.this, VideoPlayActivity.this.getResources().getString(R.string.file_provider), VideoPlayActivity.this.localFile);
                        VideoPlayActivity.this.grantUriPermission(VideoPlayActivity.this.getPackageName(), uri, 1);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/*");
                        intent.putExtra("android.intent.extra.SUBJECT", "Video");
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        intent.addFlags(1);
                        intent.putExtra("android.intent.extra.TEXT", VideoPlayActivity.this.getResources().getString(R.string.app_name));
                        // Clearing shareRequested after the chooser opens keeps a later plain
                        // download from starting a share.
                        VideoPlayActivity.this.startActivity(Intent.createChooser(intent, "Share Video:"));
                        VideoPlayActivity.this.shareRequested = false;
                        VideoPlayActivity.this.shareCompleted = true;
                    }
                }
                return;
            }
            // A failed download started from the share button leaves no share pending.
            VideoPlayActivity.this.shareRequested = false;
            Toast.makeText(VideoPlayActivity.this, "Some Thing Wrong", Toast.LENGTH_SHORT).show();
        }

        /**
         * Converts the published percentage string back to an int for the circular progress view.
         */
        public void updateProgress(String... strArr) {
            VideoPlayActivity.this.downloadProgress.setProgress(Integer.parseInt(strArr[0]));
        }

        /**
         * AsyncTask hooks that forward to the named methods: this one runs on the worker thread,
         * and the two below run on the main thread.
         */
        public Boolean doInBackground(String... strArr) {
            return downloadVideo(strArr);
        }

        public void onProgressUpdate(String... strArr) {
            updateProgress(strArr);
        }

        public void onPostExecute(Boolean bool) {
            onDownloadFinished(bool);
        }
    }
}
