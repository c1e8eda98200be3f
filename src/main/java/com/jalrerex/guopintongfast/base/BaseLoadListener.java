/*
 * Callback with one method, receiving the loaded result as an untyped Object.
 */
package com.jalrerex.guopintongfast.base;

/**
 * 接口请求成功回调，参数为整个返回体 BaseResData
 */
public interface BaseLoadListener {
    void loadSuccess(Object data);
}
