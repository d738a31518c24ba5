/*
 * Part of the API server stand-in: the partner programme. A user's partner state is a row of
 * "partners" (type 1 partner, 4 under review) or, without one, 0 when a certification
 * ("charters") is on file and 2 when it still has to be made. Commissions are "partner_orders"
 * of the partner (user_id), earned on the purchase of a team member (from_id); an order's type
 * is 1 unpaid, 2 and 3 paid, 4 completed, and its commission is the sum of its goods'
 * concessions. The team is the users whose father_id is the partner (level one) or one of those
 * (level two).
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static shopapi.Shop.login;

final class Partners {
    static final int PAGE = 10;
    private static final String[] CHARTER_FIELDS = {"bossname", "name", "site", "address", "creditcode",
            "yyzz_image", "sfz_image"};

    static void register(ApiServer server) {
        server.route("cyw/v2/partnerrule", call -> Call.ok(settings(call).get("rule_image")));
        server.route("cyw/v2/partnership", login(Partners::partnership));
        server.route("cyw/v2/charter", login(Partners::charter));
        server.route("cyw/v2/applyadd", login(Partners::applyadd));
        server.route("cyw/v2/asset", login(Partners::asset));
        server.route("cyw/v2/allaccount", login((call, user) ->
                Call.ok("成功", money(commission(orders(call, user, o -> true))))));
        server.route("cyw/v2/partnerorder", list(login(Partners::partnerorder)));
        server.route("cyw/v2/partnerorderinfo", list(login(Partners::partnerorderinfo)));
        server.route("cyw/v2/particularstotal", login((call, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("level_one", team(call, user, 1).size());
            data.addProperty("level_two", team(call, user, 2).size());
            return Call.ok(data);
        }));
        server.route("cyw/v2/particulars", list(login(Partners::particulars)));
    }

    /** A list endpoint: its data is an array even when the call is refused. */
    static ApiServer.Route list(ApiServer.Route route) {
        return call -> {
            JsonObject reply = route.handle(call);
            if (!reply.get("data").isJsonArray()) {
                reply.add("data", new JsonArray());
            }
            return reply;
        };
    }

    static JsonObject settings(Call call) {
        return call.db.object("partner_settings");
    }

    static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    /** 1 partner, 4 under review, 0 certified but not applied, 2 not certified. */
    static int state(Call call, JsonObject user) {
        JsonObject partner = call.db.find("partners", p -> p.get("user_id").getAsInt() == id(user));
        if (partner != null) {
            return partner.get("type").getAsInt();
        }
        return call.db.find("charters", c -> c.get("user_id").getAsInt() == id(user)) != null ? 0 : 2;
    }

    private static JsonObject partnership(Call call, JsonObject user) {
        JsonObject settings = settings(call);
        int type = state(call, user);
        JsonObject father = call.db.byId("users", user.get("father_id").getAsLong());
        List<JsonObject> withdrawals = call.db.rows("withdrawals", w -> w.get("user_id").getAsInt() == id(user));
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("photo", user.get("photo"));
        data.add("nickname", user.get("nickname"));
        data.addProperty("lev", type == 1 ? "合伙人" : "普通会员");
        data.addProperty("partner_brokerage", money(withdrawable(call, user)));
        data.addProperty("partner_detail", money(commission(orders(call, user, o -> true))));
        data.addProperty("partner_deposit", money(Withdrawals.total(call, withdrawals, w -> w.get("status").getAsInt() != 4)));
        data.addProperty("partner_mine", String.valueOf(team(call, user, 1).size() + team(call, user, 2).size()));
        data.addProperty("mine", father == null ? "无" : father.get("nickname").getAsString());
        data.add("invitation_code", user.get("invite_code"));
        data.add("qr_code", settings.get("qr_code"));
        data.add("haibao", settings.get("haibao"));
        data.add("rule_img", settings.get("rule_image"));
        // tips: unpaid orders, withdrawals still being handled
        data.addProperty("partner_detail_status", orders(call, user, o -> type(o) == 1).size());
        data.addProperty("partner_deposit_status", withdrawals.stream().filter(w -> w.get("status").getAsInt() < 3).count());
        return Call.ok(data);
    }

    private static JsonObject charter(Call call, JsonObject user) {
        for (String field : CHARTER_FIELDS) {
            if (call.param(field).isEmpty()) {
                return Call.fail("请填写完整的认证资料");
            }
        }
        int type = call.intParam("type", 0);
        if (type != 1 && type != 2) {
            return Call.fail("认证类型有误");
        }
        JsonObject charter = new JsonObject();
        charter.addProperty("user_id", id(user));
        charter.addProperty("type", type);
        for (String field : CHARTER_FIELDS) {
            charter.addProperty(field, call.param(field));
        }
        charter.addProperty("permission_image", call.param("permission_image"));
        charter.addProperty("qualification_image", call.param("qualification_image"));
        charter.addProperty("create_time", Db.now());
        call.db.delete("charters", c -> c.get("user_id").getAsInt() == id(user));
        call.db.insert("charters", charter);
        return Call.ok("认证资料已提交", new JsonObject());
    }

    private static JsonObject applyadd(Call call, JsonObject user) {
        switch (state(call, user)) {
            case 1:
                return Call.fail("您已是合伙人");
            case 4:
                return Call.fail("您的申请正在审核中");
            case 0:
                JsonObject partner = new JsonObject();
                partner.addProperty("user_id", id(user));
                partner.addProperty("type", 4);
                partner.addProperty("create_time", Db.now());
                call.db.insert("partners", partner);
                return Call.ok("申请已提交,请等待审核", new JsonObject());
            default:
                return Call.fail("请先完成资质认证");
        }
    }

    private static JsonObject asset(Call call, JsonObject user) {
        List<JsonObject> withdrawals = call.db.rows("withdrawals", w -> w.get("user_id").getAsInt() == id(user));
        JsonObject data = new JsonObject();
        data.addProperty("all_account", money(commission(orders(call, user, o -> true))));
        data.addProperty("withdraw_account", money(withdrawable(call, user)));
        data.addProperty("apply_account", money(Withdrawals.total(call, withdrawals, w -> w.get("status").getAsInt() < 3)));
        data.addProperty("stay_account", money(commission(orders(call, user, o -> type(o) == 2 || type(o) == 3))));
        data.addProperty("win_account", money(Withdrawals.total(call, withdrawals, w -> w.get("status").getAsInt() == 3)));
        data.addProperty("future_account", money(commission(orders(call, user, o -> type(o) == 1))));
        data.addProperty("not_account", money(Withdrawals.total(call, withdrawals, w -> w.get("status").getAsInt() == 4)));
        data.add("word", settings(call).get("asset_word"));
        return Call.ok(data);
    }

    /** Tabs: 0 all, 1 unpaid, 2 paid (types 2 and 3), 3 completed. */
    private static JsonObject partnerorder(Call call, JsonObject user) {
        int tab = call.intParam("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders(call, user, o -> tab == 0 || tab == 1 && type(o) == 1
                || tab == 2 && (type(o) == 2 || type(o) == 3) || tab == 3 && type(o) == 4)) {
            JsonObject row = new JsonObject();
            row.add("id", order.get("id"));
            row.addProperty("hhr_name", call.db.byId("users", order.get("from_id").getAsLong()).get("nickname").getAsString());
            row.add("level", order.get("level"));
            row.add("type", order.get("type"));
            row.add("create_time", order.get("create_time"));
            row.add("out_trade_no", order.get("out_trade_no"));
            row.addProperty("contribute", money(commission(order)));
            rows.add(row);
        }
        return Call.page(rows, call.intParam("page", 1), PAGE);
    }

    private static JsonObject partnerorderinfo(Call call, JsonObject user) {
        int orderId = call.intParam("id", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders(call, user, o -> id(o) == orderId)) {
            rows.add(detail(order, null));
        }
        return rows.isEmpty() ? Call.fail("订单不存在") : Call.list(rows);
    }

    /** An order as the detail screens show it; status_text is set on its goods when given. */
    static JsonObject detail(JsonObject order, String statusText) {
        JsonObject row = new JsonObject();
        BigDecimal price = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (JsonElement element : order.getAsJsonArray("goods")) {
            JsonObject good = element.getAsJsonObject();
            price = price.add(good.get("price").getAsBigDecimal().multiply(good.get("num").getAsBigDecimal()));
            JsonObject item = new JsonObject();
            item.add("goods_img", good.get("goods_img"));
            item.add("name", good.get("name"));
            item.add("level", order.get("level"));
            item.add("num", good.get("num"));
            item.addProperty("concession", money(good.get("concession").getAsBigDecimal()));
            if (statusText != null) {
                item.addProperty("status_text", statusText);
            }
            goods.add(item);
        }
        row.addProperty("contribute", money(commission(order)));
        row.add("out_trade_no", order.get("out_trade_no"));
        row.addProperty("order_price", money(price));
        row.add("goods", goods);
        return row;
    }

    /** Level 1 or 2 of the user's team, newest first. */
    private static JsonObject particulars(Call call, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : team(call, user, call.intParam("type", 1))) {
            JsonObject row = new JsonObject();
            row.add("id", member.get("id"));
            row.add("photo", member.get("photo"));
            row.add("nickname", member.get("nickname"));
            row.add("create_time", member.get("create_time"));
            row.addProperty("contribute", money(commission(orders(call, user, o -> o.get("from_id").getAsInt() == id(member)))));
            row.addProperty("num", call.db.rows("users", u -> u.get("father_id").getAsInt() == id(member)).size());
            rows.add(row);
        }
        return Call.page(rows, call.intParam("page", 1), PAGE);
    }

    static List<JsonObject> team(Call call, JsonObject user, int level) {
        List<JsonObject> levelOne = call.db.rows("users", u -> u.get("father_id").getAsInt() == id(user));
        List<JsonObject> members = level == 1 ? levelOne : call.db.rows("users", u -> levelOne.stream()
                .anyMatch(f -> id(f) == u.get("father_id").getAsInt()));
        members.sort(Comparator.comparingLong((JsonObject u) -> u.get("create_time").getAsLong()).reversed());
        return members;
    }

    static int type(JsonObject order) {
        return order.get("type").getAsInt();
    }

    /** The user's commission orders that pass the filter, newest first. */
    static List<JsonObject> orders(Call call, JsonObject user, Predicate<JsonObject> filter) {
        List<JsonObject> orders = call.db.rows("partner_orders",
                o -> o.get("user_id").getAsInt() == id(user) && filter.test(o));
        orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("create_time").getAsLong()).reversed());
        return orders;
    }

    /** Completed orders that no withdrawal, other than a refused one, holds. */
    static List<JsonObject> withdrawableOrders(Call call, JsonObject user) {
        List<JsonObject> held = call.db.rows("withdrawals", w -> w.get("user_id").getAsInt() == id(user)
                && w.get("status").getAsInt() != 4);
        return orders(call, user, o -> type(o) == 4 && held.stream().noneMatch(w ->
                w.getAsJsonArray("order_ids").contains(o.get("id"))));
    }

    static BigDecimal withdrawable(Call call, JsonObject user) {
        return commission(withdrawableOrders(call, user));
    }

    static BigDecimal commission(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement good : order.getAsJsonArray("goods")) {
            sum = sum.add(good.getAsJsonObject().get("concession").getAsBigDecimal());
        }
        return sum;
    }

    static BigDecimal commission(List<JsonObject> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            sum = sum.add(commission(order));
        }
        return sum;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
