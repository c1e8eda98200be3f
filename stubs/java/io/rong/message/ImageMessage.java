/*
 * This stub holds only the thumbnail Uri, the local Uri and the full flag, while RongCloud's image
 * message also carries a remote URL.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's image message (not served here): the picture's thumbnail and local Uris.
 */
public class ImageMessage extends MessageContent {
    private final Uri thumbUri;
    private final Uri localUri;
    private final boolean full;

    private ImageMessage(Uri thumbUri, Uri localUri, boolean full) {
        this.thumbUri = thumbUri;
        this.localUri = localUri;
        this.full = full;
    }

    public static ImageMessage obtain(Uri thumbUri, Uri localUri, boolean isFull) {
        return new ImageMessage(thumbUri, localUri, isFull);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public String getObjectName() {
        return "RC:ImgMsg";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumbUri, flags);
        dest.writeParcelable(localUri, flags);
        dest.writeInt(full ? 1 : 0);
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(Uri.class.getClassLoader()), in.readInt() == 1);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
