package presenter;

import mvp.BasePresenter;

/**
 * Presenter that needs none of the lifecycle steps of BasePresenter beyond their defaults.
 */
public interface BasePresenter2 extends BasePresenter {
}
