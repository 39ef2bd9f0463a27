/*
 * Binds an email address to the current account by passing taps to BindPresenter and showing its
 * results. A tap on the code label asks for a code. After a code is sent, a Handler counts down 60
 * seconds on the label, and further requests are ignored during that time. A tap on mTextTest
 * sends the email, code and password to bindEmail. On success the screen sets RESULT_OK, posts the
 * bind-email event on EventBus and finishes, and pending Handler ticks are dropped both there and
 * in onDestroy.
 */
package com.drasatro.mdays.view.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.Event;

import contract.IBindView;
import contract.IBindPresenter;

import org.greenrobot.eventbus.EventBus;

public class BindActivity extends BackActivity implements IBindView, View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBindSuccess(String msg) {
        // Presenter callbacks come from network responses and can arrive after the activity is
        // destroyed, so each one checks for that first.
        if (isDestroyed()) return;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A null handler makes any later onCodeSent return before it starts a countdown.
        handler = null;

        setResult(RESULT_OK);
        EventBus.getDefault().post(new Event(Event.TYPE_EVENT_BIND_EMAIL));
        finish();

    }

    /**
     * The Handler is created along with the activity and runs its ticks on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void initListeners() {
        super.initListeners();
        // The presenter's constructor calls setPresenter back on this view, and that method is
        // empty, so this field is the only reference the activity keeps.
        presenter = new BindPresenter(this);
    }

    @Override
    public void setPresenter(IBindPresenter presenter) {

    }

    @Override
    public void showError(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
    }

    @Override
    public void showMessage(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
    }

    @Override
    public void onCodeSent(String msg) {
        if (isDestroyed()) return;
        ToastUtils.show(this, msg);
        if (handler == null) return;
        // The first tick after 1 s shows "60 S" and the last, at 60 s, shows "1 S". At 61 s
        // countdown is 0 and the button text is restored. A tick still pending from the last
        // countdown is dropped, so only one chain runs.
        handler.removeCallbacksAndMessages(null);
        countdown = 60;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tick stops its chain if the activity is gone or the label has been unbound.
                if (isDestroyed() || mTextVerifyCode == null) {
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                if (countdown == 0) {
                    mTextVerifyCode.setText(getResources().getString(R.string.text_send_verify_code));
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                mTextVerifyCode.setText(String.format("%s S", countdown));
                handler.postDelayed(this, 1000L);
                countdown--;
            }
        }, 1000L);

    }

    /**
     * countdown stays non-zero while a countdown runs and is back at 0 after the tick that shows
     * "1 S", which lets onClick block new code requests until then.
     */
    private int countdown = 0;

    @BindView(R.id.mEditEmail)
    AppCompatEditText mEditEmail;

    @BindView(R.id.mEditVerifyCode)
    AppCompatEditText mEditVerifyCode;

    @BindView(R.id.mTextVerifyCode)
    TextView mTextVerifyCode;

    @OnClick({R.id.mTextVerifyCode, R.id.mTextTest})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextVerifyCode://获取验证码
                // While the countdown runs, taps on the label send no new request.
                if (countdown != 0) return;
                presenter.requestVerifyCode(mEditEmail.getText().toString().trim());
                break;
            case R.id.mTextTest:
                String mail = mEditEmail.getText().toString().trim();
                String verifyCode = mEditVerifyCode.getText().toString().trim();
                String pwd = mEditPwd.getText().toString().trim();
                presenter.bindEmail(mail, verifyCode, pwd);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so no tick runs against the destroyed activity's views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private BindPresenter presenter;


    @BindView(R.id.mEditPwd)
    AppCompatEditText mEditPwd;



    public static void start(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        context.startActivity(intent);
    }
}
