/*
 * Part of the API server stand-in: the points shop. Each user has a points balance ("points" of
 * users); exchanging a points goods deducts its price and adds a record to "points_orders"
 * (type 1 to ship, 2 shipped).
 */
package shopapi;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static shopapi.Shop.i;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Points {

    static void register(ApiServer server) {
        server.route("cyw/v1/intrgraindex", call -> {
            List<JsonObject> list = call.db.rows("points_goods", p -> true);
            list.sort(Comparator.comparingInt((JsonObject p) -> i(p, "sales")).reversed());
            return Call.ok(obj("list", Shop.array(list.subList(0, Math.min(6, list.size()))),
                    "banner", Shop.array(call.db.rows("banners", b -> s(b, "place").equals("points")))));
        });
        // an "all" entry first: the screen selects the first tag itself
        server.route("cyw/v1/intrgratag", call -> {
            List<JsonObject> tags = call.db.rows("points_tags", t -> true);
            tags.add(0, obj("id", 0, "name", "全部"));
            return Call.list(tags);
        });
        // sort "1" is the price tab's up arrow (cheapest first)
        server.route("cyw/v1/intrgraclassify", call -> {
            int cid = call.intParam("cid", 0);
            List<JsonObject> rows = call.db.rows("points_goods", p -> cid == 0 || i(p, "cid") == cid);
            Comparator<JsonObject> order = Comparator.comparingInt(p -> i(p, "id"));
            if (call.param("name").equals("price")) {
                order = Comparator.comparingInt(p -> i(p, "intrgra_price"));
                order = call.param("sort").equals("1") ? order : order.reversed();
            } else if (call.param("name").equals("sales")) {
                order = Comparator.comparingInt((JsonObject p) -> i(p, "sales")).reversed();
            }
            rows.sort(order);
            return Call.page(rows, call.intParam("page", 1), 10);
        });
        // the balance, and the goods it can buy, dearest first
        server.route("cyw/v1/myintrgra", Shop.login((call, user) -> {
            List<JsonObject> arr = call.db.rows("points_goods", p -> exchangeable(user, p));
            arr.sort(Comparator.comparingInt((JsonObject p) -> i(p, "intrgra_price")).reversed());
            return Call.ok(obj("intrgra", i(user, "points"), "arr", Shop.array(arr.subList(0, Math.min(6, arr.size())))));
        }));
        server.route("cyw/v1/intrgrashow", call -> {
            JsonObject p = call.db.byId("points_goods", call.intParam("id", 0));
            if (p == null) {
                return Call.fail("商品不存在");
            }
            JsonObject addr = Shop.address(call.db, call.userId());
            JsonObject arr = p.deepCopy();
            arr.addProperty("side", addr == null ? "" : s(addr, "side"));
            arr.addProperty("type", exchangeable(call.user(), p) ? 0 : 1);
            return Call.ok(obj("type", i(arr, "type"), "arr", arr));
        });
        server.route("cyw/v1/intrgraconvert", Shop.login((call, user) -> {
            JsonObject p = call.db.byId("points_goods", call.intParam("id", 0));
            return p == null ? Call.fail("商品不存在") : Call.ok(obj("addr", Shop.address(call.db, i(user, "id")),
                    "goods", obj("id", i(p, "id"), "image", s(p, "image"), "name", s(p, "name"), "intrgra", i(p, "intrgra_price")),
                    "intrgra_price", i(p, "intrgra_price")));
        }));
        server.route("cyw/v1/intrgraorder", Shop.login((call, user) -> {
            JsonObject p = call.db.byId("points_goods", call.intParam("id", 0));
            JsonObject addr = call.db.find("addresses", a -> i(a, "user_id") == i(user, "id") && i(a, "id") == call.intParam("addr_id", 0));
            if (p == null || i(p, "stock") <= 0) {
                return Call.fail("该商品已兑完");
            }
            if (addr == null) {
                return Call.fail("请选择收货地址");
            }
            if (!exchangeable(user, p)) {
                return Call.fail("积分不足");
            }
            user.addProperty("points", i(user, "points") - i(p, "intrgra_price"));
            p.addProperty("stock", i(p, "stock") - 1);
            p.addProperty("sales", i(p, "sales") + 1);
            JsonObject record = call.db.insert("points_orders", obj("user_id", i(user, "id"), "goods_id", i(p, "id"),
                    "intrgra_price", i(p, "intrgra_price"), "type", 1, "create_time", Db.now(), "addr", addr.deepCopy()));
            return Call.ok("兑换成功", String.valueOf(i(record, "id")));
        }));
        server.route("cyw/v1/intrgrorderwin", Shop.login((call, user) -> {
            JsonObject r = call.db.find("points_orders", o -> i(o, "user_id") == i(user, "id") && i(o, "id") == call.intParam("id", 0));
            if (r == null) {
                return Call.fail("兑换记录不存在");
            }
            JsonObject addr = r.getAsJsonObject("addr");
            return Call.ok(obj("addr", obj("name", s(addr, "name"), "mobile", s(addr, "mobile"), "address", s(addr, "side") + s(addr, "address")),
                    "intrgra", i(r, "intrgra_price"), "balance", i(user, "points")));
        }));
        // type 1 all, 2 to ship, 3 shipped
        server.route("cyw/v1/myrecord", Shop.login((call, user) -> {
            int type = call.intParam("type", 1);
            List<JsonObject> rows = call.db.rows("points_orders", r -> i(r, "user_id") == i(user, "id") && (type == 1 || i(r, "type") == type - 1));
            rows.sort(Comparator.comparingLong((JsonObject r) -> Shop.l(r, "create_time")).reversed());
            rows.replaceAll(r -> {
                JsonObject p = call.db.byId("points_goods", i(r, "goods_id"));
                return obj("id", i(r, "id"), "name", s(p, "name"), "image", s(p, "image"), "tag", s(p, "tag"),
                        "intrgra_price", i(r, "intrgra_price"), "create_time", Shop.l(r, "create_time"), "type", i(r, "type"));
            });
            return Call.list(rows);
        }));
        server.route("cyw/v1/delorder", Shop.login((call, user) -> call.db.delete("points_orders",
                r -> i(r, "user_id") == i(user, "id") && i(r, "id") == call.intParam("id", 0))
                ? Call.ok("删除成功", new JsonObject()) : Call.fail("兑换记录不存在")));
    }

    private static boolean exchangeable(JsonObject user, JsonObject p) {
        return user != null && i(p, "stock") > 0 && i(user, "points") >= i(p, "intrgra_price");
    }
}
