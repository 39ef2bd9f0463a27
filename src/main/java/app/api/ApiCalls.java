/*
 * Exposes the server and WeChat endpoints as static methods, each of which resolves an interface
 * proxy through service() and then enqueues or executes one call. service() picks the base address
 * from system properties, builds or reuses a Retrofit for it, and creates the proxy. Payload and
 * signature are made by the caller and passed through unchanged. The only shared state is the map
 * of built Retrofits, guarded by service's lock; the lock is held only while a proxy is made, not
 * while a request runs.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.drasatro.mdays.model.ResultBean;
import com.drasatro.mdays.model.WXOauth;
import com.drasatro.mdays.model.WXUserInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import background.BackgroundApi;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import user.password.PasswordApi;

/**
 * The app's backend calls. Every call posts one form field, keyValue (the JSON payload the caller
 * has passed through CryptoUtils), and sends the caller's RequestSigner signature as the Cookie
 * header; the reply is a ResultBean. Calls taking a Callback are enqueued, the others run on the
 * caller's thread and return the Response.
 * <p>
 * The server address is a setting: the Java system property {@value #URL_PROPERTY} (e.g.
 * "http://127.0.0.1:8080/"). WeChat's OAuth API is reached at {@value #WECHAT_URL_PROPERTY}, or at
 * the server address when that is not set. With no address set every call fails as a network error.
 */
public class ApiCalls {

    public static final String version = "1.2.4";

    public static final String URL_PROPERTY = "mdays.api.url";
    public static final String WECHAT_URL_PROPERTY = "mdays.wechat.url";

    /**
     * The annotation strings, not the Java method names, set the path, form field and header that
     * are sent, so the Java names can change without altering requests.
     */
    interface Api {
        @FormUrlEncoded
        @POST("User/PostRegister")
        Call<ResultBean<String>> register(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostLogin")
        Call<ResultBean<String>> login(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostDevice")
        Call<ResultBean<String>> postDevice(@Field("keyValue") String keyValue);

        @FormUrlEncoded
        @POST("User/PostUserInfo")
        Call<ResultBean<String>> userInfo(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostAvatar")
        Call<ResultBean<String>> updateAvatar(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostNickname")
        Call<ResultBean<String>> updateNickname(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostToken")
        Call<ResultBean<String>> getToken(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostBind")
        Call<ResultBean<String>> bindAccount(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostUnbind")
        Call<ResultBean<String>> unbindAccount(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostBindEmail")
        Call<ResultBean<String>> bindEmail(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostBindEmailCode")
        Call<ResultBean<String>> sendVerifyCode(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostVerifyPassword")
        Call<ResultBean<String>> verifyPassword(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostForgetCode")
        Call<ResultBean<String>> sendCode(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostVerifyCode")
        Call<ResultBean<String>> verifyCode(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostResetPassword")
        Call<ResultBean<String>> resetPassword(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostResetPrivacy")
        Call<ResultBean<String>> resetPrivacy(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostPrivacyPassword")
        Call<ResultBean<String>> privacyPassword(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostLogOffCode")
        Call<ResultBean<String>> logOffCode(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostLogOffEmail")
        Call<ResultBean<String>> logOffEmail(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostLogOff")
        Call<ResultBean<String>> cancelAccount(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostFeedback")
        Call<ResultBean<String>> feedback(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostVipPrice")
        Call<ResultBean<String>> vipPrice(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostOrder")
        Call<ResultBean<String>> order(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        /**
         * Like postDevice, this sends no Cookie header.
         */
        @FormUrlEncoded
        @POST("User/PostSysBackgroundList")
        Call<ResultBean<String>> sysBackgrounds(@Field("keyValue") String keyValue);

        @FormUrlEncoded
        @POST("User/PostCategoryList")
        Call<ResultBean<String>> getCategories(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostAddCategory")
        Call<ResultBean<String>> addCategory(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostUpdateCategory")
        Call<ResultBean<String>> updateCategory(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostDeleteCategory")
        Call<ResultBean<String>> deleteCategory(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostEventChanges")
        Call<ResultBean<String>> fetchChanges(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostUploadEvent")
        Call<ResultBean<String>> uploadEvent(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        @FormUrlEncoded
        @POST("User/PostDeleteEvents")
        Call<ResultBean<String>> deleteEvents(@Field("keyValue") String keyValue, @Header("Cookie") String cookie);

        /** WeChat's own OAuth API. */
        @GET("sns/oauth2/access_token")
        Call<WXOauth> weChatAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                        @Query("code") String code, @Query("grant_type") String grantType);

        /**
         * These relative paths resolve against the address service picks for WECHAT_URL_PROPERTY,
         * and the replies are parsed straight into the WeChat models, not into a ResultBean.
         */
        @GET("sns/userinfo")
        Call<WXUserInfo> weChatUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
    }

    /**
     * Keyed by the resolved address, with "" as the key when no address is set. Entries are never
     * removed, so each address seen keeps its Retrofit and client for the life of the process.
     */
    private static final Map<String, Retrofit> built = new HashMap<>();

    // One Retrofit per address: the setting may change (a test server gets a new port each run).
    private static synchronized <T> T service(String property, Class<T> type) {
        // The property is read on every call, so a changed setting takes effect on the next
        // request.
        String url = System.getProperty(property);
        // An empty value counts as unset, the same as a missing property.
        if (url == null || url.isEmpty()) {
            // When WECHAT_URL_PROPERTY is unset, WeChat calls resolve to the server address and so
            // share its cached Retrofit.
            url = System.getProperty(URL_PROPERTY, "");
        }
        Retrofit retrofit = built.get(url);
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // The interceptor throws before any connection is made. Enqueued calls then report the
            // IOException to onFailure, and execute calls throw it to their caller.
            if (url.isEmpty()) {
                // No server set: fail before any connection. The address below is never reached.
                client.addInterceptor(chain -> {
                    throw new IOException("server address not set (system property " + URL_PROPERTY + ")");
                });
            }
            // Retrofit needs a base URL ending in "/", so one is appended when missing; paths such
            // as "User/PostLogin" then resolve under the address, including any path it has. A new
            // Handler is made for each reply. execute() calls bypass this executor and return on
            // the caller's thread.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url.isEmpty() ? "http://unset.invalid/" : url.endsWith("/") ? url : url + "/")
                    .client(client.build())
                    // Replies reach the callers' Callbacks on the main thread, as on a device.
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // A Retrofit is stored only after it builds. An address Retrofit cannot parse throws
            // IllegalArgumentException from baseUrl, and nothing is cached then.
            built.put(url, retrofit);
        }
        // create makes a new proxy on every call; only the Retrofit and its OkHttpClient are
        // reused.
        return retrofit.create(type);
    }

    private static Api api() {
        // All Api server calls use URL_PROPERTY and never the WeChat setting.
        return service(URL_PROPERTY, Api.class);
    }

    /** Registers an e-mail account: {type:1, emailRegisterQuery{email, password}}. */
    public static void register(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        // enqueue returns at once. The callback runs later on the main thread: onFailure for
        // network errors, including a missing address, and onResponse for any HTTP status, with a
        // null body when the status is not 2xx.
        api().register(keyValue, cookie).enqueue(callback);
    }

    /** Signs in: {type:1, emailRegisterQuery{email, password}} | {type:2, wxRegisterQuery{wxUnionId,...}} | {type:3, qqRegisterQuery{qqOpenId,...}}. */
    public static void login(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().login(keyValue, cookie).enqueue(callback);
    }

    /** The one-time device report of the launch screen (not signed). */
    public static void postDevice(String keyValue, Callback<ResultBean<String>> callback) {
        api().postDevice(keyValue).enqueue(callback);
    }

    /** Reports the sign-in on return to the foreground and fetches the user. */
    public static void postUserInfo(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().userInfo(keyValue, cookie).enqueue(callback);
    }

    /**
     * Blocks until the reply arrives and throws IOException on network failure. It must run off
     * the main thread, because Android refuses network access there.
     */
    public static Response<ResultBean<String>> updateAvatar(String keyValue, String cookie) throws IOException {
        return api().updateAvatar(keyValue, cookie).execute();
    }

    public static void updateNickname(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().updateNickname(keyValue, cookie).enqueue(callback);
    }

    /** The upload token for UploadManager.syncPut. */
    public static Response<ResultBean<String>> getToken(String keyValue, String cookie) throws IOException {
        return api().getToken(keyValue, cookie).execute();
    }

    public static UploadManager createUploadManager() {
        // Creates a new UploadManager on each call; nothing here keeps or shares it.
        return new UploadManager();
    }

    public static void bindAccount(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().bindAccount(keyValue, cookie).enqueue(callback);
    }

    public static void unbindAccount(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().unbindAccount(keyValue, cookie).enqueue(callback);
    }

    public static void bindEmail(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().bindEmail(keyValue, cookie).enqueue(callback);
    }

    /** Sends the code for binding an e-mail. */
    public static void sendVerifyCode(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().sendVerifyCode(keyValue, cookie).enqueue(callback);
    }

    public static void verifyPassword(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().verifyPassword(keyValue, cookie).enqueue(callback);
    }

    public static void updatePassword(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        // PasswordApi is created from the same cached Retrofit as api(), so it shares the client,
        // the missing-address failure and main-thread callbacks.
        service(URL_PROPERTY, PasswordApi.class).setPassword(keyValue, cookie).enqueue(callback);
    }

    /** Sends the code for a forgotten password. */
    public static void enqueueSendCode(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().sendCode(keyValue, cookie).enqueue(callback);
    }

    public static void enqueueVerifyCode(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().verifyCode(keyValue, cookie).enqueue(callback);
    }

    public static void enqueueResetPassword(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().resetPassword(keyValue, cookie).enqueue(callback);
    }

    public static void enqueueResetPrivacy(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().resetPrivacy(keyValue, cookie).enqueue(callback);
    }

    /** Sets the privacy password. */
    public static void setPrivacyPassword(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().privacyPassword(keyValue, cookie).enqueue(callback);
    }

    /** Sends the code for removing an account. */
    public static void sendLogOffCode(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().logOffCode(keyValue, cookie).enqueue(callback);
    }

    /** Removes an account with its e-mail code and password. */
    public static void logOffWithEmail(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().logOffEmail(keyValue, cookie).enqueue(callback);
    }

    /** Removes an account that has no e-mail. */
    public static void cancelAccount(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().cancelAccount(keyValue, cookie).enqueue(callback);
    }

    public static void sendFeedback(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().feedback(keyValue, cookie).enqueue(callback);
    }

    /** VIP prices and the discount countdown. */
    public static void enqueueEncodedUpdateN(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().vipPrice(keyValue, cookie).enqueue(callback);
    }

    /** Asks for a VIP order; the result is the payment URL. */
    public static void enqueueEncodedUpdateM(String keyValue, String cookie, Callback<ResultBean<String>> callback) {
        api().order(keyValue, cookie).enqueue(callback);
    }

    /**
     * Sends no Cookie header and blocks the calling thread like the other execute calls.
     */
    public static Response<ResultBean<String>> getSysBackgrounds(String keyValue) throws IOException {
        return api().sysBackgrounds(keyValue).execute();
    }

    public static Response<ResultBean<String>> getUserBackgrounds(String keyValue, String cookie) throws IOException {
        // BackgroundApi also comes from the server address's cached Retrofit; all three background
        // calls block.
        return service(URL_PROPERTY, BackgroundApi.class).queryBackgrounds(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> addUserBackground(String keyValue, String cookie) throws IOException {
        return service(URL_PROPERTY, BackgroundApi.class).addBackground(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> deleteUserBackground(String keyValue, String cookie) throws IOException {
        return service(URL_PROPERTY, BackgroundApi.class).deleteBackground(keyValue, cookie).execute();
    }

    /**
     * The category and event calls below all block. A non-2xx reply still returns a Response, with
     * a null body and the error in errorBody.
     */
    public static Response<ResultBean<String>> getCategories(String keyValue, String cookie) throws IOException {
        return api().getCategories(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> addCategory(String keyValue, String cookie) throws IOException {
        return api().addCategory(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> updateCategory(String keyValue, String cookie) throws IOException {
        return api().updateCategory(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> deleteCategory(String keyValue, String cookie) throws IOException {
        return api().deleteCategory(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> fetchChanges(String keyValue, String cookie) throws IOException {
        return api().fetchChanges(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> uploadEvent(String keyValue, String cookie) throws IOException {
        return api().uploadEvent(keyValue, cookie).execute();
    }

    public static Response<ResultBean<String>> deleteEvents(String keyValue, String cookie) throws IOException {
        return api().deleteEvents(keyValue, cookie).execute();
    }

    public static Response<WXOauth> getWeChatAccessToken(String code) throws IOException {
        // Uses WECHAT_URL_PROPERTY, falling back to the server address; grant_type is always
        // "authorization_code", and only the code changes from call to call.
        return service(WECHAT_URL_PROPERTY, Api.class)
                .weChatAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code").execute();
    }

    public static Response<WXUserInfo> getWeChatUserInfo(String accessToken, String openId) throws IOException {
        // Follows the same address rule and blocking contract as getWeChatAccessToken.
        return service(WECHAT_URL_PROPERTY, Api.class).weChatUserInfo(accessToken, openId).execute();
    }
}
