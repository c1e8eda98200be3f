/*
 * Binds each number row to its number text only.
 */
package com.jalrerex.guopintongfast.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.NumberLdListResponse;

/**
 * 靓号列表
 */
public class NumberLdListAdapter extends BaseQuickAdapter<NumberLdListResponse.ListData, BaseViewHolder> {
    public NumberLdListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberLdListResponse.ListData item) {
        helper.setText(R.id.tv_number, item.getNumber());
    }
}
