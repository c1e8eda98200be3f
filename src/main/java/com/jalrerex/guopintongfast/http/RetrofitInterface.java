/*
 * Retrofit endpoint declaration: one GET whose full address is supplied per call.
 */
package com.jalrerex.guopintongfast.http;

import com.jalrerex.guopintongfast.base.BaseResData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitInterface {
    @GET
    Observable<BaseResData> getLoadData(@Url String url);

}
