/*
 * Searches the messages of one group conversation through RongIMClient and lists the text matches;
 * tapping a row opens the group conversation at the chosen message's sent time. initData takes the
 * group id, face and name from the launching intent, and every search and tap uses them. Each edit
 * of the search field runs a new search. Its callback rebuilds mList, gives it to the adapter, and
 * shows either the list or the no-data text; errors and empty results show the no-data text.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.adapter.SearchMsgQunListAdapter;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.bean.SearchMsgDanListResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * 查询聊天记录（搜索群聊）
 *
 * */
public class SearchMsgQunActivity extends BaseActivity {

    /**
     * Group version of the message search: same flow as the private one, but it takes up to 50
     * matches.
     */
    private EditText mEtSearch;
    TextView tv_cancel;
    RecyclerView recyclerView;
    TextView tv_nodata;
    SearchMsgQunListAdapter adapter;

    /**
     * Holds the rows of the last search that found matches; it is cleared only when a new search
     * returns some.
     */
    List<SearchMsgDanListResponse.ListData> mList = new ArrayList<>();

    /**
     * Read from the intent once; the name and face label every row, and group_id and the name are
     * what a tap opens.
     */
    String group_id, targetFace, targetName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_msg_qun);

        setTitle("");

        setHeadVisibility(View.GONE);

        initView();

        initData();

    }

    public void initView() {

        mEtSearch = findViewById(R.id.search_edit);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_nodata = findViewById(R.id.tv_nodata);

    }

    public void initData() {

        group_id = getIntent().getStringExtra("group_id");
        targetFace = getIntent().getStringExtra("targetFace");
        targetName = getIntent().getStringExtra("targetName");

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit, including deleting down to empty text, searches again with the
                // trimmed text; the keyboard stays open for the next character.
                initConrtolSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // Starts with no rows; the first text change fills it.
        adapter = new SearchMsgQunListAdapter(R.layout.item_search_msg_qun_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the sent time is taken from the row; the conversation id and title come
                // from the intent values.
                SearchMsgDanListResponse.ListData data = (SearchMsgDanListResponse.ListData) adapter.getData().get(position);

                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.GROUP,
                        group_id, targetName, data.getSentTime());

            }
        });

        recyclerView.setAdapter(adapter);


    }

    private void initConrtolSearch() {


        // Searches the group named by group_id with the trimmed field text at call time; an
        // all-blank field is still sent as the keyword.
        RongIMClient.getInstance().searchMessages(Conversation.ConversationType.GROUP,
                group_id,
                mEtSearch.getText().toString().trim(),
                50,
                0,
                new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {

                        // A null or empty result hides the list but leaves mList holding the
                        // previous rows.
                        if (messages != null && messages.size() > 0) {

                            // Clearing here keeps matches from an earlier keyword out of the new
                            // list.
                            mList.clear();

                            for (int i = 0; i < messages.size(); i++) {

                                SearchMsgDanListResponse.ListData mData = new SearchMsgDanListResponse.ListData();
                                // Stored for each row, although a tap opens the conversation
                                // through group_id instead.
                                mData.setTarget_id(messages.get(i).getTargetId());
                                mData.setUser_name(targetName);
                                mData.setFace(targetFace);
                                mData.setSentTime(messages.get(i).getSentTime());

                                // Only RC:TxtMsg messages are listed, so the TextMessage cast
                                // below runs only on them.
                                if(messages.get(i).getObjectName().equals("RC:TxtMsg")){

                                    mData.setContent(((TextMessage)messages.get(i).getContent()).getContent());

                                    mList.add(mData);
                                }

                            }

                            // Replaces the adapter's rows even when the loop kept none.
                            adapter.setNewData(mList);

                            // If every match is of another type, the no-data text shows instead
                            // of an empty list.
                            recyclerView.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
                            tv_nodata.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {

                            recyclerView.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {


                        // To the user, an error looks the same as no match; mList keeps its
                        // earlier rows.
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                });


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.tv_cancel:
                // Cancel finishes the activity and returns to the screen that opened it.
                finish();
                break;
        }

    }
}
