/*
 * Lists the user's blacklisted users page by page and lets a long press remove one. The shared
 * page counter drives every request. Pull-to-refresh and a successful removal reset it to 1, while
 * the adapter's load-more callback increments it before fetching. Each response either replaces
 * the list (page 1) or appends to it, and tells the adapter whether more pages may follow.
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
import com.jalrerex.guopintongfast.adapter.BlackListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.BlackListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialogNoBtn;

public class BlackListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    BlackListAdapter adapter;

    SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_nodata;
    /**
     * The page number sent as "p". It starts at 1 and is the only state shared by the refresh,
     * load-more and removal paths.
     */
    int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        setTitle("黑名单");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlackListAdapter(R.layout.item_black_list);
        // A long press opens a confirmation dialog. Only its yes action removes the entry, using
        // the position captured when the press happened.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MyDialogNoBtn myDialog = new MyDialogNoBtn(mContext, "移除黑名单");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialogNoBtn.onClickInterface() {
                    @Override
                    public void clickYes() {

                        // getItem returns Object, so the result is cast to the bean type that
                        // initConrtol filled the adapter with.
                        BlackListResponse.ListData listData=(BlackListResponse.ListData)adapter.getItem(position);
                        initConrtolBlack(String.valueOf(listData.getUser_id()));
                        myDialog.dismiss();
                    }
                });
                // Returning false leaves the long-press event unconsumed.
                return false;
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the n-th load-more asks for page
                // n+1. For example, after the first page, scrolling to the end sends p="2".
                page++;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initConrtol() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("p",String.valueOf(page));
        getLoadData(URLConstant.URL_BLACK_LIST, jsonObject, new BaseLoadListener(){
            @Override
            public void loadSuccess(Object data) {
                Gson gson=new Gson();
                BlackListResponse response=JsonMananger.jsonToBean(gson.toJson(data), BlackListResponse.class);
                swipeRefreshLayout.setRefreshing(false);
                // When page 1 brings a non-empty list, it replaces the adapter content and the
                // list is shown instead of the no-data text. On later pages each item is appended.
                // In both cases loadMoreComplete lets the adapter request the next page.
                if(response.getData().getList()!=null&&response.getData().getList().size()>0){
                    if(page==1){
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    }else {
                        for(int i=0;i<response.getData().getList().size();i++){
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }
                    adapter.loadMoreComplete();
                }else{
                    // A null or empty list on page 1 shows the no-data text and hands that list to
                    // the adapter. On any page, loadMoreEnd tells the adapter that no further
                    // pages follow, so load-more stops firing.
                    if(page==1){
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(response.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        },false);
    }

    private void initConrtolBlack(String uid) {
        JSONObject jsonObject=new JSONObject();
        // Posts to the add-black endpoint with status 2 for the removal, keyed by the user's id as
        // a string.
        jsonObject.put("status",2);
        jsonObject.put("uid",uid);
        getLoadData(URLConstant.URL_ADD_BLACK, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                Gson gson=new Gson();
                BaseResData resData=JsonMananger.jsonToBean(gson.toJson(data), BaseResData.class);
                ToastUtils.show(mContext,resData.getMsg());
                // After a removal the list is reloaded from page 1, so paging restarts on fresh
                // data.
                page=1;
                initConrtol();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1, and the loaded list then replaces whatever the adapter
        // held.
        page=1;
        initConrtol();
    }

}
