/*
 * Supplies the fixed palette of widget colour themes and draws each theme as a circle. The
 * constructor loads the list from createThemes() and preselects the first entry. Binding gives the
 * white theme an outline, draws the selected circle at 40dp and the others at 30dp, and fills each
 * circle with the theme's first colour.
 */
package com.drasatro.mdays.view.appwidget.config;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.util.ColorUtils;
import app.util.ScreenUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Theme;
import com.drasatro.mdays.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import holder.EventViewHolder;

public final class ThemeColorAdapter extends BaseRecyclerAdapter<Theme> {

    /**
     * Field initialisers run after super(context) returns, so context is already set by the base
     * constructor when these sizes are computed.
     */
    private int normalSize = ScreenUtils.dpToPx(context, 30);
    private int selectedSize = ScreenUtils.dpToPx(context, 40);

    public ThemeColorAdapter(Context context) {
        super(context);

        // The list is replaced before the selection is set, so the white default at index 0 is
        // selected before the first bind.
        replaceAll(createThemes());
        selectedPosition = 0;
    }

    /**
     * Builds 21 themes in display order. A theme's list index is its adapter position, so
     * reordering the entries changes which theme the default selection at position 0 picks.
     */
    private List<Theme> createThemes() {

        List<Theme> themes = new ArrayList<>();


        Theme defaultTheme = new Theme();
        // Colours are six-digit RGB hex strings without '#'. onBindDataViewHolder() picks out the
        // white theme by matching "FFFFFF".
        defaultTheme.setFirstColor("FFFFFF");
        defaultTheme.setSecondColor("22CBF5");
        // Only the first three entries call setVip(false); the rest keep whatever value Theme
        // gives by default.
        defaultTheme.setVip(false);
        themes.add(defaultTheme);

        Theme theme10 = new Theme();
        theme10.setFirstColor("14B4FF");
        theme10.setSecondColor("22CBF5");
        theme10.setVip(false);
        themes.add(theme10);

        Theme theme11 = new Theme();
        theme11.setFirstColor("13CB8C");
        theme11.setSecondColor("1DD2A5");
        theme11.setVip(false);
        themes.add(theme11);

        Theme theme8 = new Theme();
        theme8.setFirstColor("F4445D");
        theme8.setSecondColor("FF5964");
        themes.add(theme8);

        Theme theme9 = new Theme();
        theme9.setFirstColor("00B7DE");
        theme9.setSecondColor("00CFDE");
        themes.add(theme9);

        Theme theme7 = new Theme();
        theme7.setFirstColor("FF9F29");
        theme7.setSecondColor("FFB029");
        themes.add(theme7);

        Theme theme12 = new Theme();
        theme12.setFirstColor("262A2B");
        theme12.setSecondColor("737778");
        themes.add(theme12);


        Theme theme1 = new Theme();
        theme1.setFirstColor("C64339");
        theme1.setSecondColor("E06D65");
        themes.add(theme1);

        Theme theme2 = new Theme();
        theme2.setFirstColor("E97045");
        theme2.setSecondColor("F5906D");
        themes.add(theme2);

        Theme theme3 = new Theme();
        theme3.setFirstColor("DA8144");
        theme3.setSecondColor("FBAE7A");
        themes.add(theme3);

        Theme theme4 = new Theme();
        theme4.setFirstColor("BBBA3F");
        theme4.setSecondColor("CBCA63");
        themes.add(theme4);

        Theme limeTheme = new Theme();
        limeTheme.setFirstColor("A1C23C");
        limeTheme.setSecondColor("B5D945");
        themes.add(limeTheme);

        Theme theme5 = new Theme();
        theme5.setFirstColor("6AC362");
        theme5.setSecondColor("8AD083");
        themes.add(theme5);

        Theme seaGreenTheme = new Theme();
        seaGreenTheme.setFirstColor("50B388");
        seaGreenTheme.setSecondColor("73D4AA");
        themes.add(seaGreenTheme);

        Theme theme6 = new Theme();
        theme6.setFirstColor("3B80C5");
        theme6.setSecondColor("5DA3EA");
        themes.add(theme6);


        Theme theme13 = new Theme();
        theme13.setFirstColor("4C6ACB");
        theme13.setSecondColor("6C8EFC");
        themes.add(theme13);

        Theme theme14 = new Theme();
        theme14.setFirstColor("6156F5");
        theme14.setSecondColor("7A70F6");
        themes.add(theme14);


        Theme theme15 = new Theme();
        theme15.setFirstColor("9D66EA");
        theme15.setSecondColor("BB8CFC");
        themes.add(theme15);

        Theme theme16 = new Theme();
        theme16.setFirstColor("B466C3");
        theme16.setSecondColor("EA9CF9");
        themes.add(theme16);

        Theme theme17 = new Theme();
        theme17.setFirstColor("E757B2");
        theme17.setSecondColor("FF87D3");
        themes.add(theme17);

        Theme theme18 = new Theme();
        theme18.setFirstColor("E54C73");
        theme18.setSecondColor("FF688F");
        themes.add(theme18);

        // A new list is built on each call; the constructor calls it once.
        return themes;
    }

    @Override
    protected int getItemLayoutId(int position) {
        return R.layout.appwidget_item_color_theme;
    }

    /**
     * For example, with selectedPosition 0, position 0 binds as a 40dp circle with a 1dp outline,
     * and position 1 binds as a 30dp circle with a zero-width stroke.
     */
    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, @NonNull Theme theme, int position) {

        CircleView colorView = holder.getView(R.id.colorView);

        // equalsIgnoreCase also matches "ffffff". The outline colour 0xFF14B4FF is opaque and has
        // the same hex digits as the second theme's first colour.
        if ("FFFFFF".equalsIgnoreCase(theme.getFirstColor())) {
            //白色
            colorView.setStroke(ScreenUtils.dpToPx(context, 1), 0xFF14B4FF);
        } else {
            // Every non-white theme resets the stroke to zero width, because a recycled holder may
            // still carry the outline from a white row.
            colorView.setStroke(0, 0xFFFFFF);
        }

        // The existing params object is edited in place rather than replaced.
        ViewGroup.LayoutParams lp = colorView.getLayoutParams();
        //调整选中的颜色
        if (position == selectedPosition) {
            // Both branches assign the size, so a holder that was bound as selected shrinks back
            // to 30dp when it is reused.
            lp.width = selectedSize;
            lp.height = selectedSize;
        } else {
            lp.width = normalSize;
            lp.height = normalSize;
        }

        // Only the first colour fills the circle; the second colour is not drawn here.
        colorView.setColor(ColorUtils.parseColor(theme.getFirstColor()));
    }
}
