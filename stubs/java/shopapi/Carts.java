/*
 * Part of the API server stand-in: the cart. Each row of "carts" is one line of a user's cart
 * (goods_id, num); totals are computed from the lines and the user's prices.
 */
package shopapi;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import static shopapi.Shop.i;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Carts {

    static void register(ApiServer server) {
        server.route("cyw/v1/cartcount", Shop.login((call, user) -> Call.ok("成功", String.valueOf(count(call.db, i(user, "id"))))));
        // the lines grouped by seller: partner shops first, then the platform's own goods
        server.route("cyw/v3/carlist", Shop.login((call, user) -> {
            JsonObject data = new JsonObject();
            for (int self = 0; self < 2; self++) {
                int group = self;
                List<JsonObject> cards = lines(call.db, user, c -> i(call.db.byId("goods", i(c, "goods_id")), "self") == group);
                cards.replaceAll(c -> {
                    JsonObject g = call.db.byId("goods", i(c, "goods_id"));
                    return obj("id", i(c, "id"), "goods_id", i(g, "id"), "name", s(g, "name"), "price", Catalogue.price(user, g),
                            "tag", s(g, "tag"), "goods_img", g.getAsJsonArray("images").get(0), "num", i(c, "num"),
                            "is_advance", i(g, "is_advance"), "advance_text", s(g, "advance_text"));
                });
                data.add(self == 1 ? "selfarr" : "outerarr", obj("shop_name", Orders.shopName(self),
                        "list", cards.isEmpty() ? null : Shop.array(cards)));
            }
            return Call.ok(data);
        }));
        server.route("cyw/v1/choosecart", Shop.login((call, user) -> Call.ok(totals(call, user))));
        server.route("cyw/v1/subcart", Shop.login((call, user) -> {
            JsonObject line = line(call, user);
            if (line == null) {
                return Call.fail("购物车商品不存在");
            }
            line.addProperty("num", Math.max(1, call.intParam("num", 1)));
            return Call.ok(totals(call, user));
        }));
        server.route("cyw/v1/notsubcart", Shop.login((call, user) -> {
            JsonObject line = line(call, user);
            if (line == null) {
                return Call.fail("购物车商品不存在");
            }
            line.addProperty("num", Math.max(1, call.intParam("num", 1)));
            return Call.ok("修改成功", String.valueOf(i(line, "num")));
        }));
        server.route("cyw/v1/delcart", Shop.login((call, user) -> {
            List<Integer> ids = Shop.ids(call.param("ids"));
            return call.db.delete("carts", c -> i(c, "user_id") == i(user, "id") && ids.contains(i(c, "id")))
                    ? Call.ok("删除成功", new JsonObject()) : Call.fail("删除失败");
        }));
        server.route("cyw/v1/addcart", Shop.login((call, user) -> {
            JsonObject g = call.db.byId("goods", call.intParam("item_id", 0));
            if (g == null || i(g, "stock") <= 0) {
                return Call.fail("商品已售罄");
            }
            JsonObject line = set(call.db, user, i(g, "id"));
            line.addProperty("num", i(line, "num") + Math.max(1, call.intParam("goods_num", 1)));
            return Call.ok("加入购物车成功", String.valueOf(count(call.db, i(user, "id"))));
        }));
        // the absolute quantity of a goods in the cart; 0 removes its line
        server.route("cyw/v1/cartedit", Shop.login((call, user) -> {
            int goodsId = call.intParam("goods_id", 0);
            int num = call.intParam("num", 0);
            if (call.db.byId("goods", goodsId) == null) {
                return Call.fail("商品不存在");
            }
            if (num > 0) {
                set(call.db, user, goodsId).addProperty("num", num);
            } else {
                call.db.delete("carts", c -> i(c, "user_id") == i(user, "id") && i(c, "goods_id") == goodsId);
            }
            return Call.ok("修改成功", String.valueOf(count(call.db, i(user, "id"))));
        }));
    }

    /** The number of lines in the user's cart. */
    static int count(Db db, int userId) {
        return db.rows("carts", c -> i(c, "user_id") == userId).size();
    }

    /** The user's cart lines that pass the filter. */
    static List<JsonObject> lines(Db db, JsonObject user, Predicate<JsonObject> filter) {
        return db.rows("carts", c -> i(c, "user_id") == i(user, "id") && filter.test(c));
    }

    /** The user's cart lines named by a comma list of line ids. */
    static List<JsonObject> lines(Db db, JsonObject user, String ids) {
        List<Integer> wanted = Shop.ids(ids);
        return lines(db, user, c -> wanted.contains(i(c, "id")));
    }

    private static JsonObject line(Call call, JsonObject user) {
        return call.db.find("carts", c -> i(c, "user_id") == i(user, "id") && i(c, "id") == call.intParam("id", 0));
    }

    /** The user's line of a goods, added with quantity 0 when there is none. */
    private static JsonObject set(Db db, JsonObject user, int goodsId) {
        JsonObject line = db.find("carts", c -> i(c, "user_id") == i(user, "id") && i(c, "goods_id") == goodsId);
        return line != null ? line : db.insert("carts", obj("user_id", i(user, "id"), "goods_id", goodsId, "num", 0));
    }

    /** CardResult: price, quantity and gifts of the selected lines (ids). */
    private static JsonObject totals(Call call, JsonObject user) {
        double price = 0;
        int num = 0;
        int present = 0;
        for (JsonObject c : lines(call.db, user, call.param("ids"))) {
            JsonObject g = call.db.byId("goods", i(c, "goods_id"));
            price += Catalogue.price(user, g) * i(c, "num");
            num += i(c, "num");
            present += Catalogue.present(g, i(c, "num"));
        }
        return obj("count_price", Shop.money(price), "num", num, "present", present);
    }
}
