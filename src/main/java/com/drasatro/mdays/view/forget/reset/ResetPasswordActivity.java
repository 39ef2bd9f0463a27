/*
 * Lets a user choose a new password once their email has been verified. start() carries the
 * account in an extra, and initData reads it back to build a ResetPresenter. The commit click
 * reads both password fields and hands them on only if neither is empty. The presenter answers
 * through showToast, showMessage and onResetSuccess, and each of them returns early once the
 * activity is destroyed.
 */
package com.drasatro.mdays.view.forget.reset;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;

import androidx.core.graphics.drawable.DrawableCompat;

import user.password.PasswordPresenter;
import user.password.PasswordView;

public class ResetPasswordActivity extends BackActivity implements View.OnClickListener, PasswordView {
    @BindView(R.id.edit_new_password)
    AppCompatEditText mEditNewPassword;
    @BindView(R.id.edit_new_password_2)
    AppCompatEditText mEditNewPasswordAgain;
    @BindView(R.id.text_commit)
    TextView mTextCommit;
    /**
     * Typed as the PasswordPresenter interface and assigned in initData; onClick dereferences it.
     */
    private PasswordPresenter presenter;

    public static void start(Context context, String account) {
        Intent starter = new Intent(context, ResetPasswordActivity.class);
        // Read back under the same key in initData; the presenter uses it for request signing.
        starter.putExtra("account", account);
        context.startActivity(starter);
    }

    /**
     * The presenter is kept from the constructor's return in initData, so the instance passed here
     * is not stored.
     */
    @Override
    public void setPresenter(PasswordPresenter presenter) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        DrawableCompat.setTint(mTextCommit.getBackground(), themeColor);
        presenter = new ResetPresenter(this, intent.getStringExtra("account"));
    }

    @Override
    public void showToast(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void showMessage(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    @OnClick(R.id.text_commit)
    public void onClick(View v) {
        if (v.getId() == R.id.text_commit) {
            String password = mEditNewPassword.getText().toString().trim();
            String password2 = mEditNewPasswordAgain.getText().toString().trim();
            // If either field is blank after trimming, the click does nothing and shows no
            // message. Checking that the two entries match is left to the presenter.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password2)) {
                presenter.submitPassword(password, password2);
            }
        }
    }

    @Override
    public void onResetSuccess(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
        // Closes the screen only after the server has reported success.
        finish();
    }
}
