/*
 * Shows the user's contacts screen. It shows the face and nickname from MyGlobal, a paged friend
 * list from URL_CONTACTS, and badges counting new-friend and group-notice messages. The page field
 * is state shared by all loads: pull to refresh and the UPDATA_CONTACTS broadcast set it to 1,
 * load more raises it, and a failed load lowers it again. Every load goes through initConrtol,
 * whose listener replaces the list on page 1 and appends rows on later pages. Tapping a friend
 * opens their details; the three header rows open other screens.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.FriendListAdapter;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.broadcast.BroadcastManager;
import com.jalrerex.guopintongfast.constant.BroadcastConstant;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.ui.actview.GroupListActivity;
import com.jalrerex.guopintongfast.ui.actview.GroupNoticeListActivity;
import com.jalrerex.guopintongfast.ui.actview.NewFriendListActivity;
import com.jalrerex.guopintongfast.ui.actview.UserDetailsActivity;
import com.jalrerex.guopintongfast.utils.ImageUtils;

public class ContactsFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout                  swipeRefreshLayout;
    RecyclerView                        recyclerView;
    TextView                            tv_nodata;
    ImageView                           iv_header;
    TextView                            tv_name;
    LinearLayout                        ll_new_friends;
    LinearLayout                        ll_group;
    LinearLayout                        ll_group_notice;
    TextView                            tv_unread_qun_notice;
    TextView                            tv_unread_friend;
    /**
     * The page most recently asked for, starting at 1; load more adds one, a refresh or broadcast
     * sets it to 1, and loadFailureDialog takes one back on later pages.
     */
    int                                 page                = 1;
    FriendListAdapter                   adapter;

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View mView) {
        swipeRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = mView.findViewById(R.id.recyclerView);
        tv_nodata = mView.findViewById(R.id.tv_nodata);
        iv_header = mView.findViewById(R.id.iv_header);
        tv_name = mView.findViewById(R.id.tv_name);
        ll_new_friends = mView.findViewById(R.id.ll_new_friends);
        // All three rows use this fragment as their listener; onClick picks the screen by view id.
        ll_new_friends.setOnClickListener(this);
        ll_group = mView.findViewById(R.id.ll_group);
        ll_group.setOnClickListener(this);
        ll_group_notice = mView.findViewById(R.id.ll_group_notice);
        ll_group_notice.setOnClickListener(this);
        tv_unread_friend = mView.findViewById(R.id.tv_unread_friend);
        tv_unread_qun_notice = mView.findViewById(R.id.tv_unread_qun_notice);
    }

    @Override
    protected void initData() throws NullPointerException {
        //加载图片
        ImageLoader.getInstance().displayImage(MyGlobal.face, iv_header, ImageUtils.getDisplayImageOptions());
        tv_name.setText(MyGlobal.nickname);
        //设置列表
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new FriendListAdapter(R.layout.item_contacts_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data holds the ListData items that loadSuccess gave it, so the
                // cast matches what was stored.
                FriendListResponse.ListData data = (FriendListResponse.ListData) adapter.getData().get(position);
                //跳转详情
                Intent intent = new Intent(mContext, UserDetailsActivity.class);
                // The id is sent as a String under "other_user_id", whatever type getUser_id
                // returns.
                intent.putExtra("other_user_id", String.valueOf(data.getUser_id()));
                startActivity(intent);
            }
        });
        // Bound to recyclerView, so scrolling to the end asks for the next page through the same
        // initConrtol path.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //下一页
                page += 1;
                //加载数据
                initConrtol();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        //刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        //收到更新广播后重新加载第一页
        BroadcastManager.getInstance(getActivity()).addAction(BroadcastConstant.UPDATA_CONTACTS, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                page = 1;
                ContactsFragment.this.initConrtol();
            }
        });
        // The first page loads as soon as the view is built; fetchData loads again with the
        // current page.
        initConrtol();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in initData before the base class cancels pending requests.
        BroadcastManager.getInstance(getActivity()).destroy(BroadcastConstant.UPDATA_CONTACTS);
        super.onDestroy();
    }

    public void initConrtol() {
        JSONObject parameter = new JSONObject();
        // The answer is placed by the page it was asked for, not by page when it comes.
        final int p = page;
        parameter.put("p", String.valueOf(p));
        getLoadData(URLConstant.URL_CONTACTS, parameter, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                // The response payload is written back to JSON with Gson and read again into
                // FriendListResponse, to turn the general payload into the typed bean.
                String json = new Gson().toJson(data);
                FriendListResponse baseResData = JsonMananger.jsonToBean(json, FriendListResponse.class);
                // The refresh spinner stops on every successful answer, whatever its page.
                swipeRefreshLayout.setRefreshing(false);
                // Badges change only on a page-1 answer. For example, user_new_message 3 shows
                // "3", and 0 hides the badge; a load more for page 2 leaves both badges as they
                // were.
                if (p == 1) {
                    //更新新的朋友数量
                    if (baseResData.getData().getInfo().getUser_new_message() > 0) {
                        tv_unread_friend.setText(String.valueOf(baseResData.getData().getInfo().getUser_new_message()));
                        tv_unread_friend.setVisibility(View.VISIBLE);
                    } else {
                        tv_unread_friend.setVisibility(View.GONE);
                    }
                    //更新新的群消息通知数量
                    if (baseResData.getData().getInfo().getGroup_new_message() > 0) {
                        tv_unread_qun_notice.setText(String.valueOf(baseResData.getData().getInfo().getGroup_new_message()));
                        tv_unread_qun_notice.setVisibility(View.VISIBLE);
                    } else {
                        tv_unread_qun_notice.setVisibility(View.GONE);
                    }
                }
                // A null list and an empty list both take the else branch.
                if (baseResData.getData().getList()!=null && baseResData.getData().getList().size() > 0) {
                    if (p == 1) {
                        // Page 1 replaces the whole list. A later page adds its rows one by one
                        // after the current ones; for example, 20 rows on page 2 go after page 1's
                        // rows.
                        adapter.setNewData(baseResData.getData().getList());
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < baseResData.getData().getList().size(); i++) {
                            adapter.addData(baseResData.getData().getList().get(i));
                        }
                    }
                    // Lets the adapter ask for another page when the user next reaches the end.
                    adapter.loadMoreComplete();
                } else {
                    // An empty first page hides the list and shows tv_nodata; an empty later page
                    // leaves the rows already shown.
                    if (p == 1) {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        adapter.setNewData(baseResData.getData().getList());
                    }
                    // Any empty page stops load more, so no further page is asked for until a
                    // refresh.
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * The list request failed or was refused: the spinner stops, and a next page asked for goes
     * back to the page before, to be asked for again.
     */
    @Override
    public void loadFailureDialog(String msg) {
        super.loadFailureDialog(msg);
        swipeRefreshLayout.setRefreshing(false);
        // This rolls back the page field, not the page of the failed request. For example, if page
        // 3 fails, page becomes 2, and the next load more raises it to 3 and asks for it again. A
        // failure on page 1 keeps page at 1.
        if (page > 1) {
            page -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void fetchData() {
        // Reloads whatever page is current without setting it back to 1.
        initConrtol();
    }

    @Override
    public void onRefresh() {
        // page is reset before the call, so initConrtol captures 1 and the answer replaces the
        // list and badges.
        page = 1;
        initConrtol();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed here only get the keyboard hiding from the base class.
        switch (v.getId()) {
            case R.id.ll_new_friends:
                startActivity(new Intent(mContext, NewFriendListActivity.class));
                break;
            case R.id.ll_group_notice:
                startActivity(new Intent(mContext, GroupNoticeListActivity.class));
                break;
            case R.id.ll_group:
                startActivity(new Intent(mContext, GroupListActivity.class));
                break;
        }
    }
}
