/*
 * Searches the messages of one private conversation through RongIMClient, lists the text matches,
 * and opens the conversation when a row is tapped. initData reads the conversation id, face and
 * name from the launching intent before any search can run, and every search uses targetId. Each
 * change to the search text starts a new search of at most 10 matches. The callback rebuilds
 * mList, hands it to the adapter, and switches between the list and the no-data text; an error
 * also shows the no-data text.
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
import com.jalrerex.guopintongfast.adapter.SearchMsgDanListAdapter;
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
* 查询聊天记录（搜索单聊）
*
* */
public class SearchMsgDanActivity extends BaseActivity {

    /**
     * Searches text in one private conversation, lists only text messages, and opens the chat at a
     * chosen match.
     */
    private EditText mEtSearch;
    TextView tv_cancel;
    RecyclerView recyclerView;
    TextView tv_nodata;
    SearchMsgDanListAdapter adapter;

    /**
     * Reused for every search; it is cleared and refilled only when a search returns matches, then
     * given to the adapter again.
     */
    List<SearchMsgDanListResponse.ListData> mList = new ArrayList<>();

    /**
     * Intent extras, read once in initData; every row shows this name and face, whoever sent the
     * message.
     */
    String targetId, targetFace, targetName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_msg_dan);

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

        targetId = getIntent().getStringExtra("targetId");
        targetFace = getIntent().getStringExtra("targetFace");
        targetName = getIntent().getStringExtra("targetName");

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit, including deleting down to empty text, runs a new search with the
                // trimmed text; the keyboard stays open for the next character.
                initConrtolSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        // The list stays empty until the first text change triggers a search.
        adapter = new SearchMsgDanListAdapter(R.layout.item_search_msg_dan_list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Rows come only from mList, so the cast to ListData holds.
                SearchMsgDanListResponse.ListData data = (SearchMsgDanListResponse.ListData) adapter.getData().get(position);

                // Uses the row's target id, the intent name stored in user_name, and the row's
                // sent time.
                RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                        data.getTarget_id(), data.getUser_name(), data.getSentTime());

            }
        });

        recyclerView.setAdapter(adapter);


    }

    private void initConrtolSearch() {


        // The keyword is the trimmed field text at the moment of the call, and at most 10 matches
        // come back.
        RongIMClient.getInstance().searchMessages(Conversation.ConversationType.PRIVATE,
                targetId,
                mEtSearch.getText().toString().trim(),
                10,
                0,
                new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {

                        // A null or empty result leaves mList as it was but hides the list, so the
                        // old rows are not seen.
                        if (messages != null && messages.size() > 0) {

                            // Clearing before the loop keeps rows from an earlier search out of
                            // the new list.
                            mList.clear();

                            for (int i = 0; i < messages.size(); i++) {

                                SearchMsgDanListResponse.ListData mData = new SearchMsgDanListResponse.ListData();
                                // The message's target id is what a tap later passes to
                                // startConversation.
                                mData.setTarget_id(messages.get(i).getTargetId());
                                mData.setUser_name(targetName);
                                mData.setFace(targetFace);
                                mData.setSentTime(messages.get(i).getSentTime());
                                // Only RC:TxtMsg matches are listed, so the TextMessage cast runs
                                // only on them; other types (a file found by its name) are skipped.
                                if(messages.get(i).getObjectName().equals("RC:TxtMsg")){

                                    mData.setContent(((TextMessage)messages.get(i).getContent()).getContent());

                                    mList.add(mData);
                                }
                            }

                            // Runs even when the loop kept nothing, so a result with no text
                            // messages empties the adapter.
                            adapter.setNewData(mList);

                            // With no text match left, the no-data text shows instead of an empty list.
                            recyclerView.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
                            tv_nodata.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
                        } else {

                            recyclerView.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {


                        // An error looks the same as no match, and the previous rows stay in
                        // mList.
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
