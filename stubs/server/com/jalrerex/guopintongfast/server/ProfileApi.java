// Stand-in for the app's HTTP API (reference/api.md), used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** The caller's own settings and profile, and real-name verification (api.md 3.7, 3.8). */
class ProfileApi {

    static final String AUTH_AGREEMENT = "<h3>实名认证服务协议</h3><p>您提交的姓名、身份证号及证件照片仅用于核验身份，"
            + "我们将依法妥善保管，不会用于其他用途。</p>";
    private static final String FLAG = "[12]";
    private static final String TIME = "\\d{2}:\\d{2}(:\\d{2})?";

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_user/get_user_group_set", this::settings);
        routes.put("rongyun_user/user_change_info", this::change);
        routes.put("rongyun_user/is_auth", r -> new ApiServer.Reply("获取成功",
                obj("is_auth", "2".equals(r.me().auth_status) ? "1" : "0")));
        routes.put("app_user_auth/check_auth", r -> new ApiServer.Reply("获取成功",
                obj("info", obj("status", r.me().auth_status, "type", "1", "xieyi", AUTH_AGREEMENT))));
        routes.put("app_user_auth/send_sms", this::sendAuthSms);
        routes.put("AppUserAuth/check_sms", this::checkAuthSms);
        routes.put("app_user_auth/user_auth", this::submitAuth);
        routes.put("app_user_auth/check_auth_status", this::authDetails);
    }

    private ApiServer.Reply settings(Req r) {
        User me = r.me();
        return new ApiServer.Reply("获取成功", obj("info", obj("add_friend_set", me.add_friend_set,
                "add_group_set", me.add_group_set, "message_notify", me.message_notify, "message_free", me.message_free,
                "free_start_time", me.free_start_time, "free_end_time", me.free_end_time)));
    }

    /** The key's value when sent and of the right form, else refused; the old value when not sent. */
    private static String value(Req r, String key, String form, String old) {
        String v = r.str(key);
        if (!v.isEmpty() && !v.matches(form)) {
            throw new ApiServer.Fail("参数错误");
        }
        return v.isEmpty() ? old : v;
    }

    /** Updates whichever of the caller's fields are sent; each reads back as written. */
    private ApiServer.Reply change(Req r) {
        User me = r.me();
        String[] v = {value(r, "add_friend_set", FLAG, me.add_friend_set), value(r, "add_group_set", FLAG, me.add_group_set),
                value(r, "message_notify", FLAG, me.message_notify), value(r, "message_free", FLAG, me.message_free),
                value(r, "free_start_time", TIME, me.free_start_time), value(r, "free_end_time", TIME, me.free_end_time)};
        me.add_friend_set = v[0];
        me.add_group_set = v[1];
        me.message_notify = v[2];
        me.message_free = v[3];
        me.free_start_time = v[4];
        me.free_end_time = v[5];
        return new ApiServer.Reply("修改成功", obj());
    }

    /** The code goes to the account's own phone; no SMS gateway here, so it is printed to the log. */
    private ApiServer.Reply sendAuthSms(Req r) {
        User me = r.me();
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        store.smsCodes.put(me.mobile, code);
        System.out.println("auth sms code for " + me.mobile + ": " + code);
        return new ApiServer.Reply("验证码已发送", obj());
    }

    private ApiServer.Reply checkAuthSms(Req r) {
        User me = r.me();
        String code = store.smsCodes.get(me.mobile);
        if (code == null || !code.equals(r.str("scode").trim())) {
            throw new ApiServer.Fail("验证码错误");
        }
        store.smsCodes.remove(me.mobile);
        me.auth_code_checked = true;
        return new ApiServer.Reply("验证成功", obj());
    }

    /** Verified at once (no reviewer here), but only after the SMS check. */
    private ApiServer.Reply submitAuth(Req r) {
        User me = r.me();
        if (!me.auth_code_checked) {
            throw new ApiServer.Fail("请先完成短信验证");
        }
        String name = r.str("real_name").trim();
        String id = r.str("id_number").trim().toUpperCase();
        if (name.isEmpty()) {
            throw new ApiServer.Fail("请输入您的姓名");
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            throw new ApiServer.Fail("身份证号格式错误");
        }
        if (r.str("positive_id_url").isEmpty() || r.str("reverse_id_url").isEmpty()) {
            throw new ApiServer.Fail("请上传身份证照片");
        }
        me.real_name = name;
        me.id_number = id;
        me.positive_id_url = r.str("positive_id_url");
        me.reverse_id_url = r.str("reverse_id_url");
        me.auth_status = "2";
        me.auth_code_checked = false;
        return new ApiServer.Reply("认证成功", obj());
    }

    /** The verified name and ID number, the middle of the number masked. */
    private ApiServer.Reply authDetails(Req r) {
        User me = r.me();
        if (!"2".equals(me.auth_status)) {
            throw new ApiServer.Fail("尚未实名认证");
        }
        String id = me.id_number.substring(0, 3) + "*".repeat(11) + me.id_number.substring(14);
        return new ApiServer.Reply("获取成功", obj("info", obj("real_name", me.real_name, "id_number", id)));
    }
}
