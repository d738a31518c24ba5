/*
 * Part of the API server stand-in: SMS codes, login, registration, the recommender binding, the
 * shop registration, the account summary and profile, and feedback. A user's token names the user
 * on later calls; the SMS codes that send issues are kept in sms_codes and printed to stdout.
 */
package shopapi;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import static shopapi.Shop.i;
import static shopapi.Shop.obj;
import static shopapi.Shop.s;

final class Accounts {
    /** How long an SMS code stays valid, in seconds. */
    private static final long CODE_LIFE = 600;
    private static final Random RANDOM = new Random();

    static void register(ApiServer server) {
        server.route("cyw/v1/send", call -> {
            String mobile = call.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Call.fail("请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            call.db.delete("sms_codes", c -> s(c, "mobile").equals(mobile));
            call.db.insert("sms_codes", obj("mobile", mobile, "code", code, "type", call.param("type"), "time", Db.now()));
            System.out.println("SMS code for " + mobile + ": " + code);
            return Call.ok("验证码已发送", 0);
        });
        // the v2 login: an unknown mobile becomes a new user, who then binds a recommender
        server.route("cyw/v2/login", call -> {
            if (!codeOk(call)) {
                return Call.fail("验证码错误或已过期");
            }
            JsonObject user = byMobile(call);
            return Call.ok("登录成功", info(call.db, user != null ? user : create(call.db, call.param("mobile"), "")));
        });
        server.route("cyw/v1/login", call -> {
            JsonObject user = byMobile(call);
            if (user == null || !s(user, "password").equals(call.param("password"))) {
                return Call.fail("账号或密码错误");
            }
            return Call.ok("登录成功", info(call.db, user));
        });
        server.route("cyw/v1/yzmlogin", call -> {
            JsonObject user = byMobile(call);
            if (user == null) {
                return Call.fail("该手机号未注册");
            }
            return codeOk(call) ? Call.ok("登录成功", info(call.db, user)) : Call.fail("验证码错误或已过期");
        });
        server.route("cyw/v1/register", call -> {
            if (byMobile(call) != null) {
                return Call.fail("该手机号已注册");
            }
            if (!codeOk(call)) {
                return Call.fail("验证码错误或已过期");
            }
            return Call.ok("注册成功", s(create(call.db, call.param("mobile"), call.param("password")), "token"));
        });
        server.route("cyw/v2/invite", call -> {
            JsonObject inviter = inviter(call);
            return inviter == null ? Call.fail("邀请码不存在") : Call.ok(obj("id", i(inviter, "id"),
                    "photo", s(inviter, "photo"), "nickname", s(inviter, "nickname"), "invite_code", s(inviter, "invite_code")));
        });
        // the partners a new user may choose as recommender
        server.route("cyw/v2/minelist", call -> {
            int me = call.userId();
            List<JsonObject> rows = call.db.rows("users", u -> i(u, "type") == 1 && i(u, "partner_type") != 0 && i(u, "id") != me);
            rows.replaceAll(u -> obj("id", i(u, "id"), "nickname", s(u, "nickname"), "photo", s(u, "photo"),
                    "invite_code", s(u, "invite_code"), "text", "已推荐" + call.db.rows("users", t -> i(t, "father_id") == i(u, "id")).size() + "位会员"));
            return Call.list(rows);
        });
        server.route("cyw/v2/binding", Shop.login((call, user) -> {
            JsonObject inviter = inviter(call);
            if (inviter == null) {
                return Call.fail("邀请码不存在");
            }
            user.addProperty("father_id", i(inviter, "id"));
            user.addProperty("partner_type", 1);
            return Call.ok("绑定成功", new JsonObject());
        }));
        // the shop registration of a registered mobile, kept for review
        server.route("cyw/v1/charter", call -> {
            JsonObject user = byMobile(call);
            if (user == null) {
                return Call.fail("该手机号未注册");
            }
            JsonObject row = obj("user_id", i(user, "id"), "status", 0, "time", Db.now());
            for (String key : new String[]{"mobile", "name", "site", "address", "creditcode", "yyzz_image", "sfz_image"}) {
                if (call.param(key).isEmpty() && !key.endsWith("image")) {
                    return Call.fail("请完善店铺信息");
                }
                row.addProperty(key, call.param(key));
            }
            call.db.insert("shop_registrations", row);
            return Call.ok("提交成功，请等待审核", new JsonObject());
        });
        server.route("cyw/v1/center", Shop.login((call, user) -> {
            int id = i(user, "id");
            JsonObject banner = call.db.find("banners", b -> s(b, "place").equals("center"));
            return Call.ok(obj("data", obj("cart", Carts.count(call.db, id),
                    "collect", call.db.rows("collects", c -> i(c, "user_id") == id).size(),
                    "coupon", Coupons.usable(call.db, id, Double.MAX_VALUE).size(),
                    "integral", i(user, "points"), "money", i(user, "money")),
                    "cart", Orders.counts(call.db, id), "banner", banner == null ? "" : s(banner, "image")));
        }));
        server.route("cyw/v1/user", Shop.login((call, user) -> Call.ok(info(call.db, user))));
        server.route("cyw/v1/uploadsinfo", Shop.login((call, user) -> {
            for (String key : new String[]{"nickname", "photo"}) {
                if (!call.param(key).isEmpty()) {
                    user.addProperty(key, call.param(key));
                }
            }
            return Call.ok("修改成功", new JsonObject());
        }));
        server.route("cyw/v1/tickling", call -> {
            call.db.insert("feedback", obj("user_id", call.userId(), "image", call.param("image"), "replenish", call.param("replenish"),
                    "genre", call.param("genre"), "mobile", call.param("mobile"), "time", Db.now()));
            return Call.ok("反馈成功", new JsonObject());
        });
    }

    /** The UserInfo of a user, with the default address as addr. */
    static JsonObject info(Db db, JsonObject user) {
        JsonObject addr = Shop.address(db, i(user, "id"));
        return obj("id", i(user, "id"), "nickname", s(user, "nickname"), "token", s(user, "token"), "mobile", s(user, "mobile"),
                "type", i(user, "type"), "photo", s(user, "photo"), "addr", addr, "partner_type", i(user, "partner_type"));
    }

    private static JsonObject byMobile(Call call) {
        return call.db.find("users", u -> s(u, "mobile").equals(call.param("mobile")));
    }

    private static JsonObject inviter(Call call) {
        int me = call.userId();
        return call.db.find("users", u -> s(u, "invite_code").equals(call.param("invite_code"))
                && i(u, "partner_type") != 0 && i(u, "id") != me);
    }

    /** Whether the request's code is the live one sent to its mobile; a code is used once. */
    private static boolean codeOk(Call call) {
        return call.db.delete("sms_codes", c -> s(c, "mobile").equals(call.param("mobile"))
                && s(c, "code").equals(call.param("code")) && Db.now() - Shop.l(c, "time") < CODE_LIFE);
    }

    private static JsonObject create(Db db, String mobile, String password) {
        JsonObject user = db.insert("users", obj("nickname", "用户" + mobile.substring(mobile.length() - 4), "mobile", mobile,
                "type", 0, "photo", "", "partner_type", 0, "password", password, "father_id", 0, "create_time", Db.now(), "points", 0));
        user.addProperty("token", "token-user-" + i(user, "id"));
        user.addProperty("invite_code", String.format("U%05d", i(user, "id")));
        return user;
    }
}
