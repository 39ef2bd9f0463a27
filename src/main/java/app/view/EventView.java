package app.view;

import base.BaseView;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

public interface EventView extends BaseView<Object> {
    /**
     * Nothing here forbids a null or empty list.
     */
    void showEvents(List<DayEvent> events);
}
