/*
 * Part of the API server stand-in: the user's delivery addresses ("addresses", fields of the
 * app's Addr; type 1 marks the one default address).
 */
package shopapi;

import com.google.gson.JsonObject;

import static shopapi.Partners.id;
import static shopapi.Partners.list;
import static shopapi.Shop.login;

final class Addresses {
    private static final String[] FIELDS = {"name", "mobile", "side", "address"};

    static void register(ApiServer server) {
        server.route("cyw/v1/addaddr", login((call, user) -> {
            JsonObject addr = new JsonObject();
            addr.addProperty("user_id", id(user));
            if (!fill(call, addr)) {
                return Call.fail("请填写完整的地址");
            }
            call.db.insert("addresses", addr);
            return Call.ok("添加成功", userInfo(call.db, user));
        }));
        server.route("cyw/v1/addrlist", list(login((call, user) ->
                Call.list(call.db.rows("addresses", a -> a.get("user_id").getAsInt() == id(user))))));
        server.route("cyw/v1/editaddr", login((call, user) -> {
            JsonObject addr = own(call, user);
            if (addr == null) {
                return Call.fail("地址不存在");
            }
            JsonObject edited = addr.deepCopy();
            if (!fill(call, edited)) {
                return Call.fail("请填写完整的地址");
            }
            for (String field : edited.keySet()) {
                addr.add(field, edited.get(field));
            }
            return Call.ok("修改成功", new JsonObject());
        }));
        server.route("cyw/v1/deladdr", login((call, user) -> {
            JsonObject addr = own(call, user);
            if (addr == null) {
                return Call.fail("地址不存在");
            }
            call.db.delete("addresses", a -> a == addr);
            return Call.ok("删除成功", new JsonObject());
        }));
    }

    /** Sets the address fields and its type from the call; a new default ends the old one's. */
    private static boolean fill(Call call, JsonObject addr) {
        for (String field : FIELDS) {
            if (call.param(field).isEmpty()) {
                return false;
            }
            addr.addProperty(field, call.param(field));
        }
        int type = call.intParam("type", 0) == 1 ? 1 : 0;
        if (type == 1) {
            for (JsonObject other : call.db.rows("addresses", a -> a.get("user_id").getAsInt() == addr.get("user_id").getAsInt())) {
                other.addProperty("type", 0);
            }
        }
        addr.addProperty("type", type);
        return true;
    }

    private static JsonObject own(Call call, JsonObject user) {
        int addrId = call.intParam("id", 0);
        return call.db.find("addresses", a -> id(a) == addrId && a.get("user_id").getAsInt() == id(user));
    }

    /** The user as the app's UserInfo, with the token and the default address (or none). */
    static JsonObject userInfo(Db db, JsonObject user) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"id", "nickname", "token", "mobile", "type", "photo", "partner_type"}) {
            info.add(field, user.get(field));
        }
        info.add("addr", db.find("addresses", a -> a.get("user_id").getAsInt() == id(user) && a.get("type").getAsInt() == 1));
        return info;
    }
}
