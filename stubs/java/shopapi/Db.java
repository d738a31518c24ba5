/*
 * Part of the API server stand-in: the in-memory state, tables of JSON rows keyed by name,
 * seeded from seed.json.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Db {
    private final JsonObject tables;

    private Db(JsonObject tables) {
        this.tables = tables;
    }

    static Db seed() {
        try (Reader in = new InputStreamReader(Db.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Db(new JsonParser().parse(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** A single settings object of the seed, such as the partner rules. */
    public JsonObject object(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonObject());
        }
        return tables.getAsJsonObject(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    public JsonObject find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = rows(table, filter);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JsonObject byId(String table, long id) {
        return find(table, row -> row.get("id").getAsLong() == id);
    }

    /** Adds the row under the next free id and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        long id = 0;
        for (JsonElement r : table(table)) {
            id = Math.max(id, r.getAsJsonObject().get("id").getAsLong());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, Predicate<JsonObject> filter) {
        boolean removed = false;
        JsonArray rows = table(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (filter.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Unix seconds, the unit of every time the app reads. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
