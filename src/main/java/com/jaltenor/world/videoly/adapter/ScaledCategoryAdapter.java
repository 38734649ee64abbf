/*
 * Shows category names as equal-sized cards like CategoryAdapter, but derives the size from a
 * total width and the screen density rather than a fixed divisor. Each card, image, background and
 * label gets half of the total width less a 20 dp margin, at a 160:90 shape. The category picture
 * is fetched with Glide from the same server path pattern. Taps are forwarded with the adapter
 * position to the listener given at construction.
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

public class ScaledCategoryAdapter extends RecyclerView.Adapter {
    int columns;
    Context context;
    /**
     * A boxed Float that bindHolder unboxes, so a null value throws NullPointerException on the
     * first bind.
     */
    Float density;
    ArrayList<String> items;
    private OnItemClickListener listener;
    /**
     * Available width in pixels. Multiplying density by a dp amount converts that amount to
     * pixels, as Android's display density is pixels per dp.
     */
    int totalWidth;

    class ScaledCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnItemClickListener listener;
        public CardView card;
        public TextView label;
        public ImageView thumbnail;
        public ImageView thumbnailBackground;

        public ScaledCategoryViewHolder(View view, OnItemClickListener listener2) {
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
            // The position may be RecyclerView.NO_POSITION (-1) if the item is mid-removal.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    public ScaledCategoryAdapter(ArrayList<String> items2, Context context2, int columns2, int totalWidth2, Float density2, OnItemClickListener listener2) {
        this.items = items2;
        this.context = context2;
        this.columns = columns2;
        this.totalWidth = totalWidth2;
        this.listener = listener2;
        this.density = density2;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void bindHolder(ScaledCategoryViewHolder holder, int position) {
        // The float result is truncated to int before halving. For example, with totalWidth 1080
        // and density 3.0, 1080 - 60 = 1020, so the width is 510 and the height is 510 * 90 / 160
        // = 286 after integer division.
        int width = ((int) (((float) this.totalWidth) - (this.density.floatValue() * 20.0f))) / 2;
        int height = (width * 90) / 160;
        // The card, both images and the label all get the same width and height, so the label
        // covers the full card area.
        holder.card.getLayoutParams().width = width;
        holder.card.getLayoutParams().height = height;
        holder.card.requestLayout();
        holder.thumbnail.getLayoutParams().width = width;
        holder.thumbnail.getLayoutParams().height = height;
        holder.thumbnail.requestLayout();
        holder.thumbnailBackground.getLayoutParams().width = width;
        holder.thumbnailBackground.getLayoutParams().height = height;
        holder.thumbnailBackground.requestLayout();
        holder.label.getLayoutParams().width = width;
        holder.label.getLayoutParams().height = height;
        holder.label.requestLayout();
        holder.label.setText(this.items.get(position));
        holder.label.setGravity(Gravity.CENTER);
        // The URL is built from the server base, "catimg/", the category name and ".png". DATA
        // caching keeps the original download on disk.
        Glide.with(this.context).load(AdHelper.fullScreenVideoApiUrl + "catimg/" + this.items.get(position) + ".png").diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(holder.thumbnail);
    }

    public ScaledCategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ScaledCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_adapter, parent, false), this.listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder, regardless of viewType.
        bindHolder((ScaledCategoryViewHolder) holder, position);
    }
}
