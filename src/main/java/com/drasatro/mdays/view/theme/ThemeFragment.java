/*
 * Preview panel of the theme screen: shows the user's day events in a two-column grid through
 * DayEventAdapter and tints the add image with the current first color. Lists arrive through
 * showEvents, the EventView callback, after a presenter given this fragment is refreshed. An
 * EventBus event of TYPE_EVENT_THEME retints the image and rebinds every card so the new color
 * shows.
 */
package com.drasatro.mdays.view.theme;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ColorUtils;
import app.util.ScreenUtils;
import app.util.UserManager;

import app.view.EventView;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.base.BaseFragment;

public class ThemeFragment extends BaseFragment implements EventView {

    @BindView(R.id.image_add)
    ImageView mImageAdd;

    private DayEventAdapter adapter;

    public static ThemeFragment newInstance() {
        return new ThemeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme;
    }

    @Override
    protected void loadData() {
        tintImages(ColorUtils.parseColor(UserManager.getInstance().getFirstColor()), mImageAdd);
    }

    @Override
    protected void initViews() {
        // Registered here and released in onDestroy, so theme events reach the fragment only while
        // it lives.
        EventBus.getDefault().register(this);
        adapter = new DayEventAdapter(context);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(context, 6f)));
        recyclerView.setAdapter(adapter);
        new EventListPresenter(this).refresh();
    }

    @Override
    public void showEvents(List<DayEvent> items) {
        // A list arriving after the fragment has lost its context is dropped.
        if (isContextNull()) return;
        adapter.replaceAll(items);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        if (isContextNull()) return;
        if (event.getType() == Event.TYPE_EVENT_THEME) {
            tintImages(ColorUtils.parseColor(UserManager.getInstance().getFirstColor()), mImageAdd);
            // Rebinding all items is enough because each card reads its color from UserManager
            // when bound.
            adapter.notifyDataSetChanged();
        }
    }
}
