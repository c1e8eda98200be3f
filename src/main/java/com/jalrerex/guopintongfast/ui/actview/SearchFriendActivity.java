/*
 * Looks up another user by an 11-character keyword, shows the first match as a tappable row, and
 * opens that user's details on tap. The text watcher starts the search only when the field holds
 * exactly 11 characters, hiding the keyboard first; any other length hides the row. The search
 * callback stores the match's user id in mFriendId, which onClick later passes on. An empty or
 * missing result list shows the server message in a failure dialog.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.FriendListResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.utils.MyUtils;

/*
*
* 搜索
*
* */

public class SearchFriendActivity extends BaseActivity{

    private EditText mEtSearch;
    /**
     * Set by the search callback from the first match; read when the result row is tapped.
     */
    private String mFriendId;
    private LinearLayout searchItem;
    private TextView searchName;
    private ImageView searchImage;
    /**
     * Keyword of the latest search, trimmed after the length check.
     */
    private String mPhone;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_friend);

        setTitle("添加好友");

        initView();

        initData();
    }

    public void initView() {

        mEtSearch = findViewById(R.id.search_edit);
        searchItem = findViewById(R.id.search_result);
        searchItem.setOnClickListener(this);
        searchName = findViewById(R.id.search_name);
        searchImage = findViewById(R.id.search_header);
    }

    public void initData() {

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Length is counted before trimming, so 11 characters with a leading space search
                // with a 10-character keyword.
                if(s.length() == 11){

                    mPhone = s.toString().trim();
                    //隐藏软键盘
                    MyUtils.hide_keyboard_from(mContext, mEtSearch);
                    initConrtolSearch();
                }else {

                    // Hides a result that no longer fits the edited text; the row shows again only
                    // after a search that finds a user.
                    searchItem.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initConrtolSearch() {

        JSONObject params = new JSONObject();
        // The current user's id is sent along with the keyword.
        params.put("user_id",MyGlobal.user_id);
        params.put("keyword",mPhone);
        getLoadData(URLConstant.URL_SEARCH_FRIEND, params, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object object) {

                String json = new Gson().toJson(object);
                FriendListResponse mResponse = JsonMananger.jsonToBean(json, FriendListResponse.class);
                // Both a missing list and an empty one fall to the failure dialog.
                if (mResponse.getData().getList() != null && mResponse.getData().getList().size() > 0) {
                    searchItem.setVisibility(View.VISIBLE);
                    // Only the first entry is used, even when the list holds more.
                    mFriendId = String.valueOf(mResponse.getData().getList().get(0).getUser_id());
                    ImageLoader.getInstance().displayImage(mResponse.getData().getList().get(0).getFace(),
                            searchImage, ImageUtils.getDisplayImageOptions());
                    searchName.setText(mResponse.getData().getList().get(0).getNickname());
                }else {

                    // No match leaves mFriendId at its previous value and shows the server's
                    // message instead.
                    loadFailureDialog(mResponse.getMsg());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.search_result:

                Intent mIntent = new Intent(mContext,UserDetailsActivity.class);
                // Passes the id stored by the last search that found a user.
                mIntent.putExtra("other_user_id",mFriendId);
                startActivity(mIntent);

                break;

        }
    }
}
