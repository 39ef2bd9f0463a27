/*
 * Keeps the signed-in user and the app flags in one SharedPreferences file. init builds the
 * singleton, load reads the stored user into memory, and saveUser writes memory and file together.
 * isLoggedIn, isVip and isFingerprintEnabled read the in-memory field as load or the last save
 * left it, not getUser's guest. The colour getters feed stored hex to ColorUtils.parseColor, and
 * upgradeUserData joins the guid in memory with the user SessionManager read at start.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiCalls;
import app.api.VipChecker;

import com.drasatro.mdays.model.User;
import com.google.gson.Gson;

/**
 * The signed-in user and the app settings, kept in the SharedPreferences file "mdays" (the user as
 * Gson JSON under "user"). No stored user means a guest: getUser then gives a user with an empty guid. Theme colours are hex digits without '#': the first colour is the theme colour,
 * the second the accent, also used for days already past.
 */
public class UserManager {

    private static UserManager instance;

    private final SharedPreferences prefs;

    private final Gson gson = new Gson();

    private User user;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences("mdays", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context lets the singleton outlive any activity.
        instance = new UserManager(context.getApplicationContext());
    }

    public static UserManager getInstance() {
        return instance;
    }

    public void load() {
        // With no stored entry Gson gives null, which leaves the field null, so getUser returns a
        // guest.
        user = gson.fromJson(prefs.getString("user", null), User.class);
    }

    public User getUser() {
        if (user != null) return user;
        // A new guest is made on each call, so changes made to it are not kept.
        User guest = new User();
        guest.setGuid("");
        return guest;
    }

    public void saveUser(User user) {
        this.user = user;
        // apply updates memory at once and writes the file in the background; a null value removes
        // the key.
        prefs.edit().putString("user", user == null ? null : gson.toJson(user)).apply();
    }

    /**
     * The stored user as JSON; "" signs the user out.
     */
    public void saveUserInfo(String json) {
        saveUser(gson.fromJson(json, User.class));
    }

    public void clearUserData() {
        saveUser(null);
    }

    public void setUserGuid(String guid) {
        User user = new User();
        user.setGuid(guid);
        // Replaces the whole stored user with one that holds only the guid.
        saveUser(user);
    }

    /**
     * Rewrites the user SessionManager read at start in this version's format, under the guid set
     * by setUserGuid.
     */
    public void upgradeUserData() {
        User old = SessionManager.getInstance().getUser();
        // Needs SessionManager.init and a user in memory, from load or setUserGuid; otherwise
        // nothing changes.
        if (old == null || user == null) return;
        // The old fields are kept; only the guid is written onto SessionManager's object before it
        // is saved.
        old.setGuid(user.getGuid());
        saveUser(old);
    }

    public String getSavedVersion() {
        // Returns an empty string when no version has been stored yet.
        return prefs.getString("version", "");
    }

    public void updateVersion() {
        prefs.edit().putString("version", String.valueOf(ApiCalls.version)).apply();
    }

    public boolean isLoggedIn() {
        return VipChecker.hasGuid(user);
    }

    public boolean isNotLoggedIn() {
        return !isLoggedIn();
    }

    public boolean isVip() {
        return VipChecker.isVip(user);
    }

    public boolean isNewUser() {
        // True until markDataInitialized writes the flag.
        return !prefs.getBoolean("data_initialized", false);
    }

    public void markDataInitialized() {
        prefs.edit().putBoolean("data_initialized", true).apply();
    }

    // Theme colours

    public String getFirstColor() {
        // The defaults when unset are "14B4FF" here and "22CBF5" for the second colour; both go to
        // parseColor, which adds the '#'.
        return prefs.getString("first_color", "14B4FF");
    }

    public void setFirstColor(String color) {
        prefs.edit().putString("first_color", color).apply();
    }

    public void setSecondColor(String color) {
        prefs.edit().putString("second_color", color).apply();
    }

    public String getSecondaryColor() {
        return prefs.getString("second_color", "22CBF5");
    }

    public int getThemeColor() {
        return ColorUtils.parseColor(getFirstColor());
    }

    public int getAccentColor() {
        return ColorUtils.parseColor(getSecondaryColor());
    }

    public boolean isThemeEnabled() {
        return prefs.getBoolean("theme_enabled", true);
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    // Flags

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void setFirstLaunchTime(long time) {
        prefs.edit().putLong("aes_i_t_b", time).apply();
    }

    public void setFingerprintSupported(boolean supported) {
        prefs.edit().putBoolean("fingerprint", supported).apply();
    }

    /**
     * The OS has the fingerprint API and the user turned touch sign-in on.
     */
    public boolean isFingerprintEnabled() {
        // Needs both the stored device flag and a user in memory whose touch setting is 1.
        return prefs.getBoolean("fingerprint", false) && user != null && user.getIsTouchId() == 1;
    }

    public boolean isUploaded() {
        return prefs.getBoolean("device_uploaded", false);
    }

    public void markUploaded() {
        prefs.edit().putBoolean("device_uploaded", true).apply();
    }

    public boolean isReducedShown(String guid) {
        // The key includes the guid, so each account has its own flag.
        return prefs.getBoolean("reduced_" + guid, false);
    }

    public void markReducedShown(String guid) {
        prefs.edit().putBoolean("reduced_" + guid, true).apply();
    }

    public boolean hasRemindPermission() {
        return prefs.getBoolean("remind_permission", false);
    }

    public void setRemindPermission(boolean allowed) {
        prefs.edit().putBoolean("remind_permission", allowed).apply();
    }

    /**
     * No consent screen is reached, so analytics stays at its pre-init step.
     */
    public boolean isAnalyticsDeferred() {
        // Defaults to true while the key has never been written.
        return prefs.getBoolean("analytics_deferred", true);
    }

    public boolean isPauseStatsDisabled() {
        return prefs.getBoolean("pause_stats_disabled", false);
    }

    public void recordEventCreated() {
        // Reads the count, starting from 0, and writes it back plus one.
        prefs.edit().putInt("events_created", prefs.getInt("events_created", 0) + 1).apply();
    }

    // Backgrounds: base URLs that picture file names are appended to.

    public void setBackgroundPath(String path) {
        prefs.edit().putString("background_path", path).apply();
    }

    public void saveSysBackgroundPath(String path) {
        prefs.edit().putString("sys_background_path", path).apply();
    }

    public String getBackgroundPath() {
        // The user's path wins; without it the system path is used, and without both an empty
        // string, which leaves only the bare file name.
        return prefs.getString("background_path", prefs.getString("sys_background_path", ""));
    }
}
