/*
 * Feeds a pager with one page per DayEvent and repeats the list endlessly. Once there is data,
 * getCount reports Integer.MAX_VALUE, and each position is mapped back to a list index with a
 * modulo. instantiateItem inflates a page, stores its raw pager position in the view tag, fills it
 * through bindPage and attaches the shared click and long-click wrappers. Those wrappers read the
 * tag and pass the position on to the registered callbacks. setEvents replaces the list and
 * appendEvents adds to it; both end in notifyDataSetChanged.
 */
package com.drasatro.mdays.view.main.days.large;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.DayCounter;
import app.util.ImageUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.DayEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link DaysPagerAdapter} 为 {@link LargeDaysFragment} 的事件列表适配器
 */
class DaysPagerAdapter extends PagerAdapter {

    /**
     * Created empty in the constructor and never reassigned, so setEvents and appendEvents change
     * this same list in place.
     */
    private List<DayEvent> events;
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * One instance of each wrapper is shared by every page. They look up itemClickListener and
     * itemLongClickListener at click time, so a listener set later still works on pages already
     * created.
     */
    private ItemClickWrapper clickListener;
    private ItemLongClickWrapper longClickListener;

    /**
     * 点击事件监听
     */
    private abstract static class ItemClickWrapper implements View.OnClickListener {
        public abstract void handleClick(View v, int position);
        /**
         * The tag holds the raw pager position set in instantiateItem, not the list index, so
         * receivers must wrap it with a modulo as getItem does.
         */
        @Override public void onClick(View v) { handleClick(v, (Integer) v.getTag()); }
    }

    /**
     * 长按事件监听
     */
    private abstract static class ItemLongClickWrapper implements View.OnLongClickListener {
        public abstract boolean handleLongClick(View v, int position);
        @Override public boolean onLongClick(View v) { return handleLongClick(v, (Integer) v.getTag()); }
    }

    DaysPagerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.events = new ArrayList<>();
        initListeners();
    }

    /**
     * 初始化点击与长按监听
     */
    private void initListeners() {
        clickListener = new ItemClickWrapper() {
            @Override
            public void handleClick(View v, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        };
        longClickListener = new ItemLongClickWrapper() {
            @Override
            public boolean handleLongClick(View v, int position) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press so no click follows it; with no
                    // listener it returns false and the view handles the press as usual.
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 绑定页面数据
     *
     * @param root 根视图
     * @param position 绑定的位置
     */
    private void bindPage(View root, int position) {
        // Keeps the modulo below from dividing by zero when the list is empty.
        if (events.size() == 0) { return; }

        // Maps the endless pager position onto the list: with 3 events, position 7 gives index 1.
        final int i = position % events.size();
        final DayEvent event = events.get(i);
        final TextView textTitle = root.findViewById(R.id.text_title);
        final TextView textRemark = root.findViewById(R.id.text_remark);
        final TextView textCategoryName = root.findViewById(R.id.text_category_name);
        final ImageView bgView = root.findViewById(R.id.bg_image);
        final TextView textCountdown = root.findViewById(R.id.text_count_down);
        final TextView textCountdownUnit = root.findViewById(R.id.text_count_up_unit);

        textTitle.setText(CryptoUtils.decrypt(event.getEventTitle()));
        textRemark.setText(CryptoUtils.decrypt(event.getRemark()));
        textCategoryName.setText(DayCounter.label(event));
        // 设置背景颜色
        final int remaining = DayCounter.remainingDays(event);
        // Events still ahead or due today (remaining >= 0) use the theme color and past events use
        // the accent color; refreshPageColors in the fragment repeats this rule after a theme
        // change.
        final int backgroundColor = remaining >= 0 ? UserManager.getInstance().getThemeColor() : UserManager.getInstance().getAccentColor();
        bgView.setBackgroundColor(ColorUtils.resolveColor(backgroundColor));
        // 设置背景图片
        MDaysApplication.glide.load(ImageUtils.getImagePath(event.getBackground()))
                .into(bgView);
        // 设置倒计时
        textCountdownUnit.setText(DateUtils.getDayUnit(remaining));
        // Zero days shows the single character instead of a number, and past counts lose their
        // sign, so -5 and 5 both display as 5.
        textCountdown.setText(remaining == 0 ? "今" : String.valueOf(Math.abs(remaining)));
    }

    /**
     * 获取指定位置的Item数据
     *
     * @param position 指定的位置
     *
     * @return 指定位置的 {@link DayEvent} 事件数据
     */
    public final DayEvent getItem(int position) {
        // Same wrapping as bindPage. Java's remainder keeps the sign of position, so a negative
        // position gives a negative i and the bounds check returns null.
        int i = position % events.size();
        return i < 0 || i >= events.size() ? null : events.get(i);
    }

    /**
     * 设置事件数据列表并刷新页面
     *
     * @param events 要设置的事件列表
     */
    public final void setEvents(List<DayEvent> events) {
        // A null list is ignored and the current events stay. Otherwise the list is cleared and
        // refilled, and appendEvents triggers the page refresh.
        if (events != null) {
            this.events.clear();
            appendEvents(events);
        }
    }

    /**
     * 追加 {@link DayEvent} 列表，并刷新页面
     *
     * @param events 要追加的事件列表
     */
    final void appendEvents(List<DayEvent> events) {
        if (events != null) {
            this.events.addAll(events);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取指定索引的事件
     *
     * @param index 指定的索引
     * @return 返回 {@link DayEvent}，否则返回null
     */
    DayEvent getItemOrNull(int index) {
        // Unlike getItem, it checks for an empty list and a negative index before the modulo and
        // returns null for both.
        if (events.size() == 0 || index < 0) return null;
        int i = index % events.size();
        return events.size() <= i ? null : events.get(i);
    }

    /**
     * 设置 {@link ItemClickListener}
     *
     * @param listener 点击监听
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages. Otherwise the huge count lets paging run past the end
        // of the list, and bindPage and getItem wrap the positions.
        return events.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container below and removed again in
        // destroyItem.
        View view = inflater.inflate(R.layout.item_days_pager_layout, null);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        // The tag has to be set here, before any click can arrive, because both wrappers cast it
        // to Integer.
        view.setTag(position);
        bindPage(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * {@link DaysPagerAdapter} 的点击事件回调
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * {@link DaysPagerAdapter} 的长按事件回调
     */
    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
