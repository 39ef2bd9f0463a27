/*
 * Every method has an empty default, so a view drops without notice any call it does not override.
 * The two showCategories overloads differ in whether a selected category comes with the list.
 */
package mvp;

import com.drasatro.mdays.model.Category;

import java.util.List;

/**
 * View side of a presenter of type P. Every step is optional: each view overrides the ones its
 * presenter calls.
 */
public interface BaseView<P extends BasePresenter> {

    /**
     * Both setPresenter and attachPresenter exist, and each view uses the one its presenter calls.
     */
    default void setPresenter(P presenter) {
    }

    default void attachPresenter(P presenter) {
    }

    default void showCategories(List<Category> categories) {
    }

    default void showCategories(List<Category> categories, Category selected) {
    }

    default void postToast(String message) {
    }

    default void showUpgradeDialog(String title, String content) {
    }

    default void showMessageDialog(String title, String content) {
    }

    default void showLoginDialog(String title, String content) {
    }

    default void onResetSuccess(String message) {
    }
}
