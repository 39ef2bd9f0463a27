/*
 * Reads the stored user JSON once in init and keeps the parsed object. init must run before
 * getInstance, which returns null until then.
 */
package app.util;

import android.content.Context;

import com.drasatro.mdays.model.User;
import com.google.gson.Gson;

/**
 * The user as stored when the app started (SharedPreferences file given to init, key "user"),
 * read once so a version migration can still see it after UserManager clears its copy.
 */
public class SessionManager {

    private static SessionManager instance;

    private final User user;

    private SessionManager(User user) {
        this.user = user;
    }

    public static void init(Context context, String name) {
        String json = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString("user", null);
        // Gson gives null for a missing entry, so getUser then returns null.
        instance = new SessionManager(new Gson().fromJson(json, User.class));
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public User getUser() {
        return user;
    }
}
