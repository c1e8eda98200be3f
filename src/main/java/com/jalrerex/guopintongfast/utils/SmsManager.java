/*
 * Opens the system SMS app addressed to the chosen numbers, with the invitation text filled in,
 * and shows a toast instead when no number is given.
 */
package com.jalrerex.guopintongfast.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 短信邀请：打开系统短信，收件人为勾选的号码，内容为邀请语
 */
public class SmsManager {

    public static void sendInviteSMS(Context context, List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            ToastUtils.show(context, "请选择要邀请的联系人");
            return;
        }
        // Example: ["123", "456"] becomes "smsto:123;456"; the numbers are not encoded.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phones)));
        intent.putExtra("sms_body", "我正在使用果品通，快来加我好友吧！");
        context.startActivity(intent);
    }
}
