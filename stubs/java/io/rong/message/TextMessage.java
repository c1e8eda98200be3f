/*
 * This stub keeps and parcels only the text, while RongCloud's text message also carries an extra
 * field.
 */
package io.rong.message;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's text message (not served here).
 */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(content);
    }

    @Override
    public String getObjectName() {
        return "RC:TxtMsg";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.readString());
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
