/*
 * Displays a seven-day sign-in strip in which each day has a label showing its time and a status
 * badge. The constructors inflate the layout into this LinearLayout and look up all fourteen text
 * views. setData then fills them from a list of exactly seven entries, one per day in list order.
 * A day whose status is "1" gets one background. Any other status gets the other background plus a
 * "+n" label, where n is the day's position from 1 to 7.
 */
package com.jalrerex.guopintongfast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.SignResponse;

import java.util.ArrayList;
import java.util.List;

public class SignTopDay extends LinearLayout {

    private TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_day6, tv_day7;
    private TextView tv_day1_status, tv_day2_status, tv_day3_status, tv_day4_status, tv_day5_status, tv_day6_status, tv_day7_status;
    /**
     * Holds the list last passed to setData; setData replaces it with the caller's list, which may
     * be null.
     */
    private List<SignResponse.MCSignTopDayData> mList = new ArrayList<>();

    public SignTopDay(Context context) {
        super(context);
        init();
    }

    public SignTopDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignTopDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null list, or a list whose size is not exactly seven, is still stored, but it leaves every
     * view as it was.
     */
    public void setData(List<SignResponse.MCSignTopDayData> datas) {
        mList = datas;
        if (mList != null && mList.size() == 7) {
            tv_day1.setText(mList.get(0).getTime());
            tv_day2.setText(mList.get(1).getTime());
            tv_day3.setText(mList.get(2).getTime());
            tv_day4.setText(mList.get(3).getTime());
            tv_day5.setText(mList.get(4).getTime());
            tv_day6.setText(mList.get(5).getTime());
            tv_day7.setText(mList.get(6).getTime());

            // The status is compared through String.valueOf, so whatever type getStatus returns,
            // only a value whose string form is exactly "1" takes the first branch. That branch
            // sets no text, so a "+n" label from an earlier call stays in place. Example: if the
            // entry at index 2 has status 0, day three gets the sign_top_day2 background and the
            // text "+3".
            if ("1".equals(String.valueOf(mList.get(0).getStatus()))) {
                tv_day1_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day1_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day1_status.setText("+1");
            }
            if ("1".equals(String.valueOf(mList.get(1).getStatus()))) {
                tv_day2_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day2_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day2_status.setText("+2");
            }
            if ("1".equals(String.valueOf(mList.get(2).getStatus()))) {
                tv_day3_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day3_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day3_status.setText("+3");
            }
            if ("1".equals(String.valueOf(mList.get(3).getStatus()))) {
                tv_day4_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day4_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day4_status.setText("+4");
            }
            if ("1".equals(String.valueOf(mList.get(4).getStatus()))) {
                tv_day5_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day5_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day5_status.setText("+5");
            }
            if ("1".equals(String.valueOf(mList.get(5).getStatus()))) {
                tv_day6_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day6_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day6_status.setText("+6");
            }
            if ("1".equals(String.valueOf(mList.get(6).getStatus()))) {
                tv_day7_status.setBackgroundResource(R.drawable.sign_top_day1);
            } else {
                tv_day7_status.setBackgroundResource(R.drawable.sign_top_day2);
                tv_day7_status.setText("+7");
            }
        }
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout. The
        // returned view is that root, so the lookups search this view's own children.
        View view = View.inflate(getContext(), R.layout.layout_sign_top_day, this);
        tv_day1 = view.findViewById(R.id.tv_day1);
        tv_day2 = view.findViewById(R.id.tv_day2);
        tv_day3 = view.findViewById(R.id.tv_day3);
        tv_day4 = view.findViewById(R.id.tv_day4);
        tv_day5 = view.findViewById(R.id.tv_day5);
        tv_day6 = view.findViewById(R.id.tv_day6);
        tv_day7 = view.findViewById(R.id.tv_day7);
        tv_day1_status = view.findViewById(R.id.tv_day1_status);
        tv_day2_status = view.findViewById(R.id.tv_day2_status);
        tv_day3_status = view.findViewById(R.id.tv_day3_status);
        tv_day4_status = view.findViewById(R.id.tv_day4_status);
        tv_day5_status = view.findViewById(R.id.tv_day5_status);
        tv_day6_status = view.findViewById(R.id.tv_day6_status);
        tv_day7_status = view.findViewById(R.id.tv_day7_status);
    }
}
