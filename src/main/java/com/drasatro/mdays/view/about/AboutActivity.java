/*
 * Shows the About screen: the app version, a theme-tinted rating button, and links to the terms,
 * the privacy policy and the ICP filing site. One click handler routes every tappable view by id;
 * the generated view binding sets the view fields and forwards clicks to it. Terms and policy open
 * in the in-app WebActivity, while the filing site is tried in an external app first and falls
 * back to WebActivity.
 */
package com.drasatro.mdays.view.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.view.web.WebActivity;

import app.api.ApiCalls;

import androidx.core.graphics.drawable.DrawableCompat;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.text_version)
    TextView mTextVersion;
    @BindView(R.id.text_evaluate)
    TextView mTextEvaluate;

    /**
     * Uses mTextVersion and mTextEvaluate, so the view binding must already have filled them.
     */
    @Override
    protected void initListeners() {
        mTextVersion.setText(String.format("V %s", ApiCalls.version));
        // themeColor is inherited from BaseActivity; the tint goes on the rating button's
        // background drawable.
        DrawableCompat.setTint(mTextEvaluate.getBackground(), themeColor);
    }

    @Override
    @OnClick({R.id.text_evaluate, R.id.button_terms, R.id.button_policy, R.id.button_icp, R.id.imageBack})
    public void onClick(View view) {
        // These ids match both the @OnClick list and the listeners set in
        // AboutActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.text_evaluate:
                openMarket();
                break;
            case R.id.button_terms:
                WebActivity.startAgreement(this, "http://www.app-site.example/terms_app.html");
                break;
            case R.id.button_policy:
                WebActivity.startAgreement(this, "http://www.app-site.example/policy_app.html");
                break;
            case R.id.button_icp:
                // An external viewer is preferred; if starting it throws, for example when no app
                // handles the URL, the site opens in WebActivity with a title instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/")));

                } catch (Exception e) {
                    e.printStackTrace();
                    WebActivity.startWithTitle(this, "https://beian.miit.gov.cn/", "域名信息备案管理系统");
                }
                break;
            case R.id.imageBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Convenience launcher; the caller supplies the context that starts the activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }
}
