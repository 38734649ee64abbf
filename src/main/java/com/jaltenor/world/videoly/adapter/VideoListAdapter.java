/*
 * Binds VideoItem records to cards showing title, category, language, view and like counts, plus a
 * thumbnail loaded by Glide from each item's URL. Thumbnail width is half of the total width less
 * a 24 dp margin, and the height is set to 720/408 of that width, so the image is taller than it
 * is wide. Counts arrive as strings, are parsed as ints and shortened by formatCount. Taps on a
 * card go to the listener passed to the constructor, with the holder's adapter position.
 */
package com.jaltenor.world.videoly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltenor.world.videoly.R;
import com.jaltenor.world.videoly.utility.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Boxed Float unboxed in bindHolder; null throws there.
     */
    Float density;
    private OnItemClickListener listener;
    /**
     * Total width in pixels that the thumbnail size is computed from.
     */
    int totalWidth;
    int columns;
    ArrayList<VideoItem> videos;

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView card;
        public TextView category;
        public TextView language;
        public TextView likeCount;
        public OnItemClickListener listener;
        public TextView title;
        public ImageView thumbnail;
        public TextView viewCount;

        public VideoViewHolder(View view, OnItemClickListener listener2) {
            super(view);
            this.listener = listener2;
            view.setOnClickListener(this);
            this.title = (TextView) view.findViewById(R.id.txt);
            this.category = (TextView) view.findViewById(R.id.cat);
            this.language = (TextView) view.findViewById(R.id.lang);
            this.viewCount = (TextView) view.findViewById(R.id.view);
            this.likeCount = (TextView) view.findViewById(R.id.like);
            this.thumbnail = (ImageView) view.findViewById(R.id.img);
            this.card = (CardView) view.findViewById(R.id.cd1);
        }

        @Override
        public void onClick(View view) {
            // Position can be RecyclerView.NO_POSITION (-1) during removal.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    public VideoListAdapter(ArrayList<VideoItem> videos2, Context context2, int columns2, int totalWidth2, Float density2, OnItemClickListener listener2) {
        this.videos = videos2;
        this.context = context2;
        this.columns = columns2;
        this.totalWidth = totalWidth2;
        this.listener = listener2;
        this.density = density2;
    }

    /**
     * Counts below 1000 come back as plain digits. Otherwise exp is the whole number of thousands
     * groups, taken from log base 1000. The count is divided by 1000^exp and printed with one
     * decimal and the letter at index exp - 1 of "kMGTPE". For example, 1234 gives exp 1, and so
     * "1.2 k". 2,500,000 gives exp 2, and so "2.5 M". The largest long reaches only exp 6 ('E').
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    private String formatCount(long count) {
        if (count < 1000) {
            return "" + count;
        }
        int exp = (int) (Math.log((double) count) / Math.log(1000.0d));
        double pow = Math.pow(1000.0d, (double) exp);
        double d = (double) count;
        Double.isNaN(d);
        return String.format("%.1f %c", new Object[]{Double.valueOf(d / pow), Character.valueOf("kMGTPE".charAt(exp - 1))});
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    public void bindHolder(VideoViewHolder holder, int position) {
        VideoItem media = this.videos.get(position);
        float width = (float) this.totalWidth;
        Float density2 = this.density;
        // For example, with totalWidth 1080 and density 3.0, 1080 - 72 = 1008, so the width is
        // 504. The height is then 504 * 720 / 408 = 889 after integer division.
        int width2 = ((int) (width - (density2.floatValue() * 24.0f))) / 2;
        int height = (width2 * 720) / 408;
        holder.thumbnail.getLayoutParams().width = width2;
        holder.thumbnail.getLayoutParams().height = height;
        holder.thumbnail.requestLayout();
        holder.title.setText(media.title);
        holder.category.setText(media.category);
        holder.language.setText(media.language);
        // Integer.parseInt throws NumberFormatException for a null string, a non-numeric string or
        // a value above Integer.MAX_VALUE, and that exception escapes onBindViewHolder.
        holder.viewCount.setText(formatCount((long) Integer.parseInt(media.viewCount)));
        holder.likeCount.setText(formatCount((long) Integer.parseInt(media.likeCount)));
        // Unlike the category adapters, this uses Glide's default cache strategy.
        Glide.with(this.context).load(media.thumbnailUrl).into(holder.thumbnail);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds item views itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_list, parent, false), this.listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((VideoViewHolder) holder, position);
    }
}
