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
import com.jalrerex.guopintongfast.adapter.GroupNoticeListAdapter;
import com.jalrerex.guopintongfast.adapter.GroupQunNoticeListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.GroupNoticeListResponse;
import com.jalrerex.guopintongfast.bean.GroupQunNoticeListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

/**
 * @Description: 群通知
 */

public class GroupNoticeListActivity extends BaseActivity {

    /**
     * Views for the personal list (geren) and the group list (qun). Each has its own refresh
     * layout, list, empty-state label and page counter.
     */
    SwipeRefreshLayout swipeRefreshLayout_geren;
    SwipeRefreshLayout swipeRefreshLayout_qun;
    TextView tv_title1;
    TextView tv_title2;
    View view_line1;
    View view_line2;
    RecyclerView recyclerView_geren;
    RecyclerView recyclerView_qun;
    TextView tv_nodata_geren;
    TextView tv_nodata_qun;

    /**
     * Page counters are 1-based. The answer to a request for page 1 replaces the list; any higher
     * page is appended.
     */
    int page_qun = 1;
    int page_ge = 1;
    GroupNoticeListAdapter adapter_geren;
    GroupQunNoticeListAdapter adapter_qun;

    /**
     * Selected tab: 0 is the group tab (tv_title1) and 1 is the personal tab (tv_title2). It only
     * drives highlighting; the visible list is switched by whichever load returns.
     */
    int mPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_list);
        setTitle("群通知");
        mHeadRightText.setText("清空");
        mHeadRightText.setVisibility(View.VISIBLE);

        // Views must be bound before initData attaches adapters and listeners. The group list
        // loads first to match tab 0.
        initView();
        initData();
        initConrtolQun();
        setViewType();

    }

    public void initView() {
        swipeRefreshLayout_qun = findViewById(R.id.swipeRefreshLayout_qun);
        swipeRefreshLayout_geren = findViewById(R.id.swipeRefreshLayout_geren);
        recyclerView_qun = findViewById(R.id.recyclerView_qun);
        recyclerView_geren = findViewById(R.id.recyclerView_geren);
        tv_nodata_qun = findViewById(R.id.tv_nodata_qun);
        tv_nodata_geren = findViewById(R.id.tv_nodata_geren);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title1.setOnClickListener(this);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title2.setOnClickListener(this);
        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
    }

    /**
     * Highlights the title and underline of the selected tab and dims the other. Values other than
     * 0 or 1 leave the styling unchanged.
     */
    private void setViewType() {
        switch (mPos) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.gray333));
                tv_title2.setTextColor(getResources().getColor(R.color.gray999));
                view_line1.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_title1.setTextColor(getResources().getColor(R.color.gray999));
                tv_title2.setTextColor(getResources().getColor(R.color.gray333));
                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView_geren.setLayoutManager(linearLayoutManager);
        adapter_geren = new GroupNoticeListAdapter(R.layout.item_group_notice_list);
        adapter_geren.setOnItemButtonClick(new GroupNoticeListAdapter.OnItemButtonClick() {
            @Override
            public void onButtonRefuseClick(GroupNoticeListResponse.ListData listData, View view) {
                // Personal requests: status "2" refuses and "1" agrees.
                initConrtolAgreeGe(String.valueOf(listData.getId()),"2");
            }

            @Override
            public void onButtonAgreeClick(GroupNoticeListResponse.ListData listData, View view) {
                initConrtolAgreeGe(String.valueOf(listData.getId()),"1");
            }
        });
        adapter_geren.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the callback sees the page being
                // fetched.
                page_ge++;
                initConrtolGeren();
            }
        },recyclerView_geren);
        recyclerView_geren.setAdapter(adapter_geren);

        swipeRefreshLayout_geren.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the callback replace the rows instead of appending to
                // stale data.
                page_ge = 1;
                initConrtolGeren();
            }
        });


        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        recyclerView_qun.setLayoutManager(linearLayoutManager1);
        adapter_qun = new GroupQunNoticeListAdapter(R.layout.item_group_notice_list);
        adapter_qun.setOnItemButtonClick(new GroupQunNoticeListAdapter.OnItemButtonClick() {
            @Override
            public void onButtonRefuseClick(GroupQunNoticeListResponse.ListData listData, View view) {
                initConrtolAgreeQun(String.valueOf(listData.getId()), "1");
            }

            @Override
            public void onButtonAgreeClick(GroupQunNoticeListResponse.ListData listData, View view) {
                initConrtolAgreeQun(String.valueOf(listData.getId()),"2");
            }
        });
        adapter_qun.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page_qun++;
                initConrtolQun();
            }
        },recyclerView_qun);
        recyclerView_qun.setAdapter(adapter_qun);

        swipeRefreshLayout_qun.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_qun = 1;
                initConrtolQun();
            }
        });

    }

    /**
     * 群通知
     */
    private void initConrtolQun() {
        JSONObject jsonObject = new JSONObject();
        // The answer is placed by the page it was asked for, not by page_qun when it comes.
        final int page = page_qun;
        jsonObject.put("p", String.valueOf(page));
        // Each success shows the group list and hides the personal one, so the most recent
        // callback decides which list is visible.
        getLoadData(URLConstant.URL_GROUP_QUN_NOTICE_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                GroupQunNoticeListResponse response = JsonMananger.jsonToBean(json, GroupQunNoticeListResponse.class);
                // The spinner is stopped only here, in the success callback.
                swipeRefreshLayout_qun.setRefreshing(false);
                swipeRefreshLayout_qun.setVisibility(View.VISIBLE);
                swipeRefreshLayout_geren.setVisibility(View.GONE);
                // A null or empty page ends paging. On page 1 it also clears the old rows and
                // shows the empty label. On later pages the loaded rows stay.
                if (null == response.getData().getList() || response.getData().getList().size() <= 0) {
                    if (page == 1) {
                        recyclerView_qun.setVisibility(View.GONE);
                        tv_nodata_qun.setVisibility(View.VISIBLE);
                        adapter_qun.setNewData(response.getData().getList());
                    }
                    // Stops further load-more requests until paging is reset.
                    adapter_qun.loadMoreEnd();
                } else {
                    if (page == 1) {
                        adapter_qun.setNewData(response.getData().getList());
                        recyclerView_qun.setVisibility(View.VISIBLE);
                        tv_nodata_qun.setVisibility(View.GONE);
                    } else {
                        // Later pages are appended one item at a time after the rows already
                        // shown.
                        for (int i=0; i<response.getData().getList().size(); i++){
                            adapter_qun.addData(response.getData().getList().get(i));
                        }
                    }
                    // Re-arms load-more so the next scroll to the bottom fetches the next page.
                    adapter_qun.loadMoreComplete();
                }
            }
        },false);
    }

    /**
     * 个人群通知
     */
    private void initConrtolGeren() {
        JSONObject jsonObject = new JSONObject();
        final int page = page_ge;
        jsonObject.put("p", String.valueOf(page));
        getLoadData(URLConstant.URL_GROUP_NOTICE_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                GroupNoticeListResponse response = JsonMananger.jsonToBean(json, GroupNoticeListResponse.class);
                swipeRefreshLayout_geren.setRefreshing(false);
                // Mirror of the group load: success shows the personal list and hides the group
                // one.
                swipeRefreshLayout_qun.setVisibility(View.GONE);
                swipeRefreshLayout_geren.setVisibility(View.VISIBLE);
                // Same empty-page rule as the group list. Page 1 clears the rows and shows the
                // label; later pages just end paging.
                if (null == response.getData().getList() || response.getData().getList().size() <= 0) {
                    if (page == 1){
                        recyclerView_geren.setVisibility(View.GONE);
                        tv_nodata_geren.setVisibility(View.VISIBLE);
                        adapter_geren.setNewData(response.getData().getList());
                    }
                    adapter_geren.loadMoreEnd();
                } else {
                    if (page == 1) {
                        adapter_geren.setNewData(response.getData().getList());
                        recyclerView_geren.setVisibility(View.VISIBLE);
                        tv_nodata_geren.setVisibility(View.GONE);

                    }else{
                        for (int i=0; i<response.getData().getList().size(); i++){
                            adapter_geren.addData(response.getData().getList().get(i));
                        }
                    }
                    adapter_geren.loadMoreComplete();

                }
            }
        }, false);
    }

    /**
     * 个人群处理
     */
    private void initConrtolAgreeGe(String id, String status) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("status", status);
        getLoadData(URLConstant.URL_GROUP_NOTICE_AGREE, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                BaseResData response = JsonMananger.jsonToBean(json, BaseResData.class);
                // Shows the server message. The personal list then reloads from page 1 so the
                // handled request is redisplayed from the server.
                ToastUtils.show(mContext,response.getMsg());
                page_ge = 1;
                initConrtolGeren();
                // Notifies "updata_contacts" listeners, since accepting a request can change
                // contacts or groups.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);

            }
        });
    }

    /**
     * 群处理
     */
    private void initConrtolAgreeQun(String id, String status) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("status", status);
        getLoadData(URLConstant.URL_GROUP_QUN_NOTICE_AGREE, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                BaseResData response = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext,response.getMsg());
                // The group list reloads from the first page after a decision.
                page_qun = 1;
                initConrtolQun();
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);
            }
        });
    }
    /**
     * 清空个人通知
     */
    private void initConrtolRemoveAllGe() {
        JSONObject jsonObject = new JSONObject();

        // The request body is empty; the endpoint alone identifies the action.
        getLoadData(URLConstant.URL_ROUP_NOTICE_LIST_CLEAR, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                BaseResData response = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext,response.getMsg());
                page_ge = 1;
                initConrtolGeren();
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);
            }
        });
    }
    /**
     * 清空群通知
     */
    private void initConrtolRemoveAllQun() {
        JSONObject jsonObject = new JSONObject();
        getLoadData(URLConstant.URL_ROUP_QUN_NOTICE_LIST_CLEAR, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String json = new Gson().toJson(object);
                BaseResData response = JsonMananger.jsonToBean(json, BaseResData.class);
                ToastUtils.show(mContext,response.getMsg());
                page_qun = 1;
                initConrtolQun();
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_CONTACTS);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.base_tv_right:
                MyDialog myDialog = new MyDialog(mContext, "", "确认清空所有通知吗？");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickYes() {
                        myDialog.dismiss();
                        // Both clears are sent independently. Each one reloads its own list on
                        // success, so whichever finishes last is the list left visible.
                        initConrtolRemoveAllGe();
                        initConrtolRemoveAllQun();
                    }

                    @Override
                    public void clickNo() {
                        myDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_title1:
                // Tab switches reload from page 1, as the first load does, so the answer replaces
                // the rows instead of appending a page already shown.
                mPos = 0;
                setViewType();
                page_qun = 1;
                initConrtolQun();
                break;
            case R.id.tv_title2:
                mPos = 1;
                setViewType();
                page_ge = 1;
                initConrtolGeren();
                break;
        }
    }
}
