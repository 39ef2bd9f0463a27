/*
 * Adds event operations to the base lifecycle: loading, deleting, moving into and out of
 * categories, plus limit, user, sync and login checks. refresh is fixed to a full reload through
 * loadEvents, so an implementation does not override it.
 */
package days;

import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;

import java.util.List;

import mvp.BasePresenter;

/**
 * Presenter of the two-column days list. A pull to refresh reloads the events.
 */
public interface DayEventPresenterContract extends BasePresenter {

    @Override
    default void refresh() {
        loadEvents();
    }

    void setCategory(Category category);

    void loadEvents();

    void deleteEvents(List<DayEvent> events);

    void moveToCategory(List<DayEvent> events, Category category);

    void removeFromCategory(List<DayEvent> events);

    boolean checkEventLimit();

    void refreshUser();

    void startSync();

    boolean isLoggedIn();
}
