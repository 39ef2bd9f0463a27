/*
 * Runs the forgot-password screen. It reads an email and a verification code, forwards button
 * clicks to a ForgetPresenter, and reacts to the presenter's ForgetView callbacks. The presenter
 * is built in initListeners with the isFromConfirm extra, which picks where a verified code leads:
 * the reset-password screen with the email, or MainActivity in the confirm flow. After a code is
 * sent, the code button is disabled and run() ticks once per second, reading and lowering the
 * presenter's shared countdownSeconds field. Each callback first checks isDestroyed, because
 * replies can arrive after the screen has closed.
 */
package com.drasatro.mdays.view.forget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ScreenUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.view.forget.reset.ResetPasswordActivity;
import com.drasatro.mdays.view.main.MainActivity;

import androidx.core.graphics.drawable.DrawableCompat;

import forgetcontract.ForgetPresenterContract;
import forgetcontract.ForgetView;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, Runnable, ForgetView {
    @BindView(R.id.edit_account)
    AppCompatEditText mEditEmail;
    @BindView(R.id.edit_code)
    AppCompatEditText mEditCode;
    @BindView(R.id.text_code)
    TextView mTextCode;
    @BindView(R.id.text_commit)
    TextView mTextCommit;

    /**
     * Assigned only in initListeners, so onClick and run depend on that step having run.
     */
    private ForgetPresenter presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, ForgetActivity.class);
        context.startActivity(starter);
    }

    public static void startFromConfirm(Context context, boolean fromConfirm) {
        Intent i = new Intent(context, ForgetActivity.class);
        // The key must match the one read in initListeners; start() leaves it unset, which reads
        // as false.
        i.putExtra("isFromConfirm", fromConfirm);
        context.startActivity(i);
    }

    /**
     * The instance arriving here is not stored; the field is set from the constructor's return in
     * initListeners instead.
     */
    @Override
    public void setPresenter(ForgetPresenterContract presenter) {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initListeners() {
        boolean fromConfirm = getIntent().getBooleanExtra("isFromConfirm", false);
        presenter = new ForgetPresenter(this, fromConfirm);
        // getEmail returns the signed-in user's email only for a VIP user, otherwise an empty
        // string, so the field may start blank.
        mEditEmail.setText(presenter.getEmail());
        // Tints the commit button's background with the themeColor inherited from BaseActivity.
        DrawableCompat.setTint(mTextCommit.getBackground(), themeColor);
    }

    @Override
    @OnClick({R.id.text_cancel, R.id.text_code, R.id.text_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_code:
                // The trimmed text goes to the presenter as is; format checking and the
                // duplicate-request guard live there.
                presenter.sendCode(mEditEmail.getText().toString().trim());
                break;
            case R.id.text_commit:
                String account = mEditEmail.getText().toString().trim();
                String code = mEditCode.getText().toString().trim();
                presenter.verifyCode(account, code);
                break;
        }
    }

    @Override
    public void run() {
        // A tick posted before the activity closed can still fire afterward, so it stops here
        // without touching views.
        if (isDestroyed()) {
            return;
        }
        // From 60, each tick shows the current value and then lowers it by one, so the label
        // counts down to "1 S". The next tick finds 0, restores the label and re-enables the
        // button.
        if (presenter.countdownSeconds == 0) {
            mTextCode.setText("验证码");
            mTextCode.setEnabled(true);
            ScreenUtils.removeCallbacks();
        } else {
            mTextCode.setText(String.format("%s S", presenter.countdownSeconds));
            ScreenUtils.postDelayed(this, 1000L);
            presenter.countdownSeconds--;
        }
    }

    @Override
    public void onCodeVerified(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
        // Whatever is in the email field at this moment is passed to the reset screen as its
        // account.
        ResetPasswordActivity.start(this, mEditEmail.getText().toString().trim());
        finish();
    }

    @Override
    public void onVerifyFailed(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void onError(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
    }

    @Override
    public void onCodeSent(String message) {
        if (isDestroyed()) {
            return;
        }
        // Stays disabled until run() brings the countdown to 0.
        mTextCode.setEnabled(false);
        ToastUtils.show(this, message);
        mTextCode.setText(String.format("%s S", presenter.countdownSeconds));
        ScreenUtils.postDelayed(this, 1000L);
    }

    @Override
    public void onVerifiedLogin(String message) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, message);
        // Reached only in the confirm flow, after the server has accepted the privacy reset.
        MainActivity.start(this);
        finish();
    }
}
