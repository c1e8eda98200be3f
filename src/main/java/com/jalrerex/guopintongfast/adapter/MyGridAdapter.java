/*
 * Feeds a grid of group members for the group details page. Each cell shows the member's avatar
 * and the remark name, or the nickname when there is no remark, and opens UserDetailsActivity with
 * the member's id and the group id. When isEdit is true, one extra last cell opens
 * GroupMemberAddListActivity for the same group.
 */
package com.jalrerex.guopintongfast.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.ui.actview.GroupMemberAddListActivity;
import com.jalrerex.guopintongfast.ui.actview.UserDetailsActivity;
import com.jalrerex.guopintongfast.utils.ImageUtils;

import java.util.List;

/**
 * 群详情的成员宫格：头像和名字（备注优先），点成员看资料；群主（isEdit）最后多一格“邀请”
 */
public class MyGridAdapter extends BaseAdapter {
    Context mContext;
    List<FriendListResponse.ListData> mList;
    /**
     * When true, getCount reports one cell more than the list size, and that trailing cell is the
     * invite cell.
     */
    boolean isEdit;
    String group_id;

    public MyGridAdapter(Context context, List<FriendListResponse.ListData> list, boolean isEdit, String group_id) {
        this.mContext = context;
        this.mList = list;
        this.isEdit = isEdit;
        this.group_id = group_id;
    }

    @Override
    public int getCount() {
        // For example, 5 members with isEdit gives 6 cells: positions 0 to 4 are members and
        // position 5 is invite. Without isEdit there are 5 cells.
        return mList.size() + (isEdit ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The invite cell has no data item behind it, so null is returned for it.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. Both branches below reset the image, the text and
        // the click listener, so nothing is left over from a previous cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member_grid, parent, false);
        }
        ImageView iv_header = convertView.findViewById(R.id.iv_header);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        // This position only occurs when isEdit adds the extra cell. Otherwise the positions stop
        // at size minus one.
        if (position == mList.size()) {
            //邀请好友进群
            iv_header.setImageResource(R.drawable.main_activtiy_add_normal);
            tv_name.setText("邀请");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GroupMemberAddListActivity.class);
                    intent.putExtra("group_id", group_id);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }
        final FriendListResponse.ListData item = mList.get(position);
        ImageLoader.getInstance().displayImage(item.getFace(), iv_header, ImageUtils.getDisplayImageOptions());
        // An empty or null remark name falls back to the nickname.
        tv_name.setText(!TextUtils.isEmpty(item.getRemarks_name()) ? item.getRemarks_name() : item.getNickname());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                // The user id is sent as a String extra, whatever type getUser_id returns.
                intent.putExtra("other_user_id", String.valueOf(item.getUser_id()));
                intent.putExtra("group_id", group_id);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
