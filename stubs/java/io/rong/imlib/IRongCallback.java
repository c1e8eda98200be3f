package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud callback holder (not served here): the send callback type only.
 */
public interface IRongCallback {
    interface ISendMessageCallback {
        void onSuccess(Message message);
    }
}
