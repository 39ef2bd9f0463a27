/*
 * Feedback screen that collects free text, a contact email and a category tab, checks them on the
 * submit click and hands them to FeedbackPresenter. The presenter reports back through showError
 * or showSuccess. It is created in initListeners, so that hook must have run before the button can
 * submit.
 */
package com.drasatro.mdays.view.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.widget.TabIndexLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import contract.FeedbackContract;
import contract.FeedbackView;

/**
 * 意见反馈界面
 *
 */

public class FeedbackActivity extends BackActivity implements View.OnClickListener, FeedbackView {

    @BindView(R.id.tabLayout)
    TabIndexLayout mTabLayout;

    @BindView(R.id.edit_content)
    AppCompatEditText mEditContent;
    
    @BindView(R.id.btn_feedback)
    Button mBtnCommit;

    @BindView(R.id.edit_email)
    AppCompatEditText mEditEmail;

    /**
     * Set in initListeners; it holds this activity as the view for its network callbacks.
     */
    private FeedbackPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void attachPresenter(FeedbackContract presenter) {

    }

    /**
     * Network callbacks can arrive after the screen is gone, so a destroyed activity shows
     * nothing.
     */
    @Override
    public void showError(String message) {
        if (isDestroyed()) return;
        ToastUtils.showToast(this, message);
    }

    /**
     * Closes the screen only on success; after a failure the input stays in place for another try.
     */
    @Override
    public void showSuccess(String message) {
        if (isDestroyed()) return;
        ToastUtils.showToast(this, message);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        presenter = new FeedbackPresenter(this);
        mTabLayout.setOnIndexChangeListener((index) -> onTabChanged(index));
        // Tints the submit button's background with the inherited themeColor.
        DrawableCompat.setTint(mBtnCommit.getBackground(), themeColor);
    }

    private static void onTabChanged(int index) {
    }

    /**
     * Content is checked without trimming, so text made only of spaces passes, while the email is
     * trimmed first. Each empty field shows its own toast and stops the submission. The raw tab
     * index is passed on, and the presenter maps it to an opinion type.
     */
    @OnClick(R.id.btn_feedback)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                String content = mEditContent.getText().toString();
                String email = mEditEmail.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToastRes(this, R.string.feedback_input_none_toast);
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToastRes(this, R.string.feedback_input_none_email_toast);
                } else {
                    presenter.submitFeedback(content, email, mTabLayout.getIndex());
                }
                break;
        }
    }
}
