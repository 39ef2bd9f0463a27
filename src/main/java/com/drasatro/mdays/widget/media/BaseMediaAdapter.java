/*
 * Base adapter for the picker lists. It owns the item list, and every change goes through setData,
 * addItems, addCameraItem or clear, each of which calls notifyDataSetChanged. Subclasses supply
 * row creation and binding. A click listener is attached once per holder when it is created, and
 * it reads the row's position at click time.
 */
package com.drasatro.mdays.widget.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker's grid and folder list: holds the items, inflates rows through
 * createItemViewHolder, binds them through bindItem and reports row clicks with their position.
 */
abstract class BaseMediaAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater inflater;
    protected RequestManager imageLoader;
    /**
     * Private so that every change goes through a method that notifies RecyclerView.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    BaseMediaAdapter(Context context, RequestManager imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
        // Attached once per holder rather than on each bind. The position is looked up when the
        // click happens, so it stays right after inserts such as addCameraItem.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the layout is pending, so the click is
            // dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                // Unless a subclass overrides getItemId, RecyclerView's default returns
                // RecyclerView.NO_ID here.
                onItemClickListener.onItemClick(position, getItemId(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    T getItem(int position) {
        // Returns null for any position outside the list instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    void setData(List<T> data) {
        items.clear();
        // The items are copied into this adapter's own list, so later changes to data are not seen
        // until setData is called again.
        items.addAll(data);
        notifyDataSetChanged();
    }

    void addItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The camera tile: an item of type 0, placed before the images.
     */
    void addCameraItem(T cameraItem) {
        // Every existing item moves down one position. For example, the image at 0 moves to 1.
        items.add(0, cameraItem);
        notifyDataSetChanged();
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClick(int position, long id);
    }
}
