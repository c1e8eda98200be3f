/*
 * Lists the members who have left a group, page by page. group_id comes from the launching Intent.
 * The first page loads on create, reaching the end of the list asks for the next page, and pulling
 * to refresh starts again from page 1. One request method serves all three cases, and the shared
 * page field decides whether a reply replaces the list or is appended to it.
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
import com.jalrerex.guopintongfast.adapter.QunManageQuitMemberListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.QunManageQuitMemberListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class QunGuanliQuitMemberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_nodata;

    QunManageQuitMemberListAdapter adapter;

    String group_id;

    /**
     * Page number sent as "p". It starts at 1, is raised by load-more and is reset by refresh, so
     * it must be set before initConrtol is called.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_guanliyuan_quit_member_list);
        setTitle("退群成员列表");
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
        adapter = new QunManageQuitMemberListAdapter(R.layout.item_qun_manage_quit_member_list);
        // Passing recyclerView lets the adapter ask for more rows when the end of the list is
        // reached. page is raised before the request, so the reply is appended.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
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
        getLoadData(URLConstant.URL_QUN_MANAGE_QUIT_MEMBER, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object responseBody) {
                String toJson = new Gson().toJson(responseBody);
                QunManageQuitMemberListResponse qunManageQuitMemberListResponse = JsonMananger.jsonToBean(toJson, QunManageQuitMemberListResponse.class);
                // The refresh spinner stops on every reply, whether or not it had rows.
                swipeRefreshLayout.setRefreshing(false);
                if (qunManageQuitMemberListResponse.getData().getList() != null&&qunManageQuitMemberListResponse.getData().getList().size()>0) {
                    // On page 1 the rows replace whatever was shown, which is how a
                    // pull-to-refresh drops old data. Later pages are appended row by row.
                    if (page == 1) {
                        adapter.setNewData(qunManageQuitMemberListResponse.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < qunManageQuitMemberListResponse.getData().getList().size(); i++) {
                            adapter.addData(qunManageQuitMemberListResponse.getData().getList().get(i));
                        }
                    }
                    // Tells the adapter that this page is done, so load-more can fire again.
                    adapter.loadMoreComplete();
                } else {
                    // An empty or null list on page 1 shows the no-data text, and on any page
                    // loadMoreEnd stops further load-more. For example, if page 3 comes back
                    // empty, pages 1 and 2 stay shown and page stays 3 until a refresh resets it
                    // to 1.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(qunManageQuitMemberListResponse.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // Going back to the first page makes the next reply replace the list.
        page = 1;
        initConrtol();
    }
}
