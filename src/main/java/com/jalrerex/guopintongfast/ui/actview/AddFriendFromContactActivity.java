/*
 * Lists the app users found among the phone numbers in the device's contacts, one page at a time,
 * with pull-to-refresh and load-more. The contacts are read once in initData and turned into a
 * JSON array string, which every page request sends along with the page number. initConrtol sends
 * the request; a page-1 reply replaces the adapter data and any later page is appended. The shared
 * page field links the three entry points: onCreate asks for page 1, load-more increments it and
 * refresh resets it to 1. Tapping a row opens UserDetailsActivity for that row's user id.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.AddFriendFromContactListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.AddFriendFromContactListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendFromContactActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView tv_nodata;

    /**
     * Replaced in initData by the numbers read from contacts, so the empty list here is only seen
     * before that call.
     */
    List<String> contactList = new ArrayList<>();
    /**
     * Built once in initData and sent unchanged with every page request, so contacts added while
     * this screen is open are not sent until it is created again.
     */
    String contactListJson;
    AddFriendFromContactListAdapter adapter;
    /**
     * 1-based page counter shared by refresh, load-more and the first load; the value 1 means the
     * next reply replaces the list.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_from_contact);
        setTitle("通讯录朋友");
        initView();
        // initData must run before initConrtol: the request reads contactListJson and the reply
        // writes into adapter, and both are only set there.
        initData();
        initConrtol();
    }

    public void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);
    }

    public void initData() {
        contactList = MyUtils.getAllContactPhoneNumber(mContext);
        Gson gson = new Gson();
        // Gson writes the list as a JSON array of strings, such as ["n1","n2"] for two numbers,
        // which goes out as a single string field.
        contactListJson = gson.toJson(contactList);
        Log.e("test", "" + contactList.size());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        adapter = new AddFriendFromContactListAdapter(R.layout.item_add_friend_from_contact_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter data only ever holds ListData items put there by setNewData or
                // addData in initConrtol, so this cast matches every row.
                AddFriendFromContactListResponse.ListData bean = (AddFriendFromContactListResponse.ListData) adapter.getData().get(position);
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                intent.putExtra("other_user_id", bean.getUser_id());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, which asks for and is answered as this page.
                page++;
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initConrtol() {
        // The page this request asks for; its reply replaces or appends by it, whatever page is
        // by the time the reply lands.
        final int requestPage = page;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("p", String.valueOf(requestPage));
        jsonObject.put("mail_list", contactListJson);
        getLoadData(URLConstant.URL_ADD_FRIEND_FROM_CONTACT_LIST, jsonObject, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                // The reply arrives as a plain Object, so it is turned back into JSON with Gson
                // and parsed into the typed response bean.
                String jsonString = new Gson().toJson(data);
                AddFriendFromContactListResponse bean = JsonMananger.jsonToBean(jsonString, AddFriendFromContactListResponse.class);
                // The refresh spinner is stopped on every successful reply, whether it brings rows
                // or not.
                swipeRefreshLayout.setRefreshing(false);
                // A null or empty list means there are no more rows for this page.
                if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    if (requestPage == 1) {
                        adapter.setNewData(bean.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        // Appends the rows one by one after the rows already shown, keeping
                        // earlier pages in place.
                        for (int i = 0; i < bean.getData().getList().size(); i++) {
                            adapter.addData(bean.getData().getList().get(i));
                        }
                    }
                    // Lets the adapter fire load-more again when the user reaches the new end of
                    // the list.
                    adapter.loadMoreComplete();

                } else {
                    // Example: an empty page 1 hides the list and shows the no-data text; an empty
                    // page 3 leaves pages 1 and 2 on screen and only ends load-more.
                    if (requestPage == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(bean.getData().getList());
                    }
                    // Marks that no further page is expected, so scrolling to the end stops asking
                    // for more.
                    adapter.loadMoreEnd();
                }
            }
        }, false);
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so this request's response replaces the list instead of appending to it.
        page = 1;
        initConrtol();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
