package com.drasatro.mdays.view.detail;

import presenter.BasePresenter2;

/**
 * Presenter side of the detail contract. It adds nothing to BasePresenter2.
 */
public interface DetailContractPresenter extends BasePresenter2 {
}
