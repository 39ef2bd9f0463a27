/*
 * The presenter is passed in through setPresenter and then pushes the categories to display.
 */
package contract;

import com.drasatro.mdays.model.Category;

import java.util.List;

/**
 * The list widget's category sheet (appwidget CategoryDialog) as its presenter sees it.
 */
public interface CategoryDialogView {

    void setPresenter(DialogPresenter presenter);

    void showCategories(List<Category> categories);
}
