/*
 * Shows two pickers, a side-scrolling strip of languages and a two-column grid of categories, both
 * read from VideoPreferences. Tapping an entry opens CatListActivity with a sort mode and the
 * tapped value as extras, routed through AdHelper so the tap counts toward the shared interstitial
 * counter. Screen size and text scale from the display metrics are passed to both adapters. When
 * the stored ad flag is 1, a banner ad is also requested.
 */
package com.jaltenor.world.videoly.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.adapter.CategoryAdapter;
import com.jaltenor.world.videoly.adapter.OnItemClickListener;
import com.jaltenor.world.videoly.adapter.ScaledCategoryAdapter;
import com.jaltenor.world.videoly.utility.VideoPreferences;

public class CatActivity extends AppCompatActivity {

    /**
     * The language strip and the category grid, each fed by its own adapter and click listener.
     */
    RecyclerView langRecyclerView, catRecyclerView;
    OnItemClickListener langClickListener, catClickListener;
    /**
     * Kept boxed as a Float because ScaledCategoryAdapter receives it in that form.
     */
    Float scaledDensity;
    int screenHeight, screenWidth;


    public CatActivity() {
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//back button
        langRecyclerView = (RecyclerView) findViewById(R.id.lang_recycler_view);
        catRecyclerView = (RecyclerView) findViewById(R.id.cat_recycler_view);
        // The pixel sizes and scaled density read here are handed to the adapters below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
        this.scaledDensity = Float.valueOf(displayMetrics.scaledDensity);
        // Preloads an interstitial so a later startActivityWithAd call may have one ready.
        AdHelper.loadInterstitialAd(this);
        // The click handler reads the language list again and indexes it by the tapped position,
        // so that list must keep the order it had when the adapter was built.
        this.langClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(CatActivity.this, CatListActivity.class);
                // With sort "lang", CatListActivity keeps only videos whose language equals the
                // "cat" value.
                i.putExtra("sort", "lang");
                // String concatenation turns a null entry into the text "null" instead of passing
                // a null extra.
                i.putExtra("cat", "" + ((String) VideoPreferences.getLanguages(CatActivity.this).get(position)));
                AdHelper.startActivityWithAd(CatActivity.this,i);
            }
        };
        this.catClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(CatActivity.this, CatListActivity.class);
                i.putExtra("sort", "cat");
                // Same as the language handler, but with sort "cat" the list is filtered by video
                // category.
                i.putExtra("cat", "" + ((String) VideoPreferences.getCategories(CatActivity.this).get(position)));
                AdHelper.startActivityWithAd(CatActivity.this,i);
            }
        };
        CategoryAdapter langCategoryAdapter = new CategoryAdapter(VideoPreferences.getLanguages(this), this, this.screenHeight, this.screenWidth, this.langClickListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal layout gives a side-scrolling language strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.langRecyclerView.setLayoutManager(linearLayoutManager);
        this.langRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.langRecyclerView.setAdapter(langCategoryAdapter);

        // Unlike the language strip, the category adapter also takes the scaled density.
        ScaledCategoryAdapter scaledCategoryAdapter = new ScaledCategoryAdapter(VideoPreferences.getCategories(this), this, this.screenHeight, this.screenWidth, this.scaledDensity, this.catClickListener);
        this.catRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.catRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.catRecyclerView.setAdapter(scaledCategoryAdapter);
        // The banner is requested only when the stored flag is exactly 1 and is made visible only
        // once onAdLoaded fires.
        if (VideoPreferences.getAdShow(this) == 1) {
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                public void onAdClosed() { super.onAdClosed(); }
            });
            adView.loadAd(adRequest);
        }
    }

    /**
     * Any menu item other than home is passed to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

}
