/*
 * Lists the user's contacts page by page with pull-to-refresh, and forwards the messages from the
 * "message_list" extra to the tapped contact as private messages. onCreate runs initData before
 * initConrtol because the first load callback fills the adapter that initData creates. The field
 * page is shared: load-more increments it, refresh sets it to 1, and initConrtol sends it as "p".
 * Its callback reads page when the answer arrives to choose between replacing and appending.
 */
package com.jalrerex.guopintongfast.ui.actview;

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
import com.jalrerex.guopintongfast.adapter.FriendListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import io.rong.imkit.IMCenter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

//分享给好友
public class ShareFriendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    FriendListAdapter adapter;
    TextView tv_nodata;
    /**
     * One-based page counter; page 1 means the answer replaces the list.
     */
    int page = 1;
    ArrayList<Message> messageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_from_contact);
        setTitle("分享给好友");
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
        Intent intent=getIntent();
        messageList=intent.getParcelableArrayListExtra("message_list");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FriendListAdapter(R.layout.item_contacts_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each message's content is wrapped in a new private message to the contact's
                // account and sent with no callback, in list order; the toast follows as soon as
                // all sends are started, not when they finish.
                FriendListResponse.ListData data=(FriendListResponse.ListData) adapter.getData().get(position);
                for (int i=0;i<messageList.size();i++){
                    MessageContent messageContent=messageList.get(i).getContent();
                    Message message=Message.obtain(data.getAccount(), Conversation.ConversationType.PRIVATE,messageContent);
                    IMCenter.getInstance().sendMessage(message,null,null,null);
                }
                ToastUtils.show(mContext,"转发成功");
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with page 1 shown, reaching the end sets page to 2 and requests it, and
                // that answer is appended.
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
        getLoadData(URLConstant.URL_CONTACTS, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object obj) {
                Gson gson = new Gson();
                String json = gson.toJson(obj);
                FriendListResponse response = JsonMananger.jsonToBean(json, FriendListResponse.class);
                // The refresh spinner stops for empty and non-empty answers alike.
                swipeRefreshLayout.setRefreshing(false);
                // A null or empty list on page 1 hides the list, shows the no-data text and clears
                // the adapter; on any page, loadMoreEnd tells the adapter there is nothing more to
                // load.
                if (response.getData().getList() == null || response.getData().getList().size() <= 0) {
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(response.getData().getList());
                    }
                    adapter.loadMoreEnd();
                } else {
                    if (page == 1) {
                        adapter.setNewData(response.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        // Later pages are appended item by item after the rows already shown.
                        for (int i = 0; i < response.getData().getList().size(); i++) {
                            adapter.addData(response.getData().getList().get(i));
                        }
                    }
                    // Lets the adapter request the next page again.
                    adapter.loadMoreComplete();
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next answer replace all rows and reset the no-data view.
        page = 1;
        initConrtol();
    }
}
