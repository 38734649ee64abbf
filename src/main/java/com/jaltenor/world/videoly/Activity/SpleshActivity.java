/*
 * Loads the video list on a background thread and, when it is not empty, saves it and asks for the
 * main.php data with Volley. HomeActivity is started and this screen finished only after that
 * answer has been stored through HomeFragment. An empty list, a Volley error or an exception while
 * storing ends in the same toast, and the screen stays open.
 */
package com.jaltenor.world.videoly.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.fragment.HomeFragment;
import com.jaltenor.world.videoly.network.HttpRequest;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import java.util.ArrayList;

/**
 * Launcher: loads the videos and the main.php data, stores them as HomeFragment does, then opens
 * HomeActivity; a failed load tells the user and stays here.
 */
public class SpleshActivity extends AppCompatActivity {

    /**
     * No layout is set here: the task starts at once, and its result decides whether Home opens.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new VideoLoadTask().execute();
    }

    /**
     * Shared by three failure paths: an empty video list, a failed main.php request and an
     * exception while storing or starting Home.
     */
    private void showLoadError() {
        Toast.makeText(this, "Some error occurred!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps the blocking HttpRequest off the main thread, while onPostExecute runs back on it,
     * where toasts and activity starts are made.
     */
    private class VideoLoadTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        public ArrayList<VideoItem> doInBackground(Void... params) {
            // Starts empty rather than null, so every failure path hands onPostExecute a list it
            // can test with isEmpty.
            ArrayList<VideoItem> videos = new ArrayList<>();
            HttpRequest httpRequest = new HttpRequest(AdHelper.fullScreenVideoApiUrl + AdHelper.videoDataShortScript);
            httpRequest.send();
            try {
                // Only a 200 body is parsed; any other status returns the empty list and leads to
                // the error toast.
                if (httpRequest.getStatusCode() == 200) {
                    HomeFragment.parseVideos(httpRequest.getBody(), videos);
                }
            } catch (Exception e) {
                // An exception is only printed, and whatever parseVideos had added before it is
                // still returned.
                e.printStackTrace();
            }
            return videos;
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> videos) {
            // With nothing loaded, main.php is never requested.
            if (videos.isEmpty()) {
                showLoadError();
                return;
            }
            // Saved before the second request, so the videos stay stored even if main.php then
            // fails.
            VideoPreferences.saveAllVideos(videos, SpleshActivity.this);
            Volley.newRequestQueue(SpleshActivity.this).add(new StringRequest(AdHelper.fullScreenVideoApiUrl + AdHelper.mainScript, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        // startActivity and finish sit in the same try, so Home opens only if
                        // saveHomeData did not throw.
                        HomeFragment.saveHomeData(SpleshActivity.this, s);
                        startActivity(new Intent(SpleshActivity.this, HomeActivity.class));
                        // Finishing removes the launcher from the back stack, so Back from Home
                        // does not return here.
                        finish();
                    } catch (Exception e) {
                        showLoadError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showLoadError();
                }
            }));
        }
    }
}
