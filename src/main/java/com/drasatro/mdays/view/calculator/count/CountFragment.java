/*
 * Day-count tab: two rows open date pickers for the start and end dates, and each pick updates its
 * label and the difference in the count text. The presenter owns both dates, so every pick is
 * stored there before the count is read again.
 */
package com.drasatro.mdays.view.calculator.count;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.view.picker.DatePicker;

import app.presenter.StringView;

import ui.base.BaseFragment;

/**
 * 日计算
 */
public class CountFragment extends BaseFragment implements StringView, View.OnClickListener {

    @BindView(R.id.linear_start) LinearLayout mLinearStart;
    @BindView(R.id.linear_end) LinearLayout mLinearEnd;
    @BindView(R.id.text_start) TextView mTextStart;
    @BindView(R.id.text_end) TextView mTextEnd;
    @BindView(R.id.text_count) TextView mTextCount;
  private DatePicker startPicker;
  private DatePicker endPicker;
  private CountDatePresenter presenter;

  private void updateStartText(int year, int month, int day, boolean isLunar) {
    mTextStart.setText(presenter.formatStartDate(year, month, day, isLunar));
    // Read again after the start date is stored, so the count reflects the new pair.
    mTextCount.setText(presenter.getDifferenceText());
  }

  private void updateEndText(int year, int month, int day, boolean isLunar) {
    mTextEnd.setText(presenter.formatEndDate(year, month, day, isLunar));
    mTextCount.setText(presenter.getDifferenceText());
  }

    @Override protected int getLayoutId() {
    return R.layout.fragment_count;
  }

  @Override protected void initViews() {

    // Each picker reports its choice to its own update method, and both pickers are ready before
    // the presenter starts.
    startPicker = new DatePicker(getActivity(), (year, month, day, isLunar) -> updateStartText(year, month, day, isLunar));
    endPicker = new DatePicker(getActivity(), (year, month, day, isLunar) -> updateEndText(year, month, day, isLunar));

    // The constructor at once calls showPair with today's date for both labels, so the bound text
    // views must already exist at this point.
    presenter = new CountDatePresenter(this);
  }

  @Override public void showPair(String start, String end) {
    // Skips the update once the fragment has no context, so nothing is written to views that are
    // gone.
    if (isContextNull()) return;

    mTextStart.setText(start);
    mTextEnd.setText(end);
  }

  @Override protected void loadData() {

  }

  /**
   * Dispatches by view id, since both rows share this handler, and shows the matching picker
   * against the fragment's root view.
   */
  @Override @OnClick({ R.id.linear_start, R.id.linear_end }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.linear_start:
        startPicker.show(rootView);
        break;
      case R.id.linear_end:
        endPicker.show(rootView);
        break;
    }
  }

  public static CountFragment newInstance() {
    return new CountFragment();
  }
}
