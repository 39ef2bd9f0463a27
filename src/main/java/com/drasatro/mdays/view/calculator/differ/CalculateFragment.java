/*
 * Date-offset tab: the user picks a base date, then enters a day count for the before row or the
 * after row, and each row shows the date that many days away. The presenter keeps the base date
 * and the last counts entered, so changing the base date recomputes both result dates with those
 * counts.
 */
package com.drasatro.mdays.view.calculator.differ;

import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.dialog.EditDialog;
import com.drasatro.mdays.view.picker.DatePicker;

import differ.DifferView;

import ui.base.BaseFragment;

/**
 * 日推算
 */
public class CalculateFragment extends BaseFragment implements View.OnClickListener, DifferView {

  @BindView(R.id.linear_start) LinearLayout mLinearStart;
    @BindView(R.id.text_start) TextView mTextStart;
    @BindView(R.id.text_count) TextView mTextCount;
    @BindView(R.id.linear_pre) LinearLayout mLinearPre;
    @BindView(R.id.text_pre_date) TextView mTextPreDate;
    @BindView(R.id.linear_next) LinearLayout mLinearNext;
    @BindView(R.id.text_next_count) TextView mTextNextCount;
    @BindView(R.id.text_next_date) TextView mTextNextDate;

    private DatePicker startPicker;
  private DifferDatePresenter presenter;

  private void showPreDate(String days) {
    // The presenter parses and stores the count before formatting the result. Text that is not an
    // int counts as 0, yet the row still shows the raw input.
    mTextPreDate.setText(presenter.computePreDate(days));
    mTextCount.setText(days);
    // Only entering a count makes a result row visible; picking a base date changes the text
    // without touching visibility.
    mTextPreDate.setVisibility(View.VISIBLE);
  }

  private void showNextDate(String days) {
    mTextNextDate.setText(presenter.computeNextDate(days));
    mTextNextCount.setText(days);
    mTextNextDate.setVisibility(View.VISIBLE);
  }

  private void updateStartText(int year, int month, int day, boolean isLunar) {
    // The new base date is stored first, so the two getters below apply the stored counts to it.
    // Before any count is entered, both return the base date itself.
    mTextStart.setText(presenter.formatDisplayDate(year, month, day, isLunar));
    mTextPreDate.setText(presenter.getPreDate());
    mTextNextDate.setText(presenter.getNextDate());
  }

    @Override protected int getLayoutId() {
    return R.layout.fragment_differ;
  }

  @Override protected void initViews() {
    startPicker = new DatePicker(getActivity(), (year, month, day, isLunar) -> updateStartText(year, month, day, isLunar));
    // The constructor calls showStartDate with today's date, so the text views must already be
    // bound.
    presenter = new DifferDatePresenter(this);
  }

  @Override protected void loadData() {

  }

  @Override @OnClick({ R.id.linear_start, R.id.linear_pre, R.id.linear_next }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.linear_start:
        startPicker.show(rootView);
        break;
      case R.id.linear_pre:
        // The dialog asks for a number and passes the submitted text on unparsed; parsing happens
        // in the presenter through showPreDate.
        new EditDialog(context).setTitleText("输入天数").setHint("天数").hideTip().setInputType(InputType.TYPE_CLASS_NUMBER).setOnSubmitListener(content -> CalculateFragment.this.showPreDate(content)).show();
        break;
      case R.id.linear_next:
        new EditDialog(context).setTitleText("输入天数").setHint("天数").hideTip().setInputType(InputType.TYPE_CLASS_NUMBER).setOnSubmitListener(content -> CalculateFragment.this.showNextDate(content)).show();
        break;
      default:
        break;
    }
  }

  public static CalculateFragment newInstance() {

    return new CalculateFragment();
  }

  @Override public void showStartDate(String date) {
    // Does nothing once the fragment has lost its context.
    if (isContextNull()) return;

    mTextStart.setText(date);
  }
}
