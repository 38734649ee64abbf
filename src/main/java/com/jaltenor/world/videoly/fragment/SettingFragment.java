/*
 * Settings screen of cards, each bound in onCreateView to one action: sharing a store link,
 * opening the store rating page, opening two fixed web pages, opening CatActivity, or opening
 * CatListActivity with the keys "pop", "down" or "like". A banner ad is requested only when the
 * stored ad flag equals 1, the value HomeFragment.saveHomeData parses from the server. Share and
 * rate go through AdHelper.startActivityWithAd; the other cards call startActivity directly.
 */
package com.jaltenor.world.videoly.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.Activity.CatActivity;
import com.jaltenor.world.videoly.Activity.CatListActivity;
import com.jaltenor.world.videoly.utility.VideoPreferences;

public class SettingFragment extends androidx.fragment.app.Fragment
{
    CardView shareCard,rateCard,moreCard,ppCard,catCard,popCard,downCard,likeCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.setting_fragment,container,false);

        shareCard=(CardView)view.findViewById(R.id.share);
        rateCard=(CardView)view.findViewById(R.id.rate);
        moreCard=(CardView)view.findViewById(R.id.more);
        ppCard=(CardView)view.findViewById(R.id.pp);
        catCard=(CardView)view.findViewById(R.id.cat);
        popCard=(CardView)view.findViewById(R.id.pop);
        downCard=(CardView)view.findViewById(R.id.down);
        likeCard=(CardView)view.findViewById(R.id.like);

            // Only the value 1 requests a banner, and the ad view is made visible only once
            // onAdLoaded reports that the ad has arrived.
            if (VideoPreferences.getAdShow(getActivity()) == 1) {
            AdView adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
            adView.loadAd(adRequest);
        }

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Plain-text share whose link is built from this app's package name, so it follows
                // the installed package.
                share.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                share.setType("text/plain");
                AdHelper.startActivityWithAd(getActivity(), share);
            }
        });


        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the market scheme with the package name to open the store listing for
                // rating.
                AdHelper.startActivityWithAd(getActivity(), new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
            }
        });


        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed web pages open through ACTION_VIEW directly, without the ad helper.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            }
        });

        ppCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.google.com/document/d/example-privacy-policy/edit")));
            }
        });



        catCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CatActivity without extras.
                startActivity(new Intent(getActivity(),CatActivity.class));
            }
        });
        popCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same key goes in both "sort" and "cat", unlike HomeFragment category taps,
                // which pass "cat" as the sort and the category name as "cat".
                Intent pop=new Intent(getActivity(), CatListActivity.class);
                pop.putExtra("sort","pop");
                pop.putExtra("cat","pop");
                startActivity(pop);
            }
        });
        downCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pop=new Intent(getActivity(), CatListActivity.class);
                // Same pattern as the popular card, with the key "down".
                pop.putExtra("sort","down");
                pop.putExtra("cat","down");
                startActivity(pop);
            }
        });
        likeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pop=new Intent(getActivity(), CatListActivity.class);
                // Same pattern as the popular card, with the key "like".
                pop.putExtra("sort","like");
                pop.putExtra("cat","like");
                startActivity(pop);
            }
        });

        return view;
    }
}
