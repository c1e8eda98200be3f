/*
 * Binds each blacklisted user to a row, showing the avatar and the nickname. The avatar uses the
 * option set from getDisplayImageOptionsCorn, not the default set that the other list adapters
 * use.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.BlackListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListResponse.ListData, BaseViewHolder> {
    public BlackListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public BlackListAdapter(int layoutResId, List<BlackListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BlackListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        // The avatar loads asynchronously through the shared ImageLoader, which must be
        // initialised before any row binds.
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptionsCorn());

        helper.setText(R.id.tv_name, item.getNickname());
    }

}
