/*
 * Part of the API server stand-in: the home page, the category tree, goods lists, search tags,
 * the goods detail, favourites and arrival reminders. Goods belong to a level-2 category (or a
 * level-1 one without children); a user of type 1 pays the member price, others the retail price.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static shopapi.Shop.i;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Catalogue {
    /** Home sections per page of index_goods. */
    private static final int SECTIONS = 2;

    static void register(ApiServer server) {
        server.route("cyw/v4/index", call -> Call.ok(obj("home_img", banners(call.db, "home"),
                "inletList", banners(call.db, "inlet"), "home_goods", sections(call, 1))));
        server.route("cyw/v2/incos", call -> Call.ok(obj("list", Shop.array(call.db.rows("icons", r -> true)))));
        server.route("cyw/v4/index_goods", call -> Call.ok(obj("home_goods", sections(call, call.intParam("page", 1)),
                "total", call.db.rows("categories", c -> i(c, "pid") == 0).size())));
        // level 1 on the left; on the right one group (titled with its name) holding its level-2 categories
        server.route("cyw/v1/classify", call -> {
            List<JsonObject> rows = call.db.rows("categories", c -> i(c, "pid") == 0);
            rows.replaceAll(top -> {
                List<JsonObject> subs = call.db.rows("categories", c -> i(c, "pid") == i(top, "id"));
                subs.replaceAll(c -> catalog(c, 3, new JsonArray()));
                JsonArray groups = new JsonArray();
                if (!subs.isEmpty()) {
                    groups.add(catalog(top, 2, Shop.array(subs)));
                }
                return catalog(top, 1, groups);
            });
            return Call.list(rows);
        });
        server.route("cyw/v2/select", call -> {
            String cid = call.param("cid");
            String keyword = call.param("keyword");
            List<JsonObject> rows = goods(call, g -> (cid.isEmpty() || inCategory(call.db, g, (int) Shop.parse(cid)))
                    && (s(g, "name") + " " + s(g, "keyword")).contains(keyword));
            Comparator<JsonObject> order = Comparator.comparingInt(g -> i(g, "id"));
            if (call.param("name").equals("price")) {
                order = Comparator.comparingDouble(g -> Shop.d(g, "price"));
                order = call.intParam("sort", 0) == 1 ? order.reversed() : order;
            } else if (call.param("name").equals("sales")) {
                order = Comparator.comparingInt((JsonObject g) -> i(g, "count_num")).reversed();
            }
            rows.sort(order);
            return Call.page(rows, call.intParam("page", 1), 10);
        });
        // the tags of a category: the level-2 categories under its level-1 category
        server.route("cyw/v1/list", Partners.list(call -> {
            JsonObject category = call.db.byId("categories", call.intParam("id", 0));
            if (category == null) {
                return Call.fail("分类不存在");
            }
            int top = i(category, "pid") == 0 ? i(category, "id") : i(category, "pid");
            List<JsonObject> tags = call.db.rows("categories", c -> i(c, "pid") == top);
            tags.replaceAll(c -> obj("id", i(c, "id"), "name", s(c, "name"), "alias", s(c, "name")));
            return tags.isEmpty() ? Call.fail("暂无子分类") : Call.list(tags);
        }));
        server.route("cyw/v1/findtag", call -> {
            List<JsonObject> classify = call.db.rows("categories", c -> i(c, "pid") == 0);
            classify.replaceAll(c -> obj("id", i(c, "id"), "name", s(c, "name")));
            JsonArray data = new JsonArray();
            data.add(obj("classify", Shop.array(classify), "tag", Shop.array(call.db.rows("search_words", w -> true))));
            return Call.ok(data);
        });
        server.route("cyw/v4/show", call -> {
            JsonObject g = call.db.byId("goods", call.intParam("id", 0));
            return g == null ? Call.fail("商品不存在") : Call.ok(detail(call, g));
        });
        server.route("cyw/v1/collect", Shop.login((call, user) -> {
            int goodsId = call.intParam("goods_id", 0);
            if (call.db.byId("goods", goodsId) == null) {
                return Call.fail("商品不存在");
            }
            if (call.db.delete("collects", c -> i(c, "user_id") == i(user, "id") && i(c, "goods_id") == goodsId)) {
                return Call.ok("已取消收藏", 0);
            }
            call.db.insert("collects", obj("user_id", i(user, "id"), "goods_id", goodsId, "time", Db.now()));
            return Call.ok("收藏成功", 1);
        }));
        server.route("cyw/v1/collectlist", Shop.login((call, user) -> {
            List<JsonObject> rows = call.db.rows("collects", c -> i(c, "user_id") == i(user, "id"));
            rows.sort(Comparator.comparingLong((JsonObject c) -> Shop.l(c, "time")).reversed());
            rows.replaceAll(c -> {
                JsonObject g = call.db.byId("goods", i(c, "goods_id"));
                JsonObject row = obj("id", i(g, "id"), "name", s(g, "name"), "goods_img", g.getAsJsonArray("images").get(0),
                        "price", Shop.money(price(user, g)), "original_price", s(g, "price"), "member_price", s(g, "member_price"),
                        "keyword", s(g, "keyword"), "property", s(g, "property"), "status", 1);
                if (!s(g, "tag").isEmpty()) {
                    JsonArray tag = new JsonArray();
                    tag.add(s(g, "tag"));
                    row.add("tag", tag);
                }
                return row;
            });
            return Call.list(rows);
        }));
        server.route("cyw/v3/aog", Shop.login((call, user) -> {
            int goodsId = call.intParam("goods_id", 0);
            call.db.delete("aogs", a -> i(a, "user_id") == i(user, "id") && i(a, "goods_id") == goodsId);
            call.db.insert("aogs", obj("user_id", i(user, "id"), "goods_id", goodsId, "name", call.param("name"),
                    "mobile", call.param("mobile"), "num", Math.max(1, call.intParam("num", 1)), "time", Db.now()));
            return Call.ok("提交成功", new JsonObject());
        }));
        // the goods' poster carrying the invite code of the user it is made for
        server.route("cyw/v4/goods_photo", call -> {
            JsonObject g = call.db.byId("goods", call.intParam("goods_id", 0));
            JsonObject u = call.db.byId("users", call.intParam("user_id", 0));
            return g == null || u == null || s(g, "poster").isEmpty() ? Call.fail("暂无海报")
                    : Call.ok("成功", s(g, "poster") + "?invite_code=" + s(u, "invite_code"));
        });
        // recommended goods, best sellers first
        server.route("cyw/v4/shop", call -> {
            List<JsonObject> rows = goods(call, g -> true);
            rows.sort(Comparator.comparingInt((JsonObject g) -> i(g, "count_num")).reversed());
            return Call.page(rows, call.intParam("page", 1), 10);
        });
    }

    /** The unit price the user pays for the goods. */
    static double price(JsonObject user, JsonObject g) {
        return Shop.d(g, user != null && i(user, "type") == 1 ? "member_price" : "retail_price");
    }

    /** Gift items for a quantity: one for every give_buy bought. */
    static int present(JsonObject g, int num) {
        return i(g, "give_buy") > 0 ? num / i(g, "give_buy") : 0;
    }

    /** The goods rows (Goods) that pass the filter, as the caller's user sees them. */
    static List<JsonObject> goods(Call call, Predicate<JsonObject> filter) {
        JsonObject user = call.user();
        int uid = user == null ? 0 : i(user, "id");
        List<JsonObject> rows = call.db.rows("goods", filter);
        rows.replaceAll(g -> {
            JsonObject cart = call.db.find("carts", c -> i(c, "user_id") == uid && i(c, "goods_id") == i(g, "id"));
            JsonObject aog = call.db.find("aogs", a -> i(a, "user_id") == uid && i(a, "goods_id") == i(g, "id"));
            return obj("id", i(g, "id"), "cid", s(g, "cid"), "name", s(g, "name"), "tag", s(g, "tag"),
                    "goods_img", g.getAsJsonArray("images").get(0), "price", Shop.money(price(user, g)),
                    "original_price", s(g, "price"), "property", s(g, "property"), "status", 1, "num", i(g, "stock"),
                    "count_num", i(g, "sales"), "g", i(g, "stock") > 0 ? 1 : 0, "give_text", give(g),
                    "is_advance", i(g, "is_advance"), "advance_text", s(g, "advance_text"),
                    "cart_num", cart == null ? 0 : i(cart, "num"), "aog", aog == null ? 0 : i(aog, "num"));
        });
        return rows;
    }

    private static boolean inCategory(Db db, JsonObject g, int cid) {
        JsonObject category = db.byId("categories", i(g, "cid"));
        return i(g, "cid") == cid || category != null && i(category, "pid") == cid;
    }

    private static String give(JsonObject g) {
        return i(g, "give_buy") > 0 ? "买" + i(g, "give_buy") + "送1" : "";
    }

    private static JsonArray banners(Db db, String place) {
        return Shop.array(db.rows("banners", b -> s(b, "place").equals(place)));
    }

    private static JsonObject catalog(JsonObject c, int level, JsonArray children) {
        return obj("id", i(c, "id"), "name", s(c, "name"), "image", s(c, "image"), "pid", i(c, "pid"),
                "level", level, "type", 0, "children", children);
    }

    /** One page of home sections (CommonGoods): each level-1 category with its four best sellers. */
    private static JsonArray sections(Call call, int page) {
        List<JsonObject> tops = call.db.rows("categories", c -> i(c, "pid") == 0);
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * SECTIONS; k >= 0 && k < Math.min(tops.size(), page * SECTIONS); k++) {
            JsonObject top = tops.get(k);
            List<JsonObject> goods = goods(call, g -> inCategory(call.db, g, i(top, "id")));
            goods.sort(Comparator.comparingInt((JsonObject g) -> i(g, "count_num")).reversed());
            data.add(obj("id", i(top, "id"), "name", s(top, "name"), "type", 0, "pid", 0,
                    "classify_image", s(top, "image"), "children", Shop.array(goods.subList(0, Math.min(4, goods.size())))));
        }
        return data;
    }

    /** The GoodDetail of one goods for the caller. */
    private static JsonObject detail(Call call, JsonObject g) {
        JsonObject user = call.user();
        int uid = user == null ? 0 : i(user, "id");
        JsonObject seckill = g.has("seckill") ? g.getAsJsonObject("seckill") : null;
        long now = Db.now();
        int seckillType = seckill == null ? 0 : now < Shop.l(seckill, "begin") ? 1 : now < Shop.l(seckill, "finish") ? 2 : 3;
        JsonArray activity = new JsonArray();
        if (!give(g).isEmpty()) {
            activity.add(obj("name", "满赠", "val", give(g)));
        }
        JsonArray terms = new JsonArray();
        call.db.rows("coupon_templates", t -> true).forEach(t -> terms.add("满" + i(t, "full") + "减" + i(t, "reduce")));
        JsonArray info = new JsonArray();
        info.add(obj("name", "规格", "value", s(g, "property")));
        info.add(obj("name", "批准文号", "value", s(g, "account")));
        JsonArray scale = g.getAsJsonArray("scale");
        JsonObject show = obj("id", i(g, "id"), "name", s(g, "name"), "keyword", s(g, "keyword"), "tag", s(g, "tag"),
                "account", s(g, "account"), "side", s(g, "side"), "freight", "免运费", "goods_content", s(g, "content"),
                "goods_img", g.get("images"), "price", s(g, "price"), "retail_price", s(g, "retail_price"),
                "member_price", s(g, "member_price"), "gs_num", i(g, "stock"), "status", 1, "type", 0,
                "sale_num", i(g, "sales"), "initial_sales_plus", "已售" + i(g, "sales"), "sale_give", i(g, "give_buy"),
                "seckill_num", seckill == null ? -1 : i(seckill, "num"),
                "is_advance", i(g, "is_advance"), "advance_text", s(g, "advance_text"),
                "collect", call.db.find("collects", c -> i(c, "user_id") == uid && i(c, "goods_id") == i(g, "id")) == null ? 0 : 1,
                "aog", call.db.find("aogs", a -> i(a, "user_id") == uid && i(a, "goods_id") == i(g, "id")) == null ? 0 : 1,
                "activity_arr", activity, "coupon_arr", terms.size() == 0 ? null : obj("name", "领券", "val", terms));
        return obj("type", user == null ? 0 : i(user, "type"), "auth_type", 0, "show", show, "info", info,
                "discuss", new JsonArray(), "seckill_type", seckillType,
                "limit_begin_time", seckill == null ? 0 : Shop.l(seckill, "begin"),
                "limit_finish_time", seckill == null ? 0 : Shop.l(seckill, "finish"),
                "goods_one_scale", scale == null ? null : scale.get(0), "goods_two_scale", scale == null ? null : scale.get(1));
    }
}
