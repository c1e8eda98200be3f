/*
 * Gives the app's fragments one shared lifecycle and one way to make network calls. onCreate
 * stores the host activity as mContext and calls injectPresenter. onCreateView inflates
 * attachLayoutId, then runs initView and initData in that order. getLoadData sends a request off
 * the main thread and hands back the result on it: a code of 200 goes to the caller's listener,
 * while any other code or an error goes to loadFailureDialog, which subclasses may override. Every
 * request is held in mDisposables until onDestroy cancels it.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.http.HttpUtils;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.utils.LoadingUtils;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.ToastUtils;
import com.jalrerex.guopintongfast.widget.MyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreate, so it is null until then; the loading and dialog helpers
     * all use it.
     */
    public Context mContext;
    /**
     * Keeps the latest error dialog so that the next error can close it first.
     */
    public MyDialog myDialog;
    //请求中的接口，页面销毁时取消
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        injectPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false), because the fragment framework adds the returned
        // view to the container itself.
        View mView = inflater.inflate(attachLayoutId(), container, false);
        // initView runs before initData, so views found in initView can already be used in
        // initData.
        initView(mView);
        initData();
        return mView;
    }

    @Override
    public void onDestroy() {
        // Answers still on their way would reach the views and dialogs of a closed screen.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        //隐藏软键盘
        MyUtils.hide_keyboard_from(mContext, view);
    }

    //loading开始
    public void loadStart() {
        // getLoadData never calls this; the observer's onComplete and loadFailureDialog only close
        // the spinner.
        String loadMsg = getResources().getString(R.string.loading);
        LoadingUtils.getInstance().show(mContext, loadMsg);
    }

    //loading完成
    public void loadComplete() {
        LoadingUtils.getInstance().close();
    }

    //网络错误
    public void loadFailure(String errorMsg) {
        LoadingUtils.getInstance().close();
        ToastUtils.show(mContext,errorMsg);
    }

    //错误提示
    public void loadFailureDialog(String msg) {
        LoadingUtils.getInstance().close();
        // The old dialog is closed before the reference is replaced, so only one error dialog is
        // on screen at a time.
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

    //接口方法--LOAD
    public void getLoadData(String url, JSONObject parameter, BaseLoadListener lister) {
        // The parameters are turned to JSON by JsonMananger and added to the end of url as text,
        // with no separator put in between.
        url = url + JsonMananger.beanToJson(parameter);
        // Adding the subscription to mDisposables lets onDestroy cancel it.
        mDisposables.add(HttpUtils.getLoadData(url) //发起请求
                .subscribeOn(Schedulers.io())//子线程访问网络
                .observeOn(AndroidSchedulers.mainThread())//回调到主线程
                .subscribeWith(new DisposableObserver<BaseResData>() {
                    //请求开始
                    @Override
                    protected void onStart() {
                    }

                    //请求成功
                    @Override
                    public void onNext(BaseResData baseData) {
                        // Only code 200 counts as success; every other code shows the server's msg
                        // through loadFailureDialog, so a subclass override sees these refusals
                        // too.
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
                        // RxJava does not call onComplete after onError, so loadComplete is
                        // skipped on this path; loadFailureDialog closes the spinner itself.
                        loadFailureDialog(e.getMessage());
                    }

                    //请求完成
                    @Override
                    public void onComplete() {
                        // Reached after onNext for both a success and a refused code, since both
                        // end the stream normally.
                        loadComplete();
                    }
                }));
    }

    /**
     * Called from onCreate, before any view exists.
     */
    protected abstract void injectPresenter();

    protected abstract int attachLayoutId();

    /**
     * Receives the inflated root view, before initData runs.
     */
    protected abstract void initView(View mView);

    protected abstract void initData() throws NullPointerException;
}
