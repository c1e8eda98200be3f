/*
 * Binds task videos with cover, title, points and a watch status. A tapped row reports to the page
 * through OnItemButtonClick only when the video is not yet watched.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.SignVideoResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

/**
 * 任务视频（两列）：封面、标题、积分；今日已看过的（status 为 1）显示“已观看”，点击不再回调
 */
public class SignVideoAdapter extends BaseQuickAdapter<SignVideoResponse.ListData, BaseViewHolder> {
    OnItemButtonClick mOnItemButtonClick;

    public SignVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SignVideoResponse.ListData item) {
        ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) helper.getView(R.id.iv_img), ImageUtils.getDisplayImageOptionsCorn());
        helper.setText(R.id.tv_title, item.getTitle());
        // For example, an integral of 10 shows as +10积分.
        helper.setText(R.id.tv_integral, "+" + item.getIntegral() + "积分");

        TextView tv_status = helper.getView(R.id.tv_status);
        // Status is compared as the string "1". Any other value, including null, counts as not
        // watched.
        final boolean watched = "1".equals(item.getStatus());
        tv_status.setText(watched ? "已观看" : "去观看");
        helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watched flag is captured at bind time. A row refreshes only after the page
                // updates the item and rebinds it.
                if (!watched && mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonClickDes(item, v);
                }
            }
        });
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        mOnItemButtonClick = onItemButtonClick;
    }

    public interface OnItemButtonClick {
        void onButtonClickDes(SignVideoResponse.ListData data, View view);
    }
}
