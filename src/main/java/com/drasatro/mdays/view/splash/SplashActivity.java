/*
 * Shows two logo images, then after 1300 ms sends the user to the main screen, or to the privacy
 * check when a signed-in user has a privacy password, and closes itself. Meanwhile it creates any
 * missing local tables on the IO scheduler and, while the user counts as new, seeds two categories
 * and a guide event. Until a server reply marks the device as uploaded, and only while nobody is
 * logged in, it also posts the device's Android ID on each launch. initListeners sets skipLaunch
 * and initData reads it, so the flag only takes effect when initListeners runs first.
 */
package com.drasatro.mdays.view.splash;

import android.text.TextUtils;
import android.widget.ImageView;

import app.api.ApiCalls;
import app.api.DeviceInfo;
import app.db.AppDatabase;
import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util.CryptoUtils;
import app.util.DateUtils;
import app.util.ScreenUtils;
import app.util.UserManager;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.model.LocalMedia;
import com.drasatro.mdays.model.Message;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.appwidget.WidgetBean;
import com.drasatro.mdays.view.main.MainActivity;
import com.drasatro.mdays.view.privacy.ConfirmPrivacyActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Filled in by SplashActivity_ViewBinding with the view whose ID is image_top; nulled again on
     * unbind.
     */
    @BindView(R.id.image_top)
    ImageView mImageTop;
    @BindView(R.id.image_bottom)
    ImageView mImageBottom;

    /**
     * Set true when this screen is not the task root. initData then returns at once, so no
     * navigation, table setup or upload is scheduled.
     */
    private boolean skipLaunch;

    @Override
    protected int getLayoutId() {
        // WelcomeActivity inflates this same layout.
        return R.layout.activity_splash;
    }

    @Override
    protected void initListeners() {
        // The static flag is cleared on every creation, before the task-root test, so it is reset
        // even when this copy closes at once.
        ConfirmPrivacyActivity.showing = false;
        // A copy that is not the root of its task finishes without drawing or loading anything.
        if (!isTaskRoot()) {
            skipLaunch = true;
            finish();
            return;
        }
        setToolbarVisible(false);
        setStatusBarDark(true);

        // dontAnimate makes Glide show both logos without a fade.
        getImageLoader().load(R.mipmap.ic_splash_logo_top).apply(new RequestOptions().dontAnimate()).into(mImageTop);
        getImageLoader().load(R.mipmap.ic_splash_logo_bottom).apply(new RequestOptions().dontAnimate()).into(mImageBottom);
    }


    @Override
    protected void initData() {
        if (skipLaunch) return;
        // navigateNext fires 1300 ms later, whatever state the database work is in by then.
        ScreenUtils.postDelayed(this::navigateNext,1300L);

        // The table setup and default data run on the IO scheduler. The empty result handler runs
        // on the main thread.
        Observable.<String>create(this::initDatabase)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(SplashActivity::handleResult);

        // Each check ends initData early but leaves the navigation and database work already
        // scheduled.
        if(UserManager.getInstance().isUploaded()) {
            return;
        }
        if(UserManager.getInstance().isLoggedIn()) {
            return;
        }

        // A null or empty Android ID skips the upload, and the uploaded flag stays unset for the
        // next launch.
        String androidIdString = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidIdString)) {
            return;
        }
        JsonObject object = new JsonObject();
        // The key is named IDFA, but it carries the Android ID.
        object.addProperty("IDFA", androidIdString);
        object.addProperty("dataFrom", DeviceInfo.getPlatformCode());
        object.addProperty("versionGuid", "YOUR_VERSION_GUID");
        object.addProperty("versionNum", ApiCalls.version);
        // The whole JSON text goes through CryptoUtils.encode and is sent as a single value.
        ApiCalls.postDevice(CryptoUtils.encode(object.toString()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // Retrofit gives a null body for a non-2xx reply, so such replies are ignored.
                ResultBean<String> body = response.body();
                if(body == null) return;
                // Only a reply that reports success sets the flag; anything else makes the next
                // launch try again.
                if(body.isSuccess()) {
                    UserManager.getInstance().markUploaded();
                }
            }

            // A network failure is dropped silently; the uploaded flag stays unset, so the upload
            // repeats on later launches.
            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {

            }
        });

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    private void navigateNext() {
        // The delayed callback can arrive after the activity is gone; starting screens from a
        // destroyed activity is avoided here.
        if(isDestroyed()) return;

        User user = UserManager.getInstance().getUser();
        if(user == null) {

            //友盟统计 App启动情况
            if (UserManager.getInstance().isNewUser() == false) {
                // The event is counted only for users who are no longer new, both here and on the
                // logged-in branch.
                MobclickAgent.onEvent(this, "open_app_notlogin_count");
            }

            MainActivity.start(this);
        }
        else {

            //友盟统计 App启动情况
            if (UserManager.getInstance().isNewUser() == false) {
                MobclickAgent.onEvent(this, "open_app_login_count");
            }

            // A non-empty privacy password routes to the confirmation screen instead of the main
            // screen.
            if(!TextUtils.isEmpty(user.getPrivacyPwd())) {
                ConfirmPrivacyActivity.launchFromWelcome(this, true);
            }
            else {
                MainActivity.start(this);
            }
        }
        // Finishing after starting the next screen keeps the splash out of the back stack.
        finish();
    }

    /**
     * The emitter is never called, so the Observable emits nothing and never completes. An
     * exception thrown here reaches onError, and the subscribe call gives no handler for it.
     */
    private void initDatabase(Emitter emitter) {
        // createTableIfMissing creates each listed table that does not exist yet and leaves an existing table
        // and its rows alone; addMissingColumns then adds any WidgetBean column the table lacks.
        AppDatabase.getInstance().createTableIfMissing(DayEvent.class);
        AppDatabase.getInstance().createTableIfMissing(Background.class);
        AppDatabase.getInstance().createTableIfMissing(Message.class);
        AppDatabase.getInstance().createTableIfMissing(Category.class);
        AppDatabase.getInstance().createTableIfMissing(LocalMedia.class);
        AppDatabase.getInstance().createTableIfMissing(Pager.class);
        AppDatabase.getInstance().createTableIfMissing(WidgetBean.class);

        // Runs after the WidgetBean table check, so the table exists when columns are compared.
        AppDatabase.getInstance().addMissingColumns(WidgetBean.class);
        // This runs after the table checks on the same thread, so the tables exist when the
        // default rows go in.
        createDefaultData();
    }

    /**
     * Never invoked, because initDatabase emits no items.
     */
    private static void handleResult(String res) {

    }

    private void createDefaultData() {

        // Seeding happens only while the user counts as new, and that stops re-seeding on later
        // launches.
        if (UserManager.getInstance().isNewUser() == false) {
            return;
        }

        //添加【倒数日】和【纪念日】两个分类
        Category category = new Category();
        // A UUID without hyphens leaves a 32-character hex ID.
        category.setId(UUID.randomUUID().toString().replace("-", ""));
        // 0 & 0xffffff is 0, so the colour string is "000000".
        category.setColorHex(String.format("%06x", 0 & 0xffffff));
        category.setName("倒数日");
        category.setCreateDate(DateUtils.now());
        category.setUpdateDate(category.getCreateDate());
        // The current time in milliseconds, as text, orders the categories.
        category.setSort(String.valueOf(System.currentTimeMillis()));
        category.setUserGuid("");
        category.setStatus(1);
        category.setIsLocal(1);
        AppDatabase.getInstance().insertObject(category);

        // The same object is reused, so the second category keeps the first one's dates, sort
        // value, colour and flags; only the name and ID change.
        category.setName("纪念日");
        category.setId(UUID.randomUUID().toString().replace("-", ""));
        AppDatabase.getInstance().insertObject(category);

        //首页添加一条 首次使用指南的日子
        DayEvent dayEvent = new DayEvent();
        dayEvent.setUserGuid("");
        // Unlike the category IDs, this local ID keeps its hyphens.
        dayEvent.setLocalId(UUID.randomUUID().toString());
        dayEvent.setCreateDate(DateUtils.now());
        dayEvent.setEventTitle(CryptoUtils.encode("第一次使用mDays"));
        dayEvent.setUpdateDate(DateUtils.now());
        dayEvent.setStatus(4);
        dayEvent.setRemark(CryptoUtils.encode("mDays可以帮您记录生活中重要的日子，如恋爱纪念日、朋友生日、高考倒计时..."));
        // Keeps the first eight characters of the creation stamp and appends six zeros. The stamp
        // must be at least eight characters long, or substring throws.
        dayEvent.setTargetDate(dayEvent.getCreateDate().substring(0, 8) + "000000");
        AppDatabase.getInstance().insertObject(dayEvent);

        // Set only after all three inserts, so an exception part way through leaves the user
        // marked as new.
        UserManager.getInstance().markDataInitialized();
    }

}
