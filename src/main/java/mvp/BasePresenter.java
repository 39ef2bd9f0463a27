/*
 * All four steps do nothing by default, so a presenter can implement this without any methods.
 */
package mvp;

/**
 * Presenter lifecycle; each presenter overrides the steps it has.
 */
public interface BasePresenter {

    default void init() {
    }

    default void refresh() {
    }

    default void loadMore() {
    }

    default void release() {
    }
}
