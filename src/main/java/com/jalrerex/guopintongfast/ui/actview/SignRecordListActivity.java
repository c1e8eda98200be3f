/*
 * Shows the user's sign-in records as a paged list with pull-to-refresh and load-more. One page
 * counter is shared by every path: a refresh resets it to 1, a load-more request increments it,
 * and initConrtol sends it as "p". The response handler replaces the rows for page 1 and appends
 * them for later pages. An empty page ends load-more, and an empty first page swaps the list for
 * the no-data text.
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
import com.jalrerex.guopintongfast.adapter.SignRecordListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.SignRecordListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class SignRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    SignRecordListAdapter adapter;
    TextView tv_nodata;

    /**
     * One-based page number for the next request; changed only by onRefresh and the load-more
     * listener.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record_list);
        setTitle("签到记录");
        initView();
        // initData runs before the first request because the response handler uses the adapter and
        // the refresh layout that it sets up.
        initData();
        initConrtol();
    }

    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SignRecordListAdapter(R.layout.item_sign_record_list);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter advances before the request, so the handler sees page > 1 and
                // appends rather than replaces.
                page += 1;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p", String.valueOf(page));
        getLoadData(URLConstant.URL_SIGN_RECORD_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object o) {
                Gson gson = new Gson();
                SignRecordListResponse response = JsonMananger.jsonToBean(gson.toJson(o), SignRecordListResponse.class);
                // Any successful response stops the pull-to-refresh spinner, whether or not it
                // carries rows.
                swipeRefreshLayout.setRefreshing(false);
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    if (page == 1) {
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        // Later pages are appended row by row below the rows already shown.
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }
                    // Marks this load finished so that scrolling to the end can request the next
                    // page.
                    adapter.loadMoreComplete();
                } else {
                    // An empty first page hides the list, shows the no-data text and clears old
                    // rows. An empty later page, for example page 3, keeps the rows already
                    // loaded, and loadMoreEnd stops further load-more calls until a refresh.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(response.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        }, false);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // Reset to the first page so the response replaces the list and load-more can run again.
        page = 1;
        initConrtol();
    }
}
