/*
 * Gives the user four rows, each of which joins a fixed chat room through RongIMClient. When the
 * join succeeds, it opens that room's chat screen through RongIM, with the room's title. A failed
 * join only shows a toast. The fragment loads no data: initData, fetchData and initConrtol are
 * empty.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class DisCoveryFragment extends LazyLoadFragment {
    LinearLayout ll_chat1;
    LinearLayout ll_chat2;
    LinearLayout ll_chat3;
    LinearLayout ll_chat4;

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View mView) {
        ll_chat1 = mView.findViewById(R.id.ll_chat1);
        ll_chat1.setOnClickListener(this);
        ll_chat2 = mView.findViewById(R.id.ll_chat2);
        ll_chat2.setOnClickListener(this);
        ll_chat3 = mView.findViewById(R.id.ll_chat3);
        ll_chat3.setOnClickListener(this);
        ll_chat4 = mView.findViewById(R.id.ll_chat4);
        ll_chat4.setOnClickListener(this);
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    public void fetchData() {

    }

    public void initConrtol() {

    }

    @Override
    public void onClick(View v) {
        // The base class hides the soft keyboard before the room is chosen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_chat1:
                // Each row passes a fixed room id and the title shown on the chat screen.
                enterChatRoom("jsb10000000000", "聊天室 I");
                break;
            case R.id.ll_chat2:
                enterChatRoom("jsb10000000001", "聊天室 II");
                break;
            case R.id.ll_chat3:
                enterChatRoom("jsb10000000002", "聊天室 III");
                break;
            case R.id.ll_chat4:
                enterChatRoom("jsb10000000003", "聊天室 IV");
                break;
        }
    }

    private void enterChatRoom(final String roomId, final String roomTitle) {
        // The chat screen opens only from onSuccess, so a failed join never opens it.
        RongIMClient.getInstance().joinChatRoom(roomId, 10, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // DisCoveryFragment.this reaches the fragment from inside the anonymous callback;
                // the activity is read when the join finishes, not when the row was tapped.
                RongIM.getInstance().startConversation(DisCoveryFragment.this.getActivity(), Conversation.ConversationType.CHATROOM, roomId, roomTitle);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Every error code shows the same toast; errorCode is not looked at.
                ToastUtils.show(mContext, "加入聊天室失败");
            }
        });
    }
}
