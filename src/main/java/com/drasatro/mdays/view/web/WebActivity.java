/*
 * Shows a web page inside an activity. The two static starters put a URL and a title into the
 * intent. initListeners creates a TWebView and adds it to the bound root frame. initData then
 * loads the intent's URL into that view. initData needs initListeners to have run first, because
 * that is where webView is assigned.
 */
package com.drasatro.mdays.view.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.widget.TWebView;

public class WebActivity extends BackActivity{
    @BindView(R.id.fl_webRoot) FrameLayout mFrameLayout;

    protected TWebView webView;

    /**
     * Opens the page under a fixed title. An empty or null url starts nothing.
     */
    public static void startAgreement(Context context, String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "用户协议");
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title){
        if (TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The web view is created in code rather than in the layout, and it is the only place
        // webView gets its value.
        webView = new TWebView(this);
        mFrameLayout.addView(webView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is still null if initListeners never ran, so there is nothing to destroy.
        if (webView == null) {
            return;
        }
        webView.destroyWebView();
    }
}
