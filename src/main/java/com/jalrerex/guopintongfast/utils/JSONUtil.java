/*
 * Reads a whole file from the app's assets into a string, for JSON data files.
 */
package com.jalrerex.guopintongfast.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的 json 文件
 */
public class JSONUtil {

    //文件内容，读取失败时返回 ""
    public String getJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bytes are decoded with the platform default charset. After an error, the text read
        // so far is returned, or "" if nothing was read.
        return out.toString();
    }
}
