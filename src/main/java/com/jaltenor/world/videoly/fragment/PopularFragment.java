/*
 * Shows a two-column grid of the stored videos whose ids appear in the stored popular id list, in
 * that list's order. The matching list is built in onCreateView from VideoPreferences. A tap
 * stores that same list through saveSortVideos and opens VideoPlayActivity with the tapped
 * position and id, so the position indexes the filtered list.
 */
package com.jaltenor.world.videoly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.Activity.VideoPlayActivity;
import com.jaltenor.world.videoly.adapter.OnItemClickListener;
import com.jaltenor.world.videoly.adapter.VideoListAdapter;
import com.jaltenor.world.videoly.utility.VideoItem;
import com.jaltenor.world.videoly.utility.VideoPreferences;

import java.util.ArrayList;

public class PopularFragment extends Fragment {
    RecyclerView recyclerView;
    int screenHeight, screenWidth;
    OnItemClickListener onItemClickListener;
    /**
     * Filled anew on each view creation.
     */
    ArrayList<VideoItem> videoItems=new ArrayList<>();
    Float density;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.popular_fragment,container,false);

        recyclerView=(RecyclerView)view.findViewById(R.id.popular_recycler_view);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        density = displayMetrics.scaledDensity;

        ArrayList<String> popularVideo = VideoPreferences.getPopularVideos(getActivity());
        ArrayList<VideoItem> allVideoItems = VideoPreferences.getAllVideos(getActivity());
        // The field outlives the view, so it is cleared before rebuilding to avoid stacking
        // entries from an earlier view.
        videoItems.clear();
        // For each popular id, every stored video with that id is added, so order follows the
        // popular list. Ids with no match are skipped, and duplicate ids in either list add
        // repeated items. For example, popular ids ["7", "3"] against stored ids [3, 5, 7] give
        // [7, 3].
        for (int i = 0; i < popularVideo.size(); i++) {
            String popularId = popularVideo.get(i);

            for (int j = 0; j < allVideoItems.size(); j++) {
                if (popularId.equals(allVideoItems.get(j).id)) {
                    videoItems.add(allVideoItems.get(j));
                }
            }
        }



        //init listener
        onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stores the filtered list rather than the regular one, so "pos" refers to this
                // grid's order.
                VideoPreferences.saveSortVideos(videoItems, getActivity());
                Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                intent.putExtra("pos", "" + position);
                intent.putExtra("id", "" + videoItems.get(position).id);
                AdHelper.startActivityWithAd(getActivity(), intent);
            }
        };


        //set layoutManager and itemAnimator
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

        VideoPreferences.setNativeAdsShow(getActivity(), 0);
        recyclerView.setAdapter(new VideoListAdapter(videoItems, getActivity(), screenHeight,screenWidth,density,onItemClickListener));

        return view;
    }
}
