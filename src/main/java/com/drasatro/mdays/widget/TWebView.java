/*
 * Wraps a WebView with JavaScript and DOM storage on. Progress, title, page-finish and main-frame
 * error callbacks are forwarded to an optional PageListener. A bridge object registered under the
 * name mark lets page scripts hand image, video and HTML strings to their own listeners.
 * destroyWebView detaches the view, stops it, wipes web data and drops all listeners, and only
 * then destroys it, so nothing should be called on the view afterwards.
 */
package com.drasatro.mdays.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TWebView extends WebView {

    private PageListener pageListener;
    private ImageClickListener imageClickListener;
    private VideoClickListener videoClickListener;
    private HtmlListener htmlListener;
    private boolean destroyed;

    public TWebView(Context context) {
        this(context, null);
    }

    public TWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress is a percentage from 0 to 100.
                if (pageListener != null)
                    pageListener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (pageListener != null)
                    pageListener.onReceivedTitle(title);
            }
        });
        setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                postDelayed(() -> destroyed = true, 2 * 1000);
                if (pageListener != null)
                    pageListener.onPageFinished();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback also fires for failed subresources such as images; only a failed
                // main page is reported.
                super.onReceivedError(view, request, error);
                if (pageListener != null && request.isForMainFrame())
                    pageListener.onReceivedError();
            }
        });
        getSettings().setDomStorageEnabled(true);
        // 支持js自动弹出窗口
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        // Page scripts call window.mark.openImage, openVideo or showHtml; WebView runs these on
        // its own background thread rather than the UI thread, so listeners must switch threads
        // before touching views.
        addJavascriptInterface(new JsBridge(), "mark");

        setOnLongClickListener(v -> {
            HitTestResult result = ((TWebView) v).getHitTestResult();
            if (result == null) return false;
            result.getType();
            return false;
        });
    }

    /**
     * Every step runs inside one try, so a failure is printed and swallowed and destroyWebView
     * still goes on to destroy the view.
     */
    private void clearWebData() {
        try {
            clearHistory();
            // 删除缓存数据库
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");
            // Cookie等其他信息
            CookieManager.getInstance().removeAllCookies(null);
            // flush writes the cookie removal above to disk; CookieManager and WebStorage are
            // process-wide, so this clears cookies and storage for every WebView in the app, not
            // just this one.
            CookieManager.getInstance().flush();
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyWebView() {
        destroyed = true;
        ViewParent parent = getParent();
        // A WebView has to be out of the view hierarchy before destroy(); the parent is cast to
        // ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        // Stopping the load and turning JavaScript off first keeps the page from loading or
        // running scripts while its data is cleared.
        getSettings().setJavaScriptEnabled(false);
        clearWebData();
        clearView();
        removeAllViews();
        // The page, image, video and HTML listeners are dropped so late callbacks or bridge calls
        // reach nothing.
        pageListener = null;
        imageClickListener = null;
        videoClickListener = null;
        htmlListener = null;
        // Must come last; after this the WebView can no longer be used.
        destroy();
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnVideoClickListener(VideoClickListener listener) {
        this.videoClickListener = listener;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setOnHtmlListener(HtmlListener listener) {
        this.htmlListener = listener;
    }

    public void setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    public interface ImageClickListener {
        void onImageClick(String image);
    }

    public interface VideoClickListener {
        void onVideoClick(String video);
    }

    public interface HtmlListener {
        void onHtmlReceived(String html);
    }

    public interface PageListener {
        void onPageFinished();

        void onReceivedError();

        void onReceivedTitle(String title);

        void onProgressChanged(int progress);
    }

    /**
     * Each method forwards only when its listener is set, so calls that arrive before a setter or
     * after destroyWebView are dropped.
     */
    private class JsBridge {
        @JavascriptInterface
        public void openImage(String image) {
            if (imageClickListener != null)
                imageClickListener.onImageClick(image);
        }

        @JavascriptInterface
        public void openVideo(String video) {
            if (videoClickListener != null)
                videoClickListener.onVideoClick(video);
        }

        @JavascriptInterface
        public void showHtml(String html) {
            if (htmlListener != null)
                htmlListener.onHtmlReceived(html);
        }
    }
}
