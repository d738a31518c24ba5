/*
 * Part of the API server stand-in: the message centre. Each message belongs to a kind (cid) and
 * goes to one user, or to all when its user_id is 0.
 */
package shopapi;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Messages {

    static void register(ApiServer server) {
        // one row per kind that holds messages for the user, showing its newest message
        server.route("cyw/v1/word", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject kind : call.db.rows("message_kinds", k -> true)) {
                List<JsonObject> messages = of(call, kind.get("cid").getAsInt());
                if (!messages.isEmpty()) {
                    JsonObject newest = messages.get(0);
                    JsonObject row = new JsonObject();
                    row.add("id", newest.get("id"));
                    row.add("cid", kind.get("cid"));
                    row.add("title", kind.get("title"));
                    row.addProperty("content", newest.get("title").getAsString());
                    row.add("time", newest.get("time"));
                    row.add("image", kind.get("image"));
                    rows.add(row);
                }
            }
            return Call.list(rows);
        });
        server.route("cyw/v1/wordcontent", call -> Call.list(of(call, call.intParam("cid", 0))));
    }

    /** The user's messages of one kind, newest first. */
    private static List<JsonObject> of(Call call, int cid) {
        int user = call.userId();
        List<JsonObject> rows = call.db.rows("messages", m -> m.get("cid").getAsInt() == cid
                && (m.get("user_id").getAsInt() == 0 || m.get("user_id").getAsInt() == user));
        rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        return rows;
    }
}
