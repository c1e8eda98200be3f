/*
 * Binds friends to selectable rows for picking group members, drawing a checked or unchecked
 * checkbox from each item's select flag. Tapping a row flips that flag, redraws the list and
 * reports the item to an OnItemButtonClick listener. The selection state therefore lives in the
 * data items themselves.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.GroupSelectFriendListResponse;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

public class GroupSelectFriendListAdapter extends BaseQuickAdapter<GroupSelectFriendListResponse.ListData, BaseViewHolder> {

    /**
     * Selection works only once this is set. With no listener, a row tap neither toggles the flag
     * nor reports the item.
     */
    OnItemButtonClick mOnItemButtonClick;

    public GroupSelectFriendListAdapter(int layoutResId) {
        super(layoutResId);

    }

    public GroupSelectFriendListAdapter(int layoutResId, List<GroupSelectFriendListResponse.ListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupSelectFriendListResponse.ListData item) {
        int position = helper.getAdapterPosition();


        ImageLoader.getInstance().displayImage(item.getFace(), (ImageView) helper.getView(R.id.iv_header), ImageUtils.getDisplayImageOptions());

        helper.setText(R.id.tv_name, item.getNickname());

        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        ImageView iv_check = helper.getView(R.id.iv_check);

        // Both branches set an image so that a recycled row never keeps the checkbox of an earlier
        // item.
        if (item.isSelect()) {
            iv_check.setImageResource(R.drawable.icon_checkbox_pressed);
        } else {
            iv_check.setImageResource(R.drawable.icon_checkbox);
        }


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemButtonClick != null) {
                    // The flag is flipped before the callback, so the listener sees the new state;
                    // for example, an unselected item arrives with isSelect() true.
                    // notifyDataSetChanged then binds every row again to redraw the checkbox.
                    item.setSelect(!item.isSelect());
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
        void onButtonDesClick(GroupSelectFriendListResponse.ListData item, View v);

    }

}
