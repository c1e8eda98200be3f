/*
 * Shows a dialog that holds only a title and no buttons. Tapping the title reports clickYes to the
 * listener set through setOnClickInterface, and any touch that reaches the dialog itself closes
 * it. The constructor stores the title, and it is applied when onCreate inflates the layout.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class MyDialogNoBtn extends Dialog implements View.OnClickListener {
    private TextView mTextTitle;

    private Context mContext;
    private String mTitle;
    private onClickInterface mOnclClickInterface;

    public MyDialogNoBtn(Context context, String titleStr) {
        super(context, R.style.MyDialogStyle);
        mContext = context;

        this.mTitle = titleStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_nobtn, null);
        setContentView(view);
        mTextTitle = view.findViewById(R.id.dialog_title);
        mTextTitle.setText(mTitle);
        mTextTitle.setOnClickListener(this);
    }

    /**
     * A dialog gets a touch here only when no view in its window handled it, such as a tap outside
     * the window bounds. Each such touch dismisses the dialog and is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    //设置按钮点击监听
    public void setOnClickInterface(onClickInterface clickInterface) {
        mOnclClickInterface = clickInterface;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_title:
                mOnclClickInterface.clickYes();
                break;
            default:
                break;
        }
    }

    public interface onClickInterface {
        void clickYes();
    }
}
