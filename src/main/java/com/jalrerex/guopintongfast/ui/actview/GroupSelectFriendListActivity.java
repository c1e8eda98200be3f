/*
 * Shows the user's contacts as a paged, selectable list for starting a new group. Pages come from
 * the contacts endpoint with a "p" parameter. Page 1 replaces the list, or shows the no-data view
 * when empty; later pages append, and an empty page ends load-more. The contact whose id equals
 * the optional targetId extra is marked selected on any page that contains it. Confirming needs at
 * least two selected contacts. The current user's id, followed by the selected ids and joined with
 * commas, is passed to CreateGroupActivity, and this screen closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalrerex.guopintongfast.bean.GroupSelectFriendListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectFriendListActivity extends BaseActivity {

    RecyclerView recyclerView;

    TextView tv_nodata;

    /**
     * 1-based page counter; raised before each load-more request and read in the response to
     * choose between replacing and appending.
     */
    int page = 1;


    GroupSelectFriendListAdapter adapter;

    /**
     * Optional user id from the Intent; when null or empty no item is pre-selected.
     */
    String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_friend_list);
        setTitle("选择群组成员");

        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);

        initView();
        initData();
        // Must follow initData, so the adapter exists and targetId is set before the first
        // response arrives.
        initConrtol();
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        targetId = getIntent().getStringExtra("targetId");


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GroupSelectFriendListAdapter(R.layout.item_group_select_friend_list);
        adapter.setOnItemButtonClick(new GroupSelectFriendListAdapter.OnItemButtonClick() {

            // onClick reads each item's isSelect flag at confirm time, so this callback keeps no
            // state of its own.
            @Override
            public void onButtonDesClick(GroupSelectFriendListResponse.ListData beaninfo, View view) {

            }

        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, e.g. the second load-more after the
                // first page sends p=3.
                page = page+1;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }



    private void initConrtol()
    {
        JSONObject j = new JSONObject();
        // The page number is sent as a string.
        j.put("p", String.valueOf(page));

        getLoadData(URLConstant.URL_CONTACTS, j, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                GroupSelectFriendListResponse response = JsonMananger.jsonToBean(new Gson().toJson(object), GroupSelectFriendListResponse.class);


                List<GroupSelectFriendListResponse.ListData> listDatas = response.getData().getList();

                // A null or empty list takes the else branch, which ends load-more.
                if (listDatas != null && response.getData().getList().size() > 0) {

                    // pre-select the member the group is being created from
                    if (!TextUtils.isEmpty(targetId))
                    {
                        for (int i=0;i<response.getData().getList().size();i++)
                        {
                            if (targetId.equals(response.getData().getList().get(i).getUser_id()))
                            {
                                response.getData().getList().get(i).setSelect(true);
                            }
                        }
                    }

                    // Only page 1 replaces the adapter data and swaps the no-data view for the
                    // list.
                    if (page == 1) {
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i<response.getData().getList().size(); i++) {
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }

                    // Lets the adapter ask for the next page when the user reaches the end again.
                    adapter.loadMoreComplete();
                }
                else
                {
                    // An empty result on page 1 shows the no-data view; on later pages the items
                    // already loaded stay as they are.
                    if (page==1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                        adapter.setNewData(response.getData().getList());
                    }

                    // Stops further load-more requests.
                    adapter.loadMoreEnd();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.base_tv_right:

                // Covers every item loaded so far, across all fetched pages.
                List<GroupSelectFriendListResponse.ListData> listDatas = adapter.getData();

                List<String> listStr = new ArrayList<String>();

                for (int i = 0; i<listDatas.size(); i++)
                {
                    if (listDatas.get(i).isSelect())
                    {
                        listStr.add(String.valueOf(listDatas.get(i).getUser_id()));
                    }
                }

                // the current user plus at least two selected friends
                if (listStr.size()>1)
                {
                    // The current user leads the list, e.g. user 7 with friends 12 and 15 selected
                    // gives "7,12,15".
                    String user_ids = MyGlobal.user_id;

                    for (int i = 0;i<listStr.size();i++)
                    {
                        user_ids = user_ids+","+listStr.get(i);
                    }

                    Intent intent = new Intent(mContext, CreateGroupActivity.class);
                    intent.putExtra("user_ids",user_ids);
                    startActivity(intent);

                    // Closes this screen so back from the create screen does not return here.
                    finish();
                }
                else
                {
                    // Shown whenever fewer than two contacts are selected.
                    ToastUtils.show(mContext, "创建群不能少于三人");
                }


                break;

            default:
                break;
        }
    }

}
