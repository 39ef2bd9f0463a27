/*
 * View contract that receives a list of DayEvent objects through showEvents.
 */
package app.view;

import mvp.BasePresenter;
import mvp.BaseView;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

public interface EventView extends BaseView<BasePresenter> {
    void showEvents(List<DayEvent> events);
}
