/*
 * A small dialog with a text field and yes/no buttons. onCreate inflates the layout and sends both
 * buttons to onClick. There, no only dismisses, and yes dismisses and then passes the typed text
 * to the callback given to setOnClickInterface. That callback is called without a null check, so
 * it must be registered before the yes button can be tapped.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class AddFriendDialog extends Dialog implements View.OnClickListener {
    private TextView mButtonYes;
    private TextView mButtonNo;
    private EditText et_content;
    private onClickInterface mOnclClickInterface;
    private Context mContext;

    public AddFriendDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        setContentView(view);
        mButtonYes = view.findViewById(R.id.dialog_yes);
        mButtonNo = view.findViewById(R.id.dialog_no);
        et_content = view.findViewById(R.id.et_content);
        mButtonYes.setOnClickListener(this);
        mButtonNo.setOnClickListener(this);
    }

    public void setOnClickInterface(onClickInterface clickInterface) {
        mOnclClickInterface = clickInterface;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_no:
                dismiss();
                break;
            case R.id.dialog_yes:
                // The field keeps its view reference after dismiss, so its text can still be read
                // once the dialog has closed.
                dismiss();
                mOnclClickInterface.clickYes(et_content.getText().toString());
                break;
        }
    }

    public interface onClickInterface {
        void clickYes(String s);
    }
}
