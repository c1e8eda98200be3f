/*
 * Builds every server endpoint address as a static string by putting one base address, chosen by
 * setTestOnline, in front of a relative path. The base comes from the api.base system property
 * when it is set, otherwise from IS_ONLINE, which picks URL_BASE_ONLINE or URL_BASE_TEST. The
 * endpoint fields are static finals, so each is computed once while the class initializes, and the
 * property must be set before any code first touches this class. Base and path are joined with no
 * separator, so any base must end with a slash.
 */
package com.jalrerex.guopintongfast.constant;

public class URLConstant {
    /**
     * Unlike the two API bases, this address has no trailing slash, so a key appended to it needs
     * its own leading slash.
     */
    public final static String QINIU_DOMAIN = "http://images.example";
    public static final boolean IS_ONLINE = true;//true为线上环境，false为测试环境
    /**
     * Both bases end in a slash, which every relative path below depends on.
     */
    public static final String URL_BASE_TEST = "http://staging.example/";
    public static final String URL_BASE_ONLINE = "https://api.example/";

    /**
     * Returns the base for each endpoint field; a set api.base wins over IS_ONLINE, and its value
     * is used exactly as given, with no check for a trailing slash.
     */
    public static String setTestOnline() {
        // 设置 api.base（测试与启动命令）时指向本机的接口替身
        if (System.getProperty("api.base") != null) {
            return System.getProperty("api.base");
        } else if (IS_ONLINE) {
            return URL_BASE_ONLINE;
        } else {
            return URL_BASE_TEST;
        }
    }

    public static final String URL_SPLASH_ADV = setTestOnline() + "app/member/qidong";//开机启动页数据

    public static final String URL_UP_APK = setTestOnline() + "app/my_config/update_version";//检查版本号，并下载APK

    /**
     * Same relative path as URL_AGREEMENT, so both fields always hold the same address.
     */
    public static final String URL_REGISTER_LINK = setTestOnline() + "app/rongyun_user/agreement";//注册条款

    public static final String URL_SEND_SMS = setTestOnline() + "app/rongyun_user/sendsms";//发送短信验证码

    public static final String URL_REGISTER = setTestOnline() + "app/rongyun_user/user_region";//注册

    public static final String URL_LOGIN = setTestOnline() + "app/rongyun_user/user_login";//登录

    public static final String URL_CONTACTS = setTestOnline() + "app/rongyun_user/friends_list";//通讯录

    public static final String URL_SEARCH_FRIEND = setTestOnline() + "app/rongyun_user/seach_user";//搜索用户

    public static final String URL_ADD_FRIEND = setTestOnline() + "app/rongyun_user/job_friends";//加好友请求发送

    public static final String URL_DEL_FRIEND = setTestOnline() + "app/rongyun_user/del_friends";//删除好友

    public static final String URL_NEW_FRIEND_LIST = setTestOnline() + "app/rongyun_user/verification_list";//新好友加好友列表数据

    public static final String URL_NEW_FRIEND_LIST_DELALL = setTestOnline() + "app/rongyun_user/yijian_delete_verification";//新好友加好友清空按钮

    public static final String URL_NEW_FRIEND_AGREE = setTestOnline() + "app/rongyun_user/verification";//新好友加好友   同意以及不同意

    public static final String URL_CREATE_GROUP = setTestOnline() + "app/rongyun_group/create_group";//创建群聊

    public static final String URL_GROUP_LIST = setTestOnline() + "app/rongyun_group/user_group_list";//群聊列表

    public static final String URL_FRIEND_DETAILS = setTestOnline() + "app/rongyun_user/get_user_info";//获取好友详情

    public static final String URL_MOBILE_FRIEND_DETAILS = setTestOnline() + "app/rongyun_user/get_rongyun_info";//获好友列表通过手机号获取融云ID

    public static final String URL_GROUP_DETAILS = setTestOnline() + "app/rongyun_group/query_group";//群资料

    public static final String URL_GROUP_DETAILS_MEMBER = setTestOnline() + "app/rongyun_group/group_user_list_new";//群资料相关-群用户列表

    public static final String URL_GROUP_QUIT = setTestOnline() + "app/rongyun_group/quit_group";//群资料--退群

    public static final String URL_GROUP_DISSMISS = setTestOnline() + "app/rongyun_group/dismiss_group";//群资料--解散群聊

    public static final String URL_GROUP_ADD_CONTACTS = setTestOnline() + "app/rongyun_group/get_group_user_list";//群资料--获取群聊中好友  未进群

    public static final String URL_GROUP_ADD_CONTACTS_FRIEND = setTestOnline() + "app/rongyun_group/join_group";//群资料--邀请好友加群

    public static final String URL_ADD_FRIEND_FROM_CONTACT_LIST = setTestOnline() + "app/rongyun_user/mail_list";//添加手机好友通讯录

    public static final String URL_AGREEMENT = setTestOnline() + "app/rongyun_user/agreement";//用户协议及政策

    public static final String URL_USER_CHANGE_INFO = setTestOnline() + "app/rongyun_user/user_change_info";//修改主页自己资料

    public static final String URL_QINNIU_TOKEN = setTestOnline() + "app/rongyun_user/get_qiniu_token";//获取七牛token

    public static final String URL_IS_AUTH = setTestOnline() + "app/rongyun_user/is_auth";//判断该用户是否认证

    public static final String URL_AUTH_COMPLETED = setTestOnline() + "app/app_user_auth/check_auth_status";//查询投顾端是否认证成功

    public static final String URL_CUN = setTestOnline() + "app/service_station/cun_list";//获取村级分站列表

    public static final String URL_RU_CUN = setTestOnline() + "app/rongyun_user/czdz_pd";//判断是否弹窗是否填写村级站

    public static final String URL_RU_CUN_CHANGE = setTestOnline() + "app/rongyun_user/czdz_update";//村级站判断是否弹窗 selected=1无需进行弹窗

    public static final String URL_CHECK_AUTH = setTestOnline() + "app/app_user_auth/check_auth";//验证当前用户是否有资格进行认证操作

    public static final String URL_AUTH_SEND_SMS = setTestOnline() + "app/app_user_auth/send_sms";//向投顾认证手机号发送短信验证码

    /**
     * Uses the segment AppUserAuth, while the other auth endpoints use app_user_auth; the path is
     * sent exactly as spelled.
     */
    public static final String URL_AUTH_CHECK_SMS = setTestOnline() + "app/AppUserAuth/check_sms";//验证短信验证码是否过期

    public static final String URL_AUTH_SUBMIT = setTestOnline() + "app/app_user_auth/user_auth";//投顾端用户认证

    public static final String URL_USER_SETTING_INFO = setTestOnline() + "app/rongyun_user/get_user_group_set";//获取用户移除群  添加好友   添加群设置

    public static final String URL_GROUP_NOTICE_LIST = setTestOnline() + "app/rongyun_group/user_handle_group_list";//用户通知移除好友申请

    public static final String URL_GROUP_NOTICE_AGREE = setTestOnline() + "app/rongyun_group/user_handle_group";//用户通知移除好友同意以及不同意

    public static final String URL_ROUP_NOTICE_LIST_CLEAR = setTestOnline() + "app/rongyun_group/user_group_apply_clear";//清空用户通知移除好友申请

    public static final String URL_GROUP_QUN_NOTICE_LIST = setTestOnline() + "app/rongyun_group/join_group_sq_list";//群通知入群申请列表

    public static final String URL_GROUP_QUN_NOTICE_AGREE = setTestOnline() + "app/rongyun_group/join_group_sh";//用户通知入群同意以及不同意

    public static final String URL_ROUP_QUN_NOTICE_LIST_CLEAR = setTestOnline() + "app/rongyun_group/del_shgroup";//清空入群申请

    public static final String URL_USER_REMARKS = setTestOnline() + "app/rongyun_user/set_remarks";//用户备注

    public static final String URL_ADD_BLACK = setTestOnline() + "app/rongyun_user/block_update";//添加至黑名单

    public static final String URL_BLACK_LIST = setTestOnline() + "app/rongyun_user/block_list";//黑名单列表

    public static final String URL_QUN_MANAGE = setTestOnline() + "app/rongyun_group/group_manage";//群管理详情

    public static final String URL_QUN_MANAGE_LIST = setTestOnline() + "app/rongyun_group/group_manage_list";//设置管理员列表

    public static final String URL_QUN_MANAGE_ADD = setTestOnline() + "app/rongyun_group/set_manage";//设置管理员

    public static final String URL_QUN_MANAGE_DEL = setTestOnline() + "app/rongyun_group/cancel_group_manage";//取消管理员

    public static final String URL_QUN_MANAGE_NEW_QUNZHU = setTestOnline() + "app/rongyun_group/group_transfer";//指定接任群主

    public static final String URL_QUN_MANAGE_SET = setTestOnline() + "app/rongyun_group/group_manage_set";//管理设置

    public static final String URL_QUN_MANAGE_QUIT_MEMBER = setTestOnline() + "app/rongyun_group/quit_group_log";//退群成员

    public static final String URL_QUN_MANAGE_COPY_NEWQUN = setTestOnline() + "app/rongyun_group/click_copy_group";//一键复制建新群

    public static final String URL_QUN_SET_GONGGAO = setTestOnline() + "app/rongyun_group/set_group_content";//修改群公告

    public static final String URL_QUN_CHANGE_GROUP_INFO = setTestOnline() + "app/rongyun_group/change_group";//更换群资料

    public static final String URL_SIGN_DATA = setTestOnline() + "app/member/signed1";//签到2次页面数据，获取初始数据

    public static final String URL_SIGN_JF_DATA = setTestOnline() + "app/member/get_ad";//获取广告信息

    /**
     * URL_SIGN_JF_SUBMIT_DATA and URL_SIGN_VIDEO_SUBMIT carry the same trailing comment but point
     * at different paths, so choose between them by path rather than by comment.
     */
    public static final String URL_SIGN_JF_SUBMIT_DATA = setTestOnline() + "app/member/look_ad";//提交用户已观看

    public static final String URL_SIGN_VIDEO_LIST = setTestOnline() + "app/ad/ad_video_list";//获取视频列表

    public static final String URL_SIGN_VIDEO_SUBMIT = setTestOnline() + "app/ad/end_video";//提交用户已观看

    public static final String URL_SIGNING_DATA = setTestOnline() + "app/member/signing";//签到1页面数据，获取初始数据

    /**
     * Last endpoint built from setTestOnline; the video address further down is a full literal and
     * does not follow api.base or IS_ONLINE.
     */
    public static final String URL_SIGN_RECORD_LIST = setTestOnline() + "app/member/user_sign_log";//签到记录列表


    //remoteUrl AES加密判断
    public static boolean isAES = true;




    /**
     * 视频的接口
     */
    public static final String URL_VIDEO_JX_LIST = "https://portal.example/app/user_next/wlx_video";//获取集选视频列表

}
