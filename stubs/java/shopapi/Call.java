/*
 * Part of the API server stand-in: one request (its form fields, the user its token names) and
 * the envelopes of the replies.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {
    final Db db;
    private final Map<String, String> params = new HashMap<>();
    /** The uploaded files of a multipart request, by field name. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The files the server serves, by name; an upload is stored here. */
    final Map<String, byte[]> files;

    Call(Db db, String contentType, byte[] body, Map<String, byte[]> files) {
        this.db = db;
        this.files = files;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Multipart.read(contentType, body, params, uploads);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The field, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int def) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user that the token names, or null. */
    public JsonObject user() {
        String token = param("token");
        return token.isEmpty() ? null : db.find("users", u -> token.equals(u.get("token").getAsString()));
    }

    public int userId() {
        JsonObject user = user();
        return user == null ? 0 : user.get("id").getAsInt();
    }

    public static JsonObject ok(JsonElement data) {
        return envelope(1, "成功", data);
    }

    public static JsonObject ok(String msg, Object data) {
        return envelope(1, msg, data instanceof JsonElement ? (JsonElement) data : primitive(data));
    }

    /** One page of a list with the number of all its rows. */
    public static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray data = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            data.add(rows.get(i));
        }
        JsonObject reply = ok(data);
        reply.addProperty("total", rows.size());
        return reply;
    }

    public static JsonObject list(List<JsonObject> rows) {
        return page(rows, 1, Integer.MAX_VALUE);
    }

    public static JsonObject fail(String msg) {
        return envelope(0, msg, new JsonObject());
    }

    /** The reply to a call that needs a logged-in user and came without a valid token. */
    public static JsonObject notLoggedIn() {
        return envelope(-1, "请先登录", new JsonObject());
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static JsonElement primitive(Object value) {
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        return new JsonPrimitive(String.valueOf(value));
    }
}
