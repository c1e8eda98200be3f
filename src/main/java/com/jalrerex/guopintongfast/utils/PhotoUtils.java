/*
 * Opens the gallery picker, copies the chosen image into the app cache as a JPEG-named file, and
 * passes its file Uri to the listener. The host activity must forward onActivityResult here, and
 * every outcome ends in exactly one listener call.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图：选中的图片复制到缓存目录，以 file:// Uri 回调
 */
public class PhotoUtils {
    /**
     * This code ties the picker result to this helper; results with other codes are ignored.
     */
    private static final int REQUEST_CODE_ALBUM = 1001;
    private final OnPhotoResultListener listener;

    public PhotoUtils(OnPhotoResultListener listener) {
        this.listener = listener;
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other screens and get no callback.
        if (requestCode != REQUEST_CODE_ALBUM) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            listener.onPhotoCancel();
            return;
        }
        // Copying to a private file gives later code a plain path that does not depend on the
        // picker's content Uri.
        File file = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is reported the same way as a cancelled pick, and no Uri is passed on.
            listener.onPhotoCancel();
            return;
        }
        listener.onPhotoResult(Uri.fromFile(file));
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
