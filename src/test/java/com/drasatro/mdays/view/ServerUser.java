/*
 * Helpers that register an email account on the running server, store the returned user as the
 * app's signed-in user, and pump the main looper until a server reply has arrived. signUp depends
 * on until, because Retrofit delivers its callback on the main looper, and Robolectric only runs
 * that looper when the test idles it.
 */
package com.drasatro.mdays.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.ApiCalls;
import app.api.RequestSigner;
import app.util.CryptoUtils;
import app.util.UserManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Test support: an account registered on the running stand-in server and signed in as the app
 * stores it, and a wait for the server's replies.
 */
public final class ServerUser {

    private ServerUser() {
    }

    public static User signUp(String email) {
        JsonObject query = new JsonObject();
        query.addProperty("email", email);
        // The password goes to the server encrypted with CryptoUtils, the same way the request
        // body does.
        query.addProperty("password", CryptoUtils.encrypt("secret1"));
        JsonObject json = new JsonObject();
        json.addProperty("type", 1);
        json.add("emailRegisterQuery", query);
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        // The request body is the encrypted JSON, and the signature is made from the email.
        ApiCalls.register(CryptoUtils.encrypt(json.toString()), RequestSigner.signWithInt(email, 1), new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // Thrown on the main looper, so it surfaces through the idle call in until and
                // fails the test at once instead of running out the wait.
                throw new AssertionError(t);
            }
        });
        until(() -> reply.get() != null);
        // The result field holds the user as encrypted JSON; it is decrypted, parsed with Gson and
        // saved as the signed-in user.
        User user = new Gson().fromJson(CryptoUtils.decrypt(reply.get().getResult()), User.class);
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (replies of the server arrive there). */
    public static void until(BooleanSupplier condition) {
        // At most 500 rounds of idling plus 10 ms sleeps, about five seconds, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop so that a timeout fails with an assertion rather than
        // returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
