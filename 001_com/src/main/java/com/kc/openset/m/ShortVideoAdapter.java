/*
 * Binds a list of short-video items to a RecyclerView. Each row shows either the video with its
 * author's name, description and avatar, or an ad view embedded in place of the content. Every row
 * uses one layout that holds both a content area and an ad container, and binding switches between
 * them by whether the item has an ad view.
 */
package com.kc.openset.m;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kc.openset.R;
import com.kc.openset.c.ShortVideoItem;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.ShortVideoHolder> {

    /**
     * May be null, in which case getItemCount reports 0. The adapter keeps the caller's list, so
     * changes to it show up after a notify call.
     */
    public List<ShortVideoItem> items;

    public ShortVideoAdapter(List<ShortVideoItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one holder type. The video and ad cases
        // are handled inside the same holder by visibility.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ShortVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row the parent's layout params. Passing false
        // leaves attaching to the RecyclerView.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.oset_item_shortvideo, parent,false);
        return new ShortVideoHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoHolder holder, int position) {
        // Items without an ad view show the video content, otherwise the ad view is shown
        if(items.get(position).getAdView() == null) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.adContainer.setVisibility(View.GONE);
            // Only sets the video source; nothing here starts playback.
            holder.videoView.setVideoURI(Uri.parse(items.get(position).getVideoUrl()));
            holder.nameView.setText(items.get(position).getName());
            holder.descView.setText(items.get(position).getDesc());
            Glide.with(holder.itemView.getContext()).load(items.get(position).getAvatarUrl()).into(holder.avatarView);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.VISIBLE);
            // A recycled holder may still be playing a video from an earlier position, so playback
            // is stopped before the ad is shown.
            holder.videoView.stopPlayback();
            // Clears any ad left in this container from an earlier binding.
            holder.adContainer.removeAllViews();
            // A view can have only one parent, and addView on a view that already has one throws.
            // The ad view is detached from its old container, which may be another recycled row.
            if(items.get(position).getAdView().getParent() != null) ((ViewGroup)items.get(position).getAdView().getParent()).removeView(items.get(position).getAdView());
            holder.adContainer.addView(items.get(position).getAdView());

        }
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    public class ShortVideoHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView descView;
        public RelativeLayout contentLayout;
        public FrameLayout adContainer;

        public ShortVideoHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.vv_video);
            avatarView = itemView.findViewById(R.id.siv_auther);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            contentLayout = itemView.findViewById(R.id.rl_content);
            adContainer = itemView.findViewById(R.id.fl_ad);
        }
    }
}
