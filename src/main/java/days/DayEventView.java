/*
 * Adds three title-and-content dialogs to the list contract; it redeclares BaseView's default
 * upgrade and login dialogs as abstract, so every implementation must supply them.
 */
package days;

import com.drasatro.mdays.model.DayEvent;

import mvp.ListView;

/**
 * The two-column days list (DaysFragment) as its presenter sees it.
 */
public interface DayEventView extends ListView<DayEventPresenterContract, DayEvent> {

    void showUpgradeDialog(String title, String content);

    void showMessage(String title, String content);

    void showLoginDialog(String title, String content);
}
