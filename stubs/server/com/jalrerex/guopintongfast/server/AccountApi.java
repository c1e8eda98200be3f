// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** Agreement texts, SMS codes, registration and login. */
class AccountApi {

    /** "title" is the privacy policy, "content" the user agreement. */
    static final String PRIVACY = "<h3>隐私政策</h3><p>我们仅收集提供即时通讯服务所必需的信息（手机号、昵称、头像），"
            + "不会向第三方出售或提供您的个人信息。</p>";
    static final String AGREEMENT = "<h3>用户协议</h3><p>注册即表示您同意遵守本协议，文明使用聊天、好友与群组功能，"
            + "不得发布违法违规内容。</p>";

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, ApiServer.Endpoint> routes) {
        routes.put("rongyun_user/agreement", r -> new ApiServer.Reply("获取成功",
                obj("info", obj("title", PRIVACY, "content", AGREEMENT))));
        routes.put("rongyun_user/sendsms", this::sendSms);
        routes.put("rongyun_user/user_region", this::register);
        routes.put("rongyun_user/user_login", this::login);
    }

    private ApiServer.Reply sendSms(Req r) {
        String phone = r.str("phone").trim();
        if (!phone.matches("\\d{11}")) {
            throw new ApiServer.Fail("请输入正确的手机号");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        store.smsCodes.put(phone, code);
        // The code is printed to standard output rather than sent as a text message, so it can
        // only be read from the console or from the store.
        System.out.println("sms code for " + phone + ": " + code);
        return new ApiServer.Reply("验证码已发送", obj());
    }

    private ApiServer.Reply register(Req r) {
        String phone = r.str("phone").trim();
        String password = r.str("password");
        if (password.isEmpty()) {
            throw new ApiServer.Fail("请输入密码");
        }
        String code = store.smsCodes.get(phone);
        if (code == null || !code.equals(r.str("scode").trim())) {
            throw new ApiServer.Fail("验证码错误");
        }
        if (store.userByPhone(phone) != null) {
            throw new ApiServer.Fail("该手机号已注册");
        }
        store.smsCodes.remove(phone);
        store.addUser(phone, password, r.str("fid").trim());
        return new ApiServer.Reply("注册成功", obj());
    }

    private ApiServer.Reply login(Req r) {
        User u = store.userByPhone(r.str("phone").trim());
        if (u == null || !u.password.equals(r.str("password"))) {
            throw new ApiServer.Fail("账号或密码错误");
        }
        return new ApiServer.Reply("登录成功", obj("info", u.login()));
    }
}
