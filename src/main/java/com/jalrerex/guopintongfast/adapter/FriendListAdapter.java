/*
 * Binds each friend to a row with an avatar and a display name. A remark name set by the user
 * takes priority over the friend's own nickname.
 */
package com.jalrerex.guopintongfast.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<FriendListResponse.ListData, BaseViewHolder> {
    public FriendListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public FriendListAdapter(int layoutResId, List<FriendListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        // TextUtils.isEmpty treats both null and an empty string as missing. For example, a friend
        // with remarks_name "" and nickname "abc" shows "abc". The else branch also resets the
        // text on recycled rows.
        if (!TextUtils.isEmpty(item.getRemarks_name())) {
            helper.setText(R.id.tv_name, item.getRemarks_name());
        } else {
            helper.setText(R.id.tv_name, item.getNickname());
        }


    }

}
