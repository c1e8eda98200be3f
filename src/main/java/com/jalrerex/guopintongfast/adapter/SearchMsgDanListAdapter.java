/*
 * Binds single-chat message search results: avatar, sender name, message content and the send time
 * formatted as year-month-day hour:minute. Rows have no click handling of their own.
 */
package com.jalrerex.guopintongfast.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.SearchMsgDanListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单聊聊天记录搜索结果：头像、名字、消息内容、发送时间
 */
public class SearchMsgDanListAdapter extends BaseQuickAdapter<SearchMsgDanListResponse.ListData, BaseViewHolder> {
    public SearchMsgDanListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchMsgDanListResponse.ListData item) {
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());
        helper.setText(R.id.tv_name, item.getUser_name());
        helper.setText(R.id.tv_content, item.getContent());
        // getSentTime is treated as epoch milliseconds and formatted in the device's default time
        // zone. For example, 0 shows as the epoch start in local time.
        helper.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getSentTime())));
    }
}
