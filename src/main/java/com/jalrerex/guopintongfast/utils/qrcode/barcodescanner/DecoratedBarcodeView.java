/*
 * FrameLayout with a black background and a full-size ViewfinderView child. Torch requests go to
 * an optional TorchListener, and the volume keys trigger them. CaptureManager, in the same
 * package, switches the decoding flag.
 */
package com.jalrerex.guopintongfast.utils.qrcode.barcodescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 扫码视图：相机预览区域、取景框与闪光灯。本机没有相机，预览区域只显示底色、不出画面；
 * 闪光灯状态与识别的开始、停止仍按调用变化
 */
public class DecoratedBarcodeView extends FrameLayout {
    private final ViewfinderView viewFinder;
    private TorchListener torchListener;
    private boolean decoding;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The black background stands in for the preview area.
        setBackgroundColor(Color.BLACK);
        viewFinder = new ViewfinderView(context);
        // The finder child fills the whole view, so its centered text sits in the middle.
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewfinderView getViewFinder() {
        return viewFinder;
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        if (torchListener != null) {
            // With no listener set, torch requests do nothing.
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    /**
     * Package-private, so only classes in this package, such as CaptureManager, can change it.
     */
    void setDecoding(boolean decoding) {
        this.decoding = decoding;
    }

    //音量加键打开闪光灯，音量减键关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            setTorchOn();
            // Returning true consumes the key, so the system volume does not change.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setTorchOff();
            return true;
        }
        // Other keys follow the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }
}
