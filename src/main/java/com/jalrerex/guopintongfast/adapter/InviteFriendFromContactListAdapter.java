/*
 * Binds phone contacts as rows showing name, phone and a check icon. Tapping a row flips the
 * item's own select flag, redraws the list, and then tells the page through OnItemButtonClick.
 */
package com.jalrerex.guopintongfast.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.model.SimplePhoneContactInfo;

/**
 * 邀请手机联系人：点击一行切换勾选，并回调给页面
 */
public class InviteFriendFromContactListAdapter extends BaseQuickAdapter<SimplePhoneContactInfo, BaseViewHolder> {

    OnItemButtonClick mOnItemButtonClick;

    public InviteFriendFromContactListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SimplePhoneContactInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());
        ImageView iv_check = helper.getView(R.id.iv_check);
        // The icon is derived from the item flag on every bind, so recycled rows never keep
        // another contact's check state.
        iv_check.setImageResource(item.isSelect() ? R.drawable.icon_checkbox_pressed : R.drawable.icon_checkbox);
        helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback runs, so the page already sees the new
                // state. notifyDataSetChanged redraws every row, not just this one.
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
                if (mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonDesClick(item, v);
                }
            }
        });
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        mOnItemButtonClick = onItemButtonClick;
    }

    public interface OnItemButtonClick {
        void onButtonDesClick(SimplePhoneContactInfo beaninfo, View view);
    }
}
