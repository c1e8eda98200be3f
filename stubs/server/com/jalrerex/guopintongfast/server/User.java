// Stand-in for the app's HTTP API, used by the tests and the start command.
package com.jalrerex.guopintongfast.server;

import java.util.Map;

import static com.jalrerex.guopintongfast.server.ApiServer.obj;

/** A registered account. Field names are the wire names; the IM (Rong) account id is the user_id. */
public class User {

    public final String user_id;
    public final String mobile;
    public final String app_token;
    public String password;
    public String fid;
    public String nickname;
    public String face = "";
    public String sex = "1";
    public String app_private_id = "";
    public String app_city_id = "";
    public String app_sign = "";
    /** The home address picked in the app: province, city, district, town and village ids; cun_name is the village's name. */
    public String sheng_id = "";
    public String shi_id = "";
    public String qu_id = "";
    public String zhen_id = "";
    public String cun_id = "";
    public String cun_name = "";
    /** The "安全与隐私" switch: "2" = an invitation into a group waits for my consent (user_handle_group_list). */
    public String add_group_set = "1";
    /** "2" = nobody may ask to add me as a friend (job_friends refuses); "1" = anybody may. */
    public String add_friend_set = "1";
    /** New-message notice and quiet hours: "1" on, "2" off; the times as "HH:mm:ss". */
    public String message_notify = "1";
    public String message_free = "2";
    public String free_start_time = "00:00:00";
    public String free_end_time = "08:00:00";
    /** Real-name verification, status as check_auth sends it: "0" none, "2" verified. */
    public String auth_status = "0";
    /** Set by AppUserAuth/check_sms, spent by user_auth. */
    public boolean auth_code_checked;
    public String real_name = "";
    public String id_number = "";
    public String positive_id_url = "";
    public String reverse_id_url = "";

    User(String user_id, String mobile, String password, String fid) {
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
        this.fid = fid;
        this.nickname = mobile;
        this.app_token = "token-" + user_id;
    }

    /** What every list row and profile shows of a user. */
    Map<String, Object> brief() {
        return obj("user_id", user_id, "face", face, "nickname", nickname, "account", user_id);
    }

    /** data.info of user_login. */
    Map<String, Object> login() {
        return obj("user_id", user_id, "nickname", nickname, "face", face, "app_private_id", app_private_id,
                "app_city_id", app_city_id, "app_sign", app_sign, "sex", sex, "app_token", app_token,
                "mobile", mobile, "cun_name", cun_name);
    }
}
