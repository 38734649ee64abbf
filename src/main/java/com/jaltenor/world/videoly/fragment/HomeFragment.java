/*
 * Shows a horizontal strip of categories above a two-column grid of regular videos, both read from
 * VideoPreferences. The spinner or a swipe-to-refresh picks one of two video endpoints and writes
 * it to the shared url field. VideoLoadTask then fetches that endpoint off the main thread,
 * parseVideos turns the JSON array into VideoItems, and onPostExecute stores them before calling
 * loadHomeData. loadHomeData fetches the main script with Volley and has saveHomeData store
 * categories, languages, popular ids and festival names, then split the stored videos into
 * festival and regular lists before both RecyclerViews get new adapters. While a load runs, the
 * spinner is hidden and the refresh indicator shown; the Volley callbacks restore both.
 */
package com.jaltenor.world.videoly.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.Activity.CatListActivity;
import com.jaltenor.world.videoly.Activity.SpleshActivity;
import com.jaltenor.world.videoly.Activity.VideoPlayActivity;
import com.jaltenor.world.videoly.adapter.CategoryAdapter;
import com.jaltenor.world.videoly.adapter.OnItemClickListener;
import com.jaltenor.world.videoly.adapter.VideoListAdapter;
import com.jaltenor.world.videoly.network.HttpRequest;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends androidx.fragment.app.Fragment {

    RecyclerView recyclerView, cat_recyclerView;
    CategoryAdapter categoryAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    AppCompatSpinner spinnerOrderType;


    /**
     * Screen pixel size, filled in onCreateView and passed to every adapter built here, including
     * those rebuilt in onResume and loadHomeData.
     */
    int screenHeight, screenWidth;
    /**
     * Created in onCreateView and reused whenever an adapter is swapped later, so onResume and
     * loadHomeData depend on onCreateView having run first.
     */
    OnItemClickListener onItemClickListener, onCatItemClickListener;
    /**
     * Endpoint set by loadRandomVideos or loadLatestVideos just before a VideoLoadTask starts;
     * doInBackground reads it when it runs.
     */
    String url;

    // set after the first resume, so only later resumes refresh the list
    boolean hasResumed = false;
    /**
     * Scaled density from the same display metrics, passed to each VideoListAdapter.
     */
    Float density;

    /**
     * The first resume follows onCreateView, which already built the grid, so only later resumes
     * rebuild it from whatever getVideos holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            VideoListAdapter adapter = new VideoListAdapter(VideoPreferences.getVideos(getActivity()), getActivity(), screenHeight, screenWidth, density, onItemClickListener);
            // Passing false keeps the existing item views so the new adapter can reuse them
            // instead of clearing the grid.
            recyclerView.swapAdapter(adapter, false);
        }else {
            hasResumed = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        cat_recyclerView = (RecyclerView) view.findViewById(R.id.cat_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Switched off again before this method returns, since all setup here is synchronous and
        // no load starts from it.
        swipeRefreshLayout.setRefreshing(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        density = displayMetrics.scaledDensity;

        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The regular list is stored through saveSortVideos and the player gets the tapped
                // grid position as a string, e.g. position 3 becomes "3", together with the id at
                // that index.
                VideoPreferences.saveSortVideos(VideoPreferences.getVideos(getActivity()), getActivity());
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("pos", "" + position);
                // The id is looked up by position in the current regular list, the same list the
                // grid adapter was built from.
                intent.putExtra("id", ""+VideoPreferences.getVideos(getActivity()).get(position).id);
                AdHelper.startActivityWithAd(getActivity(), intent);
            }
        };
        onCatItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), CatListActivity.class);
                intent.putExtra("sort", "cat");
                // A category tap passes sort "cat" and the category name at the tapped index of
                // the stored category list.
                intent.putExtra("cat", "" + VideoPreferences.getCategories(getActivity()).get(position));
                AdHelper.startActivityWithAd(getActivity(), intent);

            }
        };

        categoryAdapter = new CategoryAdapter(VideoPreferences.getCategories(getActivity()), getActivity(), screenHeight, screenWidth, onCatItemClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cat_recyclerView.setLayoutManager(layoutManager);
        cat_recyclerView.setItemAnimator(new DefaultItemAnimator());
        VideoPreferences.setNativeAdsShow(getActivity(), 0);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Every item takes one span, so each row holds two videos.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        //load home data
        recyclerView.setAdapter(new VideoListAdapter(VideoPreferences.getVideos(getActivity()), getActivity(), screenHeight, screenWidth, density, onItemClickListener));
        cat_recyclerView.setAdapter(categoryAdapter);

        spinnerOrderType = (AppCompatSpinner) view.findViewById(R.id.spinner_order_type);
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add("Rendom Video");
        spinnerList.add("Latest Video");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_spinner_item, spinnerList);
        spinnerAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
        spinnerOrderType.setAdapter(spinnerAdapter);
        // Selecting item 0 here, together with the first layout, fires one onItemSelected call;
        // isSpinnerReady makes that call only arm the spinner instead of loading.
        spinnerOrderType.setSelection(0);

        spinnerOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A selection made while a refresh is running is ignored and does not arm the
                // spinner. For example, the initial call at position 0 only sets the flag, and a
                // later pick of position 1 calls loadLatestVideos.
                if (!swipeRefreshLayout.isRefreshing()) {
                    if (isSpinnerReady) {
                        if (position == 0) {
                            loadRandomVideos();
                        } else {
                            loadLatestVideos();
                        }
                    }
                    isSpinnerReady = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                // A swipe reloads with the current spinner choice: position 0 uses the random
                // endpoint and any other position uses the latest one.
                if (spinnerOrderType.getSelectedItemPosition() == 0) {
                    loadRandomVideos();
                } else {
                    loadLatestVideos();
                }

            }
        });

        swipeRefreshLayout.setRefreshing(false);
        return view;
    }

    // the first selection callback only arms the spinner
    boolean isSpinnerReady = false;
    public void loadRandomVideos() {
        // Hidden so the order cannot change mid-load; the loadHomeData callbacks make it visible
        // again.
        spinnerOrderType.setVisibility(View.INVISIBLE);
        url = AdHelper.fullScreenVideoApiUrl + AdHelper.videoDataShortScript;
        swipeRefreshLayout.setRefreshing(true);
        new VideoLoadTask(getActivity()).execute();
    }

    public void loadLatestVideos() {
        spinnerOrderType.setVisibility(View.INVISIBLE);
        url = AdHelper.fullScreenVideoApiUrl + AdHelper.latestVideoDataShortScript;
        swipeRefreshLayout.setRefreshing(true);
        new VideoLoadTask(getActivity()).execute();
    }

    /**
     * Runs the HTTP request in doInBackground and hands the parsed list to onPostExecute on the
     * main thread.
     */
    private class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty when the request throws, the status is not 200, the body is null or parsing
         * fails at the first element; onPostExecute treats empty as no new data.
         */
        ArrayList<VideoItem> videos = new ArrayList<>();
        public Context context;
        String result;


        public VideoLoadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public Void doInBackground(Void... params) {
                HttpRequest httpRequest = new HttpRequest(url);
                try {
                    httpRequest.send();

                    // Only a 200 response body is used; any other code returns early with videos
                    // still empty.
                    if (httpRequest.getStatusCode() == 200) {
                        result = httpRequest.getBody();
                    } else {
                        Toast.makeText(context, httpRequest.getReasonPhrase(), Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    if (result == null) {
                        return null;
                    }else {
                        try {
                            // If parsing throws partway, items added before the failing element
                            // stay in this list and are saved in onPostExecute.
                            videos = new ArrayList<>();
                            parseVideos(result, videos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // A non-empty result replaces the stored videos. An empty result with nothing stored
            // opens SpleshActivity and skips loadHomeData; an exception from startActivity just
            // returns. An empty result with stored videos keeps them and still reloads home data.
            if (videos.size() != 0) {
                VideoPreferences.saveAllVideos(videos, context);
            }else if (VideoPreferences.getAllVideos(context).size() == 0 || VideoPreferences.getAllVideos(context) == null) {
                try {
                    startActivity(new Intent(getActivity(), SpleshActivity.class));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Runs after saveAllVideos so saveHomeData splits the newly stored list.
            loadHomeData();
        }
    }

    /**
     * Parses the API's video array into the given list; SpleshActivity parses its first load here
     * too.
     */
    public static void parseVideos(String result, ArrayList<VideoItem> videos) throws JSONException {
        // Walks the array from last to first, so the list is reversed: elements [A, B, C] give [C,
        // B, A].
        JSONArray jsonArray = new JSONArray(result);
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            VideoItem videoItem = new VideoItem();
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            // getString throws JSONException for a missing key, which ends the parse; imageurl
            // uses optString, so a missing value becomes an empty string.
            videoItem.id = jsonObject1.getString("id").toString();

            videoItem.title = jsonObject1.getString("name").toString();
            videoItem.videoUrl = jsonObject1.getString("videourl").toString();
            String imageUrl = jsonObject1.optString("imageurl");
            // Removes every occurrence of that path segment, so
            // "a/uploads/cache/category_thumb_api/b.jpg" becomes "a/b.jpg".
            if (imageUrl.contains("uploads/cache/category_thumb_api/")) {
                imageUrl = imageUrl.replace("uploads/cache/category_thumb_api/", "");
            }
            videoItem.thumbnailUrl = imageUrl;
            videoItem.category = jsonObject1.getString("cat").toString();
            videoItem.language = jsonObject1.getString("lang").toString();
            videoItem.likeCount = jsonObject1.getString("vlike").toString();
            videoItem.viewCount = jsonObject1.getString("view").toString();
            videos.add(videoItem);
        }
    }

    /**
     * Stores the main.php answer and splits the stored videos into festival and regular lists;
     * SpleshActivity stores its first load here too.
     */
    public static void saveHomeData(Context context, String s) throws JSONException {
        ArrayList<String> categories = new ArrayList<>();
        ArrayList<String> languages = new ArrayList<>();
        ArrayList<String> popularVideos = new ArrayList<>();
        ArrayList<VideoItem> videos = new ArrayList<>();
        ArrayList<VideoItem> festivalVideos = new ArrayList<>();
        ArrayList<String> festivalCat = new ArrayList<>();
        // Throws JSONException if any of the five arrays is missing or "ads" is empty.
        JSONObject jsonObject = new JSONObject(s);
        JSONArray jsonAdArray = jsonObject.getJSONArray("ads");
        JSONObject jsonAdObject = jsonAdArray.getJSONObject(0);
        // The ad flag is the first "ads" entry's string parsed as an int; a non-numeric value
        // throws NumberFormatException, which is not a JSONException. The flag is saved before the
        // other arrays are read, so a later failure leaves it updated while the lists keep their
        // old values.
        int ad = Integer.parseInt(jsonAdObject.getString("ads"));
        VideoPreferences.setAdShow(context, ad);

        //Category
        JSONArray jsonCatArray = jsonObject.getJSONArray("cat");
        for (int i = 0; i < jsonCatArray.length(); i++) {
            JSONObject jsonCatObject = jsonCatArray.getJSONObject(i);
            categories.add(jsonCatObject.getString("name"));
        }

        //Language
        JSONArray jsonLangArray = jsonObject.getJSONArray("lang");
        for (int i = 0; i < jsonLangArray.length(); i++) {
            JSONObject jsonLangObject = jsonLangArray.getJSONObject(i);
            languages.add(jsonLangObject.getString("name"));
        }

        //Popular
        JSONArray jsonPopularArray = jsonObject.getJSONArray("popular");
        for (int i = 0; i < jsonPopularArray.length(); i++) {
            JSONObject jsonPopularObject = jsonPopularArray.getJSONObject(i);
            popularVideos.add(jsonPopularObject.getString("id"));
        }

        //Festival
        JSONArray jsonFestivalArray = jsonObject.getJSONArray("festival");
        for (int i = 0; i < jsonFestivalArray.length(); i++) {
            JSONObject jsonFestivalObject = jsonFestivalArray.getJSONObject(i);
            festivalCat.add(jsonFestivalObject.getString("name"));
        }
        // The four lists are saved only after all four arrays have parsed.
        VideoPreferences.saveCategories(categories, context);
        VideoPreferences.saveLanguages(languages, context);
        VideoPreferences.savePopularVideos(popularVideos, context);
        VideoPreferences.saveFestivalCategories(festivalCat, context);

        boolean isFestival = false;
        // Reads back the festival names just saved and splits the full stored video list against
        // them.
        ArrayList<String> festivalList = VideoPreferences.getFestivalCategories(context);
        ArrayList<VideoItem> allVideos = VideoPreferences.getAllVideos(context);
        // A video goes to the festival list when its category exactly equals any festival name
        // (case-sensitive); otherwise it goes to the regular list. With festival names ["X"],
        // categories X and Y end up in festival and regular respectively.
        for (int i = 0; i < allVideos.size(); i++) {
            VideoItem videoItem = allVideos.get(i);
            isFestival = false;
            for (int j = 0; j < festivalList.size(); j++) {
                if (festivalList.get(j).equals(videoItem.category)) {
                    isFestival = true;
                }
            }
            if (isFestival) {
                festivalVideos.add(videoItem);
            } else {
                videos.add(videoItem);
            }
        }
        VideoPreferences.saveVideos(videos, context);
        VideoPreferences.saveFestivalVideos(festivalVideos, context);
    }

    public void loadHomeData() {
        // Kept for the answer, which may come after this fragment is left.
        final Context context = getActivity();
        try {
            // Each call creates a new request queue and sends a GET to the main script; Volley
            // delivers both callbacks on the main thread.
            Volley.newRequestQueue(context).add(new StringRequest(AdHelper.fullScreenVideoApiUrl + AdHelper.mainScript, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        // Must finish before the adapters below are built, because they read the
                        // lists it stores.
                        saveHomeData(context, s);

                        swipeRefreshLayout.setRefreshing(false);
                        spinnerOrderType.setVisibility(View.VISIBLE);
                        // Passing true removes and recycles the old item views, so the grid is
                        // redrawn from the new regular list.
                        recyclerView.swapAdapter(new VideoListAdapter(VideoPreferences.getVideos(context), context, screenHeight, screenWidth, density, onItemClickListener), true);
                        // An empty regular list, now shown as an empty grid, also shows an error.
                        if (VideoPreferences.getVideos(context).size() == 0) {
                            Toast.makeText(context, "Some error occurred!!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The category strip is rebuilt only when the regular list is
                            // non-empty; otherwise the old strip stays.
                            categoryAdapter = new CategoryAdapter(VideoPreferences.getCategories(context), context, screenHeight, screenWidth, onCatItemClickListener);
                            cat_recyclerView.swapAdapter(categoryAdapter, true);
                        }
                    } catch (JSONException e) {
                        // On a parse failure the indicator stops and the spinner returns, but both
                        // adapters keep their previous data.
                        e.printStackTrace();
                        swipeRefreshLayout.setRefreshing(false);
                        spinnerOrderType.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    spinnerOrderType.setVisibility(View.VISIBLE);
                    try {
                        // Any exception while showing the toast, such as when the fragment has
                        // been left, is swallowed.
                        Toast.makeText(getActivity(), "Some error occurred!!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }));
        } catch (Exception e) {
            // Covers exceptions thrown while building or queuing the request, so the indicator and
            // spinner are still restored.
            swipeRefreshLayout.setRefreshing(false);
            spinnerOrderType.setVisibility(View.VISIBLE);
        }

    }
}
