/*
 * Lists incoming friend requests page by page and lets the user accept, refuse or clear them.
 * initData wires the adapter and the refresh control. initConrtol fetches the page held in page:
 * page 1 replaces the list or shows the empty view, and later pages are appended. Pull-to-refresh,
 * accept or refuse, and clear-all each reset page to 1 and reload, while load-more raises page by
 * one first. Accept, refuse and clear-all also broadcast UPDATA_CONTACTS.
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
import com.jalrerex.guopintongfast.adapter.NewFriendListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.NewFriendListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

/**
 * 类说明 新的朋友❤邀请列表
 */
public class NewFriendListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tv_nodata;


    NewFriendListAdapter adapter;

    /**
     * 1-based page number, sent as the "p" parameter. It returns to 1 only on refresh, accept or
     * refuse, or clear-all, never because a page came back empty.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_list);
        setTitle("新的朋友");
        mHeadRightText.setText("清空");
        mHeadRightText.setVisibility(View.VISIBLE);
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new NewFriendListAdapter(R.layout.item_new_friend_list);
        // Both buttons call the same request with the row's mail_list_id; the status string is "2"
        // to refuse and "1" to agree.
        adapter.setOnItemButtonClick(new NewFriendListAdapter.OnItemButtonClick() {
            @Override
            public void onButtonRefuseClick(NewFriendListResponse.ListData model,View v) {
                //拒绝
                initConrtolAgree(String.valueOf(model.getMail_list_id()),"2");
            }

            @Override
            public void onButtonAgreeClick(NewFriendListResponse.ListData model,View v) {
                //同意
                initConrtolAgree(String.valueOf(model.getMail_list_id()),"1");
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, so an empty result leaves page on that empty
                // page number. Example: page 3 returns nothing, loadMoreEnd is called and page
                // stays 3 until a reset.
                page += 1;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initConrtol() {
        JSONObject mParams = new JSONObject();
        mParams.put("p", String.valueOf(page));
        mParams.put("key", "1");
        getLoadData(URLConstant.URL_NEW_FRIEND_LIST, mParams, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object result) {
                // The result object is serialized back to JSON with Gson and parsed into
                // NewFriendListResponse. The refresh spinner is stopped on every successful load,
                // first page or not.
                NewFriendListResponse response = JsonMananger.jsonToBean(new Gson().toJson(result), NewFriendListResponse.class);
                swipeRefreshLayout.setRefreshing(false);
                // Non-empty result: page 1 replaces the adapter data and shows the list, later
                // pages append item by item, and loadMoreComplete lets load-more fire again. Empty
                // or null result: page 1 shows the empty view and hands that list to the adapter,
                // and in every case loadMoreEnd marks that no more pages follow.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (page == 1) {
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }
                    adapter.loadMoreComplete();
                } else {
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(response.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        },false);
    }
    private void initConrtolAgree(String mail_list_id,String status) {
        JSONObject mParams = new JSONObject();
        mParams.put("mail_list_id", mail_list_id);
        mParams.put("status", status);
        getLoadData(URLConstant.URL_NEW_FRIEND_AGREE, mParams, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object result) {
                BaseResData response = JsonMananger.jsonToBean(new Gson().toJson(result), BaseResData.class);
                // Shows the server message, then reloads from page 1 so the handled request's new
                // state replaces the old rows. It then broadcasts UPDATA_CONTACTS, which closes an
                // open private chat in MyConversationActivity.
                ToastUtils.show(mContext,response.getMsg());
                page = 1;
                initConrtol();
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);//刷新通讯录信息
            }
        });
    }
    private void initConrtolRemoveAll() {
        JSONObject mParams = new JSONObject();
        // Sends no parameters. On success it follows the same toast, reload-from-page-1 and
        // broadcast steps as accept or refuse.
        getLoadData(URLConstant.URL_NEW_FRIEND_LIST_DELALL, mParams, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object result) {
                BaseResData response = JsonMananger.jsonToBean(new Gson().toJson(result), BaseResData.class);
                ToastUtils.show(mContext,response.getMsg());
                page = 1;
                initConrtol();
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);//刷新通讯录信息
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing goes through a confirmation dialog. Both buttons dismiss it first, and only
        // clickYes sends the clear-all request.
        if (v.getId() == R.id.base_tv_right){
            MyDialog myDialog = new MyDialog(mContext, "", "确认清空所有已处理消息吗？");
            myDialog.show();
            myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                @Override
                public void clickNo() {
                    myDialog.dismiss();
                }

                @Override
                public void clickYes() {
                    myDialog.dismiss();
                    initConrtolRemoveAll();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging from page 1, so the next response replaces the list rather than
        // appending to it.
        page = 1;
        initConrtol();
    }
}
