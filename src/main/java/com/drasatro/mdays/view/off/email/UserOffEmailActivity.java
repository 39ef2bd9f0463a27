/*
 * Screen where the user confirms removing their account with an emailed code and their password.
 * On creation it builds an EmailPresenterImpl with the reason passed in the intent, shows the
 * bound email and requests a code at once. The presenter reports back through the EmailView
 * methods, each of which does nothing once the activity is destroyed. A successful send starts a
 * one-second handler countdown that blocks resending, and a successful removal ends the screen
 * with RESULT_OK for the caller that used start.
 */
package com.drasatro.mdays.view.off.email;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;

import contract.EmailPresenter;
import contract.EmailView;

/**
 * @description: 邮箱注销验证码界面
 */
public class UserOffEmailActivity extends BackActivity implements View.OnClickListener, EmailView  {
    @BindView(R.id.edit_verify_code)
    AppCompatEditText mEditVerifyCode;
    @BindView(R.id.text_verify_code)
    TextView mTextVerifyCode;
    @BindView(R.id.text_tip)
    TextView mTextTip;
    @BindView(R.id.edit_pwd)
    AppCompatEditText mEditPwd;
    private EmailPresenterImpl presenter;
    private Handler handler = new Handler();
    /**
     * Seconds left before a new code may be requested; zero means the resend label accepts clicks.
     */
    private int countdownSeconds = 0;

    public static void start(AppCompatActivity context,String reason) {
        Intent intent = new Intent(context, UserOffEmailActivity.class);
        intent.putExtra("reason",reason);
        // Opened for a result with request code 1, so the caller sees the RESULT_OK set in
        // onUnregisterSuccess.
        context.startActivityForResult(intent, 1);
    }

    @Override
    public void setPresenter(EmailPresenter presenter) {

    }

    @Override
    public void onVerifyCodeError(String string) {
        if (isDestroyed()){
            return;
        }
        ToastUtils.show(UserOffEmailActivity.this, string);
    }

    @Override
    public void showPasswordError(String string) {
        if (isDestroyed()){
            return;
        }
        ToastUtils.show(UserOffEmailActivity.this, string);
    }

    @Override
    public void onVerifyCodeSent(String string) {
        if (isDestroyed()){
            return;
        }
        ToastUtils.show(UserOffEmailActivity.this, string);
        // The handler is nulled in onDestroy and on success, so a late send result does not start
        // a countdown.
        if (handler == null){
            return;
        }
        // 60秒倒计时后才能重新获取验证码
        // A tick still pending from the last countdown is dropped, so only one chain runs.
        handler.removeCallbacksAndMessages(null);
        countdownSeconds = 60;
        // Trace: countdownSeconds is 60 at once, so resend clicks are blocked. Ticks at 1 s to 60
        // s show "60 S" down to "1 S", each reposting itself and decrementing, so the count
        // reaches 0 after the 60 s tick and the 61 s tick restores the label text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || mTextVerifyCode ==null){
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                if (countdownSeconds == 0) {
                    mTextVerifyCode.setText(getResources().getString(R.string.tips_send_verify_code));
                    handler.removeCallbacksAndMessages(null);
                } else {
                    mTextVerifyCode.setText(String.format("%s S", countdownSeconds));
                    handler.postDelayed(this, 1000);
                    countdownSeconds--;
                }
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_off_email;
    }

    @Override
    protected void initData() {
        presenter = new EmailPresenterImpl(this,getIntent().getStringExtra("reason"));
        mTextTip.setText(String.format("我们已向您账号的绑定邮箱%s发送了验证码",presenter.user.getEmail()));
        presenter.sendVerifyCode();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }


    @OnClick({R.id.text_submit, R.id.text_verify_code})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_verify_code:
                // A nonzero count means a countdown is running, so the click is ignored.
                if (countdownSeconds != 0){
                    return;
                }
                presenter.sendVerifyCode();
                break;
            case R.id.text_submit:
                // A null Editable becomes an empty string, which the presenter then rejects with a
                // toast.
                String code = mEditVerifyCode.getText() ==null?"":mEditVerifyCode.getText().toString().trim();
                String pwd = mEditPwd.getText() ==null?"":mEditPwd.getText().toString().trim();
                presenter.unregister(code,pwd);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onUnregisterFailed(String string) {
        if (isDestroyed()){
            return;
        }
        ToastUtils.show(UserOffEmailActivity.this, string);
    }

    @Override
    public void onUnregisterSuccess(String string) {
        if (isDestroyed()){
            return;
        }
        // Pending countdown ticks are removed before finishing so none run against the closing
        // screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        setResult(RESULT_OK);
        finish();
    }
}
