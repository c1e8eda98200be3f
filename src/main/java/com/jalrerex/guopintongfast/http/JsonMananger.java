/*
 * Converts between JSON text and Java objects with fastjson and builds request payloads:
 * beanToJson serializes an object, adds from, user_id and version from MyGlobal, and, when
 * URLConstant.isAES is set, AES-encrypts and URL-encodes the result into a ?code= query string
 * through getRequestData.
 */
package com.jalrerex.guopintongfast.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.utils.AESUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * 类名：json转换类
 */
public class JsonMananger {
    private static final String tag = JsonMananger.class.getSimpleName();
    static {
        // A process-wide fastjson switch set once when this class loads, so it affects every
        // fastjson call made afterwards, not only the ones in this class.
        TypeUtils.compatibleWithJavaBean = true;
    }

    // 转成bean
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * json 转 List<T>
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    // bean转成json
    public static String beanToJsonOld(Object obj) {
        JSONObject jsonObject = (JSONObject) JSON.toJSON(obj);
        return JSON.toJSONString(jsonObject);
    }

    public static String beanToJson(Object obj) {
        // The cast requires obj to serialize to a JSON object; a list, string or number would
        // throw ClassCastException here.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(obj);

        // 添加公共参数
        jsonObject.put("from", "android");
        // The common fields are put after the bean is converted, so they overwrite any bean
        // properties with the same names.
        jsonObject.put("user_id", MyGlobal.user_id);
        jsonObject.put("version", MyGlobal.version);

        String postData;
        String json = jsonObject.toString();
        Log.e("myMessage", "加密前: " + json);
        if (URLConstant.isAES) {
            postData = "?code=" + getRequestData(json).toString();
        } else {
            postData = json;
        }
        Log.e("myMessage", "加密后: " + postData);
        return postData;
    }

    /*
     * AES加密后的json
     */
    public static StringBuffer getRequestData(String content) {
        StringBuffer sbSign = new StringBuffer();
        if (URLConstant.isAES) {
            // The encrypted text is URL-encoded because beanToJson appends it to a query string.
            sbSign.append(URLEncoder.encode(AESUtil.AES_Encrypt("YOUR_AES_KEY_16B", content)));
        } else {
            sbSign.append(content);
        }
        return sbSign;
    }

}
