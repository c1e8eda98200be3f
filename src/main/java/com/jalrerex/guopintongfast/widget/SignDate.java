/*
 * Shows a sign-in calendar grid. init inflates layout_sign_date into this LinearLayout and gives
 * its grid an inner adapter that reads the shared mList. setSignData swaps that list and notifies
 * the adapter, so the grid re-reads it. Each cell is a centred TextView 36 dp tall showing the
 * item's day. A status of exactly "1" gets the sign-in background and white text, and any other
 * status, null included, gets no background and gray text.
 */
package com.jalrerex.guopintongfast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.SignResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历：星期表头加七列日期格，已签到的日期用签到底色
 */
public class SignDate extends LinearLayout {
    /**
     * Shared by setSignData and DateAdapter and never null, so getCount can call size() without a
     * check.
     */
    private List<SignResponse.MCSignItemData> mList = new ArrayList<>();
    private DateAdapter mAdapter;

    public SignDate(Context context) {
        super(context);
        init();
    }

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so mAdapter exists before setSignData can use it.
     */
    private void init() {
        // With this as root, the layout is attached to this view and the returned view is this
        // view, so the grid is found inside it.
        View view = View.inflate(getContext(), R.layout.layout_sign_date, this);
        InnerGridView gv_date = view.findViewById(R.id.gv_date);
        mAdapter = new DateAdapter();
        gv_date.setAdapter(mAdapter);
    }

    /**
     * 本月的日期格，按星期对齐（月初前的空格 day 为空）；null 时清空
     */
    public void setSignData(List<SignResponse.MCSignItemData> list) {
        // A null list becomes an empty one, giving zero cells instead of a failure in getCount.
        mList = list == null ? new ArrayList<>() : list;
        mAdapter.notifyDataSetChanged();
    }

    private class DateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are only cells made below, so the cast holds; only a new cell gets
            // its gravity and height set.
            TextView tv_day = (TextView) convertView;
            if (tv_day == null) {
                tv_day = new TextView(getContext());
                tv_day.setGravity(Gravity.CENTER);
                // 36 dp in pixels: on a density-2.0 screen 36 * 2.0 = 72 px, and at 1.33 the cast
                // truncates 47.88 to 47.
                tv_day.setHeight((int) (36 * getResources().getDisplayMetrics().density));
            }
            SignResponse.MCSignItemData item = mList.get(position);
            tv_day.setText(item.getDay());
            // Both branches set the background and the colour, so a recycled cell from a signed
            // day does not keep its look on an unsigned one.
            if ("1".equals(item.getStatus())) {
                tv_day.setBackgroundResource(R.drawable.sign_top_day1);
                tv_day.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_day.setBackgroundResource(0);
                tv_day.setTextColor(getResources().getColor(R.color.gray333));
            }
            return tv_day;
        }
    }
}
