package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.CryptoUtils;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.MDaysServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiCallsTest {

    @Before
    public void setUp() {
        MDaysServer.start();
    }

    @After
    public void tearDown() {
        MDaysServer.stop();
    }

    @Test
    public void registerThenSignInThroughTheStandIn() throws Exception {
        String email = "ann@example.com";
        ResultBean<String> registered = call(cb -> ApiCalls.register(payload(email, "secret1"), RequestSigner.signWithInt(email, 1), cb));
        assertEquals(14, registered.getStatus());
        User user = new Gson().fromJson(CryptoUtils.decrypt(registered.getResult()), User.class);
        assertEquals(email, user.getEmail());
        assertFalse(user.getGuid().isEmpty());

        ResultBean<String> signedIn = call(cb -> ApiCalls.login(payload(email, "secret1"), RequestSigner.signWithInt(email, 1), cb));
        assertEquals(1, signedIn.getStatus());
        // Signing in with the same password gives status 1 and the very guid that registration
        // returned.
        assertEquals(user.getGuid(), new Gson().fromJson(CryptoUtils.decrypt(signedIn.getResult()), User.class).getGuid());

        assertEquals(13, call(cb -> ApiCalls.login(payload(email, "wrong"), RequestSigner.signWithInt(email, 1), cb)).getStatus());
        String forged = RequestSigner.signWithInt(email, 1).replaceAll(".$", "x");
        assertEquals(-1, call(cb -> ApiCalls.login(payload(email, "secret1"), forged, cb)).getStatus());
    }

    private static String payload(String email, String password) {
        JsonObject query = new JsonObject();
        query.addProperty("email", email);
        // The password is encrypted on its own, then the whole JSON is encrypted again below.
        query.addProperty("password", CryptoUtils.encrypt(password));
        JsonObject json = new JsonObject();
        json.addProperty("type", 1);
        json.addProperty("versionNum", ApiCalls.version);
        json.add("emailRegisterQuery", query);
        return CryptoUtils.encrypt(json.toString());
    }

    // Enqueues through ApiCalls and idles the main looper until the Callback has run there.
    private static ResultBean<String> call(Consumer<Callback<ResultBean<String>>> request) throws InterruptedException {
        AtomicReference<ResultBean<String>> reply = new AtomicReference<>();
        request.accept(new Callback<ResultBean<String>>() {
            @Override
            public void onResponse(Call<ResultBean<String>> call, Response<ResultBean<String>> response) {
                // A reply without a body leaves reply null, so the wait below runs to its limit.
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<ResultBean<String>> call, Throwable t) {
                // A transport error is rethrown rather than left as a null reply.
                throw new AssertionError(t);
            }
        });
        // Runs up to 500 rounds of idle plus a 10 ms sleep, about five seconds in all. The sleep
        // lets the HTTP call progress off the test thread, and idle runs the Callback once it is
        // posted to the main looper. On timeout null is returned.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply.get();
    }
}
