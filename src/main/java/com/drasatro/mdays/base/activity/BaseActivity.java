/*
 * Base activity for the app's screens, giving them a common create and resume sequence. onCreate
 * applies the night or day theme, makes the status bar transparent, inflates and binds the
 * subclass layout, then calls the listener, status bar and data hooks in a fixed order. onResume
 * uses the static appForeground flag, which it shares with MDaysApplication, to detect a return
 * from the background. On that return it starts a sync, checks the stored user, may ask for the
 * privacy password, and posts the user info to the server. The server reply can save the user or
 * clear the user, send the user to login and close this screen. Helpers for fragment switching,
 * progress dialogs, image loading, status bar icon color and opening the app market are shared by
 * subclasses.
 */
package com.drasatro.mdays.base.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiCalls;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.api.VipChecker;
import app.util.ColorUtils;
import app.util.CryptoUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import butterknife.ButterKnife;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.activity.swipe.SwipeBackActivity;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.privacy.ConfirmPrivacyActivity;
import com.drasatro.mdays.view.sync.SyncBackgroundService;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Shared with MDaysApplication, which clears it when no activity is started; onResume sets it
     * back to true, so the foreground block runs once for each return.
     */
    public static boolean appForeground = false;

    public static boolean isMiui;

    static {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String miuiName = (String) get.invoke(c, "ro.miui.ui.version.name");
            if (miuiName.compareTo("V9") < 0) {
                miuiName.compareTo("V6");
            }
            isMiui = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragment last shown by switchFragment; the next switch hides it.
     */
    private Fragment currentFragment;

    private ProgressDialog progressDialog;

    private RequestManager imageLoader;

    protected View contentView;

    protected boolean nightMode;

    /* Theme colors */
    protected int themeColor;
    protected int accentColor;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListeners();

    private boolean paused;

    /**
     * 状态栏模式
     */
    private enum StatusBarMode {
        MIUI, FLYME, STYLE_LOLLIPOP
    }

    protected boolean isPaused() {
        return paused;
    }

    protected void onRestoreData(Bundle savedInstanceState) {

    }

    protected void onLoginVerified() {

    }

    protected void onAppForeground() {

    }

    /**
     * 获取当前的状态栏模式
     */
    @SuppressLint("InlinedApi")
    private StatusBarMode getStatusBarMode() {
        // Because setFlymeStatusBarDark always returns false, the result is MIUI when isMiui is
        // set and STYLE_LOLLIPOP otherwise. The STYLE_LOLLIPOP branch writes the light-bar flags
        // as a side effect, and setStatusBarDark then overwrites them.
        if (isMiui) {
            return StatusBarMode.MIUI;
        } else if (setFlymeStatusBarDark(getWindow(), true)) {
            return StatusBarMode.FLYME;
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            return StatusBarMode.STYLE_LOLLIPOP;
        }
    }

    protected void switchFragment(int containerId, Fragment fragment) {
        // A null fragment is ignored. An added fragment is only shown and a new one is added to
        // containerId, with the previous fragment hidden in both cases so the fragments are never
        // destroyed. commit() throws if it is called after the activity's state has been saved.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(fragment);
                } else {
                    transaction.show(fragment);
                }
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(containerId, fragment);
                } else {
                    transaction.add(containerId, fragment);
                }
            }
            currentFragment = fragment;
            transaction.commit();
        }
    }

    protected void dismissProgress() {
        // Does nothing if no dialog has been created yet.
        if (progressDialog == null) return;
        progressDialog.dismiss();
    }

    private static boolean setFlymeStatusBarDark(Window window, boolean isDark) {
        // Do nothing.
        return false;
    }

    protected String getTextValue(EditText editText) {
        Editable editable = editText.getText();
        // A null Editable is returned as an empty string, so callers never receive null.
        return editable == null ? "" : editable.toString();
    }

    /**
     * Cached after the first lookup. Once the activity is destroyed with nothing cached, the
     * app-wide request manager is returned but not cached.
     */
    protected RequestManager getImageLoader() {
        // Glide refuses to start loads for a destroyed activity, so the app-wide manager set up in
        // MDaysApplication is used in that case.
        if (imageLoader == null) {
            if (isDestroyed()) {
                return MDaysApplication.glide;
            }
            imageLoader = Glide.with(this);
        }
        return imageLoader;
    }

    private void setTransparentStatusBar() {
        Window win = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // setStatusBarColor to take effect; LAYOUT_FULLSCREEN lets the content draw under the
        // status bar.
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
    }

    protected void syncUserInfo(final User currentUser) {
        // Send login info.
        JsonObject params = new JsonObject();
        params.addProperty("lastLoginDate", currentUser.getLastLoginDate());
        params.addProperty("versionGuid", "YOUR_VERSION_GUID");
        params.addProperty("versionNum", ApiCalls.version);
        // The JSON payload is encrypted, and the request is signed with the user's guid used for
        // both arguments.
        ApiCalls.postUserInfo(CryptoUtils.encrypt(params.toString()),
                RequestSigner.signWithString(currentUser.getGuid(), currentUser.getGuid()), new Callback<ResultBean<String>>() {

            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean result = response.body();
                // A missing body, any status other than 1, 14, 8 or 404, and network failures in
                // onFailure are all ignored, so the stored user stays unchanged.
                if (result == null) return;
                // Statuses 1 and 14 both carry an encrypted User. When it decrypts to a non-banned
                // user, the user is saved and passed to onUserSynced; a banned user is cleared and
                // sent to login.
                if (result.getStatus() == 1 || result.getStatus() == 14) {
                    String encodedData = (String) result.getResult();
                    User user = JsonUtils.fromJson2(CryptoUtils.decrypt(encodedData), User.class);
                    if (user != null) {
                        // Ban logic
                        if (user.getIsBan() == 0) {
                            UserManager.getInstance().saveUser(user);
                            onUserSynced(user);
                        } else { // User is banned.
                            UserManager.getInstance().saveUserInfo("");
                            ToastUtils.showMessage(BaseActivity.this, "账号被封禁 — 您的账号已被封禁，无法登录。");
                            LoginActivity.start(BaseActivity.this);
                            finish();
                        }
                    }
                } else if (result.getStatus() == 8) {
                    // clear user.
                    UserManager.getInstance().saveUserInfo("");
                    ToastUtils.showMessage(BaseActivity.this, result.getMessage());
                    LoginActivity.start(BaseActivity.this);
                    // exit
                    EventBus.getDefault().post(new Event(6));
                    finish();
                } else if (result.getStatus() == 404) {
                    // clear user.
                    UserManager.getInstance().saveUserInfo("");
                    ToastUtils.showMessage(BaseActivity.this, result.getMessage());
                    LoginActivity.start(BaseActivity.this);
                    // exit
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });
    }

    protected void onUserSynced(User user) {

    }

    protected void applyStatusBarStyle() {
        // In night mode the status bar gets light icons, and in day mode dark icons.
        if (nightMode) {
            setStatusBarDark(false);
        } else {
            setStatusBarDark(true);
        }
    }

    protected void applyTheme() {
        if (nightMode) {
            // setTheme must run before the layout is inflated in onCreate, or the views keep the
            // old theme.
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppTheme);
        }
    }

    protected void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=com.drasatro.mdays");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Also reached when no installed app can handle a market link, because startActivity
            // throws in that case.
            ToastUtils.showMessageRes(this, R.string.can_not_open_market);
        }
    }

    /**
     * 设置Miui状态栏的颜色
     *
     * @param isDark true 黑色 false 白色
     */
    @SuppressLint("PrivateApi")
    protected void setMiuiStatusBarDark(boolean isDark) {
        if (isMiui) {
            Window window = getWindow();
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask; passing the dark-mode flag as the mask
                // changes only that bit, setting it for dark icons or clearing it with 0.
                setExtraFlags.invoke(getWindow(), isDark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏黑色字体图标
     *
     * @param isDark true 黑色 false 白色
     */
    @SuppressLint("InlinedApi")
    protected void setStatusBarDark(boolean isDark) {
        StatusBarMode type = getStatusBarMode();
        if (type == StatusBarMode.MIUI) {
            setMiuiStatusBarDark(isDark);
        } else if (type == StatusBarMode.FLYME) {
            setFlymeStatusBarDark(getWindow(), isDark);
        } else if (type == StatusBarMode.STYLE_LOLLIPOP) {
            // isDark adds LIGHT_STATUS_BAR, which draws dark icons on a light bar; both choices
            // keep LAYOUT_FULLSCREEN so the layout stays under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(isDark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    protected void showProgress() {
        // One dialog is reused, so after showProgressWithMessage it stays non-cancelable and keeps
        // its message for later showProgress calls.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    protected void showProgressWithMessage(String message) {
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void initThemeColors() {
        // Both colors are stored as settings and converted to color ints by ColorUtils; this runs
        // before initListeners and initData so subclasses can use them there.
        themeColor = ColorUtils.resolveColor(UserManager.getInstance().getThemeColor());
        accentColor = ColorUtils.resolveColor(UserManager.getInstance().getAccentColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nightMode = UserManager.getInstance().isNightMode();
        applyTheme();

        // Set transparent status bar.
        setTransparentStatusBar();

        // The view is inflated without a parent and kept in contentView for subclasses;
        // ButterKnife.bind must follow setContentView so the views can be found.
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        ButterKnife.bind(this);

        initThemeColors();
        initListeners();
        applyStatusBarStyle();
        initData();

        if (savedInstanceState != null) {
            // Restoring runs after initData, so restored values override the defaults that
            // initData set.
            onRestoreData(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;

        // Pause reporting can be turned off in settings, while onResume below always reports the
        // resume.
        if (!UserManager.getInstance().isPauseStatsDisabled()) {
            // Umeng analytics.
            MobclickAgent.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        // Umeng analytics.
        MobclickAgent.onResume(this);

        // Runs only on the first resume after MDaysApplication has marked the app as backgrounded.
        // Setting the flag here keeps later resumes from repeating the sync.
        if (!appForeground) {
            onAppForeground(); // App foreground.

            // Start sync.
            SyncBackgroundService.startSync();

            appForeground = true;

            // Try to sync user information.
            User user = UserManager.getInstance().getUser();
            // Runs only when VipChecker.hasGuid accepts the stored user. The privacy prompt is
            // launched and the info sync still continues in the same pass.
            if (VipChecker.hasGuid(user)) {
                onLoginVerified();
                // Ask for the privacy password if one is set.
                if (!TextUtils.isEmpty(user.getPrivacyPwd())) {
                    ConfirmPrivacyActivity.launch(this);
                }
                syncUserInfo(user);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
