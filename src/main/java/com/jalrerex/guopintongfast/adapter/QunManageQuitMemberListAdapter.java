/*
 * Displays members who left the group: avatar, nickname and the time they left. Rows are
 * display-only and have no click handling.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.QunManageQuitMemberListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

/**
 * 退群成员列表：头像、昵称、退群时间，只做展示
 */
public class QunManageQuitMemberListAdapter extends BaseQuickAdapter<QunManageQuitMemberListResponse.ListData, BaseViewHolder> {
    public QunManageQuitMemberListAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, final QunManageQuitMemberListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        // A null or empty face is passed to ImageLoader as it is, and the display options decide
        // what is shown then.
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());
        // addtime is shown exactly as the server text gives it, with no date formatting.
        helper.setText(R.id.tv_time, item.getAddtime());
    }

}
