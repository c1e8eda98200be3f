/*
 * Shows a group's managers: the group's face, nickname and manager count at the top, with the
 * managers listed below, all for the group_id taken from the launching Intent. onCreate finds the
 * views, builds the adapter and then requests the list. The same request runs again on each
 * UPDATA_QUN_GUANLIYUAN broadcast. Tapping a manager asks for confirmation and then posts a
 * removal, whose success broadcasts that action so the list reloads. The add row opens
 * QunManageAddListActivity with the same group_id and is hidden once the count reaches five.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.QunGuanliYuanListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.bean.QunManageYuanResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @Description: (群管理员)
 */
public class QunGuanliYuanActivity extends BaseActivity {
    /**
     * Header widgets, refilled from the response's info block on every list load.
     */
    CircleImageView civ_header;
    TextView tv_name;
    TextView tv_num_manage;
    LinearLayout ll_add_manage;
    RecyclerView recyclerView;
    QunGuanliYuanListAdapter adapter;
    /**
     * Read once in initData from the "group_id" extra; it is sent with every request and handed to
     * the add screen.
     */
    String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_guanliyuan);
        setTitle("群管理员");
        // initView must run before initData, which uses recyclerView. initData must run before
        // initConrtol, which needs adapter and group_id.
        initView();
        initData();
        initConrtol();

        // Reloads the manager list whenever "updata_qun_guanliyuan" is broadcast. The delete below
        // and QunManageAddListActivity's add both send it, so the list is fresh on return from the
        // add screen. onDestroy removes the receiver by the same action string.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_QUN_GUANLIYUAN, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initConrtol();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver added in onCreate goes with this screen; one below for the same action stays.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_QUN_GUANLIYUAN);
        super.onDestroy();
    }

    public void initView() {
        civ_header = findViewById(R.id.civ_header);
        tv_name = findViewById(R.id.tv_name);
        tv_num_manage = findViewById(R.id.tv_num_manage);
        ll_add_manage = findViewById(R.id.ll_add_manage);
        // This activity is the listener; the ll_add_manage case in onClick handles the tap.
        ll_add_manage.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
    }

    public void initData() {

        group_id = getIntent().getStringExtra("group_id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new QunGuanliYuanListAdapter(R.layout.item_qun_guanliyuan_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the last list passed to
                // setNewData.
                QunManageYuanResponse.ListData listData = (QunManageYuanResponse.ListData) adapter.getData().get(position);
                MyDialog myDialog = new MyDialog(mContext, "", "是否将" + listData.getNick_name() + "从管理员列表中删除");
                myDialog.show();
                myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                    @Override
                    public void clickNo() {
                        myDialog.dismiss();
                    }

                    @Override
                    public void clickYes() {
                        myDialog.dismiss();
                        // The dialog is dismissed before the request starts, and the numeric
                        // user_id is sent as a string.
                        initConrtolDel(String.valueOf(listData.getUser_id()));
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 移除管理员
     */
    private void initConrtolDel(String uid) {
        JSONObject jsonObject = new JSONObject();
        Gson gson = new Gson();
        jsonObject.put("group_id", group_id);
        jsonObject.put("uid", uid);
        getLoadData(URLConstant.URL_QUN_MANAGE_DEL, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                // The callback object is re-serialised with Gson and parsed into BaseResData; only
                // its msg is used, shown as a toast.
                BaseResData baseResData = JsonMananger.jsonToBean(gson.toJson(object), BaseResData.class);
                ToastUtils.show(mContext, baseResData.getMsg());
                // This broadcast is caught by the receiver registered in onCreate, which reruns
                // initConrtol to reload the list.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_QUN_GUANLIYUAN);
            }
        });
    }

    /**
     * 群管理员列表
     */
    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id", group_id);
        getLoadData(URLConstant.URL_QUN_MANAGE_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                // The payload goes through the same Gson round trip into QunManageYuanResponse;
                // getData() and getInfo() are dereferenced without checks.
                QunManageYuanResponse response = JsonMananger.jsonToBean(new Gson().toJson(object), QunManageYuanResponse.class);
                ImageLoader.getInstance().displayImage(response.getData().getInfo().getFace(), civ_header, ImageUtils.getDisplayImageOptions());
                tv_name.setText(response.getData().getInfo().getNick_name());
                tv_num_manage.setText(String.valueOf(response.getData().getInfo().getManage_count()));

                // A null or empty list only hides the recycler; the adapter keeps whatever rows it
                // held before.
                if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setNewData(response.getData().getList());
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                // For example, a manage_count of 4 shows the add row, while 5 or more hides it.
                if (response.getData().getInfo().getManage_count() >= 5) {
                    ll_add_manage.setVisibility(View.GONE);
                } else {
                    ll_add_manage.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_add_manage:
                // The add screen gets the same group_id; on success it broadcasts the reload and
                // closes itself.
                Intent intent = new Intent(mContext, QunManageAddListActivity.class);
                intent.putExtra("group_id", group_id);
                startActivity(intent);
                break;
        }
    }
}
