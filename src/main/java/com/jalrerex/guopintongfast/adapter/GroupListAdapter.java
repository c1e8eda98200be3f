/*
 * Binds each group to a row, loading the group avatar through the shared ImageLoader and showing
 * the group name as the title.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.GroupListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupListResponse.ListData, BaseViewHolder> {
    public GroupListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public GroupListAdapter(int layoutResId, List<GroupListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        // This uses the same default option set from ImageUtils as the friend and contact
        // adapters.
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        // In this adapter tv_name holds the group name, not a user nickname as in the friend
        // adapters.
        helper.setText(R.id.tv_name, item.getGroup_name());


    }

}
