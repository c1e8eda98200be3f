/*
 * Shows the user's groups in a paged list with pull-to-refresh, and tapping a group opens a RongIM
 * group conversation. The shared field page drives everything: pull-to-refresh and the
 * UPDATA_GROUP broadcast reset it to 1, load-more increments it, and each then calls initConrtol.
 * initConrtol posts the page to the group-list URL. Its callback either replaces the rows (page 1)
 * or appends them, and swaps between the list and the empty-state text. onCreate must run
 * initView, then initData, then initConrtol, because the adapter and views have to exist before
 * any response is applied.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.jalrerex.guopintongfast.adapter.GroupListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.GroupListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class GroupListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tv_nodata;

    GroupListAdapter adapter;

    /**
     * One-based page number, sent as "p"; its value when a response is handled decides whether
     * rows are replaced or appended.
     */
    int page =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        setTitle("群组");

        initView();
        initData();
        initConrtol();

        // Lets other screens force a reload from page 1 by sending UPDATA_GROUP; onDestroy removes
        // the receiver under the same key.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_GROUP, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                page = 1;

                initConrtol();

            }
        });
    }

    @Override
    protected void onDestroy() {
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_GROUP);
        super.onDestroy();
    }

    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView =findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupListAdapter(R.layout.item_group_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupListResponse.ListData data = (GroupListResponse.ListData) adapter.getData().get(position);

                // The group id serves as the conversation target id, and the group name is passed
                // as the conversation title.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP, data.getGroup_id(),data.getGroup_name());

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The incremented page makes the next response append rather than replace.
                page++;
                initConrtol();
            }
        },recyclerView);

        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p",String.valueOf(page));
        getLoadData(URLConstant.URL_GROUP_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {



                GroupListResponse listResponse = JsonMananger.jsonToBean(new Gson().toJson(data), GroupListResponse.class);


                // Stops the refresh spinner on every successful response, whether or not it has
                // rows.
                swipeRefreshLayout.setRefreshing(false);

                if(listResponse.getData().getList()!=null && listResponse.getData().getList().size()>0){
                    if(page==1){
                        // Page 1 discards whatever was shown, so after a refresh the old rows are
                        // replaced by the new first page.
                        adapter.setNewData(listResponse.getData().getList());



                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    }else {


                        for (int i=0;i<listResponse.getData().getList().size();i++){
                            adapter.addData(listResponse.getData().getList().get(i));
                        }
                    }
                    // Lets the adapter request the next page when the user scrolls to the end
                    // again.
                    adapter.loadMoreComplete();




                }else {


                    if(page==1){
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                        // Empties the adapter so a refresh that returns no groups leaves no stale
                        // rows behind the empty-state text.
                        adapter.setNewData(listResponse.getData().getList());

                    }
                    // Stops further load-more requests once a page comes back empty, e.g. page 3
                    // after two full pages.
                    adapter.loadMoreEnd();
                }


            }
        },false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onRefresh() {
        // Resets to the first page so the response replaces the list instead of appending to it.
        page = 1;
        initConrtol();
    }
}
