package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud's message content base (not served here): parcelable, named by its
 * object name ("RC:TxtMsg", "RC:ImgMsg").
 */
public abstract class MessageContent implements Parcelable {

    public abstract String getObjectName();

    @Override
    public int describeContents() {
        return 0;
    }
}
