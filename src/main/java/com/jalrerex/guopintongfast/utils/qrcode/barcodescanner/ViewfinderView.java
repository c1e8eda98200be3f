/*
 * TextView with centered white text that shows a message while offline and clears it when the
 * network returns.
 */
package com.jalrerex.guopintongfast.utils.qrcode.barcodescanner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 取景框：无网络时提示
 */
public class ViewfinderView extends TextView {

    public ViewfinderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void networkChange(boolean offline) {
        // Setting "" clears the message, leaving an empty view.
        setText(offline ? "网络不可用，请检查网络设置" : "");
    }
}
