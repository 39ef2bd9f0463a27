/*
 * Binds media folders into a RecyclerView list: each row shows the folder's name, its image count
 * in parentheses and a cover image loaded through the given Glide RequestManager. Rows are
 * inflated and filled through the inherited inflater and imageLoader fields, with
 * createItemViewHolder and bindItem serving as the base adapter's hooks.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

import com.bumptech.glide.RequestManager;

class FolderAdapter extends BaseMediaAdapter<MediaFolder> {

    FolderAdapter(Context context, RequestManager imageLoader) {
        super(context, imageLoader);
    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(inflater.inflate(R.layout.item_folder, parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, MediaFolder item, int position) {
        FolderViewHolder h = (FolderViewHolder) holder;
        h.titleView.setText(item.getName());
        // Shows the size of the folder's image list, e.g. "(3)" for three images, so getImages()
        // must not be null.
        h.countView.setText(String.format("(%s)", item.getImages().size()));

        // Glide loads the cover asynchronously into the view and replaces any image that a
        // recycled holder showed before.
        imageLoader.load(item.getCover()).into(h.coverView);
    }

    /**
     * Looks up the three child views once per inflated row, so each later bind skips findViewById.
     */
    private static class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView countView;

        FolderViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.iv_folder_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }
}
