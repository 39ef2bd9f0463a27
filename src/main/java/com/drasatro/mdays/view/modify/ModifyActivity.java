/*
 * Password change screen. The commit button hands the three trimmed field values to
 * ModifyPresenter, which validates them, calls the server and reports back through showError or
 * showSuccess. The presenter is created in initListeners, and the activity keeps it in its own
 * field rather than through attachPresenter. A successful change shows a toast and closes the
 * screen.
 */
package com.drasatro.mdays.view.modify;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;

import modify.ModifyPresenterContract;
import modify.ModifyView;

/**
 * @description: 修改密码Activity
 **/
public class ModifyActivity extends BackActivity implements View.OnClickListener, ModifyView {

    @BindView(R.id.edit_old_password)
    AppCompatEditText mEditOldPassword;
    @BindView(R.id.edit_new_password)
    AppCompatEditText mEditNewPassword;
    @BindView(R.id.edit_confirm_pwd)
    AppCompatEditText mEditConfirmPwd;
    @BindView(R.id.text_commit)
    TextView mTextCommit;
    private ModifyPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        this.presenter = new ModifyPresenter(this);
        DrawableCompat.setTint(mTextCommit.getBackground(), themeColor);
    }

    @Override
    public void showError(String error) {
        // Results can arrive from a network callback after the activity is destroyed; in that case
        // no toast is shown.
        if (isDestroyed() ) {
            return;
        }
        ToastUtils.show(this, error);
    }

    @OnClick(R.id.text_commit)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_commit) {
            // Because the values are trimmed, a field holding only spaces counts as empty in the
            // presenter's checks.
            this.presenter.changePassword(mEditOldPassword.getText().toString().trim(), mEditNewPassword.getText().toString().trim(),
                    mEditConfirmPwd.getText().toString().trim());
        }
    }

    @Override
    public void showSuccess(String message) {
        // The same destroyed check applies here; otherwise the message is shown and the screen
        // finishes.
        if (isDestroyed() ) {
            return;
        }
        ToastUtils.show(this, message);
        finish();
    }

    /**
     * Left empty on purpose; the presenter reference is set in initListeners instead.
     */
    @Override
    public void attachPresenter(ModifyPresenterContract presenter) {

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyActivity.class));
    }
}
