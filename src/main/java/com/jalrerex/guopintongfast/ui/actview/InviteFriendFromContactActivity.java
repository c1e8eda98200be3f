/*
 * Lists the phone's contacts so the user can pick numbers and send them an SMS invitation.
 * initData reads the contacts once through MyUtils.getAllContactInfo, and initConrtol shows them,
 * or shows the no-data view when the result is null or empty. Each item-button callback rebuilds
 * phoneList from every item's isSelect flag. The header's send text becomes clickable and darker
 * only while at least one number is selected. Tapping send hands phoneList to
 * SmsManager.sendInviteSMS.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.InviteFriendFromContactListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.model.SimplePhoneContactInfo;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.SmsManager;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendFromContactActivity extends BaseActivity {

    RecyclerView recyclerView;

    TextView tv_nodata;

    InviteFriendFromContactListAdapter adapter;

    /**
     * Replaced in initData by whatever getAllContactInfo returns, which the checks below allow to
     * be null.
     */
    List<SimplePhoneContactInfo> contactList = new ArrayList<SimplePhoneContactInfo>();

    /**
     * Phone numbers of the selected contacts; rebuilt on each item click and read when sending.
     */
    List<String> phoneList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_from_contact);
        setTitle("邀请手机联系人");
        initView();
        initData();
        initConrtol();


        mHeadRightText.setText("发送");
        // Starts grey, since nothing is selected yet.
        mHeadRightText.setTextColor(getResources().getColor(R.color.gray999));
        mHeadRightText.setVisibility(View.VISIBLE);
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        contactList = MyUtils.getAllContactInfo(mContext);

        // Logs the contact count, 0 when the lookup returned null.
        Log.e("test",""+(contactList == null ? 0 : contactList.size()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InviteFriendFromContactListAdapter(R.layout.item_invite_friend_from_contact_list);
        adapter.setOnItemButtonClick(new InviteFriendFromContactListAdapter.OnItemButtonClick() {

            @Override
            public void onButtonDesClick(SimplePhoneContactInfo beaninfo, View view) {
                // rebuild the selected phone numbers and enable the send button only when any is selected
                phoneList.clear();

                // Rescans all items instead of toggling only beaninfo, e.g. selecting A and B and
                // then deselecting A leaves only B's number.
                for (int i = 0; i<adapter.getData().size(); i++)
                {
                    if (adapter.getData().get(i).isSelect())
                    {
                        phoneList.add(adapter.getData().get(i).getPhone());
                    }
                }

                if (phoneList.size()>0)
                {
                    mHeadRightText.setClickable(true);
                    mHeadRightText.setTextColor(getResources().getColor(R.color.gray333));
                }
                else
                {
                    mHeadRightText.setClickable(false);
                    mHeadRightText.setTextColor(getResources().getColor(R.color.gray999));
                }
            }
        });

        recyclerView.setAdapter(adapter);

    }

    private void initConrtol()
    {

        if (contactList != null && contactList.size()>0)
        {
            adapter.setNewData(contactList);
            recyclerView.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            // Marks loading as done for the adapter's load-more state.
            adapter.loadMoreComplete();
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);

            adapter.setNewData(contactList);

            // Ends load-more so the empty list asks for no further data.
            adapter.loadMoreEnd();
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_tv_right:
                // Sends to the numbers gathered by the most recent item click.
                SmsManager.sendInviteSMS(InviteFriendFromContactActivity.this, phoneList);
                break;
            default:
                break;
        }
    }


}
