/*
 * Base fragment that inflates its layout only once and hands the same root view back on later view
 * creations. On first creation it binds views, reads the theme flag and colours from UserManager,
 * then calls initColors, initViews, initListeners and loadData in that order. It also keeps the
 * attached context and one reusable progress dialog.
 */
package ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.util.ColorUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.ButterKnife;

/**
 * 类名：BaseFragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Created lazily by showProgress and reused after that; onDestroy dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window; isContextNull
     * checks it.
     */
    protected Context context;

    protected View rootView;

    protected LayoutInflater layoutInflater;

    protected boolean themeEnabled;

    protected int primaryColor;

    protected int accentColor;

    /**
     * The dialog is dismissed first so it is not left showing after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // The view already exists: detach it from its previous parent instead of creating it again.
            ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
            // A view that still has a parent cannot be added to the new container, so it is
            // detached here.
            if (rootViewParent != null) {
                rootViewParent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            layoutInflater = inflater;
            // Binding happens before the hooks, so bound fields are ready in initViews.
            ButterKnife.bind(this, rootView);
            // The theme flag and colours are set before initViews, so views can use them.
            themeEnabled = UserManager.getInstance().isThemeEnabled();
            initColors();
            initViews();
            initListeners();
            // Runs only when the view is first created; a reused view does not reload.
            loadData();
        }
        return rootView;
    }

    /**
     * 初始化各种颜色
     */
    protected void initColors() {
        primaryColor = ColorUtils.parseColor(UserManager.getInstance().getFirstColor());
        accentColor = ColorUtils.resolveColor(UserManager.getInstance().getAccentColor());
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化views
     */
    protected abstract void initViews();

    /**
     * 初始化事件监听器
     */
    protected void initListeners() {
    }

    /**
     * 读取数据
     */
    protected abstract void loadData();

    protected void dismissProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    protected void openUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "操作失败");
        }
    }

    /**
     * 设置图标的颜色
     */
    protected void tintImages(int color, ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setColorFilter(color);
        }
    }

    protected void showProgress(String message) {

        // Without a context the fragment is not attached, so no dialog is created.
        if (isContextNull()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        // Back cannot close the dialog; only dismissProgress does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected boolean isContextNull() {
        return context == null;
    }
}
