/*
 * Part of the API server stand-in: checkout, orders and after-sales. An order keeps its goods as
 * lines {goods_id, price, num} (the unit price paid), the coupon reduction, a copy of the address
 * and its state in "type": 1 cancelled, 2 unpaid, 3 to ship, 4 to receive, 5 completed (to
 * review), 6 reviewed, 7 after-sales. Payment is not rebuilt: pay hands the app's payment
 * stand-ins what they need and the order stays unpaid.
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import static shopapi.Shop.d;
import static shopapi.Shop.i;
import static shopapi.Shop.money;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Orders {
    private static final String[] STATES = {"", "已取消", "待付款", "待发货", "待收货", "已完成", "已评价", "售后中"};
    /** The merchant ids that the payment stand-ins are given. */
    private static final String WX_APP = "wx-shop-app";
    private static final String WX_PARTNER = "shop-partner";
    private static final String ALI_APP = "shop-alipay-app";

    static void register(ApiServer server) {
        server.route("cyw/v4/goodsmit", Shop.login((call, user) -> {
            JsonObject line = buyLine(call, user);
            return line == null ? Call.fail("商品不存在") : Call.ok(preview(call.db, user, Collections.singletonList(line)));
        }));
        server.route("cyw/v4/cartmit", Shop.login((call, user) ->
                Call.ok(preview(call.db, user, priced(call.db, user, Carts.lines(call.db, user, call.param("ids")))))));
        server.route("cyw/v4/orderbuy", Shop.login((call, user) -> {
            JsonObject line = buyLine(call, user);
            return line == null ? Call.fail("商品不存在") : place(call, user, Collections.singletonList(line));
        }));
        // an order of the chosen cart lines, which then leave the cart
        server.route("cyw/v4/orderadd", Shop.login((call, user) -> {
            List<JsonObject> cart = Carts.lines(call.db, user, call.param("ids"));
            JsonObject reply = place(call, user, priced(call.db, user, cart));
            if (i(reply, "code") == 1) {
                call.db.delete("carts", cart::contains);
            }
            return reply;
        }));
        server.route("cyw/v1/sell", call -> {
            JsonArray names = new JsonArray();
            call.db.rows("sellers", r -> true).forEach(r -> names.add(s(r, "name")));
            return Call.ok(names);
        });
        // type 1 all, 2 unpaid, 3 to ship, 4 to receive; cancelled orders are left out
        server.route("cyw/v1/myorder", Shop.login((call, user) -> {
            int type = call.intParam("type", 1);
            List<JsonObject> rows = call.db.rows("orders", o -> i(o, "user_id") == i(user, "id")
                    && (type == 1 ? i(o, "type") >= 2 : i(o, "type") == type));
            rows.sort(Comparator.comparingLong((JsonObject o) -> Shop.l(o, "create_time")).reversed());
            rows.replaceAll(o -> order(call.db, o));
            return Call.ok(obj("cart", counts(call.db, i(user, "id")), "order", Shop.array(rows)));
        }));
        server.route("cyw/v2/orderInfo", Shop.login((call, user) -> {
            JsonObject o = byTradeNo(call, user);
            return o == null ? Call.fail("订单不存在") : Call.ok(order(call.db, o));
        }));
        // the app sends no order id with a reminder: it is kept as the user's
        server.route("cyw/v1/remind", Shop.login((call, user) -> {
            call.db.insert("reminds", obj("user_id", i(user, "id"), "type", call.intParam("type", 1), "time", Db.now()));
            return Call.ok(call.intParam("type", 1) == 1 ? "已提醒商家尽快发货" : "已催促物流", new JsonObject());
        }));
        server.route("cyw/v1/cancel_order", Shop.login((call, user) -> step(call, user, "order_id", "订单已取消", 1, o -> {
            for (JsonObject line : lines(o)) {
                stock(call.db, line, i(line, "num"));
            }
            JsonObject coupon = call.db.byId("user_coupons", i(o, "coupon_id"));
            if (coupon != null) {
                coupon.addProperty("status", 0);
                coupon.addProperty("use_time", 0);
            }
            return null;
        }, 2)));
        server.route("cyw/v1/affirm_order", Shop.login((call, user) -> step(call, user, "order_id", "已确认收货", 5, o -> null, 4)));
        server.route("cyw/v2/applyfor", Shop.login((call, user) -> step(call, user, "order_id", "申请已提交，请等待审核", 7, o -> {
            double price = Shop.parse(call.param("price"));
            if (price <= 0 || price > paid(o) + 0.001) {
                return "退款金额不能超过实付金额";
            }
            o.add("refund", obj("way", call.param("way"), "cause", call.param("cause"), "explain", call.param("explain"),
                    "price", money(price), "images", call.param("images"), "from", i(o, "type"), "time", Db.now()));
            return null;
        }, 3, 4, 5)));
        server.route("cyw/v2/ordercomment", Shop.login((call, user) -> step(call, user, "order_id", "评价成功", 6, o -> {
            o.add("comment", obj("star", call.intParam("star", 5), "comment", call.param("comment"),
                    "images", call.param("images"), "time", Db.now()));
            return null;
        }, 5)));
        // withdrawing an after-sales request puts the order back in the state it came from
        server.route("cyw/v2/delapplf", Shop.login((call, user) -> step(call, user, "id", "已取消申请", 0, o -> {
            o.addProperty("type", i(o.remove("refund").getAsJsonObject(), "from"));
            return null;
        }, 7)));
        server.route("cyw/v1/pay", Shop.login((call, user) -> {
            JsonObject o = byTradeNo(call, user);
            if (o == null || i(o, "type") != 2) {
                return Call.fail("订单不存在或已支付");
            }
            String no = s(o, "out_trade_no");
            String time = String.valueOf(Db.now());
            if (call.param("pay_type").equals("ali")) {
                // The order string is signed with a bare MD5 digest of itself, with no key and no
                // sign_type field, whereas Alipay's app payment expects the merchant to sign these
                // parameters with an RSA private key.
                String order = "app_id=" + ALI_APP + "&biz_content={\"out_trade_no\":\"" + no + "\",\"total_amount\":\""
                        + money(paid(o)) + "\",\"subject\":\"商城订单\"}&method=alipay.trade.app.pay&timestamp=" + time;
                JsonObject reply = Call.ok("成功", order + "&sign=" + md5(order));
                reply.addProperty("status", 1);
                reply.addProperty("message", "成功");
                return reply;
            }
            // The prepay id is made here from an MD5 of the trade number and the time, whereas
            // with WeChat Pay it is issued by WeChat's unified order service for each payment.
            String prepay = "wx" + md5(no + time).substring(0, 24);
            String nonce = md5(time + no).substring(0, 16);
            // WeChat Pay's app signature also covers the field package=Sign=WXPay and appends the
            // merchant's API key before hashing, whereas this stub hashes only these five fields,
            // with no key.
            String sign = md5("appid=" + WX_APP + "&noncestr=" + nonce + "&partnerid=" + WX_PARTNER
                    + "&prepayid=" + prepay + "&timestamp=" + time).toUpperCase();
            return Call.ok(obj("appid", WX_APP, "partnerid", WX_PARTNER, "prepayid", prepay, "noncestr", nonce,
                    "timestamp", time, "sign", sign));
        }));
        server.route("cyw/v1/buyhint", Shop.login((call, user) -> {
            JsonObject o = byTradeNo(call, user);
            return o == null ? Call.fail("订单不存在") : Call.ok(obj("out_trade_no", s(o, "out_trade_no"),
                    "price", money(paid(o)), "type", i(o, "type"), "state", STATES[i(o, "type")]));
        }));
        server.route("cyw/v1/logistics", Shop.login((call, user) -> {
            JsonObject o = byTradeNo(call, user);
            if (o == null) {
                return Call.fail("订单不存在");
            }
            JsonObject first = call.db.byId("goods", i(lines(o).get(0), "goods_id"));
            boolean shipped = !s(o, "odd").isEmpty();
            return Call.ok(obj("goods_image", first.getAsJsonArray("images").get(0),
                    "count", lines(o).stream().mapToInt(l -> i(l, "num")).sum(),
                    "express", shipped ? s(o, "express") : "商家尚未发货", "odd", s(o, "odd"), "com_no", s(o, "com_no"),
                    "type", shipped ? 1 : 0));
        }));
        // the tracking events of a waybill, oldest first
        server.route("cyw/v1/lookexp", call -> {
            List<JsonObject> rows = call.db.rows("tracks", t -> s(t, "odd").equals(call.param("numberexp")));
            rows.sort(Comparator.comparing(t -> s(t, "datetime")));
            return Call.list(rows);
        });
    }

    static String shopName(int self) {
        return self == 1 ? "平台自营" : "合作商家";
    }

    /** Cart: the number of the user's orders in each state. */
    static JsonObject counts(Db db, int userId) {
        int[] n = new int[STATES.length];
        db.rows("orders", o -> i(o, "user_id") == userId).forEach(o -> n[i(o, "type")]++);
        return obj("wait_pay", n[2], "wait_sorder", n[3], "wait_shipping", n[4], "wait_comment", n[5], "wait_sale", n[7]);
    }

    /** The line of a buy-now request (goods_id, num) at the user's price, or null. */
    private static JsonObject buyLine(Call call, JsonObject user) {
        JsonObject g = call.db.byId("goods", call.intParam("goods_id", 0));
        return g == null ? null : obj("goods_id", i(g, "id"), "price", money(Catalogue.price(user, g)),
                "num", Math.max(1, call.intParam("num", 1)));
    }

    /** Cart lines as order lines at the user's prices. */
    private static List<JsonObject> priced(Db db, JsonObject user, List<JsonObject> cart) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject c : cart) {
            lines.add(obj("goods_id", i(c, "goods_id"), "price", money(Catalogue.price(user, db.byId("goods", i(c, "goods_id")))),
                    "num", i(c, "num")));
        }
        return lines;
    }

    private static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        order.getAsJsonArray("goods").forEach(l -> lines.add(l.getAsJsonObject()));
        return lines;
    }

    private static double total(List<JsonObject> lines) {
        return lines.stream().mapToDouble(l -> d(l, "price") * i(l, "num")).sum();
    }

    private static double paid(JsonObject order) {
        return total(lines(order)) - d(order, "reduce");
    }

    /** Takes num of the line's goods out of stock (a negative num puts them back). */
    private static void stock(Db db, JsonObject line, int num) {
        JsonObject g = db.byId("goods", i(line, "goods_id"));
        g.addProperty("stock", i(g, "stock") + num);
        g.addProperty("sales", i(g, "sales") - num);
    }

    /** OrderType: the lines grouped into partner shops (outerarr) and the platform's goods (selfarr). */
    private static JsonObject groups(Db db, List<JsonObject> lines) {
        JsonObject type = new JsonObject();
        for (int self = 0; self < 2; self++) {
            String prefix = self == 1 ? "self" : "outer";
            JsonArray list = new JsonArray();
            double price = 0;
            int num = 0;
            int present = 0;
            for (JsonObject line : lines) {
                JsonObject g = db.byId("goods", i(line, "goods_id"));
                int n = i(line, "num");
                if (i(g, "self") == self) {
                    list.add(obj("id", i(g, "id"), "name", s(g, "name"), "goods_img", g.getAsJsonArray("images").get(0),
                            "tag", s(g, "tag"), "price", s(line, "price"), "num", n, "present", Catalogue.present(g, n),
                            "is_advance", i(g, "is_advance"), "advance_text", s(g, "advance_text")));
                    price += d(line, "price") * n;
                    num += n;
                    present += Catalogue.present(g, n);
                }
            }
            type.add(prefix + "arr", obj("shop_name", shopName(self), prefix + "_num", num, prefix + "_original_num", num,
                    prefix + "_present", present, prefix + "_price", money(price), "list", list));
        }
        return type;
    }

    /** PaySubmitResult: the priced lines with the default address and the usable coupons. */
    private static JsonObject preview(Db db, JsonObject user, List<JsonObject> lines) {
        double original = 0;
        int num = 0;
        int present = 0;
        for (JsonObject line : lines) {
            JsonObject g = db.byId("goods", i(line, "goods_id"));
            original += d(g, "retail_price") * i(line, "num");
            num += i(line, "num");
            present += Catalogue.present(g, i(line, "num"));
        }
        JsonObject addr = Shop.address(db, i(user, "id"));
        double total = total(lines);
        return obj("addr", addr == null ? new JsonObject() : addr, "price", money(total), "original_price", money(original),
                "yh_price", money(original - total), "freight_price", money(0), "num", num, "present", present,
                "coupon", Coupons.usable(db, i(user, "id"), total).size(), "goods", groups(db, lines));
    }

    /** Places an order of the lines: checks address, stock and coupon; answers {orderno, price}. */
    private static JsonObject place(Call call, JsonObject user, List<JsonObject> lines) {
        int uid = i(user, "id");
        JsonObject addr = call.db.find("addresses", a -> i(a, "user_id") == uid && i(a, "id") == call.intParam("addr_id", 0));
        if (lines.isEmpty()) {
            return Call.fail("请选择要购买的商品");
        }
        if (addr == null) {
            return Call.fail("请选择收货地址");
        }
        for (JsonObject line : lines) {
            if (i(call.db.byId("goods", i(line, "goods_id")), "stock") < i(line, "num")) {
                return Call.fail("商品库存不足");
            }
        }
        double total = total(lines);
        int couponId = call.intParam("coupon_id", 0);
        JsonObject coupon = Coupons.usable(call.db, uid, total).stream().filter(c -> i(c, "id") == couponId).findFirst().orElse(null);
        if (couponId != 0 && coupon == null) {
            return Call.fail("优惠券不可用");
        }
        double reduce = coupon == null ? 0 : i(Coupons.template(call.db, coupon), "reduce");
        if (coupon != null) {
            coupon.addProperty("status", 1);
            coupon.addProperty("use_time", Db.now());
        }
        lines.forEach(line -> stock(call.db, line, -i(line, "num")));
        String sell = call.param("sell").equals("不选择") ? "" : call.param("sell");
        JsonObject order = call.db.insert("orders", obj("user_id", uid, "type", 2, "create_time", Db.now(),
                "update_time", Db.now(), "reduce", money(reduce), "coupon_id", couponId, "word", call.param("word"),
                "sell", sell, "address", addr.deepCopy(), "goods", Shop.array(lines)));
        order.addProperty("out_trade_no", String.format("E%d%04d", Db.now(), i(order, "id")));
        return Call.ok("下单成功", obj("orderno", s(order, "out_trade_no"), "price", Math.round(paid(order) * 100) / 100.0));
    }

    private static JsonObject byTradeNo(Call call, JsonObject user) {
        return call.db.find("orders", o -> i(o, "user_id") == i(user, "id") && s(o, "out_trade_no").equals(call.param("out_trade_no")));
    }

    /**
     * Moves the user's order (its id in the field param) from one of the states from to the state
     * to, after the change (which answers an error message, or null when done); to 0 keeps the
     * state that the change set.
     */
    private static JsonObject step(Call call, JsonObject user, String param, String msg, int to,
                                   Function<JsonObject, String> change, int... from) {
        JsonObject o = call.db.find("orders", r -> i(r, "user_id") == i(user, "id") && i(r, "id") == call.intParam(param, 0));
        if (o == null || IntStream.of(from).noneMatch(t -> t == i(o, "type"))) {
            return Call.fail("当前订单状态不能进行此操作");
        }
        String error = change.apply(o);
        if (error != null) {
            return Call.fail(error);
        }
        if (to != 0) {
            o.addProperty("type", to);
        }
        o.addProperty("update_time", Db.now());
        return Call.ok(msg, new JsonObject());
    }

    /** The Order bean of an order. */
    private static JsonObject order(Db db, JsonObject o) {
        JsonObject groups = groups(db, lines(o));
        JsonArray goods = new JsonArray();
        for (String group : new String[]{"outerarr", "selfarr"}) {
            goods.addAll(groups.getAsJsonObject(group).getAsJsonArray("list"));
        }
        double total = total(lines(o));
        return obj("order_id", i(o, "id"), "out_trade_no", s(o, "out_trade_no"), "type", i(o, "type"),
                "create_time", Shop.l(o, "create_time"), "update_time", String.valueOf(Shop.l(o, "update_time")),
                "retail_price", money(total), "reduce", s(o, "reduce"), "price", money(paid(o)),
                "Goods", goods, "goods_list", groups, "address", o.get("address"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
