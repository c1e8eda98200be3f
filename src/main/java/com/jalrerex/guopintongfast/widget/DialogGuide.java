/*
 * Shows a centred, full-width dialog and passes taps on its four text views to one registered
 * OnItemButtonClick listener. onCreate inflates the layout, finds the views, styles the window and
 * gives each view its own callback. Each tap reads the listener field at click time, so the
 * listener can be set before or after the dialog is shown, and taps do nothing while it is null.
 * The dialog never closes itself on a tap, and touches that reach the dialog outside its children
 * are consumed without cancelling it.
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

public class DialogGuide extends Dialog implements View.OnClickListener {
    private TextView dialog_yes;
    private TextView dialog_no;
    /**
     * Read on every tap, so it can be replaced at any time; while null, all four taps are ignored.
     */
    OnItemButtonClick mOnItemButtonClick;
    private TextView tv_des1;
    private TextView tv_des2;

    /**
     * Uses the app's MyDialogStyle theme; the theme-less variant below lets callers choose
     * another.
     */
    public DialogGuide(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public DialogGuide(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The string arguments are neither stored nor shown, so this builds the same dialog as the
     * one-argument constructor.
     */
    public DialogGuide(Context context, String paramString1, String paramString2) {
        super(context, R.style.MyDialogStyle);
    }

    public DialogGuide(Context context, String paramString1, String paramString2, String paramString3) {
        super(context, R.style.MyDialogStyle);
    }

    /**
     * Runs when the dialog is first shown, so the view fields stay null until show() has been
     * called.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_dialog);
        tv_des1=findViewById(R.id.tv_des1);
        tv_des2=findViewById(R.id.tv_des2);
        dialog_yes=findViewById(R.id.dialog_yes);
        dialog_no=findViewById(R.id.dialog_no);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Plain assignment replaces every other flag the theme set, so dimming at half strength is
        // the only one left.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5F;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        // Stretches to the screen width with content height, and the transparent background leaves
        // only the layout's own drawing visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The four views map one-to-one onto callbacks: dialog_no to onButtonClickNo, dialog_yes
        // to onButtonClickYes, tv_des1 to onButtonClickXY and tv_des2 to onButtonClickYS.
        dialog_no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (mOnItemButtonClick != null){
                    mOnItemButtonClick.onButtonClickNo(view);
                }
            }
        });

        dialog_yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (mOnItemButtonClick != null){
                    mOnItemButtonClick.onButtonClickYes(view);
                }
            }
        });
        tv_des1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (mOnItemButtonClick != null){
                    mOnItemButtonClick.onButtonClickXY(view);
                }
            }
        });
        tv_des2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {
                if (mOnItemButtonClick != null){
                    mOnItemButtonClick.onButtonClickYS(view);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Replaces any earlier listener; passing null turns every tap into a no-op.
     */
    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        this.mOnItemButtonClick = onItemButtonClick;
    }

    /*
     * 按钮点击接口
     */
    public interface OnItemButtonClick {
        /**
         * Each callback receives the tapped view; because the dialog never dismisses on a tap, the
         * listener must call dismiss() if it wants the dialog closed.
         */
        void onButtonClickNo(View view);
        void onButtonClickYes(View view);
        void onButtonClickXY(View view);
        void onButtonClickYS(View view);
    }

    /**
     * Returning true without calling super skips Dialog's own outside-touch handling, so touching
     * outside the content never cancels this dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }
}
