/*
 * Binds friend-request rows: avatar, nickname, message and time. A pending request shows refuse
 * (tv_status1) and agree (tv_status2) buttons that report to the page through OnItemButtonClick. A
 * handled request hides both buttons and shows its result in tv_status3.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.NewFriendListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

/**
 * 新的朋友：待处理的申请显示拒绝（tv_status1）和同意（tv_status2），已处理的显示结果（tv_status3）
 */
public class NewFriendListAdapter extends BaseQuickAdapter<NewFriendListResponse.ListData, BaseViewHolder> {

    OnItemButtonClick mOnItemButtonClick;

    public NewFriendListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewFriendListResponse.ListData item) {
        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_message, item.getMessage());
        helper.setText(R.id.tv_time, item.getAddtime());

        TextView tv_status1 = helper.getView(R.id.tv_status1);
        TextView tv_status2 = helper.getView(R.id.tv_status2);
        TextView tv_status3 = helper.getView(R.id.tv_status3);

        // Status 0 counts as pending. Any other value hides the buttons, and every visibility is
        // set in both branches so recycled rows stay consistent.
        if (item.getStatus() == 0) {
            tv_status1.setVisibility(View.VISIBLE);
            tv_status2.setVisibility(View.VISIBLE);
            tv_status3.setVisibility(View.GONE);
        } else {
            tv_status1.setVisibility(View.GONE);
            tv_status2.setVisibility(View.GONE);
            tv_status3.setVisibility(View.VISIBLE);
            // Only status 1 reads as agreed. Every other non-zero value is shown as refused.
            tv_status3.setText(item.getStatus() == 1 ? "已同意" : "已拒绝");
        }

        // Listeners are attached on every bind even when the buttons are hidden. A view that is
        // GONE receives no taps, so only pending rows can fire them.
        tv_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonRefuseClick(item, v);
                }
            }
        });
        tv_status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonAgreeClick(item, v);
                }
            }
        });
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        mOnItemButtonClick = onItemButtonClick;
    }

    /**
     * The page receives the row's item and the tapped view, and it decides what to send to the
     * server.
     */
    public interface OnItemButtonClick {
        void onButtonRefuseClick(NewFriendListResponse.ListData model, View v);

        void onButtonAgreeClick(NewFriendListResponse.ListData model, View v);
    }
}
