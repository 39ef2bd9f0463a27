package background;

import com.drasatro.mdays.model.Pager;

import java.util.List;

import mvp.ListView;

public interface BackgroundView extends ListView<BackgroundPresenter, Pager> {

    void showAddError(String error);

    void onAddSuccess(Pager pager);

    void showError(String error);

    /**
     * Receives the same list that was passed to deletePagers.
     */
    void onDeleteSuccess(List<Pager> list);

    void showUpgradeDialog(String title, String message);

    void showLimitDialog(String title, String message);
}
