/*
 * Builds a two-column grid of videos filtered by the "sort" and "cat" extras that the caller
 * passes in. Each resume, and each pull-to-refresh, re-reads all videos from VideoPreferences,
 * keeps those matching by category, language, popular id, liked id or a downloaded file name,
 * saves that list and installs a new adapter. When nothing matches, the list container is hidden.
 * Tapping an item opens VideoPlayActivity with its position and id, going through AdHelper so the
 * tap counts toward the interstitial counter.
 */
package com.jaltenor.world.videoly.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.adapter.OnItemClickListener;
import com.jaltenor.world.videoly.adapter.VideoListAdapter;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import java.io.File;
import java.util.ArrayList;

public class CatListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The filter mode: "cat", "lang", "pop", "down" or "like"; any other value shows every video.
     */
    String sort;
    /**
     * Used both as the match key for "cat" and "lang" and to pick the action bar title.
     */
    String catValue;
    /**
     * Replaced on every rebuild; the click listener indexes into whichever list is current at tap
     * time.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    OnItemClickListener videoClickListener;
    int screenHeight, screenWidth;
    Float scaledDensity;
    SwipeRefreshLayout swipeRefreshLayout;

    public CatListActivity() {
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are expected to be present, because sort and catValue are dereferenced
        // without null checks.
        Bundle bundle = getIntent().getExtras();
        this.sort = bundle.getString("sort");
        this.catValue = bundle.getString("cat");
        // The four fixed codes get fixed titles; any other value is shown with " Video" added, so
        // "Music" becomes "Music Video".
        if (this.catValue.equals("tre")) {
            getSupportActionBar().setTitle("Trending Video");
        } else if (this.catValue.equals("pop")) {
            getSupportActionBar().setTitle("Popular Video");
        } else if (this.catValue.equals("down")) {
            getSupportActionBar().setTitle("Download Video");
        } else if (this.catValue.equals("like")) {
            getSupportActionBar().setTitle("Like Video");
        } else {
            getSupportActionBar().setTitle(catValue + " Video");
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh calls onResume directly, so a refresh runs exactly the same rebuild as
        // returning to the screen.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onResume();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Rebuilds the whole list from stored data each time, so changes such as new likes or
     * downloads appear when the user comes back to this screen.
     */
    public void onResume() {
        super.onResume();
        swipeRefreshLayout.setRefreshing(true);
        // Resets visibility first, so a list hidden by an earlier empty result can show again once
        // matches exist.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ArrayList<VideoItem> videoItems = VideoPreferences.getAllVideos(this);
        this.videos = new ArrayList<>();
        // Category and language use exact, case-sensitive string equality against the video's
        // field.
        if (this.sort.equals("cat")) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (this.catValue.equals(videoItems.get(i).category)) {
                    this.videos.add(videoItems.get(i));
                }
            }
            if (this.videos.size() == 0) {
                // With no matches the list is hidden until a later rebuild finds videos.
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.sort.equals("lang")) {
            for (int i2 = 0; i2 < videoItems.size(); i2++) {
                if (this.catValue.equals(videoItems.get(i2).language)) {
                    this.videos.add(videoItems.get(i2));
                }
            }
            if (this.videos.size() == 0) {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.sort.equals("pop")) {
            // Output follows the order of all videos, not the popular list; an id listed twice in
            // the popular list adds its video twice.
            ArrayList<String> popularVideos = VideoPreferences.getPopularVideos(this);
            ArrayList<VideoItem> videoItems2 = VideoPreferences.getAllVideos(this);
            for (int i3 = 0; i3 < videoItems2.size(); i3++) {
                for (int j = 0; j < popularVideos.size(); j++) {
                    if (popularVideos.get(j).equals(videoItems2.get(i3).id)) {
                        this.videos.add(videoItems2.get(i3));
                    }
                }
            }
            if (this.videos.size() == 0) {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.sort.equals("down")) {
            // Looks in a folder named after the app at the root of external storage; listFiles
            // returns null when that folder is missing.
            File[] listFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name)).listFiles();
            ArrayList<VideoItem> videoItems3 = VideoPreferences.getAllVideos(this);
            int i4 = 0;
            // the download folder may not exist yet
            while (listFile != null && i4 < listFile.length) {
                // i4 advances even when a file throws, so each file is looked at once.
                try {
                    for (int j2 = 0; j2 < videoItems3.size(); j2++) {
                        VideoItem item = videoItems3.get(j2);
                        // Only the part of the file name before the first '-' is compared with the
                        // title, so "Sunset-1.mp4" matches a video titled "Sunset", and a video
                        // matching two files is added twice.
                        if (listFile[i4].getName().split("-")[0].equals(item.title)) {
                            this.videos.add(item);
                        }
                    }
                } catch (Exception e) {
                }
                i4++;
            }
            if (this.videos.size() == 0) {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        } else if (this.sort.equals("like")) {
            // Same nested match as the popular branch, but against liked ids.
            ArrayList<String> likeVideos = VideoPreferences.getLikeVideos(this);
            ArrayList<VideoItem> videoItems4 = VideoPreferences.getAllVideos(this);
            for (int i5 = 0; i5 < videoItems4.size(); i5++) {
                for (int j3 = 0; j3 < likeVideos.size(); j3++) {
                    if (likeVideos.get(j3).equals(videoItems4.get(i5).id)) {
                        this.videos.add(videoItems4.get(i5));
                    }
                }
            }
            if (this.videos.size() == 0) {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i6 = 0; i6 < videoItems.size(); i6++) {
                this.videos.add(videoItems.get(i6));
            }
        }
        // Saved before the adapter is built, so the stored list and the grid hold the same items
        // in the same order, matching the "pos" index sent on tap.
        VideoPreferences.saveSortVideos(this.videos, this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.scaledDensity = Float.valueOf(displayMetrics.scaledDensity);
        AdHelper.loadInterstitialAd(this);
        this.videoClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(CatListActivity.this, VideoPlayActivity.class);
                // Both values are sent as strings; "pos" is the index in the current filtered
                // list, not in the full video list.
                i.putExtra("pos", "" + position);
                i.putExtra("id", "" + videos.get(position).id);
                AdHelper.startActivityWithAd(CatListActivity.this,i);
            }
        };
        VideoPreferences.setNativeAdsShow(this, 0);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Every item spans one column, so the grid always shows two items per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is swapped in on each rebuild; false asks RecyclerView not to remove and
        // recycle the views it is already showing.
        this.recyclerView.swapAdapter(new VideoListAdapter(this.videos, this, this.screenHeight, this.screenWidth, this.scaledDensity, this.videoClickListener), false);
        // Stops the refresh spinner that was started at the top of this method.
        swipeRefreshLayout.setRefreshing(false);
    }

}
