/*
 * Binds each group notice to a row with an avatar, the group name, the time and the requesting
 * user's nickname, and shows action views by notice status. Status 0 shows tv_status1 (refuse) and
 * tv_status2 (agree). Status 1 shows only tv_status3, and any other status hides all three. Taps
 * are forwarded to a listener registered through setOnItemButtonClick.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.GroupNoticeListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class GroupNoticeListAdapter extends BaseQuickAdapter<GroupNoticeListResponse.ListData, BaseViewHolder> {

    /**
     * This is null until setOnItemButtonClick is called, and while it is null, taps on the action
     * views are ignored.
     */
    OnItemButtonClick mOnItemButtonClick;

    public GroupNoticeListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public GroupNoticeListAdapter(int layoutResId, List<GroupNoticeListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupNoticeListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getGroup_name());
        helper.setText(R.id.tv_time, item.getCrete_time());
        helper.setText(R.id.tv_username, item.getNickname());

        TextView tv_status1 = helper.getView(R.id.tv_status1);
        TextView tv_status2 = helper.getView(R.id.tv_status2);
        TextView tv_status3 = helper.getView(R.id.tv_status3);

        tv_status2.setVisibility(View.GONE);

        // Every branch sets all three views explicitly because a recycled row may still carry the
        // visibility from an earlier item.
        if (item.getStatus() == 0) {
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setVisibility(View.VISIBLE);
            tv_status3.setVisibility(View.GONE);
        } else if (1 == item.getStatus()) {
            tv_status1.setVisibility(View.GONE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.VISIBLE);
        } else {
            tv_status1.setVisibility(View.GONE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.GONE);
        }


        // Listeners are attached again on every bind, so a recycled view always refers to the item
        // it currently shows. The status is checked again at tap time, so once a notice is no
        // longer 0, taps do nothing.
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

        // tv_status1 is the refuse action, and it fires only for status 0, the same state that
        // makes it visible.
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
        void onButtonAgreeClick(GroupNoticeListResponse.ListData item, View v);

        void onButtonRefuseClick(GroupNoticeListResponse.ListData item, View v);
    }

}
