/*
 * Shows a two-button confirm dialog with a title and a detail text, both rendered from HTML. The
 * constructor only stores the two strings. The layout is inflated and the views are looked up in
 * onCreate, so the setters that touch views (setBtnOne, setDetails1 and the button text setters)
 * work only once the dialog has been created, for example after show(). Button taps go through
 * onClick to the onClickInterface the caller set.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView mTextTitle, mButtonYes, mButtonNo, mTextDetail, mTextDetail1;
    private View view_line_btn;

    private Context mContext;
    private String mTitle, mDetail;
    private onClickInterface mOnclClickInterface;

    /**
     * Leaves only the yes button by hiding the no button and the divider line between the two
     * buttons.
     */
    public void setBtnOne() {
        mButtonNo.setVisibility(View.GONE);
        view_line_btn.setVisibility(View.GONE);
    }

    /**
     * Makes the second detail line visible and sets it as plain text; unlike the title and the
     * detail, this text is not parsed as HTML.
     */
    public void setDetails1(String detail) {
        mTextDetail1.setVisibility(View.VISIBLE);
        mTextDetail1.setText(detail);
    }

    public MyDialog(Context context, String titleStr, String detailsStr) {
        super(context, R.style.MyDialogStyle);
        mContext = context;

        this.mTitle = titleStr;
        this.mDetail = detailsStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        setContentView(view);
        mButtonYes = view.findViewById(R.id.dialog_yes);
        mButtonNo = view.findViewById(R.id.dialog_no);
        view_line_btn = view.findViewById(R.id.view_line_btn);
        mTextTitle = view.findViewById(R.id.dialog_title);
        mTextDetail = view.findViewById(R.id.dialog_detail);
        mTextDetail1 = view.findViewById(R.id.dialog_detail1);
        mTextTitle.setText(mTitle);
        mTextDetail.setText(mDetail);
        mButtonYes.setOnClickListener(this);
        mButtonNo.setOnClickListener(this);

        // Visibility is decided from the raw strings, so a null or empty title or detail hides its
        // view. The plain text set just above is replaced by the parsed HTML further down.
        if (TextUtils.isEmpty(mTitle)) mTextTitle.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mDetail)) mTextDetail.setVisibility(View.GONE);
        // The HTML parser takes no null: a missing title or detail is parsed as empty text.
        if (mTitle == null) mTitle = "";
        if (mDetail == null) mDetail = "";

        Spanned spanned0;
        Spanned spanned1;
        // The overload with flags exists from API 24 on; older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned0 = Html.fromHtml(mTitle, 0);
            spanned1 = Html.fromHtml(mDetail, 0);
        } else {
            spanned0 = Html.fromHtml(mTitle);
            spanned1 = Html.fromHtml(mDetail);
        }
        mTextTitle.setText(spanned0);
        mTextDetail.setText(spanned1);
    }

    public void setBtnNoText(String str) {
        mButtonNo.setText(str);
    }

    public void setBtnYesText(String str) {
        mButtonYes.setText(str);
    }

    //设置按钮点击监听
    public void setOnClickInterface(onClickInterface clickInterface) {
        mOnclClickInterface = clickInterface;
    }

    public interface onClickInterface {
        void clickNo();

        void clickYes();
    }

    /**
     * Both buttons share this handler and are told apart by view id. A listener must already be
     * set through setOnClickInterface before either button is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_no:
                mOnclClickInterface.clickNo();
                break;
            case R.id.dialog_yes:
                mOnclClickInterface.clickYes();
                break;
            default:
                break;
        }
    }
}
