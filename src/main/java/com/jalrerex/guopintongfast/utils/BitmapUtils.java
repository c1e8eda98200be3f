/*
 * Loads picked images at a reduced size and writes bitmaps to files: JPEG files for upload, PNG
 * files in the cache directory, and PNG files in the public Pictures directory. Every save goes
 * through write, which compresses at quality 90 and reports success as a boolean.
 */
package com.jalrerex.guopintongfast.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片：读取所选图片（缩小到长边 1080 以内）、存成上传用的文件、二维码存文件或存相册
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1080;

    //读出所选图片，长边超过 MAX_SIDE 时按 2 的倍数缩小；读不出返回 null
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, so no pixel memory is used before the
        // sample size is chosen.
        options.inJustDecodeBounds = true;
        try (InputStream input = ac.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }
        options.inSampleSize = 1;
        // Example: a 4000x3000 image gives 4000 at size 1, 2000 at size 2 and 1000 at size 4, so
        // it decodes to about 1000x750. If the size could not be read, outWidth is -1 and the size
        // stays 1.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A fresh stream is opened because the first one was consumed by the size pass.
        try (InputStream input = ac.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    //压成 JPEG 存进缓存目录，用于七牛上传
    public static File getFile(Bitmap bitmap) {
        // The name comes from the current milliseconds, so two calls in the same millisecond write
        // to the same file.
        File file = new File(System.getProperty("java.io.tmpdir"), "upload_" + System.currentTimeMillis() + ".jpg");
        write(bitmap, Bitmap.CompressFormat.JPEG, file);
        return file;
    }

    //存成 PNG 文件（缓存目录），用于图片消息
    public static File savePic(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "qrcode_" + System.currentTimeMillis() + ".png");
        write(bitmap, Bitmap.CompressFormat.PNG, file);
        return file;
    }

    //存进相册（Pictures 目录），通知媒体库
    public static void savePic2Phone(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; if the directory is missing, the file open in write
        // fails and the failure toast is shown.
        dir.mkdirs();
        File file = new File(dir, "gpz_" + System.currentTimeMillis() + ".png");
        if (write(bitmap, Bitmap.CompressFormat.PNG, file)) {
            // The media scanner is told about the new file so that the gallery lists it.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            ToastUtils.show(context, "已保存到相册");
        } else {
            ToastUtils.show(context, "保存失败");
        }
    }

    private static boolean write(Bitmap bitmap, Bitmap.CompressFormat format, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, which only affects JPEG. Open and
            // write errors are caught here and turned into false.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
