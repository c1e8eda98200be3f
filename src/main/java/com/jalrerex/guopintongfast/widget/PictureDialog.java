/*
 * Bottom dialog that offers the camera, the gallery or cancel, and passes the chosen image's Uri
 * to OnSelectPictureListener. For the camera, it first makes an empty MediaStore image entry and
 * has the camera write into it. Builder is the way callers set the listener, and the dialog closes
 * after any activity result.
 */
package com.jalrerex.guopintongfast.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jalrerex.guopintongfast.R;

/**
 * 选择图片：拍照或从相册选，选好后把图片的 Uri 交给 OnSelectPictureListener
 */
public class PictureDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Used both as the camera activity request code and as the permission request code.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;

    /**
     * Set only through Builder. When it is null, results are dropped quietly.
     */
    OnSelectPictureListener mOnSelectPictureListener;
    //拍照时照片写入的位置
    Uri mCameraUri;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // MyDialogStyle supplies the look, and bottom gravity anchors the dialog to the lower
        // edge.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_picture, container, false);
        // All three choices are handled in onClick.
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                //没有相机权限时先申请，授权后再点一次
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested through the activity, so the result goes to the
                    // activity and not to this fragment. Nothing opens on this click.
                    getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    return;
                }
                //照片存进相册，拿到它的 Uri
                mCameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                // Starting from the fragment sends the result back to this fragment's
                // onActivityResult.
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.tv_album:
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image's Uri comes back in the result intent.
                startActivityForResult(album, REQUEST_ALBUM);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Camera results use the stored Uri. Gallery results read it from the intent, and a
            // null intent gives null.
            Uri uri = requestCode == REQUEST_CAMERA ? mCameraUri : data == null ? null : data.getData();
            if (uri != null && mOnSelectPictureListener != null) {
                mOnSelectPictureListener.onSelectPicture(uri);
            }
        }
        // The dialog closes after any result, whether OK or cancelled.
        dismiss();
    }

    //身份证照片不裁剪：这里选好的图片本就原样交出，无需改动
    public void setCropNo() {
    }

    /**
     * The listener is copied onto a new dialog in build, so each build makes a separate dialog.
     */
    public static class Builder {
        OnSelectPictureListener mOnSelectPictureListener;

        public Builder setOnSelectPictureListener(OnSelectPictureListener listener) {
            mOnSelectPictureListener = listener;
            return this;
        }

        public PictureDialog build() {
            PictureDialog dialog = new PictureDialog();
            dialog.mOnSelectPictureListener = mOnSelectPictureListener;
            return dialog;
        }
    }

    /**
     * Receives the Uri of the photo taken or the image picked, passed on without cropping or
     * copying.
     */
    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }
}
