package io.rong.imlib.model;

import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for RongCloud's message content base (not served here): parcelable, named by its
 * object name ("RC:TxtMsg", "RC:ImgMsg", "RC:FileMsg") and searched by its searchable words.
 */
public abstract class MessageContent implements Parcelable {

    public abstract String getObjectName();

    /** The words a message search matches; none by default (a picture). */
    public List<String> getSearchableWord() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
