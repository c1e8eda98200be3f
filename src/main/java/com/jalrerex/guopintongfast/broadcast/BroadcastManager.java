package com.jalrerex.guopintongfast.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrerex.guopintongfast.http.JsonMananger;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for dynamically registered receivers, keyed by action name.
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private Context mContext;
    private Map<String, BroadcastReceiver> receiverMap;

    private BroadcastManager(Context mContext) {
        // Keeping only the application context stops the singleton from holding on to an Activity.
        this.mContext = mContext.getApplicationContext();
        receiverMap = new HashMap<>();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * 支持 动态广播 的 添加
     *
     * @param action
     * @param recevier
     */
    public void addAction(String action, BroadcastReceiver recevier) {
        // If registration throws, the error is printed and swallowed and the receiver is not
        // tracked.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            mContext.registerReceiver(recevier, filter);
            // One receiver is tracked per action; adding another for the same action replaces the
            // entry, and destroy then unregisters only the newest one.
            receiverMap.put(action, recevier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast(String action) {
        // The empty string selects the String overload, so this sends an empty "String" extra
        // rather than JSON.
        sendBroadcast(action, "");
    }

    public void sendBroadcast(String action, Object obj) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Objects go out as JSON under "result"; the string overloads use "String" and "String1"
        // instead, so receivers must read the matching key.
        intent.putExtra("result", JsonMananger.beanToJsonOld(obj));
        mContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", data);
        mContext.sendBroadcast(intent);
    }

    public void sendBroadcast(String action, String data1, String data2) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", data1);
        intent.putExtra("String1", data2);
        mContext.sendBroadcast(intent);
    }

    /**
     * 如果不用时，销毁，初始为空
     *
     * @param action
     */
    public void destroy(String action) {
        if (receiverMap != null) {
            // Unknown or already destroyed actions are ignored, so calling destroy twice is
            // harmless.
            BroadcastReceiver receiver = receiverMap.remove(action);
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
            }
        }
    }
}
