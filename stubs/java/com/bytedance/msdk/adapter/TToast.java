package com.bytedance.msdk.adapter;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for GroMore's toast helper (not served here): a short platform toast.
 */
public class TToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
