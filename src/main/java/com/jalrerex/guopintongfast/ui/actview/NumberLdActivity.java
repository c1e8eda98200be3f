/*
 * Shows a paged list fetched from the server in a RecyclerView, with the standard header hidden
 * and a back arrow of its own. The page counter starts at 1. The first page replaces the adapter's
 * data, and the list container is shown or hidden depending on whether that page had rows. Each
 * later page, requested through the adapter's load-more callback, is appended. An empty page ends
 * further loading.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.NumberLdListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.NumberLdListResponse;
import com.jalrerex.guopintongfast.bean.UserDetailsResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class NumberLdActivity extends BaseActivity {
    ImageView body_iv_left;
    TextView tv_ld_num, tv_adds;

    ImageView iv_apply;
    LinearLayout ll_my_ld;
    TextView tv_num_my_ld;
    RecyclerView recyclerView;
    LinearLayout ll_list;
    /**
     * Page number sent as "p"; only the load-more listener changes it, always by adding one.
     */
    int page = 1;
    NumberLdListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_ld);
        setTitle("");
        setHeadVisibility(View.GONE);
        initView();
        initData();
        initConrtol();
        // The first list request goes out with page 1.
        initConrtolList();
    }

    public void initView() {
        body_iv_left = findViewById(R.id.body_iv_left);
        body_iv_left.setOnClickListener(this);
        tv_ld_num = findViewById(R.id.tv_ld_num);
        tv_adds = findViewById(R.id.tv_adds);
        tv_adds.setOnClickListener(this);
        iv_apply = findViewById(R.id.iv_apply);
        iv_apply.setOnClickListener(this);
        ll_my_ld = findViewById(R.id.ll_my_ld);
        ll_my_ld.setOnClickListener(this);
        tv_num_my_ld = findViewById(R.id.tv_num_my_ld);
        recyclerView = findViewById(R.id.recyclerView);
        ll_list = findViewById(R.id.ll_list);

    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NumberLdListAdapter(R.layout.item_num_ld_list);
        // The adapter watches recyclerView to decide when to call the listener below.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // BaseQuickAdapter calls this when the list is scrolled to its end. The page is
            // advanced before the list request is made, so it asks for the next page.
            @Override
            public void onLoadMoreRequested() {
                page++;
                initConrtolList();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

    }

    private void initConrtol() {

        JSONObject object = new JSONObject();
        getLoadData(URLConstant.URL_MOBILE_FRIEND_DETAILS, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String gson = new Gson().toJson(object);
                UserDetailsResponse userDetailsResponse = JsonMananger.jsonToBean(gson, UserDetailsResponse.class);
            }
        });
    }

    private void initConrtolList() {
        JSONObject object = new JSONObject();
        object.put("p", String.valueOf(page));
        getLoadData(URLConstant.URL_MOBILE_FRIEND_DETAILS, object, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {
                String gson = new Gson().toJson(object);
                NumberLdListResponse numberLdListResponse = JsonMananger.jsonToBean(gson, NumberLdListResponse.class);
                // A null or empty list is treated as the end of the data.
                if (numberLdListResponse.getData().getList() != null && numberLdListResponse.getData().getList().size() > 0) {
                    if (page == 1) {
                        adapter.setNewData(numberLdListResponse.getData().getList());
                        ll_list.setVisibility(View.VISIBLE);
                    } else {
                        // Appends row by row after whatever earlier pages added.
                        for (int i = 0; i < numberLdListResponse.getData().getList().size(); i++) {
                            adapter.addData(numberLdListResponse.getData().getList().get(i));
                        }
                    }
                    // Lets the adapter call the load-more listener again at the next scroll to the
                    // end.
                    adapter.loadMoreComplete();
                } else {
                    // On page 1, an empty result hides the container and clears any rows; on a
                    // later page, the rows already shown stay.
                    if (page == 1) {
                        ll_list.setVisibility(View.GONE);
                        adapter.setNewData(numberLdListResponse.getData().getList());
                    }
                    // Tells the adapter there are no more pages, so page stops growing.
                    adapter.loadMoreEnd();

                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.body_iv_left:
                // The header is hidden in onCreate, so this arrow is the screen's way back.
                finish();
                break;
        }

    }
}
