/*
 * Lets the owner pick a group member to take over the group. Members of group_id are fetched from
 * URL_GROUP_DETAILS_MEMBER page by page, with page 1 replacing the list, later pages appended, and
 * refresh driven by the page field. Tapping a member opens a confirm dialog that names them, and
 * on yes their user id goes to URL_QUN_MANAGE_NEW_QUNZHU. After the reply, broadcasts close the
 * group management screen and ask for the member list to update, and this screen finishes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.FriendListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

public class QunGuanliSelectNewQunZhuListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_nodata;

    FriendListAdapter adapter;

    String group_id;

    /**
     * Current page, sent as "p". Load-more raises it and refresh sets it back to 1.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_guanliyuan_select_newqunzhu_list);
        setTitle("选择新群主");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        swipeRefreshLayout= findViewById(R.id.swipeRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        tv_nodata=findViewById(R.id.tv_nodata);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendListAdapter(R.layout.item_contacts_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data by position and cast to the
                // member type the list holds. It is final so the dialog callback can use it.
                final FriendListResponse.ListData itemData = (FriendListResponse.ListData) adapter.getData().get(position);
                // The dialog text embeds the member's nickname and warns that the caller gives up
                // the owner role.
                MyDialog myDialog = new MyDialog(mContext, "", "确定选择" + itemData.getNickname() + "为新群主，你将放弃群主身份");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickYes() {
                        myDialog.dismiss();
                        // The transfer only starts from yes. The member's user id is turned into a
                        // string for the uid key.
                        initConrtolNewQunZhu(String.valueOf(itemData.getUser_id()));
                    }

                    @Override
                    public void clickNo() {
                        myDialog.dismiss();
                    }
                });
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so the reply is treated as a later page and
                // appended.
                page++;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p", String.valueOf(page));
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_GROUP_DETAILS_MEMBER, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                FriendListResponse friendListResponse = JsonMananger.jsonToBean(toJson, FriendListResponse.class);
                // The spinner is stopped on every reply, with or without rows.
                swipeRefreshLayout.setRefreshing(false);
                if (friendListResponse.getData().getList() != null&&friendListResponse.getData().getList().size()>0) {
                    // Page 1 replaces the list and shows it, while later pages append each row in
                    // order.
                    if (page == 1) {
                        adapter.setNewData(friendListResponse.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < friendListResponse.getData().getList().size(); i++) {
                            adapter.addData(friendListResponse.getData().getList().get(i));
                        }
                    }
                    adapter.loadMoreComplete();
                } else {
                    // With no rows, page 1 switches to the no-data text. Any empty page ends
                    // load-more, and page keeps its raised value until a refresh.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(friendListResponse.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        }, false);
    }

    /**
     * 新群主
     * @param uid
     */
    private void initConrtolNewQunZhu(String uid) {
        // Sends group_id and the new owner's uid. The reply's message is toasted whatever it says.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        jsonObject.put("uid", uid);
        getLoadData(URLConstant.URL_QUN_MANAGE_NEW_QUNZHU, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                BaseResData baseResData = JsonMananger.jsonToBean(toJson, BaseResData.class);
                ToastUtils.show(mContext, baseResData.getMsg());

                // FINISH_QUN_GUANLIYUAN closes the management screen, which registered for it, so
                // after this finish the user does not return to that screen. UPDATA_GROUP_MEMBER
                // goes to whatever listens for member updates.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.FINISH_QUN_GUANLIYUAN);
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next reply replace the list.
        page = 1;
        initConrtol();
    }
}
