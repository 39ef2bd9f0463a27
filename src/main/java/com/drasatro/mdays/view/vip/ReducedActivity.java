/*
 * Shows a one-time reduced-price offer that VIPActivity opens for a result. start launches it only
 * when an Amount exists and the offer is not yet recorded for the guid. initData fills three price
 * lines from the Amount in the intent and records the offer as shown. The two buttons end it with
 * RESULT_OK or result code 1, which the caller reads in onActivityResult.
 */
package com.drasatro.mdays.view.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.util.UserManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.Amount;

public class ReducedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_forever)
    TextView tv_forever;

    @BindView(R.id.tv_one)
    TextView tv_one;

    @BindView(R.id.tv_half)
    TextView tv_half;

    @BindView(R.id.tv_left)
    TextView mTextLeft;

    @BindView(R.id.tv_right)
    TextView mTextRight;

    /**
     * Request code 8 is passed along, but VIPActivity.onActivityResult looks only at the result
     * code.
     */
    public static void start(Activity activity, Amount amount, String guid) {
        if (amount != null && !UserManager.getInstance().isReducedShown(guid)) {
            Intent intent = new Intent(activity, ReducedActivity.class);
            intent.putExtra("amount", amount);
            activity.startActivityForResult(intent, 8);
        }
    }

    @Override
    protected void applyTheme() {
        // Disables the enter animation and picks the Trans theme variant that matches night mode.
        overridePendingTransition(0, 0);
        if (UserManager.getInstance().isNightMode()) {
            setTheme(R.style.AppTheme_Dark_Trans);
        } else {
            setTheme(R.style.AppTheme_Light_Trans);
        }
    }

    @Override
    protected void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        contentView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListeners() {
        setToolbarVisible(false);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        setTitle("");
    }

    @Override
    protected void initData() {
        // Relies on the extra set by start; without it the first getter fails.
        Amount amount = (Amount) getIntent().getSerializableExtra("amount");
        tv_half.setText(String.format("原价：%s/半年 限价：%s/半年", amount.getHalfYearPrice(), amount.getHalfYearPrePrice()));
        tv_one.setText(String.format("原价：%s/一年 限价：%s/一年", amount.getYearPrice(), amount.getYearPrePrice()));
        tv_forever.setText(String.format("原价：%s/永久 限价：%s/永久", amount.getForeverPrice(), amount.getForeverPrePrice()));
        // Records the offer under the current user's guid, which start and
        // VipPresenter.shouldShowReducedOffer check through isReducedShown.
        UserManager.getInstance().markReducedShown(UserManager.getInstance().getUser().getGuid());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_pay_reduced;
    }

    @Override
    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left: {
                // RESULT_OK makes VIPActivity finish, while result code 1 from the other button
                // makes it switch to the reduced price.
                setResult(RESULT_OK);
                finish();
            }
            break;
            case R.id.tv_right:
                setResult(1);
                finish();
                break;
        }
    }

    /**
     * Left empty so Back cannot dismiss the offer; the user must press one of the two buttons to
     * return a result.
     */
    @Override
    public void onBackPressed() {
    }
}
