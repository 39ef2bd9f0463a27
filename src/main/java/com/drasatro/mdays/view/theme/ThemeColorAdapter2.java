/*
 * Adapter for the theme color strip. It builds a fixed list of twenty themes, each a pair of hex
 * colors stored without a leading #, marks the entry that equals the saved first color as
 * selected, and draws that one as a larger circle. A badge is shown on themes flagged VIP.
 * ThemeActivity changes the selection through setSelectedPosition.
 */
package com.drasatro.mdays.view.theme;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import app.util.ScreenUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Theme;
import com.drasatro.mdays.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import holder.EventViewHolder;

final class ThemeColorAdapter2 extends BaseRecyclerAdapter<Theme> {

    /**
     * Circle diameters in pixels, 40dp and 60dp converted once for this context.
     */
    private final int normalSize;
    private final int selectedSize;

    ThemeColorAdapter2(Context context) {
        super(context);
        this.normalSize = ScreenUtils.dpToPx(context, 40);
        this.selectedSize = ScreenUtils.dpToPx(context, 60);
        // The probe Theme holds only the saved first color; List.indexOf compares it with equals
        // against each entry, and a result of -1 leaves every circle at normal size because no
        // position matches.
        Theme current = new Theme();
        current.setFirstColor(UserManager.getInstance().getFirstColor());
        // The list has to be in data before indexOf runs, or the lookup would always give -1.
        replaceAll(buildThemeList());
        selectedPosition = data.indexOf(current);
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, Theme item, int position) {
        CircleView circleView = holder.getView(R.id.circle_view);
        ViewGroup.LayoutParams layoutParams = circleView.getLayoutParams();
        // Width and height are set on every bind because a recycled view keeps the size of the
        // item it showed before.
        if (position == selectedPosition) {
            layoutParams.width = selectedSize;
            layoutParams.height = selectedSize;
        } else {
            layoutParams.width = normalSize;
            layoutParams.height = normalSize;
        }
        // Stored colors have no #, so it is prefixed here to form the string Color.parseColor
        // expects.
        circleView.setColor(Color.parseColor("#" + item.getFirstColor()));
        holder.setViewVisibility(R.id.image_vip, item.isVip() ? View.VISIBLE : View.GONE);
    }

    /**
     * 构建主题颜色集合。
     *
     * @return {@link List<Theme>}
     */
    private List<Theme> buildThemeList() {
        // List order is screen order and the index kept in selectedPosition. Only the first two
        // entries set VIP to false explicitly; the rest keep whatever a new Theme starts with.
        List<Theme> list = new ArrayList<>();
        Theme item = new Theme();

        item.setFirstColor("14B4FF");
        item.setSecondColor("22CBF5");
        item.setVip(false);
        list.add(item);

        item = new Theme();
        item.setFirstColor("13CB8C");
        item.setSecondColor("1DD2A5");
        item.setVip(false);
        list.add(item);

        item = new Theme();
        item.setFirstColor("F4445D");
        item.setSecondColor("FF5964");
        list.add(item);

        item = new Theme();
        item.setFirstColor("00B7DE");
        item.setSecondColor("00CFDE");
        list.add(item);

        item = new Theme();
        item.setFirstColor("FF9F29");
        item.setSecondColor("FFB029");
        list.add(item);

        item = new Theme();
        item.setFirstColor("262A2B");
        item.setSecondColor("737778");
        list.add(item);

        item = new Theme();
        item.setFirstColor("C64339");
        item.setSecondColor("E06D65");
        list.add(item);

        item = new Theme();
        item.setFirstColor("E97045");
        item.setSecondColor("F5906D");
        list.add(item);

        item = new Theme();
        item.setFirstColor("DA8144");
        item.setSecondColor("FBAE7A");
        list.add(item);

        item = new Theme();
        item.setFirstColor("BBBA3F");
        item.setSecondColor("CBCA63");
        list.add(item);

        item = new Theme();
        item.setFirstColor("A1C23C");
        item.setSecondColor("B5D945");
        list.add(item);

        item = new Theme();
        item.setFirstColor("6AC362");
        item.setSecondColor("8AD083");
        list.add(item);

        item = new Theme();
        item.setFirstColor("50B388");
        item.setSecondColor("73D4AA");
        list.add(item);

        item = new Theme();
        item.setFirstColor("3B80C5");
        item.setSecondColor("5DA3EA");
        list.add(item);

        item = new Theme();
        item.setFirstColor("4C6ACB");
        item.setSecondColor("6C8EFC");
        list.add(item);

        item = new Theme();
        item.setFirstColor("6156F5");
        item.setSecondColor("7A70F6");
        list.add(item);

        item = new Theme();
        item.setFirstColor("9D66EA");
        item.setSecondColor("BB8CFC");
        list.add(item);

        item = new Theme();
        item.setFirstColor("B466C3");
        item.setSecondColor("EA9CF9");
        list.add(item);

        item = new Theme();
        item.setFirstColor("E757B2");
        item.setSecondColor("FF87D3");
        list.add(item);

        item = new Theme();
        item.setFirstColor("E54C73");
        item.setSecondColor("FF688F");
        list.add(item);

        return list;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_theme2;
    }
}
