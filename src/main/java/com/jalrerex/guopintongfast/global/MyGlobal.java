/*
 * Holds process-wide session values as mutable static strings, each starting empty, so any class
 * can read or overwrite them without an instance. JsonMananger.beanToJson reads user_id and
 * version from here for every payload it builds, so they should be set before such requests are
 * made.
 */
package com.jalrerex.guopintongfast.global;

public class MyGlobal {

    public static String AUTH_XIEYI = "";

    public static String version = "";        //当前版本信息

    public static String user_id = "";             //用户id
    public static String cun_name = "";            //组群名称
    public static String face = "";            //用户头像
    public static String sex = "";            //用户性别
    public static String nickname = "";            //用户昵称
    public static String mobile = "";            //用户手机号码
    public static String rongyun_token = "";             //用户融云token

    public static String app_sign = "";            //用户access_token
    public static String app_private_id = "";      //用户私聊ID
    public static String app_city_id = "";         //城市ID
    public static String baohu_flag = "";          //是否是保护群
}
