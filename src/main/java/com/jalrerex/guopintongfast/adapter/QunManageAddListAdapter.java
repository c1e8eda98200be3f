/*
 * Lists group members to choose as administrators, each with avatar, nickname and check icon.
 * Tapping a row flips the item's select flag, redraws the list and tells the page, which recounts
 * the selection.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.QunManageAddListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

/**
 * 选择群管理员：点击一行切换选中（isSelect / setSelect），再回调页面重新统计
 */
public class QunManageAddListAdapter extends BaseQuickAdapter<QunManageAddListResponse.ListData, BaseViewHolder> {

    OnItemButtonClick mOnItemButtonClick;

    public QunManageAddListAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder helper, final QunManageAddListResponse.ListData item) {
        int position = helper.getAdapterPosition();

        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());

        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        ImageView iv_check = helper.getView(R.id.iv_check);

        // The icon always follows the item flag, so scrolling and recycling cannot leave a stale
        // check mark.
        if (item.isSelect()) {
            iv_check.setImageResource(R.drawable.icon_checkbox_pressed);
        } else {
            iv_check.setImageResource(R.drawable.icon_checkbox);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle sits inside the listener check. If no OnItemButtonClick is set, taps
                // change nothing at all.
                if (mOnItemButtonClick != null) {
                    item.setSelect(!item.isSelect());
                    // The whole list is redrawn before the page is told, so the page's recount
                    // runs against data that has already changed.
                    notifyDataSetChanged();
                    mOnItemButtonClick.onButtonDesClick(item, v);
                }
            }

        });

    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        mOnItemButtonClick = onItemButtonClick;
    }

    public interface OnItemButtonClick {
        void onButtonDesClick(QunManageAddListResponse.ListData listData, View view);

    }

}
