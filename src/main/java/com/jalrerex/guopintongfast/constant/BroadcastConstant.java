/*
 * Action strings for app broadcasts. A receiver gets a broadcast only when its IntentFilter action
 * equals the sent action string exactly, so sender and receiver should use the same constant.
 */
package com.jalrerex.guopintongfast.constant;

public class BroadcastConstant {

    public static final String UPDATA_MAIN_USER_INFO = "updata_main_user_info";
    public static final String UPDATA_USER_INFO = "updata_user_info";
    public static final String UPDATA_CONTACTS = "updata_contacts";
    public static final String UPDATA_GROUP = "updata_group";
    public static final String UPDATA_SIGN = "updata_sign";
    public static final String UPDATA_GROUP_MEMBER = "updata_group_member";
    public static final String FINISH_QUN_GUANLIYUAN = "finish_qun_guanliyuan";
    public static final String UPDATA_QUN_GUANLIYUAN = "updata_qun_guanliyuan";
}
