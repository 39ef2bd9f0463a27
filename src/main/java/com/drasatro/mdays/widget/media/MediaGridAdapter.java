/*
 * Shows a grid of media items in which an item of type 0 becomes a camera tile and every other
 * item becomes a thumbnail cell. getItemViewType picks the view type from the item, and
 * createItemViewHolder inflates the matching layout. bindItem then fills each thumbnail with its
 * selection state, a GIF badge and the image loaded by path. setHideSelector turns the check mark
 * off for cells as they are bound.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

import com.bumptech.glide.RequestManager;

class MediaGridAdapter extends BaseMediaAdapter<MediaItem> {

    /**
     * This flag is read only in bindItem, so a change shows only on cells bound afterwards, unless
     * the adapter is refreshed.
     */
    private boolean hideSelector;

    @Override
    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new CameraViewHolder(inflater.inflate(R.layout.item_camera, parent, false));
        } else {
            return new MediaViewHolder(inflater.inflate(R.layout.item_media, parent, false));
        }
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, MediaItem item, int position) {
        // Type 0 is the camera entry, which has nothing to bind
        if (item.getType() != 0) {
            MediaViewHolder h = (MediaViewHolder) holder;
            // Selection drives both the check mark's selected state and a mask laid over the
            // thumbnail.
            h.checkView.setSelected(item.isSelected());
            h.maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // The badge depends only on the path's suffix, in any letter case: "a.GIF" shows it
            // and "a.png" hides it. The file's contents are never checked.
            h.gifBadge.setVisibility(item.getPath().toLowerCase().endsWith("gif") ? View.VISIBLE : View.GONE);
            imageLoader.load(item.getPath()).into(h.coverView);

            h.checkView.setVisibility(hideSelector ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // Any item type other than 0 maps to view type 1; these two values must match the branches
        // in createItemViewHolder.
        return getItem(pos).getType() == 0 ? 0 : 1;
    }

    MediaGridAdapter(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    void setHideSelector(boolean hideSelector) {
        this.hideSelector = hideSelector;
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        ImageView checkView;
        View maskView;
        ImageView gifBadge;

        MediaViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.iv_cover);
            checkView = itemView.findViewById(R.id.iv_check);
            maskView = itemView.findViewById(R.id.view_mask);
            gifBadge = itemView.findViewById(R.id.badge_gif);
        }
    }

    /**
     * The camera tile needs no child views, because bindItem binds nothing for type 0.
     */
    private static class CameraViewHolder extends RecyclerView.ViewHolder {

        CameraViewHolder(View itemView) {
            super(itemView);
        }
    }
}
