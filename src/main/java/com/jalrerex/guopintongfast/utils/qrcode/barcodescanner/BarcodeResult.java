/*
 * Immutable scan result whose toString returns the decoded text.
 */
package com.jalrerex.guopintongfast.utils.qrcode.barcodescanner;

/**
 * 扫码结果：toString 为识别出的文字
 */
public class BarcodeResult {
    private final String text;

    public BarcodeResult(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
