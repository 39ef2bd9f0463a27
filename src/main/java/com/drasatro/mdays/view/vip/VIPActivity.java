/*
 * Shows the membership purchase screen and acts as the IVipView that VipPresenter drives. initData
 * registers for EventBus and creates the presenter, whose loadAmount answers with showPrice or
 * showReducedPrice. The price button checks login and plan, then asks the presenter for an order
 * whose URL goes to PayHelper. finish and Back are intercepted to launch ReducedActivity once, and
 * its result decides whether the screen closes or switches to the reduced price. onDestroy
 * unregisters from EventBus to match the registration in initData.
 */
package com.drasatro.mdays.view.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.VipChecker;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Amount;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Order;
import com.drasatro.mdays.view.login.LoginActivity;

import contract.IVipPresenter;
import contract.IVipView;

import androidx.core.graphics.drawable.DrawableCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pay.PayHelper;

public class VIPActivity extends BaseActivity implements IVipView, View.OnClickListener {

    @BindView(R.id.text_new_user_tip)
    TextView mTextNewUserTip;

    @BindView(R.id.text_second)
    TextView mTextSecond;

    @BindView(R.id.linear_tip)
    LinearLayout mLinearTip;

    @BindView(R.id.text_price)
    TextView mTextPrice;

    private VipPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, VIPActivity.class);
        context.startActivity(intent);
    }

    /**
     * isReduce becomes the presenter's initial countingDown flag, so the reduced layout and order
     * type 31 apply even when the server reports no remaining seconds.
     */
    public static void startWithReduce(Context context, boolean isReduce) {
        Intent intent = new Intent(context, VIPActivity.class);
        intent.putExtra("isReduce", isReduce);
        context.startActivity(intent);
    }

    /**
     * Used as the thank-you dialog's cancel listener; it adds no action of its own.
     */
    private static void ignoreDialogClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initListeners() {
        // Tints the price button background with themeColor.
        DrawableCompat.setTint(mTextPrice.getBackground(), themeColor);
    }

    @Override
    protected void initData() {
        // Registered before the presenter is built, which is why onEventMainThread checks
        // presenter for null.
        EventBus.getDefault().register(this);

        boolean isReduce = getIntent().getBooleanExtra("isReduce", false);
        presenter = new VipPresenter(this, isReduce);
        presenter.loadAmount();
    }

    @Override
    public void setPresenter(IVipPresenter vipPresenter) {
    }

    @Override
    public void showLoadFailed(String error) {
        // Presenter callbacks come from network responses that can arrive after the activity is
        // gone, so each view method returns early once it is destroyed.
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, error);
    }

    @Override
    public void showError(String err) {
        if (isDestroyed()) {
            return;
        }
        ToastUtils.show(this, err);
    }

    @Override
    public void onOrderCreated(String url) {
        if (isDestroyed()) {
            return;
        }
        // url is the success result from VipPresenter.createOrder.
        new PayHelper(this, null).pay(url);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCountdown(String time) {
        if (isDestroyed()) {
            return;
        }
        mTextSecond.setText("还剩 " + time);
    }

    @Override
    public void showReducedPrice(Amount amount) {
        if (isDestroyed()) {
            return;
        }
        // Positive seconds show the countdown row; otherwise the countdown text is hidden and the
        // one-time wording is shown. In both cases the price line strikes through the forever
        // price and shows the forever pre-price, using type 3.
        if (amount.getSeconds() > 0) {
            mLinearTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setText("新用户限时优惠");
            mTextSecond.setVisibility(View.VISIBLE);
        } else {
            mTextSecond.setVisibility(View.GONE);
            mLinearTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setVisibility(View.VISIBLE);
            mTextNewUserTip.setText("仅此一次，退出将恢复原价");
        }
        mTextPrice.setText(presenter.buildStrikePriceSpan(amount.getForeverPrePrice(), 3));
    }

    @Override
    public void showPrice(Amount amount) {
        if (isDestroyed()) {
            return;
        }
        mTextNewUserTip.setVisibility(View.GONE);
        mLinearTip.setVisibility(View.GONE);
        mTextSecond.setVisibility(View.GONE);
        // Plain layout: every tip view is hidden and the full forever price is shown without
        // strikethrough.
        mTextPrice.setText(presenter.buildPriceSpan(amount.getForeverPrice(), 3));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK switches to the reduced offer, including code 1 from
        // ReducedActivity and a cancelled result. presenter.amount has no seconds left here
        // because shouldShowReducedOffer required that, so showReducedPrice takes its else branch.
        // setCountingDown then makes later orders use type 31 and stops finish from offering
        // again.
        if (resultCode != RESULT_OK) {
            mLinearTip.setVisibility(View.VISIBLE);
            showReducedPrice(presenter.amount);
            mTextSecond.setVisibility(View.GONE);
            mTextNewUserTip.setText("仅此一次，退出将恢复原价");
            presenter.setCountingDown();
        } else {
            // Runs the overridden finish again, which closes normally once isReducedShown reports
            // the offer as recorded.
            finish();
        }
    }

    @Override
    @OnClick({R.id.iv_close, R.id.text_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.text_price:
                // Creating an order needs a guid; without one the login screen opens instead.
                if (!presenter.isLoggedIn()) {
                    LoginActivity.start(this);
                    return;
                }
                if (!presenter.canRenew()) {
                    ToastUtils.show(this, "您已经是永久会员，不用再续费了哦。");
                    return;
                }
                // Type 31 while the reduced offer is active (started through isReduce or after the
                // ReducedActivity result), otherwise type 3.
                presenter.createOrder(presenter.isCountingDown() ? 31 : 3);
                break;
        }
    }

    @Override
    public void finish() {
        // For a qualifying user the first exit opens ReducedActivity for a result instead of
        // closing, and this screen stays open until that result arrives.
        if (presenter.shouldShowReducedOffer()) {
            ReducedActivity.start(this, presenter.amount, presenter.user.getGuid());
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same interception as finish, applied to the Back key.
        if (presenter.shouldShowReducedOffer()) {
            ReducedActivity.start(this, presenter.amount, presenter.user.getGuid());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event message) {
        if (isDestroyed()) {
            return;
        }
        if (presenter == null) {
            return;
        }
        // Type 6 refreshes the user and puts a fixed label on the price button without reloading
        // prices. Types 5 and 9 refresh the user and reload the amount, and type 10 reapplies
        // theme colors. Other types are ignored.
        switch (message.getType()) {
            case 6:
                presenter.refreshUser();
                mTextPrice.setText("登录同步");
                break;
            case 5:
            case 9:
                presenter.refreshUser();
                presenter.loadAmount();
                break;
            case 10:
                initThemeColors();
                break;

        }
    }

    @Subscribe
    public void onEventMainThread(Order order) {
        // Marking the offer as shown first keeps finish and Back from opening ReducedActivity
        // after a completed purchase; VipChecker.grantVip then applies the order's vip type to the
        // current user.
        UserManager.getInstance().markReducedShown(presenter.user.getGuid());
        VipChecker.grantVip(presenter.user, order.getVipType());

        new BaseDialog.Builder(this)
                .setTitle("感谢支持")
                .setMessage("感谢支持，已经升级会员，请查看消息")
                .setCancelListener(VIPActivity::ignoreDialogClick)
                .setCancelText("确定")

                .setConfirmText("取消")
                .create()
                .show();
    }
}
