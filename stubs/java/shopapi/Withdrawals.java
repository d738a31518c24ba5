/*
 * Part of the API server stand-in: withdrawals of partner commission. An application takes all
 * of the partner's withdrawable commission (Partners.withdrawableOrders) at once; its amount is
 * the commission of the orders it holds, less the service fee of partner_settings. Its status is
 * 1 待审核, 2 待打款, 3 已打款 or 4 已驳回 (the orders become withdrawable again).
 */
package shopapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static shopapi.Partners.id;
import static shopapi.Partners.list;
import static shopapi.Shop.login;
import static shopapi.Partners.money;

final class Withdrawals {
    private static final String[] STATUS = {"", "待审核", "待打款", "已打款", "已驳回"};
    private static final String[] PAY_WAY = {"", "支付宝", "微信", "银行卡"};

    static void register(ApiServer server) {
        server.route("cyw/v2/wap", login((call, user) -> {
            JsonObject settings = Partners.settings(call);
            JsonObject data = new JsonObject();
            data.add("back", settings.get("banks"));
            data.addProperty("balance", money(Partners.withdrawable(call, user)));
            data.add("text", settings.get("withdraw_text"));
            return Call.ok(data);
        }));
        server.route("cyw/v2/application", login(Withdrawals::application));
        server.route("cyw/v2/allbalance", login((call, user) -> Call.ok("成功",
                money(total(call, of(call, user), w -> status(w) != 4)))));
        server.route("cyw/v2/withdraw", list(login((call, user) -> {
            int tab = call.intParam("type", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject withdrawal : of(call, user)) {
                if (tab == 0 || status(withdrawal) == tab) {
                    rows.add(row(call, withdrawal));
                }
            }
            return Call.page(rows, call.intParam("page", 1), Partners.PAGE);
        })));
        server.route("cyw/v2/withdraw_details", list(login((call, user) -> {
            int applicationId = call.intParam("application_id", 0);
            JsonObject withdrawal = call.db.find("withdrawals", w -> id(w) == applicationId
                    && w.get("user_id").getAsInt() == id(user));
            if (withdrawal == null) {
                return Call.fail("提现记录不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : orders(call, withdrawal)) {
                JsonObject row = Partners.detail(order, STATUS[status(withdrawal)]);
                row.add("apply_balance", row.get("contribute"));
                rows.add(row);
            }
            return Call.list(rows);
        })));
    }

    /** type 1 Alipay, 2 WeChat, 3 bank card (wap names the bank). */
    private static JsonObject application(Call call, JsonObject user) {
        int type = call.intParam("type", 0);
        String name = call.param("name");
        String number = call.param("number");
        if (type < 1 || type > 3) {
            return Call.fail("请选择提现方式");
        }
        if (name.isEmpty() || number.isEmpty()) {
            return Call.fail("请填写姓名和账号");
        }
        if (!number.equals(call.param("affirm_number"))) {
            return Call.fail("两次输入的账号不一致");
        }
        if (type == 3 && !Partners.settings(call).getAsJsonArray("banks").contains(new JsonPrimitive(call.param("wap")))) {
            return Call.fail("请选择银行");
        }
        List<JsonObject> orders = Partners.withdrawableOrders(call, user);
        if (orders.isEmpty()) {
            return Call.fail("暂无可提现的佣金");
        }
        JsonArray ids = new JsonArray();
        for (JsonObject order : orders) {
            ids.add(order.get("id"));
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("user_id", id(user));
        withdrawal.addProperty("type", type);
        withdrawal.addProperty("name", name);
        withdrawal.addProperty("number", number);
        withdrawal.addProperty("wap", type == 3 ? call.param("wap") : "");
        withdrawal.add("order_ids", ids);
        withdrawal.addProperty("status", 1);
        withdrawal.addProperty("create_time", Db.now());
        call.db.insert("withdrawals", withdrawal);
        withdrawal.addProperty("balance", money(Partners.withdrawable(call, user)));
        return Call.ok("提现申请已提交,请等待审核", new JsonObject());
    }

    private static JsonObject row(Call call, JsonObject withdrawal) {
        BigDecimal amount = amount(call, withdrawal);
        BigDecimal service = amount.multiply(Partners.settings(call).get("service_rate").getAsBigDecimal());
        int type = withdrawal.get("type").getAsInt();
        JsonObject row = new JsonObject();
        row.add("id", withdrawal.get("id"));
        row.addProperty("pay_way", type == 3 ? PAY_WAY[type] + "(" + withdrawal.get("wap").getAsString() + ")" : PAY_WAY[type]);
        row.add("create_time", withdrawal.get("create_time"));
        row.addProperty("add_money", money(amount));
        row.add("balance", withdrawal.get("balance"));
        row.addProperty("service", money(service));
        row.addProperty("practical", money(amount.subtract(service)));
        row.add("status", withdrawal.get("status"));
        row.addProperty("status_text", STATUS[status(withdrawal)]);
        return row;
    }

    /** The user's withdrawals, newest first. */
    private static List<JsonObject> of(Call call, JsonObject user) {
        List<JsonObject> rows = call.db.rows("withdrawals", w -> w.get("user_id").getAsInt() == id(user));
        rows.sort(Comparator.comparingLong((JsonObject w) -> w.get("create_time").getAsLong()).reversed());
        return rows;
    }

    private static int status(JsonObject withdrawal) {
        return withdrawal.get("status").getAsInt();
    }

    private static List<JsonObject> orders(Call call, JsonObject withdrawal) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement id : withdrawal.getAsJsonArray("order_ids")) {
            orders.add(call.db.byId("partner_orders", id.getAsLong()));
        }
        return orders;
    }

    static BigDecimal amount(Call call, JsonObject withdrawal) {
        return Partners.commission(orders(call, withdrawal));
    }

    static BigDecimal total(Call call, List<JsonObject> withdrawals, Predicate<JsonObject> filter) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject withdrawal : withdrawals) {
            if (filter.test(withdrawal)) {
                sum = sum.add(amount(call, withdrawal));
            }
        }
        return sum;
    }
}
