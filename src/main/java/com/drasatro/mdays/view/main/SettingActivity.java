/*
 * Runs the settings screen. One click listener serves every row and both switches. onResume
 * redraws the two switches from the user saved in UserManager. onClick sends each entry to its
 * screen. The privacy and fingerprint entries first go through isSignedIn, which turns the tapped
 * switch back off and opens the sign-in screen when there is no account. A switch's own checked
 * state is never the saved value: it is overwritten on every resume and after every fingerprint
 * save.
 */
package com.drasatro.mdays.view.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.api.VipChecker;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.about.AboutActivity;
import com.drasatro.mdays.view.appwidget.about.AboutAppWidgetActivity;
import com.drasatro.mdays.view.feedback.FeedbackActivity;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.privacy.PrivacyActivity;
import com.drasatro.mdays.view.setting.PersonalListActivity;
import com.drasatro.mdays.view.theme.ThemeActivity;
import com.drasatro.mdays.view.user.UserActivity;
import com.drasatro.mdays.view.vip.VIPActivity;

/**
 * 设置：each entry opens its screen; the fingerprint switch turns fingerprint unlock of the privacy
 * lock on or off for the signed-in user.
 */
public class SettingActivity extends BackActivity implements View.OnClickListener {

    private SwitchCompat switchPrivacy;
    private SwitchCompat switchFingerprint;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        switchPrivacy = findViewById(R.id.switch_privacy);
        switchFingerprint = findViewById(R.id.switch_fingerprint);
        // The two switches are in this list, so a tap on a switch reaches onClick like a row tap.
        // By then SwitchCompat has already toggled its checked state.
        int[] entryIds = {R.id.ll_user, R.id.ll_vip, R.id.ll_theme, R.id.ll_privacy, R.id.switch_privacy,
                R.id.switch_fingerprint, R.id.ll_app_widget, R.id.ll_feedback, R.id.ll_personal, R.id.ll_about,
                R.id.ll_evaluate};
        // Every id here must exist in activity_setting. Otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int id : entryIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each return, for example from PrivacyActivity or LoginActivity. The
        // switches then show the saved state and not whatever the last tap left on them.
        User user = UserManager.getInstance().getUser();
        // Checked only when a user exists and has a non-empty privacy password. With no user the
        // switch is off.
        switchPrivacy.setChecked(user != null && !TextUtils.isEmpty(user.getPrivacyPwd()));
        switchFingerprint.setChecked(UserManager.getInstance().isFingerprintEnabled());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user:
                // Users that pass VipChecker.hasGuid see their profile. Anyone else is sent to
                // sign in.
                if (VipChecker.hasGuid(UserManager.getInstance().getUser())) {
                    UserActivity.start(this);
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.ll_vip:
                VIPActivity.start(this);
                break;
            case R.id.ll_theme:
                ThemeActivity.start(this);
                break;
            case R.id.ll_privacy:
            // The row and its switch share one path. Whatever state the switch is left in is
            // replaced from the saved password on the next onResume.
            case R.id.switch_privacy:
                // The privacy password lives on the account: a guest signs in first.
                if (isSignedIn(switchPrivacy)) {
                    PrivacyActivity.launch(this);
                }
                break;
            case R.id.switch_fingerprint:
                // isChecked already holds the state after the toggle, so it is the value the user
                // asked for.
                setFingerprint(switchFingerprint.isChecked());
                break;
            case R.id.ll_app_widget:
                AboutAppWidgetActivity.start(this);
                break;
            case R.id.ll_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.ll_personal:
                PersonalListActivity.start(this);
                break;
            case R.id.ll_about:
                AboutActivity.start(this);
                break;
            case R.id.ll_evaluate:
                openMarket();
                break;
        }
    }

    /**
     * Stored on the user as isTouchId, which ConfirmPrivacyActivity reads through
     * UserManager.isFingerprintEnabled. Without a signed-in user the switch stays off.
     */
    private void setFingerprint(boolean enabled) {
        // A guest gets no change: isSignedIn has already set the switch back to off.
        if (!isSignedIn(switchFingerprint)) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        // The flag is stored as 1 or 0.
        user.setIsTouchId(enabled ? 1 : 0);
        UserManager.getInstance().saveUser(user);
        // The switch is re-read from UserManager rather than set to enabled, so it shows what was
        // actually saved.
        switchFingerprint.setChecked(UserManager.getInstance().isFingerprintEnabled());
    }

    /** False for a guest, whose switch goes back off while the sign-in screen opens. */
    private boolean isSignedIn(SwitchCompat accountSwitch) {
        // The same test as the ll_user entry decides between going on and signing in.
        if (VipChecker.hasGuid(UserManager.getInstance().getUser())) {
            return true;
        }
        accountSwitch.setChecked(false);
        LoginActivity.start(this);
        return false;
    }
}
