/*
 * Adapts a list of items to a RecyclerView, with an optional header row at the top and a
 * load-state footer row at the bottom, both chosen once by layoutMode. When a header is present,
 * the positions RecyclerView sees and the indexes into the data list differ by one, and
 * toDataPosition and toRenderPosition convert between them. Each mutator changes data first and
 * then notifies with the render position. Subclasses supply a layout id and bind each item. Data
 * holders share one click wrapper and one long-click wrapper, which find the holder through a view
 * tag and forward to the adapter's listeners, while the footer's text and spinner follow loadState
 * whenever the footer is bound.
 */
package com.drasatro.mdays.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import holder.EventViewHolder;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<EventViewHolder> {

    /**
     * The view types for the extra rows are negative, so they differ from TYPE_DATA, which
     * getItemViewType returns for every item row.
     */
    private static final int TYPE_FOOTER       = -2;
    private static final int TYPE_HEADER       = -1;
    private static final int TYPE_DATA         = 0;

    private OnItemClickListener     itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private ItemClickWrapper        clickWrapper;
    private ItemLongClickWrapper    longClickWrapper;

    /**
     * Used as the item view of the header holder, so it must be assigned before RecyclerView
     * creates the header row in LAYOUT_MODE_INITIAL or LAYOUT_MODE_BOTH; the same view is handed
     * to every header holder created.
     */
    protected View                   headerView;

    /**
     * Holds one of the STATE_ constants and starts at STATE_HIDE; it is read only when the footer
     * is bound, so a change shows once the footer row is rebound.
     */
    protected int                    loadState;

    public final int layoutMode;
    protected Context         context;
    /**
     * Render position of the selected row, or NO_POSITION when nothing is selected.
     */
    protected int selectedPosition = RecyclerView.NO_POSITION;
    protected LayoutInflater layoutInflater;
    /**
     * Backing list, owned by the adapter and returned as is by getData.
     */
    protected List<T>        data  = new ArrayList<>();

    /**
     * Uses LAYOUT_MODE_NONE, so there is no header or footer and render and data positions are
     * equal.
     */
    public BaseRecyclerAdapter(final Context context) {
        this(context, LAYOUT_MODE_NONE);
    }

    public BaseRecyclerAdapter(final Context context, final int layoutMode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.layoutMode = layoutMode;
        loadState = STATE_HIDE;
        initListeners();
    }

    /**
     * The wrappers are built once and shared by all data holders; they read the listener fields at
     * click time, so a listener set after holders exist still takes effect, and a null listener
     * turns a click into a no-op.
     */
    private void initListeners() {
        clickWrapper = new ItemClickWrapper() {
            @Override
            public void onItemClicked(View itemView, int position, long itemId) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, position, itemId);
                }
            }
        };

        longClickWrapper = new ItemLongClickWrapper() {
            @Override
            public boolean onItemLongClicked(View v, int position, long itemId) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, position, itemId);
                    // The long press is consumed only when a listener exists; otherwise false
                    // leaves the event unconsumed.
                    return true;
                }

                return false;
            }
        };
    }

    /**
     * Notifies both the old and the new row so each rebinds with its new selection state;
     * selecting the current row again does nothing.
     */
    private void updateSelection(int position) {
        if (position != selectedPosition) {
            int oldSelectedPosition = this.selectedPosition;
            notifyItemIfValid(oldSelectedPosition);
            selectedPosition = position;
            notifyItemIfValid(position);
        }
    }

    /**
     * getItem converts from a render position, so NO_POSITION or any other out-of-range value
     * yields null.
     */
    public final @Nullable T getSelectedItem() {
        return getItem(selectedPosition);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final int getDataSize() {
        return data.size();
    }

    /**
     * Returns the live list rather than a copy; changing it directly bypasses the notify calls the
     * mutators make.
     */
    public final List<T> getData() {
        return data;
    }

    public final void addAll(final List<T> items) {
        if (items != null) {
            data.addAll(items);
            // The new block starts at data index size minus count, shifted for the header.
            // Example: in LAYOUT_MODE_BOTH with 2 items, adding 3 gives size 5, first new data
            // index 2, render position 3 and count 3. A null list is ignored.
            notifyItemRangeInserted(toRenderPosition(data.size() - items.size()), items.size());
        }
    }

    public final void add(final T item) {
        if (item != null) {
            data.add(item);
            notifyItemInserted(toRenderPosition(data.size() - 1));
        }
    }

    public final void clear() {
        data.clear();
        // Every position may change, so the whole set is refreshed rather than a range.
        notifyDataSetChanged();
    }

    public final @Nullable T getItem(int position) {
        // Takes a render position. With a header, render position 1 maps to data index 0, and
        // render 0 (the header) maps to -1 and returns null.
        position = toDataPosition(position);
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    /**
     * Swaps step by step, so the items between the two indexes shift by one instead of trading
     * places; moving from 0 to 3 turns A,B,C,D into B,C,D,A. The indexes are used directly for
     * both the list and the notification.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Dispatches on the holder's view type rather than on the position.
        switch (holder.getItemViewType()) {
            case TYPE_FOOTER:
                FooterViewHolder vh = (FooterViewHolder) holder;
                // Visibility is reset first because STATE_HIDE sets the footer to GONE, and a
                // later state needs it shown again.
                vh.itemView.setVisibility(View.VISIBLE);
                switch (loadState) {
                    case STATE_LOADING:
                    case STATE_PRE_LOADING:
                        vh.messageView.setText(context.getResources().getString(R.string.load_loading));
                        vh.progressBar.setVisibility(View.VISIBLE);
                        break;
                    case STATE_FAILED:
                        vh.messageView.setText(context.getResources().getString(R.string.load_failed));
                        vh.progressBar.setVisibility(View.GONE);
                        break;
                    case STATE_LOAD_MORE:
                        vh.messageView.setText(context.getResources().getString(R.string.load_more));
                        vh.progressBar.setVisibility(View.GONE);
                        break;
                    case STATE_LOADED_ALL:
                        vh.messageView.setText(context.getResources().getString(R.string.load_no_more));
                        vh.progressBar.setVisibility(View.GONE);
                        break;
                    case STATE_NONE:
                        vh.messageView.setText(context.getResources().getString(R.string.load_none));
                        vh.progressBar.setVisibility(View.GONE);
                        break;
                    case STATE_HIDE:
                        vh.itemView.setVisibility(View.GONE);
                        break;
                }
                break;
            case TYPE_HEADER:
                break;
            default:
                // The render position is converted to a data index for the list, while the
                // subclass still receives the render position.
                onBindDataViewHolder(holder, getData().get(toDataPosition(position)), position);
                break;
        }
    }

    /**
     * 获取需要填充的layout资源的id
     */
    protected abstract int getItemLayoutId(int viewType);

    /**
     * 创建ViewHolder——
     * <b>子类在overwrite此方法时必须保留super方法 作为默认点击事件的处理</b>
     *
     * <br>
     * 示例：
     *
     * <pre>
     * {@code @Override} <br>
     * protected ExampleViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
     *     ExampleViewHolder holder = super.createDataViewHolder(parent, viewType); <br>
     *     // do something <br>
     *     return holder;
     * }
     * </pre>
     */
    protected EventViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        EventViewHolder createdHolder = new EventViewHolder(layoutInflater, context,
                layoutInflater.inflate(getItemLayoutId(viewType), parent, false));
        // The click wrappers read the holder back from this tag, so it must be set before either
        // listener can fire.
        createdHolder.itemView.setTag(R.id.rlist_tag_holder, createdHolder);
        createdHolder.itemView.setOnLongClickListener(longClickWrapper);
        createdHolder.itemView.setOnClickListener(clickWrapper);
        // Runs after the listeners are attached, letting subclasses adjust the holder while
        // keeping the default click handling.
        onItemViewHolderCreated(createdHolder);
        return createdHolder;
    }

    protected void onItemViewHolderCreated(EventViewHolder holder) {

    }

    /**
     * 绑定实体数据到创建的ViewHolder上
     */
    protected abstract void onBindDataViewHolder(EventViewHolder holder, T item, int position);


    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                return new FooterViewHolder(layoutInflater.inflate(R.layout.rlist_item_load_hint,
                        parent,
                        false),
                        context,
                        layoutInflater);
            case TYPE_HEADER:
                return new HeaderViewHolder(headerView, context, layoutInflater);
            default:
                return createDataViewHolder(parent, viewType);
        }
    }


    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
    }

    /**
     * Takes a render position: it is converted to a data index for removal but notified unchanged.
     * Values at or above getItemCount are ignored.
     */
    public final void removeAt(int position) {
        if (getItemCount() > position) {
            data.remove(toDataPosition(position));
            notifyItemRemoved(position);
        }
    }

    public final void remove(final T item) {
        if (data.contains(item)) {
            // The index is taken before removal, since indexOf can no longer find the item
            // afterwards; both calls act on the first equal element.
            int index = data.indexOf(item);
            data.remove(item);
            notifyItemRemoved(toRenderPosition(index));
        }
    }

    @Override
    public void onViewAttachedToWindow(EventViewHolder holder) {

    }

    /**
     * 替换数据列表
     */
    public final void replaceAll(final List<T> items) {
        if (items != null) {
            // A null list leaves the current data untouched; otherwise every row is replaced and
            // rebound.
            clear();
            addAll(items);
        }
    }

    public void setSelectedPosition(final int position) {
        updateSelection(position);
        selectedPosition = position;
        notifyItemIfValid(position);
    }

    public final void notifyItemIfValid(final int position) {
        // Only an upper bound is checked, so a position at or past the current end is skipped.
        if (getItemCount() > position) {
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for INITIAL or LOAD_MORE and two for BOTH. Example: BOTH with 3
        // items gives 5 rows, with the header at 0, items at 1 to 3 and the footer at 4.
        return layoutMode == LAYOUT_MODE_INITIAL || layoutMode == LAYOUT_MODE_LOAD_MORE ? data.size() + 1 :
                layoutMode == LAYOUT_MODE_BOTH ? data.size() + 2 : data.size();
    }

    private int toDataPosition(int renderPosition) {
        // Only the header shifts positions; the footer sits after every item and needs no offset.
        return layoutMode == LAYOUT_MODE_INITIAL || layoutMode == LAYOUT_MODE_BOTH ? renderPosition - 1 : renderPosition;
    }

    private int toRenderPosition(int dataPosition) {
        return layoutMode == LAYOUT_MODE_INITIAL || layoutMode == LAYOUT_MODE_BOTH ? dataPosition + 1 : dataPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so in BOTH mode with no data, row 0 is the header and row 1
        // is the footer.
        return (position == 0) && (layoutMode == LAYOUT_MODE_INITIAL || layoutMode == LAYOUT_MODE_BOTH) ?
                TYPE_HEADER :
                (position + 1 == getItemCount()) && (layoutMode == LAYOUT_MODE_LOAD_MORE || layoutMode ==
                        LAYOUT_MODE_BOTH) ? TYPE_FOOTER :TYPE_DATA;
    }

    /**
     * The position passed is the holder's adapter position, which counts the header row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, long id);
    }

    /**
     * 列表布局模式
     * <li>{@link #LAYOUT_MODE_NONE} 默认值，不添加头部和尾部
     * <li>{@link #LAYOUT_MODE_INITIAL 仅头加载}
     * <li>{@link #LAYOUT_MODE_LOAD_MORE 仅底加载}
     * <li>{@link #LAYOUT_MODE_BOTH 头部和底部都加载}
     */
    public static final int LAYOUT_MODE_NONE         = 0;
    public static final int LAYOUT_MODE_INITIAL      = 1;
    public static final int LAYOUT_MODE_LOAD_MORE    = 2;
    public static final int LAYOUT_MODE_BOTH         = 3;

    /**
     * These values are compared only against each other in the footer switch; their numbers carry
     * no order.
     */
    public static final int STATE_LOADING            = 8;  //加载中...
    public static final int STATE_LOADED_ALL         = 1;  //暂无更多数据
    public static final int STATE_PRE_LOADING        = 2;  //预加载
    public static final int STATE_NONE               = 6;  //无数据
    public static final int STATE_LOAD_MORE          = 3;  //点击加载更多...
    public static final int STATE_FAILED             = 7;  //加载失败
    public static final int STATE_HIDE               = 5;  //隐藏所有

    private static class FooterViewHolder extends EventViewHolder {
        private ProgressBar progressBar;
        private TextView messageView;

        /**
         * Looks up the spinner and message view in the load hint layout inflated in
         * onCreateViewHolder.
         */
        FooterViewHolder(final View itemView, Context context, final LayoutInflater layoutInflater) {
            super(layoutInflater, context, itemView);
            progressBar = itemView.findViewById(R.id.rlist_footer_progress_bar);
            messageView = itemView.findViewById(R.id.rlist_footer_message_view);
        }
    }

    private static class HeaderViewHolder extends EventViewHolder {
        HeaderViewHolder(final View headerView, Context context, final LayoutInflater layoutInflater) {
            super(layoutInflater, context, headerView);
        }
    }

    public static abstract class ItemClickWrapper implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the one set in createDataViewHolder; getAdapterPosition gives the
            // holder's current render position.
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag(R.id.rlist_tag_holder);
            onItemClicked(vh.itemView, vh.getAdapterPosition(), vh.getItemId());
        }

        public abstract void onItemClicked(View v, int position, long id);
    }

    public static abstract class ItemLongClickWrapper implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag(R.id.rlist_tag_holder);
            // Passes the clicked view on and returns the callback's answer as whether the long
            // press was consumed.
            return onItemLongClicked(v, vh.getAdapterPosition(), vh.getItemId());
        }

        public abstract boolean onItemLongClicked(View v, int position, long id);
    }
}
