/*
 * Shows the result after a video, with the points just earned, a running total and either an
 * end-of-day notice or an invitation to keep watching. The caller must show the dialog before
 * calling setData, because onCreate finds the text views. Only the close text and the ll_jx layout
 * dismiss the dialog. Back presses and touches outside the content are swallowed, so the user must
 * press one of those two views to leave.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class DialogSignSp extends Dialog implements View.OnClickListener {
    /**
     * Stored by setOnItemButtonClick; none of the shown click handlers read it.
     */
    OnItemButtonClick mOnItemButtonClick;
    LinearLayout ll_jx;
    private TextView tv_close;
    private TextView tv_end;
    private TextView tv_jf;
    private TextView tv_jf_all;

    public DialogSignSp(Context context) {
        // dialogFullscreen here, in contrast to the MyDialogStyle theme used by the guide, QR and
        // web dialogs.
        super(context, R.style.dialogFullscreen);
    }

    public DialogSignSp(Context context, int theme) {
        super(context, theme);
    }

    public DialogSignSp(Context context, String paramString1, String paramString2) {
        super(context, R.style.dialogFullscreen);
    }

    public DialogSignSp(Context context, String paramString1, String paramString2, String paramString3) {
        super(context, R.style.dialogFullscreen);
    }

    /**
     * Precondition: onCreate has run. Only paramEnd equal to "1" selects the end-of-day text; any
     * other value, including null, selects the continue text, because "1".equals(null) is false.
     * The total gets a fixed suffix, so "120" is shown as "120积分".
     */
    public void setData(String paramJf,String paramJfAll,String paramEnd){
        tv_jf.setText(paramJf);
        tv_jf_all.setText(paramJfAll+"积分");
        if("1".equals(paramEnd)){
            tv_end.setText("没有更多视频，明天再来");
        }else {
            tv_end.setText("继续看视频");
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_sign_sp);
        tv_close=findViewById(R.id.tv_close);
        tv_jf=findViewById(R.id.tv_jf);
        tv_jf_all=findViewById(R.id.tv_jf_all);
        ll_jx=findViewById(R.id.ll_jx);
        tv_end=findViewById(R.id.tv_end);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5F;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Both ll_jx and the close text only dismiss the dialog; neither one notifies a listener.
        ll_jx.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Empty body, so the back key never closes this dialog.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        this.mOnItemButtonClick = onItemButtonClick;
    }

    /*
     * 按钮点击接口
     */
    public interface OnItemButtonClick {
        void onButtonClickYes(View view);
    }

    /**
     * Consumes touches outside the content without dismissing, so only ll_jx and tv_close can
     * close the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }
}
