/*
 * View contract that receives a name and url pair through showPair.
 */
package app.presenter;

import mvp.BasePresenter;
import mvp.BaseView;

public interface StringView extends BaseView<BasePresenter> {

    void showPair(String name, String url);
}
