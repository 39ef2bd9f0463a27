/*
 * Receives the event list to show and three dialogs (login, upgrade, limit), each with a title and
 * a message chosen by the presenter.
 */
package contract;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

/**
 * The large-card days pager (LargeDaysFragment) as its presenter sees it.
 */
public interface IDaysView {

    void setPresenter(IDaysPresenter presenter);

    void showEvents(List<DayEvent> events);

    void showLoginDialog(String title, String msg);

    void showUpgradeDialog(String title, String msg);

    void showLimitDialog(String title, String msg);
}
