/*
 * Wraps one shared Gson instance, so a parse failure prints its stack trace and returns null
 * instead of throwing.
 */
package app.api;

import com.google.gson.Gson;

/**
 * Gson parsing of decrypted server results; text that is not the expected JSON gives null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // A null json string also gives null here.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson2(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
