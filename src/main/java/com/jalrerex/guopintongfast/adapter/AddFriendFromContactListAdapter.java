/*
 * Binds each contact entry to a row in the list for adding friends. It loads the avatar
 * asynchronously through the shared ImageLoader singleton and shows the nickname as the name.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.AddFriendFromContactListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

/**
 * Each row is inflated from the layout resource passed in, and the data list can be given up front
 * or supplied later through the base adapter.
 */
public class AddFriendFromContactListAdapter extends BaseQuickAdapter<AddFriendFromContactListResponse.ListData, BaseViewHolder> {
    public AddFriendFromContactListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public AddFriendFromContactListAdapter(int layoutResId, List<AddFriendFromContactListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddFriendFromContactListResponse.ListData item) {
        int position = helper.getAdapterPosition();
        // The global ImageLoader must be initialised before the first row binds. The request
        // targets the recycled ImageView, so any earlier avatar load for that view is superseded.
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());
    }

}
