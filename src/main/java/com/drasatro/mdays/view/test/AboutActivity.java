/*
 * About screen: shows the app version, tints the rate button with the theme color and opens the
 * app market when that button is tapped.
 */
package com.drasatro.mdays.view.test;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiCalls;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * “关于”页面。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 版本号。
     */
    @BindView(R.id.text_version)
    TextView mTextVersion;
    /**
     * 评价。
     */
    @BindView(R.id.text_evaluate)
    TextView mTextEvaluate;

    @Override
    protected void initListeners() {
        mTextVersion.setText(String.format("V %s", ApiCalls.version));
        // The background drawable is tinted with the themeColor inherited from BaseActivity.
        DrawableCompat.setTint(mTextEvaluate.getBackground(), themeColor);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_about;
    }

    @Override
    protected void initData() {

    }

    /**
     * ButterKnife binds this handler to text_evaluate, and the binding class forwards each
     * accepted tap here.
     */
    @OnClick(R.id.text_evaluate)
    @Override
    public void onClick(View v) {
        openMarket();
    }
}
