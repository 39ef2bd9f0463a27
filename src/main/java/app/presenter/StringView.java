package app.presenter;

import base.BaseView;

public interface StringView extends BaseView<Object> {

    /**
     * Name and url arrive as separate strings, and nothing here requires either to be non-null.
     */
    void showPair(String name, String url);
}
