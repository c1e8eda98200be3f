package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

/**
 * Full-screen-styled dialog showing a day count and a jindou count. It closes via tv_close or a
 * touch outside its views, never by the back key.
 */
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

    public DialogSignSubmit(Context paramContext, String paramString1, String paramString2) {
        super(paramContext, R.style.dialogFullscreen);
    }

    public DialogSignSubmit(Context paramContext, String paramString1, String paramString2, String paramString3) {
        super(paramContext, R.style.dialogFullscreen);
    }

    /**
     * Call after onCreate, which binds both TextViews. Values are shown as given, unformatted.
     */
    public void setData(String paramDayNum,String paramJindouNum){
        tv_day_num.setText(paramDayNum);
        tv_jindou_num.setText(paramJindouNum);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_dialog_sign_submit);
        tv_close=(TextView) findViewById(R.id.tv_close);
        tv_day_num=(TextView) findViewById(R.id.tv_day_num);
        tv_jindou_num=(TextView) findViewById(R.id.tv_jindou_num);
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.flags = 2;
        localLayoutParams.dimAmount = 0.5F;
        localWindow.setGravity(17);
        localWindow.setAttributes(localLayoutParams);
        localWindow.setLayout(-1, -2);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        tv_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView) {
                dismiss();
            }
        });
    }

    /**
     * Back is ignored, but onTouchEvent below still dismisses, so outside taps remain a way out.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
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
