/*
 * Part of the API server stand-in: coupons. The coupon centre offers the templates of
 * "coupon_templates" (reduce off an order of at least full); a claimed or redeemed template
 * becomes a row of "user_coupons" (status 0 unused, 1 used; past expiration_time it is expired).
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static shopapi.Shop.i;
import static shopapi.Shop.l;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Coupons {

    static void register(ApiServer server) {
        // type 1: the user may still claim the template
        server.route("cyw/v1/securities", call -> {
            int uid = call.userId();
            List<JsonObject> arr = call.db.rows("coupon_templates", t -> true);
            arr.replaceAll(t -> obj("id", i(t, "id"), "name", s(t, "name"), "term", "满" + i(t, "full") + "减" + i(t, "reduce"),
                    "term_content", s(t, "term") + "，" + s(t, "term_content"),
                    "image", s(t, "image"), "type", call.db.find("user_coupons", c -> i(c, "user_id") == uid
                            && i(c, "template_id") == i(t, "id")) == null ? 1 : 0));
            return Call.ok(obj("image", Shop.array(call.db.rows("banners", b -> s(b, "place").equals("coupon"))), "arr", Shop.array(arr)));
        });
        server.route("cyw/v1/convert", Shop.login((call, user) -> {
            JsonObject t = call.db.byId("coupon_templates", call.intParam("id", 0));
            if (t == null) {
                return Call.fail("优惠券不存在");
            }
            if (call.db.find("user_coupons", c -> i(c, "user_id") == i(user, "id") && i(c, "template_id") == i(t, "id")) != null) {
                return Call.fail("您已领取过该优惠券");
            }
            give(call.db, user, t);
            return Call.ok("领取成功", new JsonObject());
        }));
        // the coupons usable for an order of the given price
        server.route("cyw/v1/coupon", Shop.login((call, user) -> {
            List<JsonObject> rows = usable(call.db, i(user, "id"), Shop.parse(call.param("price")));
            rows.replaceAll(c -> coupon(call.db, c));
            return Call.list(rows);
        }));
        server.route("cyw/v1/mycoupon", Shop.login((call, user) -> {
            JsonObject data = obj("noarrs", new JsonArray(), "usearrs", new JsonArray(),
                    "pastarr", new JsonArray());
            for (JsonObject c : call.db.rows("user_coupons", c -> i(c, "user_id") == i(user, "id"))) {
                JsonObject row = coupon(call.db, c);
                data.getAsJsonArray(new String[]{"noarrs", "usearrs", "pastarr"}[i(row, "type")]).add(row);
            }
            return Call.ok(data);
        }));
        // a redeem code gives its template's coupon once
        server.route("cyw/v1/exchange", Shop.login((call, user) -> {
            JsonObject code = call.db.find("redeem_codes", r -> s(r, "code").equalsIgnoreCase(call.param("cdkey").trim()));
            if (code == null) {
                return Call.fail("兑换码无效");
            }
            if (i(code, "user_id") != 0) {
                return Call.fail("兑换码已被使用");
            }
            code.addProperty("user_id", i(user, "id"));
            give(call.db, user, call.db.byId("coupon_templates", i(code, "template_id")));
            return Call.ok("兑换成功", new JsonObject());
        }));
    }

    static JsonObject template(Db db, JsonObject coupon) {
        return db.byId("coupon_templates", i(coupon, "template_id"));
    }

    /** The user's unused, unexpired coupons whose threshold the total reaches. */
    static List<JsonObject> usable(Db db, int userId, double total) {
        return db.rows("user_coupons", c -> i(c, "user_id") == userId && state(c) == 0 && i(template(db, c), "full") <= total);
    }

    /** 0 unused, 1 used, 2 expired. */
    private static int state(JsonObject c) {
        return i(c, "status") == 1 ? 1 : l(c, "expiration_time") < Db.now() ? 2 : 0;
    }

    private static void give(Db db, JsonObject user, JsonObject t) {
        db.insert("user_coupons", obj("user_id", i(user, "id"), "template_id", i(t, "id"), "status", 0,
                "create_time", Db.now(), "expiration_time", Db.now() + i(t, "days") * 86400L, "use_time", 0));
    }

    /** The CommonCoupon of a user's coupon; use_time is the text the list shows. */
    private static JsonObject coupon(Db db, JsonObject c) {
        JsonObject t = template(db, c);
        int state = state(c);
        return obj("id", i(c, "id"), "name", s(t, "name"), "term", s(t, "term"), "reduce", i(t, "reduce"), "type", state,
                "use_time", state == 1 ? "已于" + Shop.date(l(c, "use_time"), "yyyy-MM-dd") + "使用"
                        : "有效期至" + Shop.date(l(c, "expiration_time"), "yyyy-MM-dd"),
                "expiration_time", l(c, "expiration_time"), "create_time", l(c, "create_time"), "image", s(t, "image"),
                "tag", s(t, "term_content"), "is_together", i(t, "is_together"));
    }
}
