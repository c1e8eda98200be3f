/*
 * Sends GET requests through one lazily built Retrofit instance and returns each reply as an
 * RxJava Observable of BaseResData decoded by Gson. Every call goes through a single shared OkHttp
 * client with an 8-second connect, read and write timeout and a logging interceptor that prints
 * the request URL and the full response body before Retrofit converts it. The Retrofit instance
 * and its generated RetrofitInterface are cached in static fields; setRetrofitNull drops the cache
 * so the next getLoadData builds them again against the base URL then returned by
 * URLConstant.setTestOnline().
 */
package com.jalrerex.guopintongfast.http;

import android.util.Log;

import com.jalrerex.guopintongfast.base.BaseResData;
import com.jalrerex.guopintongfast.constant.URLConstant;

import io.reactivex.Observable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    private static RetrofitInterface retrofitInterface;
    private static Retrofit retrofit;

    /***
     * 设置链接超时时间(8秒)
     */
    private static final int DEFAULT_TIMEOUT = 8;

    /***
     * okhttp管理类
     */
    private static final OkHttpClient client=new OkHttpClient.Builder()
            .addInterceptor(new HttpUtils.LoggingInterceptor())
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build();

    private static HttpUtils httpUtils;

    public static void setRetrofitNull() {
        retrofit = null;
    }

    /**
     * Synchronized so two threads meeting an empty cache cannot each build a Retrofit; the null
     * check on retrofit guards both fields, because retrofitInterface is recreated together with
     * it.
     */
    private static synchronized RetrofitInterface getRetrofit()
    {
        if (retrofit==null)
        {
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLConstant.setTestOnline())     //设置基本的地址
                    .client(client)       //设置超时时间
                    .addConverterFactory(GsonConverterFactory.create())                       //设置默认的converter
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitInterface= retrofit.create(RetrofitInterface.class);
        }
        return retrofitInterface;

    }
    public static Observable<BaseResData> getLoadData(String url)
    {
        return getRetrofit().getLoadData(url);


    }

    /**
     * 拦截器
     */
    public static class LoggingInterceptor implements Interceptor {

        private final Charset UTF8 = Charset.forName("utf-8");

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody requestBody = request.body();
            // 读取请求体
            if (requestBody != null) {
                // The request body is written into a scratch buffer and read with its declared
                // charset, UTF-8 when none is given; the request itself is forwarded unchanged.
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                MediaType contentType = requestBody.contentType();
                requestBuffer.readString(contentType != null ? contentType.charset(UTF8) : UTF8);
            }

            Log.e("myMessage", "发送请求url==" + request.url());
            // 收到响应
            long startNs = System.nanoTime();
            Response response = chain.proceed(request);
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            ResponseBody responseBody = response.body();
            String rawResp = "";
            //获取返回结果
            BufferedSource source = responseBody.source();
            // Pulls the whole response body into the source's buffer so it can be logged in full;
            // without this the buffer may hold only part of the body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset responseCharset = UTF8;
            MediaType contentType = responseBody.contentType();
            // A Content-Type naming an unknown charset throws here; the catch keeps the UTF-8
            // default instead of failing the call.
            if (contentType != null) {
                try {
                    responseCharset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }
            //打印返回信息--解码
            rawResp = buffer.clone().readString(responseCharset);
            // The logged string was read from a clone of the buffer, which leaves the original
            // unread, so the Gson converter downstream still receives the complete body.
            Log.e("myMessage", "返回结果body==" + rawResp);

            return response;
        }

    }
}
