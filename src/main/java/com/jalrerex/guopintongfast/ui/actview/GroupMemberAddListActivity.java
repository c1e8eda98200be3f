/*
 * Lists, page by page, the friends offered for adding to the group named by the "group_id" intent
 * extra, and submits the ones the user ticks. initConrtol loads pages into the adapter, using the
 * same replace-or-append rule keyed on page. On a click of base_tv_right, onClick reads isSelect
 * from every loaded row, collects those user ids, and calls initConrtolAdd. After a successful
 * add, it shows the server message, sends UPDATA_GROUP_MEMBER so the member list reloads, and
 * closes this screen.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.GroupSelectFriendListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.GroupSelectFriendListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAddListActivity extends BaseActivity{


    RecyclerView recyclerView;
    TextView tv_nodata;

    GroupSelectFriendListAdapter adapter;

    /**
     * Overwritten in initData by the intent extra; it becomes null if the extra is absent. It is
     * sent with both the list request and the add request.
     */
    String group_id="";

    int page =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_friend_list);
        setTitle("选择群组成员");
        // Shows the confirm text in the header; clicks on base_tv_right are handled in onClick.
        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);

        initView();
        initData();
        initConrtol();
    }


    public void initView() {
        recyclerView =findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupSelectFriendListAdapter(R.layout.item_group_select_friend_list);
        adapter.setOnItemButtonClick(new GroupSelectFriendListAdapter.OnItemButtonClick() {
            @Override
            public void onButtonDesClick(GroupSelectFriendListResponse.ListData data, View view) {
            }
        });


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                initConrtol();
            }
        },recyclerView);

        recyclerView.setAdapter(adapter);
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p",String.valueOf(page));
        // The group id goes with every page request, including load-more pages.
        jsonObject.put("group_id",group_id);
        getLoadData(URLConstant.URL_GROUP_ADD_CONTACTS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {



                GroupSelectFriendListResponse listResponse = JsonMananger.jsonToBean(new Gson().toJson(data), GroupSelectFriendListResponse.class);

                // A null or empty list means there is nothing more to show for this page.
                List<GroupSelectFriendListResponse.ListData> dataList = listResponse.getData().getList();

                if(dataList!=null && dataList.size()>0){
                    if(page==1){
                        // The first page replaces existing rows, and any earlier selections go
                        // with them.
                        adapter.setNewData(listResponse.getData().getList());

                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    }else {
                        for (int i=0;i<listResponse.getData().getList().size();i++){
                            adapter.addData(listResponse.getData().getList().get(i));
                        }
                    }
                    adapter.loadMoreComplete();
                }else {
                    if(page==1){
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                        // Clears old rows so the empty-state text is not shown over stale friends.
                        adapter.setNewData(listResponse.getData().getList());
                    }
                    // Stops load-more after an empty page.
                    adapter.loadMoreEnd();
                }


            }
        });
    }

    private void initConrtolAdd(ArrayList<String> resultList) {
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        jsonObject.put("group_id",group_id);

        // user_list is sent as a JSON array string, not a nested array; for ids 12 and 15 the
        // value is the text ["12","15"].
        jsonObject.put("user_list",gson.toJson(resultList));
        getLoadData(URLConstant.URL_GROUP_ADD_CONTACTS_FRIEND, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                BaseResData resData = JsonMananger.jsonToBean(new Gson().toJson(data), BaseResData.class);

                ToastUtils.show(mContext,resData.getMsg());

                // GroupMemberListActivity listens for this key and reloads its members from page
                // 1, so the new members appear there when this screen finishes.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);

                finish();

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.base_tv_right:
                // Only rows already loaded into the adapter can be chosen; pages not yet scrolled
                // to are not included.
                List<GroupSelectFriendListResponse.ListData> resultList = adapter.getData();

                ArrayList<String> userIds = new ArrayList<>();

                for (int i=0;i<resultList.size();i++){
                    if(resultList.get(i).isSelect()){
                        // For example, with loaded rows for users 3, 7 and 9 where only 7 is
                        // selected, userIds becomes ["7"].
                        userIds.add(String.valueOf(resultList.get(i).getUser_id()));
                    }
                }

                // With nothing selected, no request is made and the user is prompted to pick a
                // friend instead.
                if(userIds.size()>0){
                    initConrtolAdd(userIds);
                }else {
                    ToastUtils.show(mContext,"请选择新添加好友");
                }


                break;
        }
    }



}
