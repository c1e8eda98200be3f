/*
 * Shows a check-in confirmation with a day count and a bean count that the caller passes in as
 * strings. The caller must show the dialog before calling setData, because onCreate finds the text
 * views. The back key is ignored. The close text, or any touch outside a clickable child,
 * dismisses the dialog.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class DialogSignSubmit extends Dialog implements View.OnClickListener {
    private TextView tv_close;
    private TextView tv_day_num;
    private TextView tv_jindou_num;

    public DialogSignSubmit(Context context) {
        super(context, R.style.dialogFullscreen);
    }

    public DialogSignSubmit(Context context, int theme) {
        super(context, theme);
    }

    public DialogSignSubmit(Context context, String paramString1, String paramString2) {
        super(context, R.style.dialogFullscreen);
    }

    public DialogSignSubmit(Context context, String paramString1, String paramString2, String paramString3) {
        super(context, R.style.dialogFullscreen);
    }

    /**
     * Precondition: the dialog has been shown. Both strings are shown exactly as given, with no
     * suffix or formatting added, unlike DialogSignSp.
     */
    public void setData(String paramDayNum,String paramJindouNum){
        tv_day_num.setText(paramDayNum);
        tv_jindou_num.setText(paramJindouNum);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_sign_submit);
        tv_close=findViewById(R.id.tv_close);
        tv_day_num=findViewById(R.id.tv_day_num);
        tv_jindou_num=findViewById(R.id.tv_jindou_num);
        // Centred, full width and content height; only dimming at half strength is kept from the
        // window flags.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5F;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Close simply dismisses; this dialog has no listener to notify.
        tv_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Empty body: the back key does nothing, yet outside touches still close the dialog through
     * onTouchEvent below.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Dismisses on any touch that no child consumed, such as a tap outside the content.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
