/*
 * After setPresenter, the presenter delivers search results as a list of DayEvent.
 */
package contract;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

/**
 * The search screen (SearchActivity) as its presenter sees it.
 */
public interface SearchView {

    void setPresenter(ISearchPresenter presenter);

    void showSearchResults(List<DayEvent> results);
}
