/*
 * Shows the app version and opens the user agreement and privacy texts in MyWebViewActivity.
 * onCreate wires the views, fills the version from the package info, then requests URL_AGREEMENT
 * through BaseActivity.getLoadData; the parsed AboutFastResponse is kept in a field, and clicks on
 * either link do nothing until it has arrived.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.AboutFastResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.http.JsonMananger;

public class AboutFastActivity extends BaseActivity {

    TextView tv_version;
    AboutFastResponse aboutFastResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_fast);
        setTitle("关于喂乐信");
        // initView must run after setContentView, since findViewById needs the inflated layout,
        // and before initData, which writes into tv_version.
        initView();
        initData();
        initConrtol();

    }

    public void initView() {
        tv_version = findViewById(R.id.tv_version);
        // Both links route to this activity's onClick, which overrides the base handler to tell
        // them apart by view id.
        findViewById(R.id.tv_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_yinsi).setOnClickListener(this);
    }

    public void initData() {
        String[] veriosn = getVersionInfo();
        // Index 1 holds versionName; if the package lookup fails both entries stay null.
        tv_version.setText(veriosn[1]);
    }

    private void initConrtol() {
        JSONObject obj = new JSONObject();
        getLoadData(URLConstant.URL_AGREEMENT, obj, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object s) {
                // The loaded object is serialized back to JSON with Gson and then parsed by
                // fastjson into the typed AboutFastResponse, since loadSuccess hands over only a
                // plain Object.
                String s1 = new Gson().toJson(s);
                aboutFastResponse = JsonMananger.jsonToBean(s1, AboutFastResponse.class);
            }
        });
    }

    private String[] getVersionInfo() {
        String[] verinfo = new String[2];
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
            verinfo[0] = String.valueOf(pinfo.versionCode);
            verinfo[1] = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verinfo;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, even for clicks that return early below.
        super.onClick(v);
        // 协议数据尚未加载完成
        if (aboutFastResponse == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_xieyi:
                Intent authGuyiIntent = new Intent(mContext, MyWebViewActivity.class);
                authGuyiIntent.putExtra("title", "《用户协议》");
                // Assumes the loaded response carries non-null data and info; both are
                // dereferenced directly.
                authGuyiIntent.putExtra("content", aboutFastResponse.getData().getInfo().getContent());
                startActivity(authGuyiIntent);
                break;
            case R.id.tv_yinsi:
                Intent yinsiIntent = new Intent(mContext, MyWebViewActivity.class);
                yinsiIntent.putExtra("title", "《隐私政策》");
                yinsiIntent.putExtra("content", aboutFastResponse.getData().getInfo().getTitle());
                startActivity(yinsiIntent);
                break;
        }
    }
}
