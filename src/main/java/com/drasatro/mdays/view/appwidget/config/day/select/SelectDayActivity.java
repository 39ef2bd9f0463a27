/*
 * Lists the user's day events so that one can be picked for a widget, and reports the choice on
 * the default EventBus. initListeners wires the adapter and starts SelectDayPresenter, which loads
 * the events off the main thread and hands them to onEventsLoaded. Tapping a row posts a
 * TYPE_EVENT_SELECT_WIDGET_DAY event that carries that DayEvent and closes the screen. Pressing
 * back posts the same type with a null payload.
 */
package com.drasatro.mdays.view.appwidget.config.day.select;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.Event;

import dayselect.DayListCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDayActivity extends BackActivity implements View.OnClickListener, DayListCallback, BaseRecyclerAdapter.OnItemClickListener {


    @BindView(R.id.recycler_event_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.linear_empty)
    LinearLayout mLinearEmpty;

    private DayEventAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_day;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DayEventAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        SelectDayPresenter presenter = new SelectDayPresenter(this);
        presenter.load();
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(View view, int position, long itemId) {
        DayEvent event = adapter.getItem(position);
        // A position with no item is ignored and the screen stays open.
        if (event == null) {
            return;
        }
        Event busEvent = new Event(Event.TYPE_EVENT_SELECT_WIDGET_DAY, event);
        EventBus.getDefault().post(busEvent);
        // The event is posted before finish, so the listener receives the choice while this screen
        // closes.
        finish();
    }

    @Override
    public void onEventsLoaded(List<DayEvent> events) {
        // Events arrive asynchronously and the activity may be gone by then, so its views are not
        // touched after destruction.
        if (isDestroyed()) {
            return;
        }
        // The adapter is updated first. The empty view is then shown for a null or empty result
        // and hidden otherwise.
        adapter.replaceAll(events);
        if (events == null || events.size() == 0) {
            mLinearEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mLinearEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The null payload tells a listener that the user left without choosing.
        Event busEvent = new Event(Event.TYPE_EVENT_SELECT_WIDGET_DAY, null);
        EventBus.getDefault().post(busEvent);
        super.onBackPressed();
    }

    /**
     * 启动 选择倒数日 页
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectDayActivity.class);
        context.startActivity(intent);
    }

}
