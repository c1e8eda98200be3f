/*
 * First identity-verification step: collects the real name and ID number and checks that neither
 * is empty. Both values then go to AuthCardImgActivity as the "name" and "card" extras, and this
 * screen closes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class AuthCardActivity extends BaseActivity {

    EditText et_name, et_card;
    TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_card);
        setTitle("实名认证");
        initView();
        initData();
    }

    public void initView() {
        et_name = findViewById(R.id.et_name);
        et_card = findViewById(R.id.et_card);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Only emptiness is checked, so any non-empty text, including spaces, passes to
                // the next step untouched.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.show(mContext, "请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_card.getText().toString())) {
                    ToastUtils.show(mContext, "请输入您的身份证号");
                    return;
                }
                Intent intent = new Intent(mContext, AuthCardImgActivity.class);
                // The extra keys "name" and "card" must match the keys AuthCardImgActivity reads
                // in its initData.
                intent.putExtra("name", et_name.getText().toString());
                intent.putExtra("card", et_card.getText().toString());
                startActivity(intent);
                // Closing here means going back from the photo step skips this form.
                finish();
                break;
        }
    }
}
