package com.drasatro.mdays.view.detail;

import mvp.BasePresenter;

/**
 * Presenter side of the detail contract. It adds nothing to BasePresenter.
 */
public interface DetailContractPresenter extends BasePresenter {
}
