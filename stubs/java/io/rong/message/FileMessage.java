/*
 * This stub keeps and parcels only the local Uri, while RongCloud's file message also carries the
 * file's name, size, type and remote URL.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's file message (not served here): a local file, found by a search on its
 * name.
 */
public class FileMessage extends MessageContent {
    private final Uri localPath;

    private FileMessage(Uri localPath) {
        this.localPath = localPath;
    }

    public static FileMessage obtain(Uri localUrl) {
        return new FileMessage(localUrl);
    }

    public String getName() {
        return localPath.getLastPathSegment();
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(getName());
    }

    @Override
    public String getObjectName() {
        return "RC:FileMsg";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(localPath, flags);
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
