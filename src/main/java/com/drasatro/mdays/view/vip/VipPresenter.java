/*
 * Loads membership prices for VIPActivity, runs the reduced-offer countdown and creates purchase
 * orders, reporting back through IVipView. loadAmount fetches and decrypts an Amount, then shows
 * either the plain price or the reduced price, and starts tick when seconds remain. tick reposts
 * this Runnable every second; run takes one second off, and at zero tick falls back to the plain
 * price. The countingDown flag is shared by these steps, by shouldShowReducedOffer and by the
 * order type the activity picks, and the activity reads amount and user directly.
 */
package com.drasatro.mdays.view.vip;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import app.api.ApiCalls;
import app.api.DeviceInfo;
import app.api.JsonUtils;
import app.api.RequestSigner;
import app.api.VipChecker;
import app.util.CryptoUtils;
import app.util.ScreenUtils;
import app.util.UserManager;

import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.model.Amount;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.JsonObject;

import contract.IVipPresenter;
import contract.IVipView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VipPresenter implements IVipPresenter, Runnable {

    final IVipView view;

    Amount amount;
    User user;
    /**
     * True while the reduced offer applies. It is set from the constructor argument, by
     * setCountingDown, and by tick while seconds remain, and it is cleared when the countdown
     * reaches zero.
     */
    private boolean countingDown;
    boolean loaded;

    VipPresenter(IVipView view, boolean countingDown) {
        this.view = view;
        this.countingDown = countingDown;
        this.user = UserManager.getInstance().getUser();
        // Hands itself to the view; VIPActivity's setPresenter ignores it and keeps the instance
        // it constructed.
        view.setPresenter(this);
    }

    private void updateCountdownText() {
        // In the code, s ends up holding minutes and m ends up holding seconds. For example, 3725
        // gives h=1, remainder 125, 2 minutes and 5 seconds, so "01:02:05"; 125 gives "00:02:05"
        // and 7 gives "00:00:07". Zero or less shows nothing.
        int second = amount.getSeconds();
        if (second <= 0) return;
        if (second >= 3600) {
            int h = second / 3600;
            int m = second % 3600;
            int s = m / 60;
            m = m % 60;
            view.showCountdown(String.format("%s:%s:%s", twoDigits(h), twoDigits(s), twoDigits(m)));
        } else if (second >= 60) {
            int s = second / 60;
            int m = second % 60;
            view.showCountdown(String.format("00:%s:%s", twoDigits(s), twoDigits(m)));
        } else {
            view.showCountdown(String.format("00:00:%s", twoDigits(second)));
        }
    }

    private void tick() {
        // At zero, countingDown is cleared, the plain price replaces the reduced one and pending
        // callbacks are removed. Otherwise the text is refreshed and run is scheduled 1000 ms
        // later, so each tick leads to one more run.
        if (amount.getSeconds() <= 0) {
            countingDown = false;
            view.showPrice(amount);
            ScreenUtils.removeCallbacks();
        } else {
            countingDown = true;
            updateCountdownText();
            ScreenUtils.postDelayed(this, 1000L);
        }
    }

    private String computeMonthlyPriceText(String price, int planType) {
        if (planType == 3) {
            return "最实惠~";
        }
        try {
            // Only whole-number prices parse; any failure, such as "9.9", returns an empty tip.
            // For example, "180" with type 2 gives 180 / 12 = 15.0, formatted with two decimals.
            int value = Integer.parseInt(price);
            float months = planType == 1 ? 6f : planType == 2 ? 12f : 0f;
            float perMonth = value / months;
            return String.format("仅 ¥%.2f/月", perMonth);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean shouldShowReducedOffer() {
        // The offer is skipped for vipType 3, before prices load, while counting down or while
        // seconds remain, and after it is recorded as shown for this guid. It can therefore appear
        // only after any countdown has ended.
        if (user.getVipType() == 3) return false;
        if (amount == null) return false;
        if (countingDown) return false;
        if (amount.getSeconds() > 0) return false;
        return !UserManager.getInstance().isReducedShown(user.getGuid());
    }

    @Override
    public void run() {
        // Each posted callback takes one second off the shared Amount before the text and state
        // are updated.
        amount.setSeconds(amount.getSeconds() - 1);
        updateCountdownText();
        tick();
    }

    public void createOrder(int type) {
        // No order is possible before prices have loaded.
        if (amount == null) return;

        JsonObject params = new JsonObject();
        params.addProperty("platform", DeviceInfo.getPlatform());
        params.addProperty("orderType", type);
        params.addProperty("phoneModel", ScreenUtils.getPhoneModel());
        params.addProperty("versionGuid", "YOUR_VERSION_GUID");
        params.addProperty("versionNum", ApiCalls.version);

        // The JSON parameters are encrypted and the request is signed from the user's guid. A null
        // body is dropped without any message, while a failed call shows an error.
        String content = CryptoUtils.encrypt(params.toString());
        ApiCalls.enqueueEncodedUpdateM(content, RequestSigner.sign(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) return;
                if (resultBean.isSuccess()) {
                    // The success result is the value VIPActivity passes to PayHelper.pay.
                    view.onOrderCreated(resultBean.getResult());
                } else {
                    view.showError(resultBean.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showError("获取失败");
            }
        });
    }

    public boolean canRenew() {
        // vipType == 3 代表永久
        return user.getVipType() != 3;
    }

    public void loadAmount() {
        // Nothing is requested without a guid, so no price appears until loadAmount runs again
        // with a logged-in user.
        if (!VipChecker.hasGuid(user)) return;

        JsonObject params = new JsonObject();
        params.addProperty("versionGuid", "YOUR_VERSION_GUID");
        params.addProperty("versionNum", ApiCalls.version);

        String content = CryptoUtils.encrypt(params.toString());
        ApiCalls.enqueueEncodedUpdateN(content, RequestSigner.sign(user.getGuid(), user.getGuid()), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                ResultBean<String> resultBean = response.body();
                if (resultBean == null) return;
                // The result field is itself encrypted and is decrypted before JSON parsing. A
                // null parse reports a load failure and still overwrites the previous amount.
                amount = JsonUtils.fromJson2(CryptoUtils.decrypt(resultBean.getResult()), Amount.class);
                if (amount == null) {
                    view.showLoadFailed("获取失败");
                } else {
                    loaded = true;
                    // The plain price appears only when no seconds remain and no countdown was
                    // requested. A screen started with isReduce gets the reduced price even at
                    // zero, but tick starts only when seconds remain.
                    if (amount.getSeconds() <= 0 && !countingDown) {
                        view.showPrice(amount);
                    } else {
                        view.showReducedPrice(amount);
                        if (amount.getSeconds() > 0) {
                            tick();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                view.showLoadFailed("获取失败");
            }
        });
    }

    /**
     * 构建会员价格的显示内容
     */
    public SpannableStringBuilder buildPriceSpan(String price, int type) {
        String title = type == 1 ? "半年"
                : type == 2 ? "一年"
                : "永久";
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("¥ %s/%s", price, title));
        // start marks where the tip begins, so the 12 dp size covers the newline and tip but not
        // the price line. For example, price "198" with type 3 gives "¥ 198/永久" followed by the
        // fixed type 3 tip.
        int start = builder.length();
        String tip = computeMonthlyPriceText(price, type);
        builder.append(String.format("\n%s", tip));
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(MDaysApplication.getInstance(), 12)), start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 限时价格的显示内容
     */
    public SpannableStringBuilder buildStrikePriceSpan(String price, int type) {
        // Needs amount loaded, because the struck-out original price is read from it by type.
        String originPrice;
        if (type == 1) {
            originPrice = String.format("¥%s", amount.getHalfYearPrice());
        } else if (type == 2) {
            originPrice = String.format("¥%s", amount.getYearPrice());
        } else {
            originPrice = String.format("¥%s", amount.getForeverPrice());
        }
        String title = type == 1 ? "半年"
                : type == 2 ? "一年"
                : "永久";
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("%s %s/%s", originPrice, price, title));
        // The strikethrough covers only the original-price prefix. For example, forever price
        // "298", price "198" and type 3 give "¥298 198/永久" with the first 4 characters struck
        // through.
        builder.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int start = builder.length();
        String tip = computeMonthlyPriceText(price, type);
        builder.append(String.format("\n%s", tip));
        builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(MDaysApplication.getInstance(), 12)), start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    private static String twoDigits(int i) {
        // Pads single digits: 7 gives "07" and 12 stays "12".
        return i >= 10 ? String.valueOf(i) : String.format("0%s", i);
    }

    public void setCountingDown() {
        countingDown = true;
    }

    public void refreshUser() {
        this.user = UserManager.getInstance().getUser();
    }

    public boolean isLoggedIn() {
        return VipChecker.hasGuid(user);
    }

    public boolean isCountingDown() {
        return countingDown;
    }
}
