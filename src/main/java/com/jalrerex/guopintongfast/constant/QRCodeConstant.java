/*
 * Code prefixes and share addresses; both share constants hold the same address.
 */
package com.jalrerex.guopintongfast.constant;

public class QRCodeConstant {

    public static final String MY_CODE = "gpz_fast_";
    /**
     * Does not start with MY_CODE, so a startsWith test for one prefix never matches the other.
     */
    public static final String QUN_CODE = "qun_gpz_fast_";
    public static final String MY_WX_SHARE_IMG = "http://portal.example/zhao/wlxdownload.html";
    public static final String QUN_WX_SHARE_IMG = "http://portal.example/zhao/wlxdownload.html";

}
