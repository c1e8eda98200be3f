/*
 * Binds sign-in record rows: title, time text and the points earned.
 */
package com.jalrerex.guopintongfast.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.SignRecordListResponse;

/**
 * 签到记录：说明、时间、获得的积分
 */
public class SignRecordListAdapter extends BaseQuickAdapter<SignRecordListResponse.ListData, BaseViewHolder> {

    public SignRecordListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SignRecordListResponse.ListData item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getAddtime());
        // The plus sign is prefixed here, so an integral of 5 shows as +5. A negative value would
        // show as +-5.
        helper.setText(R.id.tv_integral, "+" + item.getIntegral());
    }
}
