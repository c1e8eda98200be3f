package com.jalrerex.guopintongfast.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrerex.guopintongfast.http.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder for dynamically registered receivers, keyed by action name. Several screens
 * may hold a receiver for the same action at once (one opened on top of another); they are kept
 * in the order added.
 */
public class BroadcastManager {

    private static BroadcastManager instance;
    private Context mContext;
    private Map<String, List<BroadcastReceiver>> receiverMap;

    private BroadcastManager(Context context) {
        // Keeping only the application context stops the singleton from holding on to an Activity.
        this.mContext = context.getApplicationContext();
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
            // Every receiver is tracked, also a second one for the same action; destroy removes
            // them newest first.
            List<BroadcastReceiver> receivers = receiverMap.get(action);
            if (receivers == null) {
                receivers = new ArrayList<>();
                receiverMap.put(action, receivers);
            }
            receivers.add(recevier);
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
     * Unregisters the receiver of this action added last: screens close in the reverse order
     * they opened, so this is the closing screen's, and a screen still open below keeps its own.
     *
     * @param action
     */
    public void destroy(String action) {
        if (receiverMap != null) {
            // Unknown or already destroyed actions are ignored, so calling destroy more often
            // than addAction is harmless.
            List<BroadcastReceiver> receivers = receiverMap.get(action);
            if (receivers != null && !receivers.isEmpty()) {
                mContext.unregisterReceiver(receivers.remove(receivers.size() - 1));
            }
        }
    }
}
