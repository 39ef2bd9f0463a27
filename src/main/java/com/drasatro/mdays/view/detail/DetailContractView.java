/*
 * Lists what a detail presenter may call on its screen: close it, or show events at a position.
 */
package com.drasatro.mdays.view.detail;

import mvp.BaseView;

import com.drasatro.mdays.model.DayEvent;

import java.util.List;

public interface DetailContractView extends BaseView<DetailContractPresenter> {

    void close();

    void showEvents(List<DayEvent> events, int position);

}
