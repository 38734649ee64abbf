/*
 * Binds a list of category names to cards in a RecyclerView, sizing each card's image and label
 * from a width value passed in and loading a category picture with Glide. onCreateViewHolder
 * inflates the cat_adapter layout into a holder that looks up its child views once and forwards
 * taps, with the holder's adapter position, to the listener given to the constructor.
 * onBindViewHolder casts to that holder type, then sets size, text and image. The adapter keeps
 * the caller's list itself, so later edits to that list appear only after the RecyclerView is
 * notified.
 */
package com.jaltenor.world.videoly.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.world.videoly.AdHelper;
import com.jaltenor.world.videoly.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Width value read by bindHolder; each item's height is one twelfth of it.
     */
    int columns;
    int columns2;
    Context context;
    ArrayList<String> items;
    private OnItemClickListener listener;

    /**
     * Finds its child views once at creation, so rebinding a recycled holder needs no further view
     * lookups.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnItemClickListener listener;
        public CardView card;
        public TextView label;
        public ImageView thumbnail;
        public ImageView thumbnailBackground;

        public CategoryViewHolder(View view, OnItemClickListener listener2) {
            super(view);
            this.listener = listener2;
            view.setOnClickListener(this);
            this.label = (TextView) view.findViewById(R.id.txt);
            this.thumbnail = (ImageView) view.findViewById(R.id.img);
            this.thumbnailBackground = (ImageView) view.findViewById(R.id.img1);
            this.card = (CardView) view.findViewById(R.id.cd1);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or before layout, and the listener receives that value unchanged.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    public CategoryAdapter(ArrayList<String> items2, Context context2, int columns3, int columns22, OnItemClickListener listener2) {
        this.items = items2;
        this.context = context2;
        this.columns = columns3;
        this.columns2 = columns22;
        this.listener = listener2;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void bindHolder(CategoryViewHolder holder, int position) {
        // Height comes from integer division by 12, and the width keeps a 160:90 shape. For
        // example, columns 1080 gives a height of 90 and a width of 90 * 160 / 90 = 160. Any value
        // below 12 gives 0 for both.
        int i = this.columns / 12;
        int i2 = (i * 160) / 90;
        holder.thumbnail.getLayoutParams().width = i2;
        holder.thumbnail.getLayoutParams().height = i;
        holder.thumbnail.requestLayout();
        holder.thumbnailBackground.getLayoutParams().width = i2;
        holder.thumbnailBackground.getLayoutParams().height = i;
        holder.thumbnailBackground.requestLayout();
        // The label gets the same box as the image, and CENTER gravity places its text in the
        // middle of that box.
        holder.label.getLayoutParams().width = i2;
        holder.label.getLayoutParams().height = i;
        holder.label.requestLayout();
        holder.label.setText(this.items.get(position));
        holder.label.setGravity(Gravity.CENTER);
        // The URL is AdHelper.fullScreenVideoApiUrl, then "catimg/", then the category name, then
        // ".png". DiskCacheStrategy.DATA caches the downloaded source bytes rather than the
        // resized result. The picture goes only into thumbnail, and thumbnailBackground is only
        // resized here.
        Glide.with(this.context).load(AdHelper.fullScreenVideoApiUrl + "catimg/" + this.items.get(position) + ".png").diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(holder.thumbnail);
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent is passed so the layout's own layout params are kept.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_adapter, parent, false), this.listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made, for every
        // viewType.
        bindHolder((CategoryViewHolder) holder, position);
    }
}
