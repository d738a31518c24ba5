/*
 * Part of the API server stand-in: helpers that the shop's route modules share (reading row
 * fields, building replies, money, dates, the user's default address).
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Shop {

    interface UserRoute {
        JsonObject handle(Call call, JsonObject user) throws Exception;
    }

    /** A route that needs a logged-in user: without a valid token it answers code -1. */
    static ApiServer.Route login(UserRoute route) {
        return call -> {
            JsonObject user = call.user();
            return user == null ? Call.notLoggedIn() : route.handle(call, user);
        };
    }

    static int i(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static String s(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject row, String key) {
        String s = s(row, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An object from key, value pairs; a value may be a JsonElement, number, string, boolean or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            Object v = pairs[k + 1];
            o.add((String) pairs[k], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(seconds * 1000));
    }

    /** The ids of a comma list, leaving out 0 (the cart screens send 0 for group headers). */
    static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        for (String part : csv.split(",")) {
            int id = (int) parse(part.trim());
            if (id != 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The user's default address (type 1), else the first one, else null. */
    static JsonObject address(Db db, int userId) {
        List<JsonObject> rows = db.rows("addresses", a -> i(a, "user_id") == userId);
        JsonObject chosen = db.find("addresses", a -> i(a, "user_id") == userId && i(a, "type") == 1);
        return chosen != null ? chosen : rows.isEmpty() ? null : rows.get(0);
    }
}
