/*
 * Sets up the chat-room screen by inflating its layout and setting the title, then calls the three
 * init steps. All three have empty bodies, so only the static layout is shown.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.os.Bundle;
import android.view.View;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;

public class DisCoveryActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);
        setTitle("聊天室");
        initView();
        initData();
        initConrtol();
    }

    public void initView() {

    }

    public void initData() {

    }
    private void initConrtol() {

    }

    @Override
    public void onClick(View view) {
        // Every click is passed to BaseActivity, since no view here registers this listener.
        super.onClick(view);
    }

}
