/*
 * Base Activity for every page. onCreate installs a shared layout with a header (back, title,
 * right text, right image) and a content area, and setContentView from a subclass puts the page
 * layout into that area. It registers with AppManager on create and unregisters on destroy.
 * getLoadData runs an RxJava request on the io thread, delivers code 200 to the listener on the
 * main thread, and shows a dialog for anything else.
 */
package com.jalrerex.guopintongfast.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.http.HttpUtils;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.AppManager;
import com.jalrerex.guopintongfast.utils.LoadingUtils;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity 基类：公共标题栏（返回、标题、右侧文字、右侧图片），子页面布局放在标题栏下方；
 * 接口请求与 BaseFragment 相同
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Taken from the runtime class, so every subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    public Context mContext;
    public MyDialog myDialog;

    private View mHead;
    private View mHeadLeft;
    private TextView mHeadTitle;
    private ViewGroup mContent;
    protected TextView mHeadRightText;
    protected ImageView mHeadRightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // Calls the parent version because this class overrides setContentView. Subclasses must
        // call super.onCreate before their own setContentView, or mContent is still null.
        super.setContentView(R.layout.activity_base);
        mHead = findViewById(R.id.base_head);
        mHeadLeft = findViewById(R.id.base_tv_left);
        mHeadTitle = findViewById(R.id.base_tv_title);
        mContent = findViewById(R.id.base_content);
        mHeadRightText = findViewById(R.id.base_tv_right);
        mHeadRightImage = findViewById(R.id.base_iv_right);
        mHeadLeft.setOnClickListener(this);
        mHeadRightText.setOnClickListener(this);
        mHeadRightImage.setOnClickListener(this);
    }

    //子页面布局放在标题栏下方
    @Override
    public void setContentView(int layoutResID) {
        // Removes anything inflated earlier, so calling it again replaces the page layout rather
        // than stacking a second one.
        mContent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContent, true);
    }

    public void setTitle(String title) {
        mHeadTitle.setText(title);
    }

    public void setHeadVisibility(int visibility) {
        mHead.setVisibility(visibility);
    }

    public void setHeadLeftVisibilisty(int visibility) {
        mHeadLeft.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        MyUtils.hide_keyboard_from(mContext, v);
        // Only the back view finishes the page. Right-side clicks reach this method but are left
        // to subclasses, which keep keyboard hiding and back handling only by calling super.
        if (v.getId() == R.id.base_tv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the parent onDestroy, so AppManager stops tracking the page as it is torn
        // down.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    //loading开始
    public void loadStart() {
        LoadingUtils.getInstance().show(mContext, getString(R.string.loading));
    }

    //loading完成
    public void loadComplete() {
        LoadingUtils.getInstance().close();
    }

    //错误提示
    public void loadFailureDialog(String msg) {
        // Closes the loading first, so an error never leaves the spinner under the dialog.
        LoadingUtils.getInstance().close();
        // Any earlier error dialog is dismissed before the new one is shown, so only one is ever
        // open.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new MyDialog(mContext, "提示", msg);
        myDialog.show();
        myDialog.setBtnYesText("返回");
        myDialog.setBtnOne();
        //监听
        myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
            @Override
            public void clickNo() {
                myDialog.dismiss();
            }

            @Override
            public void clickYes() {
                myDialog.dismiss();
            }
        });
    }

    //接口方法--LOAD（显示加载中）
    public void getLoadData(String url, JSONObject parameter, BaseLoadListener lister) {
        // Shows loading by default and passes everything else to the four-argument version.
        getLoadData(url, parameter, lister, true);
    }

    //接口方法--LOAD，showLoading 为 false 时不显示加载中（列表刷新、后台刷新）
    public void getLoadData(String url, JSONObject parameter, BaseLoadListener lister, boolean showLoading) {
        // The JSON text of the parameter object is appended directly to the url with no encoding,
        // so the url must already end where the parameter belongs.
        url = url + JsonMananger.beanToJson(parameter);
        HttpUtils.getLoadData(url) //发起请求
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribe(new DisposableObserver<BaseResData>() {
                    //请求开始
                    @Override
                    protected void onStart() {
                        // onStart runs on the subscribing thread, before the request is made.
                        if (showLoading) {
                            loadStart();
                        }
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResData baseData) {
                        // Only code 200 reaches the listener. Every other code shows the server
                        // msg in a dialog, and the listener is never called.
                        switch (baseData.getCode()) {
                            case 200:
                                lister.loadSuccess(baseData);
                                break;
                            default:
                                loadFailureDialog(baseData.getMsg());
                                break;
                        }
                    }

                    //请求错误
                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after onError, so the loading is closed
                        // by loadFailureDialog here.
                        loadFailureDialog(e.getMessage());
                    }

                    //请求完成
                    @Override
                    public void onComplete() {
                        // On the success path this closes the loading after onNext has handled the
                        // result, including a close that loadFailureDialog already made.
                        loadComplete();
                    }
                });
    }
}
