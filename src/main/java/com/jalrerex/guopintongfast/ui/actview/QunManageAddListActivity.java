/*
 * Lets the user pick group members to promote to manager. Pages of members for group_id are
 * requested one at a time and appended as the list scrolls. Each item button press rescans every
 * loaded row and rebuilds the selected count, a comma-joined id string and a comma-joined nickname
 * string, and the count is shown in the header's confirm text. Confirm asks for approval, posts
 * the ids, broadcasts UPDATA_QUN_GUANLIYUAN so the manager screen reloads, and closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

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
import com.jalrerex.guopintongfast.adapter.QunManageAddListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.QunManageAddListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import java.util.List;

/**
 * @Description: (添加群管理员列表)
 */
public class QunManageAddListActivity extends BaseActivity {


    RecyclerView recyclerView;
    QunManageAddListAdapter adapter;
    TextView tv_nodata;

    String group_id;
    /**
     * 1-based page number. Page 1 replaces the adapter data, and each later page is appended;
     * load-more increments it before requesting.
     */
    int page = 1;

    /**
     * Selection summary, rebuilt by the item button callback and read by onClick and
     * initConrtolAdd.
     */
    int manage_num = 0;
    String str_manage;
    String str_dialog_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_manage_add_list);
        setTitle("群管理员");
        // The header's right text acts as the confirm button; its clicks arrive as base_tv_right
        // in onClick.
        mHeadRightText.setText("确认");
        mHeadRightText.setVisibility(View.VISIBLE);
        initView();
        initData();
        initConrtol();
    }

    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new QunManageAddListAdapter(R.layout.item_qun_manage_add_list);

        adapter.setOnItemButtonClick(new QunManageAddListAdapter.OnItemButtonClick() {
            @Override
            public void onButtonDesClick(QunManageAddListResponse.ListData listData, View view) {
                // The summary is rebuilt from scratch over every loaded row, so it covers
                // selections on all pages fetched so far.
                manage_num = 0;
                str_manage = "";
                str_dialog_title = "";
                List<QunManageAddListResponse.ListData> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        manage_num++;
                        // The first selected row starts the strings and later rows are joined with
                        // commas. For example, ids 12 and 30 named A and B give "12,30", "A,B" and
                        // a header of 确认(2).
                        if(TextUtils.isEmpty(str_manage)){
                            str_manage = String.valueOf(list.get(i).getUser_id());
                            str_dialog_title = list.get(i).getNickname();
                        }else{
                            str_manage = str_manage + ","+list.get(i).getUser_id();
                            str_dialog_title = str_dialog_title + ","+list.get(i).getNickname();
                        }
                    }
                }
                mHeadRightText.setText("确认("+manage_num+")");
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request, so initConrtol fetches the next page.
                page++;
                initConrtol();
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
    }

    /**
     * 群成员列表
     */
    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        // The page goes out as a string under the key "p".
        jsonObject.put("p", String.valueOf(page));
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_GROUP_DETAILS_MEMBER, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                QunManageAddListResponse response = JsonMananger.jsonToBean(new Gson().toJson(object), QunManageAddListResponse.class);

                List<QunManageAddListResponse.ListData> list = response.getData().getList();
                if (list != null && response.getData().getList().size() > 0) {
                    if (page == 1) {
                        // Page 1 replaces the data and swaps the no-data view for the list.
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        // Later pages are appended row by row after the existing data.
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }
                    // Marks this load finished so the adapter may ask for the next page.
                    adapter.loadMoreComplete();
                } else {
                    // An empty page 1 shows the no-data view. An empty later page leaves the rows
                    // alone, and loadMoreEnd stops further requests.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(response.getData().getList());
                    }
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * 添加管理员
     */
    private void initConrtolAdd() {
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        jsonObject.put("group_id", group_id);
        // str_manage is the comma-joined id string built by the item button callback.
        jsonObject.put("user_ids", str_manage);
        // identity is always sent as the fixed string "3".
        jsonObject.put("identity", "3");
        getLoadData(URLConstant.URL_QUN_MANAGE_ADD, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                BaseResData baseResData = JsonMananger.jsonToBean(gson.toJson(object), BaseResData.class);
                ToastUtils.show(mContext, baseResData.getMsg());
                // This reloads QunGuanliYuanActivity through its receiver, then this screen
                // closes.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_QUN_GUANLIYUAN);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_tv_right:
                // With nothing selected, only a toast shows and no request is made.
                if (manage_num > 0) {
                    // The dialog text lists the comma-joined nicknames of every selected member.
                    MyDialog myDialog = new MyDialog(mContext, "", "确定将" + str_dialog_title + "设置为管理员");
                    myDialog.show();
                    myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                        @Override
                        public void clickNo() {
                            myDialog.dismiss();
                        }

                        @Override
                        public void clickYes() {
                            myDialog.dismiss();

                            initConrtolAdd();


                        }
                    });
                } else {
                    ToastUtils.show(mContext, "请选择群管理员");
                }
                break;
        }
    }
}
