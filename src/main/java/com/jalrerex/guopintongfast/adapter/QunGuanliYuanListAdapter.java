/*
 * Shows group administrators by avatar and nick_name. The adapter attaches no click handling, so
 * any action on a row is wired up by the page.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.QunManageYuanResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

/**
 * 群管理员列表：头像和昵称，点击由页面处理（移除管理员）
 */
public class QunGuanliYuanListAdapter extends BaseQuickAdapter<QunManageYuanResponse.ListData, BaseViewHolder> {
    public QunGuanliYuanListAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, final QunManageYuanResponse.ListData item) {
        int position = helper.getAdapterPosition();

        // Uses the shared display options from ImageUtils, the same ones used by the other avatar
        // lists.
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        // This item type exposes nick_name, not the nickname used by the other member lists.
        helper.setText(R.id.tv_name, item.getNick_name());
    }

}
