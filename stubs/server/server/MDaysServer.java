package server;

import app.api.RequestSigner;
import app.util.CryptoUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.storage.UploadManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (not available) and for WeChat's OAuth API
 * (api.weixin.qq.com, sns/oauth2/access_token and sns/userinfo). One HTTP server on 127.0.0.1 that
 * serves every path app.api.ApiCalls calls, in memory: accounts, devices, verification codes,
 * feedback, orders, categories, events, system and user backgrounds, and uploaded pictures.
 *
 * Requests come as the app sends them: POST, form field keyValue = CryptoUtils.encrypt(JSON), header
 * Cookie = RequestSigner's "a|b|md5" signature; the server checks the signature, that a names the
 * caller (user guid, or e-mail before sign-in) and that b is the value the app signs (see each
 * path). Replies are ResultBean JSON {"Status","Message","Result"}; a Result holding data is
 * CryptoUtils.encrypt(JSON). Status: 1 success, 0 fail, -1 bad signature, -2 bad or missing field,
 * 4 banned, 6 third-party account without password, 8 password changed elsewhere (sign in again),
 * 11 taken, 13 wrong password, 14 registered, 404 account removed.
 *
 * Use (tests, start command):
 *   String url = MDaysServer.start();   // or start(port); sets system property mdays.api.url
 *   ...                                 // the app's ApiCalls now reach this server
 *   MDaysServer.stop();                 // forgets everything, clears the property
 * Uploads: Qiniu's stand-in (com.qiniu.android.storage.UploadManager) copies files into the folder
 * of system property mdays.upload.dir (start() sets a new temp folder when unset); the server
 * serves it at files/&lt;name&gt;, with three system backgrounds it draws there.
 * Test hooks: lastCode(email) (codes are also printed to the log as "[MDaysServer] code ..."),
 * user(emailOrGuid), ban(emailOrGuid), setVip(emailOrGuid, vipType) (the payment side: nothing
 * else makes an account VIP), weChatCode(nickname) (a code as the WeChat app would hand to the app
 * for a new WeChat user), events(guid), categories(guid), feedback(), orders(), devices().
 * Async ApiCalls deliver their Callback on the main looper: under Robolectric idle it
 * (shadowOf(Looper.getMainLooper()).idle()) until the reply has come.
 */
public final class MDaysServer {

    private static final Gson GSON = new Gson();
    private static final int PAGE = 50;
    private static final long OFFER_MILLIS = 24 * 3600 * 1000L;

    private static final class Account {
        final JsonObject user = new JsonObject();
        String password;
        long created;
        final Map<String, JsonObject> categories = new LinkedHashMap<>();
        final Map<String, JsonObject> events = new LinkedHashMap<>();
        final Map<String, JsonObject> pagers = new LinkedHashMap<>();
    }

    private static HttpServer http;
    private static String baseUrl;
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Set<String> verified = new HashSet<>();
    private static final Set<String> devices = new HashSet<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final List<JsonObject> sysBackgrounds = new ArrayList<>();
    private static final Map<String, JsonObject> weChatCodes = new HashMap<>();
    private static final Map<String, JsonObject> weChatTokens = new HashMap<>();
    private static final Random random = new Random();
    private static long lastStamp;
    private static int lastEventId;

    private MDaysServer() {
    }

    public static String start() {
        return start(0);
    }

    /** Starts on 127.0.0.1 (port 0: any free port), points the app at it and returns its URL. */
    public static synchronized String start(int port) {
        if (http != null) return baseUrl;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            if (System.getProperty(UploadManager.DIR_PROPERTY) == null) {
                System.setProperty(UploadManager.DIR_PROPERTY, Files.createTempDirectory("mdays-uploads").toString());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", MDaysServer::exchange);
        http.start();
        seedBackgrounds();
        System.setProperty("mdays.api.url", baseUrl);
        log("listening on " + baseUrl + ", files in " + UploadManager.uploadDir());
        return baseUrl;
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        http = null;
        accounts.clear();
        codes.clear();
        lastCodes.clear();
        verified.clear();
        devices.clear();
        feedback.clear();
        orders.clear();
        sysBackgrounds.clear();
        weChatCodes.clear();
        weChatTokens.clear();
        System.clearProperty("mdays.api.url");
    }

    // ---- test hooks ----

    public static synchronized String lastCode(String email) {
        return lastCodes.get(email);
    }

    /** A copy of the account's user JSON (as the app receives it), or null. */
    public static synchronized JsonObject user(String emailOrGuid) {
        Account a = find(emailOrGuid);
        return a == null ? null : a.user.deepCopy();
    }

    public static synchronized void ban(String emailOrGuid) {
        find(emailOrGuid).user.addProperty("isBan", 1);
    }

    /** What a completed payment would do on the server: vipType 1 half-year, 2 year, 3 forever. */
    public static synchronized void setVip(String emailOrGuid, int vipType) {
        JsonObject u = find(emailOrGuid).user;
        u.addProperty("isVip", 1);
        u.addProperty("vipType", vipType);
        u.addProperty("vipEndDate", vipType == 3 ? "" : date(System.currentTimeMillis() + (vipType == 1 ? 183L : 365L) * 86400000L));
    }

    /** A WeChat authorisation code for a new WeChat user, as SendAuth.Resp.code would bring it. */
    public static synchronized String weChatCode(String nickname) {
        JsonObject wx = new JsonObject();
        wx.addProperty("openid", "o" + hex());
        wx.addProperty("unionid", "u" + hex());
        wx.addProperty("nickname", nickname);
        String code = hex();
        weChatCodes.put(code, wx);
        return code;
    }

    /** The user's events the server holds (deleted ones carry "deleted": true). */
    public static synchronized List<JsonObject> events(String guid) {
        return copies(accounts.get(guid).events);
    }

    public static synchronized List<JsonObject> categories(String guid) {
        return copies(accounts.get(guid).categories);
    }

    public static synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Orders asked for (orderId, userGuid, orderType, amount, paid: always false). */
    public static synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public static synchronized Set<String> devices() {
        return new HashSet<>(devices);
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            if (path.startsWith("files/")) {
                File file = new File(UploadManager.uploadDir(), path.substring(6));
                out = file.isFile() && !path.contains("..") ? Files.readAllBytes(file.toPath()) : null;
                type = "image/" + (path.endsWith(".png") ? "png" : "jpeg");
            } else if (path.startsWith("sns/")) {
                JsonObject reply = weChat(path, query(ex.getRequestURI().getRawQuery()));
                out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String keyValue = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("keyValue");
                JsonObject reply = api(path, keyValue, ex.getRequestHeaders().getFirst("Cookie"));
                out = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = "{\"Status\":-1,\"Message\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8);
            code = 500;
        }
        if (out == null) {
            out = new byte[0];
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized JsonObject weChat(String path, Map<String, String> q) {
        JsonObject wx;
        // Only code and grant_type are checked here, while WeChat also requires the app's appid
        // and secret and rejects a request that lacks them.
        if (path.equals("sns/oauth2/access_token")) {
            wx = weChatCodes.remove(String.valueOf(q.get("code")));
            if (wx == null || !"authorization_code".equals(q.get("grant_type"))) return wxError(40029, "invalid code");
            String token = hex();
            weChatTokens.put(token, wx);
            JsonObject r = new JsonObject();
            r.addProperty("access_token", token);
            // The token is kept until stop(), so here it never lapses, while WeChat's token
            // expires after the seconds it reports.
            r.addProperty("expires_in", 7200);
            r.addProperty("refresh_token", hex());
            r.addProperty("openid", wx.get("openid").getAsString());
            r.addProperty("scope", "snsapi_userinfo");
            r.addProperty("unionid", wx.get("unionid").getAsString());
            return r;
        } else if (path.equals("sns/userinfo")) {
            wx = weChatTokens.get(String.valueOf(q.get("access_token")));
            if (wx == null || !wx.get("openid").getAsString().equals(q.get("openid"))) return wxError(40001, "invalid credential");
            JsonObject r = wx.deepCopy();
            r.addProperty("sex", 0);
            // headimgurl is always empty here, while WeChat gives the user's avatar URL when the
            // user has one.
            r.addProperty("headimgurl", "");
            r.add("privilege", new JsonArray());
            return r;
        }
        // Every other sns path answers 404 here, sns/oauth2/refresh_token included, so the refresh
        // token handed out above cannot be used, unlike with WeChat.
        return null;
    }

    private static JsonObject wxError(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", message);
        return r;
    }

    // ---- the API ----

    private static synchronized JsonObject api(String path, String keyValue, String cookie) {
        JsonObject in;
        try {
            in = JsonParser.parseString(CryptoUtils.decrypt(keyValue)).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(-2, "参数格式错误", null);
        }
        switch (path) {
            case "User/PostRegister": return register(in, cookie);
            case "User/PostLogin": return login(in, cookie);
            case "User/PostDevice": return device(in);
            case "User/PostToken": return token();
            case "User/PostSysBackgroundList": return reply(1, "获取成功", encrypt(sysBackgrounds));
            case "User/PostForgetCode": return forgetCode(cookie);
            case "User/PostVerifyCode": return verifyCode(in, cookie);
            case "User/PostResetPassword": return resetPassword(in, cookie);
            case "User/PostLogOffCode": return logOffCode(cookie);
            case "User/PostVipPrice": case "User/PostOrder": case "User/PostUserInfo": case "User/PostAvatar":
            case "User/PostNickname": case "User/PostBind": case "User/PostUnbind": case "User/PostBindEmail":
            case "User/PostBindEmailCode": case "User/PostVerifyPassword": case "User/PostSetPassword":
            case "User/PostResetPrivacy": case "User/PostPrivacyPassword": case "User/PostLogOffEmail":
            case "User/PostLogOff": case "User/PostFeedback": case "User/PostCategoryList":
            case "User/PostAddCategory": case "User/PostUpdateCategory": case "User/PostDeleteCategory":
            case "User/PostEventChanges": case "User/PostUploadEvent": case "User/PostDeleteEvents":
            case "User/PostUserBackgroundList": case "User/PostAddBackground": case "User/PostDeleteBackground":
                return signedIn(path, in, cookie);
            default:
                return null;
        }
    }

    /** Calls of a signed-in user: the signature's a is the guid, b what the path signs. */
    private static JsonObject signedIn(String path, JsonObject in, String cookie) {
        String[] sign = signature(cookie);
        if (sign == null) return reply(-1, "签名错误", null);
        Account a = accounts.get(sign[0]);
        // A guest's feedback is signed with an empty guid: no account.
        boolean guestFeedback = path.equals("User/PostFeedback") && sign[0].isEmpty();
        if (a == null && !guestFeedback) return reply(404, "账号已注销", null);
        String b;
        switch (path) {
            case "User/PostBind": case "User/PostUnbind": case "User/PostBindEmail": b = str(in, "type"); break;
            case "User/PostFeedback": b = str(in, "opinionType"); break;
            case "User/PostUpdateCategory": case "User/PostDeleteCategory": b = str(in, "categoryId"); break;
            case "User/PostEventChanges": b = str(in, "syncTimestamp"); break;
            case "User/PostUploadEvent": b = str(in, "compareTimestamp"); break;
            case "User/PostAddBackground": b = str(in, "sort"); break;
            case "User/PostDeleteBackground": b = str(in, "deleteId"); break;
            default: b = sign[0];
        }
        if (!sign[1].equals(b)) return reply(-1, "签名错误", null);
        if (guestFeedback) return feedback(null, in);
        if (path.equals("User/PostUserInfo")) return userInfo(a, in);
        if (a.user.get("isBan").getAsInt() != 0) return reply(4, "账号已被封禁", null);
        switch (path) {
            case "User/PostAvatar": return avatar(a, in);
            case "User/PostNickname": return nickname(a, in);
            case "User/PostBind": return bind(a, in);
            case "User/PostUnbind": return unbind(a, in);
            case "User/PostBindEmail": return bindEmail(a, in);
            case "User/PostBindEmailCode": return bindEmailCode(a, in);
            case "User/PostVerifyPassword": return verifyPassword(a, in);
            case "User/PostSetPassword": return setPassword(a, in);
            case "User/PostResetPrivacy": return resetPrivacy(a);
            case "User/PostPrivacyPassword": return privacyPassword(a, in);
            case "User/PostLogOffEmail": return logOffEmail(a, in);
            case "User/PostLogOff": return removeAccount(a);
            case "User/PostFeedback": return feedback(a, in);
            case "User/PostVipPrice": return vipPrice(a);
            case "User/PostOrder": return order(a, in);
            case "User/PostCategoryList": return reply(1, "获取成功", encrypt(a.categories.values()));
            case "User/PostAddCategory": case "User/PostUpdateCategory": return saveCategory(a, in, path.equals("User/PostAddCategory"));
            case "User/PostDeleteCategory": a.categories.remove(str(in, "categoryId")); return reply(1, "删除成功", null);
            case "User/PostEventChanges": return eventChanges(a, in);
            case "User/PostUploadEvent": return uploadEvent(a, in);
            case "User/PostDeleteEvents": return deleteEvents(a, in);
            case "User/PostUserBackgroundList": return reply(1, "获取成功", encrypt(a.pagers.values()));
            case "User/PostAddBackground": return addBackground(a, in);
            default: return a.pagers.remove(str(in, "deleteId")) != null ? reply(1, "删除成功", null) : reply(0, "背景不存在", null);
        }
    }

    // Sign-in: {type:1, emailRegisterQuery{email, password: encrypt(p)}} | {type:2, wxRegisterQuery{wxUnionId,
    // nickname?}} | {type:3, qqRegisterQuery{qqOpenId, nickname?}}, Cookie signWithInt(email|wxUnionId|qqOpenId, type).
    private static JsonObject login(JsonObject in, String cookie) {
        String type = str(in, "type");
        String field = "1".equals(type) ? "email" : "2".equals(type) ? "wxUnionId" : "3".equals(type) ? "qqOpenId" : null;
        JsonObject query = in.getAsJsonObject("1".equals(type) ? "emailRegisterQuery" : "2".equals(type) ? "wxRegisterQuery" : "qqRegisterQuery");
        String id = query == null || field == null ? "" : str(query, field);
        if (id.isEmpty()) return reply(-2, "账号不能为空", null);
        if (!signedBy(cookie, id, type)) return reply(-1, "签名错误", null);
        Account a = find(field, id);
        if (a == null && !"1".equals(type)) {
            a = newAccount(Integer.parseInt(type), str(query, "nickname"));
            a.user.addProperty(field, id);
            return reply(14, "注册成功", encrypt(a.user));
        }
        if (a == null) return reply(0, "账号不存在", null);
        if (a.user.get("isBan").getAsInt() != 0) return reply(4, "账号已被封禁", null);
        if ("1".equals(type) && !CryptoUtils.decrypt(str(query, "password")).equals(a.password)) {
            return reply(13, "密码错误", null);
        }
        return reply(1, "登录成功", encrypt(a.user));
    }

    // {type:1, emailRegisterQuery{email, password: encrypt(p)}}, Cookie signWithInt(email, 1).
    private static JsonObject register(JsonObject in, String cookie) {
        JsonObject query = in.getAsJsonObject("emailRegisterQuery");
        String email = query == null ? "" : str(query, "email");
        String password = query == null ? "" : CryptoUtils.decrypt(str(query, "password"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply(-2, "邮箱格式错误", null);
        if (password.isEmpty()) return reply(-2, "密码不能为空", null);
        if (!signedBy(cookie, email, "1")) return reply(-1, "签名错误", null);
        if (find("email", email) != null) return reply(11, "该邮箱已注册", null);
        Account a = newAccount(1, email.substring(0, email.indexOf('@')));
        a.user.addProperty("email", email);
        a.password = password;
        return reply(14, "注册成功", encrypt(a.user));
    }

    private static JsonObject device(JsonObject in) {
        if (str(in, "IDFA").isEmpty()) return reply(-2, "设备标识为空", null);
        devices.add(str(in, "IDFA"));
        return reply(1, "上报成功", null);
    }

    private static JsonObject token() {
        JsonObject t = new JsonObject();
        for (String name : new String[]{"sysBackgroundToken", "userBackgroundToken", "userUpToken"}) {
            t.addProperty(name, hex());
        }
        return reply(1, "获取成功", encrypt(t));
    }

    // {lastLoginDate}: a password changed since this sign-in (another lastLoginDate) asks to sign in again.
    private static JsonObject userInfo(Account a, JsonObject in) {
        if (!str(in, "lastLoginDate").equals(str(a.user, "lastLoginDate"))) {
            return reply(8, "密码已修改，请重新登录", null);
        }
        return reply(1, "获取成功", encrypt(a.user));
    }

    // {avatarUrl: the uploaded file's key} -> Result encrypt(the picture's URL).
    private static JsonObject avatar(Account a, JsonObject in) {
        String key = str(in, "avatarUrl");
        if (key.isEmpty() || !new File(UploadManager.uploadDir(), key).isFile()) return reply(0, "头像未上传", null);
        a.user.addProperty("avatarUrl", baseUrl + "files/" + key);
        return reply(1, "修改成功", CryptoUtils.encrypt(baseUrl + "files/" + key));
    }

    private static JsonObject nickname(Account a, JsonObject in) {
        if (str(in, "nickname").trim().isEmpty()) return reply(-2, "昵称不能为空", null);
        a.user.addProperty("nickname", str(in, "nickname"));
        return reply(1, "修改成功", null);
    }

    // {type:2, wxRegisterQuery{wxUnionId}} | {type:3, qqRegisterQuery{qqOpenId}}, Cookie signWithInt(guid, type).
    private static JsonObject bind(Account a, JsonObject in) {
        boolean wx = "2".equals(str(in, "type"));
        String field = wx ? "wxUnionId" : "qqOpenId";
        JsonObject query = in.getAsJsonObject(wx ? "wxRegisterQuery" : "qqRegisterQuery");
        String id = query == null ? "" : str(query, field);
        if (id.isEmpty()) return reply(-2, "绑定信息为空", null);
        Account other = find(field, id);
        if (other != null && other != a) return reply(11, wx ? "该微信已绑定其他账号" : "该QQ已绑定其他账号", null);
        a.user.addProperty(field, id);
        return reply(1, "绑定成功", null);
    }

    // {type 1 e-mail | 2 WeChat | 3 QQ, password?: encrypt(p)}; the last way to sign in stays.
    private static JsonObject unbind(Account a, JsonObject in) {
        String type = str(in, "type");
        String field = "1".equals(type) ? "email" : "2".equals(type) ? "wxUnionId" : "3".equals(type) ? "qqOpenId" : null;
        if (field == null || str(a.user, field).isEmpty()) return reply(0, "未绑定", null);
        int ways = 0;
        for (String f : new String[]{"email", "wxUnionId", "qqOpenId"}) {
            if (!str(a.user, f).isEmpty()) ways++;
        }
        if (ways < 2) return reply(0, "至少保留一种登录方式", null);
        if ("1".equals(type) && !CryptoUtils.decrypt(str(in, "password")).equals(a.password)) return reply(13, "密码错误", null);
        a.user.addProperty(field, "");
        if ("1".equals(type)) a.password = null;
        return reply(1, "解绑成功", null);
    }

    // {email}, after which bindEmail may bind that address.
    private static JsonObject bindEmailCode(Account a, JsonObject in) {
        String email = str(in, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply(-2, "邮箱格式错误", null);
        Account other = find("email", email);
        if (other != null && other != a) return reply(11, "该邮箱已被绑定", null);
        sendCode("bind:" + a.user.get("guid").getAsString(), email);
        return reply(1, "验证码已发送", null);
    }

    // {type:1, code, emailRegisterQuery{email, password: encrypt(p)}}: the address a bind code was
    // sent to, with that code. An account that has an e-mail changes it with its own password.
    private static JsonObject bindEmail(Account a, JsonObject in) {
        JsonObject query = in.getAsJsonObject("emailRegisterQuery");
        String email = query == null ? "" : str(query, "email");
        String password = query == null ? "" : CryptoUtils.decrypt(str(query, "password"));
        if (!email.equals(codeEmail("bind:" + a.user.get("guid").getAsString()))) return reply(0, "请先获取该邮箱的验证码", null);
        if (!str(in, "code").equals(codes.get("bind:" + a.user.get("guid").getAsString() + ":" + email))) return reply(0, "验证码错误", null);
        if (password.isEmpty()) return reply(-2, "密码不能为空", null);
        if (!str(a.user, "email").isEmpty() && !password.equals(a.password)) return reply(13, "密码错误", null);
        Account other = find("email", email);
        if (other != null && other != a) return reply(11, "该邮箱已被绑定", null);
        a.user.addProperty("email", email);
        a.password = password;
        return reply(1, "绑定成功", null);
    }

    // {password: encrypt(p), email}
    private static JsonObject verifyPassword(Account a, JsonObject in) {
        if (a.password == null || !str(in, "email").equals(str(a.user, "email"))) return reply(0, "邮箱不一致", null);
        return CryptoUtils.decrypt(str(in, "password")).equals(a.password) ? reply(1, "验证成功", null) : reply(13, "密码错误", null);
    }

    // {oldPassword: encrypt, newPassword: encrypt} -> Result encrypt(new lastLoginDate).
    private static JsonObject setPassword(Account a, JsonObject in) {
        if (a.password == null) return reply(6, "第三方账号请先绑定邮箱", null);
        if (!CryptoUtils.decrypt(str(in, "oldPassword")).equals(a.password)) return reply(13, "旧密码错误", null);
        String password = CryptoUtils.decrypt(str(in, "newPassword"));
        if (password.isEmpty()) return reply(-2, "密码不能为空", null);
        a.password = password;
        a.user.addProperty("lastLoginDate", date(System.currentTimeMillis()));
        return reply(1, "修改成功", CryptoUtils.encrypt(str(a.user, "lastLoginDate")));
    }

    // {}, Cookie signWithString(email, email): the account's e-mail gets a code.
    private static JsonObject forgetCode(String cookie) {
        String[] sign = signature(cookie);
        if (sign == null || !sign[0].equals(sign[1])) return reply(-1, "签名错误", null);
        if (find("email", sign[0]) == null) return reply(0, "该邮箱未注册", null);
        sendCode("forget", sign[0]);
        return reply(1, "验证码已发送至邮箱", null);
    }

    // {code}, Cookie signWithString(email, code).
    private static JsonObject verifyCode(JsonObject in, String cookie) {
        String[] sign = signature(cookie);
        if (sign == null || !sign[1].equals(str(in, "code"))) return reply(-1, "签名错误", null);
        if (!sign[1].equals(codes.get("forget:" + sign[0]))) return reply(0, "验证码错误", null);
        codes.remove("forget:" + sign[0]);
        verified.add(sign[0]);
        return reply(1, "验证成功", null);
    }

    // {type:1, password: encrypt(p)}, Cookie signWithInt(email, 1): after verifyCode.
    private static JsonObject resetPassword(JsonObject in, String cookie) {
        String[] sign = signature(cookie);
        if (sign == null || !sign[1].equals(str(in, "type"))) return reply(-1, "签名错误", null);
        Account a = find("email", sign[0]);
        if (a == null || !verified.contains(sign[0])) return reply(0, "请先验证邮箱", null);
        String password = CryptoUtils.decrypt(str(in, "password"));
        if (password.isEmpty()) return reply(-2, "密码不能为空", null);
        verified.remove(sign[0]);
        a.password = password;
        a.user.addProperty("lastLoginDate", date(System.currentTimeMillis()));
        return reply(1, "密码重置成功", null);
    }

    // After verifyCode with the account's e-mail.
    private static JsonObject resetPrivacy(Account a) {
        if (!verified.remove(str(a.user, "email"))) return reply(0, "请先验证邮箱", null);
        a.user.addProperty("privacyPwd", "");
        return reply(1, "重置成功", null);
    }

    private static JsonObject privacyPassword(Account a, JsonObject in) {
        a.user.addProperty("privacyPwd", str(in, "privacyPwd"));
        return reply(1, "设置成功", null);
    }

    // {}, Cookie signWithString(email, email).
    private static JsonObject logOffCode(String cookie) {
        String[] sign = signature(cookie);
        if (sign == null || !sign[0].equals(sign[1])) return reply(-1, "签名错误", null);
        if (find("email", sign[0]) == null) return reply(0, "该邮箱未注册", null);
        sendCode("off", sign[0]);
        return reply(1, "验证码已发送", null);
    }

    // {reason, code, email, password (plain)}
    private static JsonObject logOffEmail(Account a, JsonObject in) {
        String email = str(a.user, "email");
        if (email.isEmpty() || !email.equals(str(in, "email"))) return reply(0, "邮箱不一致", null);
        if (!str(in, "code").equals(codes.get("off:" + email))) return reply(0, "验证码错误", null);
        if (!str(in, "password").equals(a.password)) return reply(13, "密码错误", null);
        codes.remove("off:" + email);
        return removeAccount(a);
    }

    private static JsonObject removeAccount(Account a) {
        accounts.remove(a.user.get("guid").getAsString());
        log("account removed: " + a.user.get("guid").getAsString());
        return reply(1, "注销成功", null);
    }

    // {dataFrom, contactEmail, opinionType, mobileVersion, mobileSysVersion, content}
    private static JsonObject feedback(Account a, JsonObject in) {
        if (str(in, "content").trim().isEmpty()) return reply(-2, "反馈内容不能为空", null);
        JsonObject f = in.deepCopy();
        f.addProperty("userGuid", a == null ? "" : a.user.get("guid").getAsString());
        feedback.add(f);
        return reply(1, "反馈成功", null);
    }

    // Prices; PrePrice is the offer price, open for 24 hours after registering (seconds left).
    private static JsonObject vipPrice(Account a) {
        JsonObject m = new JsonObject();
        m.addProperty("halfYearPrice", "30");
        m.addProperty("halfYearPrePrice", "18");
        m.addProperty("yearPrice", "50");
        m.addProperty("yearPrePrice", "30");
        m.addProperty("foreverPrice", "98");
        m.addProperty("foreverPrePrice", "68");
        m.addProperty("tip", "新用户限时优惠");
        m.addProperty("seconds", offerSeconds(a));
        return reply(1, "获取成功", encrypt(m));
    }

    // {platform, orderType: 3 forever | 31 forever at the offer price, phoneModel} -> Result: the
    // order's payment URL (plain). The order stays unpaid: no payment service exists here.
    private static JsonObject order(Account a, JsonObject in) {
        if (a.user.get("vipType").getAsInt() == 3) return reply(0, "您已是永久会员", null);
        String type = str(in, "orderType");
        if (!type.equals("3") && !type.equals("31")) return reply(-2, "订单类型错误", null);
        if (type.equals("31") && offerSeconds(a) <= 0) return reply(0, "优惠已结束", null);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", hex());
        o.addProperty("userGuid", a.user.get("guid").getAsString());
        o.addProperty("orderType", type);
        o.addProperty("amount", type.equals("31") ? "68" : "98");
        o.addProperty("paid", false);
        orders.add(o);
        return reply(1, "下单成功", baseUrl + "pay?orderId=" + o.get("orderId").getAsString());
    }

    // {categoryId, name, colorHex, updateDate, createDate, sort}
    private static JsonObject saveCategory(Account a, JsonObject in, boolean add) {
        String id = str(in, "categoryId");
        if (id.isEmpty() || str(in, "name").isEmpty()) return reply(-2, "分类信息不完整", null);
        if (!add && !a.categories.containsKey(id)) return reply(0, "分类不存在", null);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        for (String f : new String[]{"name", "colorHex", "updateDate", "createDate", "sort"}) c.addProperty(f, str(in, f));
        c.addProperty("userGuid", a.user.get("guid").getAsString());
        c.addProperty("status", 0);
        c.addProperty("isLocal", 0);
        a.categories.put(id, c);
        return reply(1, add ? "添加成功" : "修改成功", null);
    }

    // {syncTimestamp}: events changed after it, a page at a time, and every deletion after it.
    private static JsonObject eventChanges(Account a, JsonObject in) {
        long since = number(str(in, "syncTimestamp"));
        List<JsonObject> updates = new ArrayList<>();
        JsonArray deletes = new JsonArray();
        for (JsonObject e : a.events.values()) {
            if (number(str(e, "syncTimestamp")) <= since) continue;
            if (e.has("deleted")) {
                JsonObject d = new JsonObject();
                d.addProperty("id", str(e, "id"));
                deletes.add(d);
            } else {
                updates.add(e);
            }
        }
        updates.sort((x, y) -> Long.compare(number(str(x, "syncTimestamp")), number(str(y, "syncTimestamp"))));
        JsonObject r = new JsonObject();
        r.add("updateList", GSON.toJsonTree(updates.subList(0, Math.min(PAGE, updates.size()))));
        r.add("deleteList", deletes);
        r.addProperty("isGetNext", updates.size() > PAGE ? 1 : 0);
        r.addProperty("sysBackgroundPath", str(sysBackgrounds.get(0), "sysBackgroundPath"));
        return reply(1, "获取成功", encrypt(r));
    }

    // The event's fields, type 1 new | 2 update (with id) -> Result encrypt({editModel: the stored event}).
    private static JsonObject uploadEvent(Account a, JsonObject in) {
        String guid = a.user.get("guid").getAsString();
        if (!guid.equals(str(in, "userGuid"))) return reply(-1, "签名错误", null);
        JsonObject e;
        if ("2".equals(str(in, "type"))) {
            e = a.events.get(str(in, "id"));
            if (e == null || e.has("deleted")) return reply(0, "事件不存在", null);
            if (str(in, "updateDate").compareTo(str(e, "updateDate")) < 0) return editModel(e);
        } else {
            e = new JsonObject();
            e.addProperty("id", String.valueOf(++lastEventId));
            a.events.put(str(e, "id"), e);
        }
        for (String f : new String[]{"userGuid", "eventTitle", "targetDate", "categoryId", "repeatType", "isTop",
                "createDate", "updateDate", "remark", "background", "calendarType", "reminderDate", "picType"}) {
            if (in.has(f)) e.add(f, in.get(f));
        }
        e.addProperty("syncTimestamp", String.valueOf(stamp()));
        return editModel(e);
    }

    private static JsonObject editModel(JsonObject e) {
        JsonObject r = new JsonObject();
        r.add("editModel", e);
        return reply(1, "同步成功", encrypt(r));
    }

    // {eventIds: "a,b"}
    private static JsonObject deleteEvents(Account a, JsonObject in) {
        for (String id : str(in, "eventIds").split(",")) {
            JsonObject e = a.events.get(id.trim());
            if (e != null) {
                e.addProperty("deleted", true);
                e.addProperty("syncTimestamp", String.valueOf(stamp()));
            }
        }
        return reply(1, "删除成功", null);
    }

    // {sort, fileName, bgId}: a picture uploaded through UploadManager.
    private static JsonObject addBackground(Account a, JsonObject in) {
        String id = str(in, "bgId");
        String fileName = str(in, "fileName");
        if (id.isEmpty() || fileName.isEmpty()) return reply(-2, "背景信息不完整", null);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("fileName", fileName);
        p.addProperty("userBackgroundPath", baseUrl + "files/");
        p.addProperty("sort", str(in, "sort"));
        p.addProperty("createDate", date(System.currentTimeMillis()));
        p.addProperty("userGuid", a.user.get("guid").getAsString());
        p.addProperty("status", 0);
        p.addProperty("isQiniu", 1);
        a.pagers.put(id, p);
        return reply(1, "添加成功", null);
    }

    // ---- helpers ----

    private static Account newAccount(int platform, String nickname) {
        Account a = new Account();
        a.created = System.currentTimeMillis();
        String guid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        JsonObject u = a.user;
        u.addProperty("guid", guid);
        u.addProperty("nickname", nickname == null || nickname.isEmpty() ? "mDays用户" : nickname);
        for (String f : new String[]{"email", "wxUnionId", "qqOpenId", "avatarUrl", "privacyPwd", "vipEndDate", "phone"}) u.addProperty(f, "");
        for (String f : new String[]{"isBan", "isVip", "vipType", "vipLevel", "vipId", "points", "isTouchId"}) u.addProperty(f, 0);
        u.addProperty("isNewUser", 1);
        u.addProperty("registerPlatform", platform);
        u.addProperty("imgDomain", baseUrl + "files/");
        u.addProperty("createDate", date(a.created));
        u.addProperty("lastLoginDate", date(a.created));
        accounts.put(guid, a);
        log("account created: " + guid);
        return a;
    }

    private static Account find(String emailOrGuid) {
        Account a = accounts.get(emailOrGuid);
        return a != null ? a : find("email", emailOrGuid);
    }

    private static Account find(String field, String value) {
        for (Account a : accounts.values()) {
            if (!value.isEmpty() && value.equals(str(a.user, field))) return a;
        }
        return null;
    }

    private static void sendCode(String purpose, String email) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + email, code);
        codes.put(purpose, email);
        lastCodes.put(email, code);
        log("code for " + email + " (" + purpose.replaceAll(":.*", "") + "): " + code);
    }

    // The e-mail the last code of this purpose went to.
    private static String codeEmail(String purpose) {
        return codes.get(purpose);
    }

    /** The signature's a and b when its md5 is right, else null. */
    private static String[] signature(String cookie) {
        if (cookie == null) return null;
        int first = cookie.indexOf('|');
        int last = cookie.lastIndexOf('|');
        if (first < 0 || last <= first) return null;
        String a = cookie.substring(0, first);
        String b = cookie.substring(first + 1, last);
        return RequestSigner.signWithString(a, b).equals(cookie) ? new String[]{a, b} : null;
    }

    private static boolean signedBy(String cookie, String a, String b) {
        String[] sign = signature(cookie);
        return sign != null && sign[0].equals(a) && sign[1].equals(b);
    }

    private static long offerSeconds(Account a) {
        return Math.max(0, (a.created + OFFER_MILLIS - System.currentTimeMillis()) / 1000);
    }

    private static long stamp() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return lastStamp;
    }

    private static void seedBackgrounds() {
        int[] colors = {0x4A90D9, 0xE57373, 0x81C784};
        for (int i = 0; i < colors.length; i++) {
            String name = "sys_bg_" + (i + 1) + ".png";
            try {
                BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 90; x++) for (int y = 0; y < 160; y++) image.setRGB(x, y, colors[i]);
                File dir = UploadManager.uploadDir();
                dir.mkdirs();
                ImageIO.write(image, "png", new File(dir, name));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", i + 1);
            b.addProperty("bgId", "sys" + (i + 1));
            b.addProperty("fileName", name);
            b.addProperty("sysBackgroundPath", baseUrl + "files/");
            b.addProperty("previewPath", baseUrl + "files/" + name);
            b.addProperty("sort", i + 1);
            b.addProperty("isEnabled", 1);
            b.addProperty("isCharge", 0);
            b.addProperty("isVipExcl", 0);
            b.addProperty("isQiniu", 1);
            b.addProperty("createDate", date(System.currentTimeMillis()));
            sysBackgrounds.add(b);
        }
    }

    private static JsonObject reply(int status, String message, String result) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", status);
        r.addProperty("Message", message);
        if (result != null) r.addProperty("Result", result);
        return r;
    }

    private static String encrypt(Object data) {
        return CryptoUtils.encrypt(data instanceof JsonElement ? data.toString() : GSON.toJson(data));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static List<JsonObject> copies(Map<String, JsonObject> map) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : map.values()) list.add(o.deepCopy());
        return list;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void log(String text) {
        System.out.println("[MDaysServer] " + text);
    }
}
