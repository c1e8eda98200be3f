/*
 * Calls fetchData once per instance, once the view exists and the fragment is marked visible. Both
 * onViewCreated and setUserVisibleHint route through prepareFetchData, the shared gate.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 懒加载 Fragment：视图创建完成且对用户可见时，调用一次 fetchData
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean isViewInitiated;
    /**
     * Starts true, so a fragment whose visibility hint is never set still loads as soon as its
     * view is created.
     */
    private boolean isVisibleToUser = true;
    private boolean isDataInitiated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (isViewInitiated && isVisibleToUser && !isDataInitiated) {
            // Set before fetchData and never reset, so a later view recreation or visibility
            // change does not fetch again.
            isDataInitiated = true;
            fetchData();
        }
    }

    public abstract void fetchData();
}
