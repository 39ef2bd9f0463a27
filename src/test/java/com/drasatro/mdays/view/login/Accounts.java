/*
 * Helpers shared by the account screen tests. call() builds the same request JSON the app's own
 * calls send (type, ApiCalls.version and the query nested under its name), encrypts it and signs
 * it with RequestSigner. It sends the request through ApiCalls.register or ApiCalls.login, then
 * blocks in waitFor() until the reply lands. signIn() decodes the returned user and saves it with
 * UserManager, while emailSignInStatus() just returns the status. MDaysServer must be running
 * before any of these are called.
 */
package com.drasatro.mdays.view.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;

import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Test support for the account screens: accounts made on the stand-in server (MDaysServer must be
 * started) as the app's own calls make them, waiting for replies on the main looper, and a record of
 * the EventBus Events posted.
 */
public final class Accounts {

    private Accounts() {
    }

    /** Idles the main looper until done holds (replies of ApiCalls and Rx arrive there). */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is 20000 ms. Each round idles the main looper, where replies are delivered,
        // then sleeps 10 ms so network threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle and check after the loop, so a condition that becomes true in the last
        // round, or right at the deadline, still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Registers an e-mail account and signs it in on this device (UserManager). */
    public static User emailUser(String email, String password) {
        JsonObject query = new JsonObject();
        query.addProperty("email", email);
        query.addProperty("password", CryptoUtils.encrypt(password));
        return signIn(true, 1, email, "emailRegisterQuery", query);
    }

    /** A new WeChat account (no e-mail), signed in on this device. */
    public static User weChatUser(String unionId) {
        JsonObject query = new JsonObject();
        query.addProperty("wxUnionId", unionId);
        return signIn(false, 2, unionId, "wxRegisterQuery", query);
    }

    /** The status the server answers an e-mail sign-in with. */
    public static int emailSignInStatus(String email, String password) {
        JsonObject query = new JsonObject();
        query.addProperty("email", email);
        query.addProperty("password", CryptoUtils.encrypt(password));
        // This sends the same request as emailUser, but to login, and saves nothing. Tests can
        // therefore probe a password without changing who is signed in.
        return call(false, 1, email, "emailRegisterQuery", query).getStatus();
    }

    private static User signIn(boolean register, int type, String account, String queryName, JsonObject query) {
        ResultBean<String> bean = call(register, type, account, queryName, query);
        // The result is an encrypted JSON string. Decrypting and parsing it gives the User, and
        // saveUser makes that user the device's signed-in account.
        User user = new Gson().fromJson(CryptoUtils.decrypt(bean.getResult()), User.class);
        UserManager.getInstance().saveUser(user);
        return user;
    }

    private static ResultBean<String> call(boolean register, int type, String account, String queryName, JsonObject query) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("versionNum", ApiCalls.version);
        json.add(queryName, query);
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        Callback<ResultBean<String>> callback = new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // Retrofit gives a null body for non-2xx replies; that leaves reply unset, so the
                // wait below ends in waitFor's timeout.
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                throw new AssertionError(t);
            }
        };
        if (register) {
            // The signature is made from the plain account and type, not from the encrypted body.
            ApiCalls.register(CryptoUtils.encrypt(json.toString()), RequestSigner.signWithInt(account, type), callback);
        } else {
            ApiCalls.login(CryptoUtils.encrypt(json.toString()), RequestSigner.signWithInt(account, type), callback);
        }
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** Records the types of the Events posted while registered. */
    public static class Events {

        public final List<Integer> types = new ArrayList<>();

        public Events() {
            // Recording starts when the object is constructed. stop() must be called, or this
            // instance keeps receiving events after its test ends.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onEvent(Event event) {
            types.add(event.getType());
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
