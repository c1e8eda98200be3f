/*
 * Shows the members of the group given by the "group_id" intent extra. The list is paged, with
 * pull-to-refresh and a search box whose text goes with every request. initConrtol loads a page
 * and decides from the response's info identity whether to show the add icon and enable long-press
 * removal. Removal confirms through a dialog, posts to the group-quit URL, and sends
 * UPDATA_GROUP_MEMBER. This activity itself listens for that broadcast and reloads page 1, as it
 * does when the add screen sends it. Tapping a member opens UserDetailsActivity with that user's
 * id and the group id.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;

public class GroupMemberListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tv_nodata;

    FriendListAdapter adapter;

    private EditText mEtSearch;

    /**
     * One-based page number. Refresh, search edits and the broadcast reset it to 1; load-more
     * increments it.
     */
    int page =1;
    String group_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        setTitle("群成员");

        initView();
        initData();
        initConrtol();

        // Fires both after a removal here and after members are added in
        // GroupMemberAddListActivity, so the list always reloads from page 1.
        BroadcastManager.getInstance(mContext).addAction(BroadcastConstant.UPDATA_GROUP_MEMBER, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                page = 1;
                initConrtol();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate under the same key.
        BroadcastManager.getInstance(mContext).destroy(BroadcastConstant.UPDATA_GROUP_MEMBER);
        super.onDestroy();
    }

    public void initView() {
        mEtSearch = findViewById(R.id.search_edit);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView =findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        group_id = getIntent().getStringExtra("group_id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FriendListAdapter(R.layout.item_contacts_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendListResponse.ListData data = (FriendListResponse.ListData) adapter.getData().get(position);

                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                intent.putExtra("other_user_id",String.valueOf(data.getUser_id()));
                // The group id is forwarded so the details screen receives the group context along
                // with the member id.
                intent.putExtra("group_id",group_id);
                startActivity(intent);
            }
        });

        // Default long-press only shows a toast and returns false. It is replaced in initConrtol
        // when the response marks the viewer as identity 1.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.show(mContext,"长按");
                return false;
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                initConrtol();
            }
        },recyclerView);



        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts from page 1, so typing "ab" sends two requests, with search
                // "a" and then "ab".
                page = 1;
                initConrtol();
            }
        });
    }

    private void initConrtol() {
        JSONObject jsonObject = new JSONObject();
        // The answer is placed by the page it was asked for, not by page when it comes.
        final int p = page;
        jsonObject.put("p",String.valueOf(p));
        jsonObject.put("group_id",group_id);
        // The search text is sent with load-more requests too, so later pages stay filtered by the
        // same term.
        jsonObject.put("search",mEtSearch.getText().toString());

        getLoadData(URLConstant.URL_GROUP_DETAILS_MEMBER, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {


                FriendListResponse listResponse = JsonMananger.jsonToBean(new Gson().toJson(data), FriendListResponse.class);

                swipeRefreshLayout.setRefreshing(false);


                if(1 == listResponse.getData().getInfo().getIdentity()){//群主显示右上角 添加按钮
                    mHeadRightImage.setImageResource(R.drawable.main_activtiy_add_normal);
                    mHeadRightImage.setVisibility(View.VISIBLE);

                    // Runs on every response for an owner, each time replacing the previous
                    // long-click listener with one of the same behaviour.
                    adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            FriendListResponse.ListData data = (FriendListResponse.ListData) adapter.getData().get(position);

                            // A member whose identity is 1 cannot be removed, and only a toast is
                            // shown.
                            if(1 == data.getIdentity()){
                                ToastUtils.show(mContext,"不能移除群主");
                            }else {
                                // The removal request is sent only from clickYes; clickNo just
                                // closes the dialog.
                                MyDialog dialog = new MyDialog(mContext,"","确定要移除"+data.getNickname()+"吗？");
                                dialog.show();
                                dialog.setOnClickInterface(new MyDialog.onClickInterface() {
                                    @Override
                                    public void clickNo() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void clickYes() {
                                        dialog.dismiss();

                                        initConrtolDel(String.valueOf(data.getUser_id()));

                                    }
                                });

                            }



                            // Returning true marks the long press as handled.
                            return true;
                        }
                    });
                }


                if(listResponse.getData().getList()!=null && listResponse.getData().getList().size()>0){
                    if(p==1){
                        // Uses the captured p, so a page-1 answer replaces the rows even if page
                        // has moved on since the request.
                        adapter.setNewData(listResponse.getData().getList());



                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    }else {


                        for (int i=0;i<listResponse.getData().getList().size();i++){
                            adapter.addData(listResponse.getData().getList().get(i));
                        }
                    }
                    adapter.loadMoreComplete();
                }else {
                    if(p==1){
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);

                        // Clears old rows so a search with no matches shows only the empty-state
                        // text.
                        adapter.setNewData(listResponse.getData().getList());
                    }
                    // Stops load-more after an empty page.
                    adapter.loadMoreEnd();
                }


            }
        },false);
    }

    private void initConrtolDel(String user_id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group_id",group_id);

        Gson gson = new Gson();
        ArrayList<String> list = new ArrayList<>();
        list.add(user_id);
        // uid is a JSON array string with one id; removing user 42 sends the text ["42"].
        jsonObject.put("uid",gson.toJson(list));

        getLoadData(URLConstant.URL_GROUP_QUIT, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {


                BaseResData groupResData = JsonMananger.jsonToBean(new Gson().toJson(data), BaseResData.class);


                ToastUtils.show(mContext,groupResData.getMsg());
                // The broadcast reaches this activity's own receiver, which reloads page 1 so the
                // removed member disappears.
                BroadcastManager.getInstance(mContext).sendBroadcast(BroadcastConstant.UPDATA_GROUP_MEMBER);



            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.base_iv_right:


                // Opens the add screen for this group; after a successful add, that screen's
                // broadcast reloads this list.
                Intent intent = new Intent(mContext, GroupMemberAddListActivity.class);
                intent.putExtra("group_id",group_id);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page, keeping the current search text, so the response replaces the
        // list.
        page = 1;
        initConrtol();
    }
}
