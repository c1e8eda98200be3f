/*
 * Decodes a QR code from an image file with zxing and returns its text, or null if the file cannot
 * be decoded or no code is found.
 */
package com.jalrerex.guopintongfast.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码图片识别（zxing）
 */
public class QRCodeUtils {

    //识别图片中的二维码，无法识别时返回 null
    public static String analyzeImage(String path) {
        // decodeFile returns null for a missing or undecodable file, and that ends the call early.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // zxing reads luminance from packed ARGB ints, so the whole bitmap is copied into an array
        // of width * height values.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
