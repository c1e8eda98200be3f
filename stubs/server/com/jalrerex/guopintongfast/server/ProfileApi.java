// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** The caller's own settings and profile, the home address, and real-name verification. */
class ProfileApi {

    static final String AUTH_AGREEMENT = "<h3>实名认证服务协议</h3><p>您提交的姓名、身份证号及证件照片仅用于核验身份，"
            + "我们将依法妥善保管，不会用于其他用途。</p>";
    private static final String FLAG = "[12]";
    private static final String TIME = "\\d{2}:\\d{2}(:\\d{2})?";
    private static final String URL = "https?://\\S+";
    /** Villages by town id, for the towns of the app's ffz_city.json; another town has two numbered ones. */
    private static final Map<String, List<String>> VILLAGES = Map.of(
            "370686001", List.of("东院村", "西城村", "南榆疃村"), "370686002", List.of("庄园村", "北七里庄村"),
            "370614001", List.of("西关村", "马格庄村"), "370283001", List.of("东关村", "南关村"),
            "610629001", List.of("城关村", "后子头村"), "610629101", List.of("旧县村", "安善村"),
            "130133100", List.of("石塔村", "东门村"));

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_user/get_user_group_set", this::settings);
        routes.put("rongyun_user/user_change_info", this::change);
        routes.put("rongyun_user/czdz_pd", r -> new ApiServer.Reply("获取成功",
                obj("info", r.me().cun_id.isEmpty() ? "0" : "1")));
        routes.put("rongyun_user/czdz_update", this::saveAddress);
        routes.put("service_station/cun_list", r -> new ApiServer.Reply("获取成功", obj("list", villages(r.str("region_id")))));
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

    /** Updates whichever of the caller's fields are sent ("nickname" also as "nick_name"); each reads back as written. */
    private ApiServer.Reply change(Req r) {
        User me = r.me();
        String[] v = {value(r, "add_friend_set", FLAG, me.add_friend_set), value(r, "add_group_set", FLAG, me.add_group_set),
                value(r, "message_notify", FLAG, me.message_notify), value(r, "message_free", FLAG, me.message_free),
                value(r, "free_start_time", TIME, me.free_start_time), value(r, "free_end_time", TIME, me.free_end_time),
                value(r, "sex", FLAG, me.sex), value(r, "face", URL, me.face),
                value(r, "nick_name", ".+", value(r, "nickname", ".+", me.nickname))};
        me.add_friend_set = v[0];
        me.add_group_set = v[1];
        me.message_notify = v[2];
        me.message_free = v[3];
        me.free_start_time = v[4];
        me.free_end_time = v[5];
        me.sex = v[6];
        me.face = v[7];
        me.nickname = v[8];
        return new ApiServer.Reply("修改成功", obj());
    }

    /** The villages of a town as id, name rows; an id is the town's id and a two-digit number. */
    private static List<Object> villages(String town) {
        if (town.isEmpty()) {
            throw new ApiServer.Fail("参数错误");
        }
        List<Object> list = new ArrayList<>();
        List<String> names = VILLAGES.getOrDefault(town, List.of("一村", "二村"));
        for (int i = 0; i < names.size(); i++) {
            list.add(obj("id", town + String.format("%02d", i + 1), "name", names.get(i)));
        }
        return list;
    }

    /** The home address with its village (the profile is then complete), and any face, nickname or sex sent with it. */
    private ApiServer.Reply saveAddress(Req r) {
        User me = r.me();
        String[] ids = {r.str("sheng_id"), r.str("shi_id"), r.str("qu_id"), r.str("zhen_id"), r.str("cun_id")};
        Map<?, ?> village = ids[3].isEmpty() ? null : villages(ids[3]).stream().map(m -> (Map<?, ?>) m)
                .filter(m -> m.get("id").equals(ids[4])).findFirst().orElse(null);
        if (village == null || ids[0].isEmpty() || ids[1].isEmpty() || ids[2].isEmpty()) {
            throw new ApiServer.Fail("请选择完整地址");
        }
        change(r);
        me.sheng_id = ids[0];
        me.shi_id = ids[1];
        me.qu_id = ids[2];
        me.zhen_id = ids[3];
        me.cun_id = ids[4];
        me.cun_name = (String) village.get("name");
        return new ApiServer.Reply("保存成功", obj());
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

    /** Verified at once (no reviewer here), but only after the SMS check and with both photos uploaded here. */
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
        for (String url : List.of(r.str("positive_id_url"), r.str("reverse_id_url"))) {
            if (!store.files.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                throw new ApiServer.Fail("请上传身份证照片");
            }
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
