/*
 * Binds each group request message to a row with the sender's avatar (from tx), nickname, time
 * added and message text, and shows action views by status. Status 0 shows tv_status1 (refuse) and
 * tv_status2 (agree). Status 2 shows only tv_status3, and any other value, including 1, hides all
 * three. Taps are forwarded to a listener set through setOnItemButtonClick.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.GroupQunNoticeListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class GroupQunNoticeListAdapter extends BaseQuickAdapter<GroupQunNoticeListResponse.ListData, BaseViewHolder> {

    /**
     * This is null until setOnItemButtonClick is called, and while it is null, taps on the action
     * views are ignored.
     */
    OnItemButtonClick mOnItemButtonClick;

    public GroupQunNoticeListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public GroupQunNoticeListAdapter(int layoutResId, List<GroupQunNoticeListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupQunNoticeListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        ImageLoader.getInstance().displayImage(item.getTx(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_time, item.getAddtime());
        // The tv_username view shows the message body here, not a user name.
        helper.setText(R.id.tv_username, item.getMessage());

        TextView tv_status1 = helper.getView(R.id.tv_status1);
        TextView tv_status2 = helper.getView(R.id.tv_status2);
        TextView tv_status3 = helper.getView(R.id.tv_status3);

        tv_status2.setVisibility(View.GONE);

        // Unlike the group notice adapter, the value that shows tv_status3 here is 2, not 1. Every
        // branch sets all three views so that recycled rows do not keep stale visibility.
        if (item.getStatus() == 0) {
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setVisibility(View.VISIBLE);
            tv_status3.setVisibility(View.GONE);
        } else if (2 == item.getStatus()) {
            tv_status1.setVisibility(View.GONE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.VISIBLE);
        } else {
            tv_status1.setVisibility(View.GONE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.GONE);
        }


        // The listener is attached again on every bind so that it refers to the item currently
        // shown. The status is checked again at tap time, so agreeing works only while the item is
        // still 0.
        tv_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 0) {
                    if (mOnItemButtonClick != null) {
                        mOnItemButtonClick.onButtonAgreeClick(item, v);
                    }
                }
            }
        });

        // tv_status1 is the refuse action, and it is reported only for status 0.
        tv_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 0) {
                    if (mOnItemButtonClick != null) {
                        mOnItemButtonClick.onButtonRefuseClick(item, v);
                    }
                }
            }
        });


    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        mOnItemButtonClick = onItemButtonClick;
    }

    /**
     * Callback for the two actions. Each method receives the tapped item and the view that was
     * tapped.
     */
    public interface OnItemButtonClick {
        void onButtonAgreeClick(GroupQunNoticeListResponse.ListData item, View v);

        void onButtonRefuseClick(GroupQunNoticeListResponse.ListData item, View v);
    }

}
