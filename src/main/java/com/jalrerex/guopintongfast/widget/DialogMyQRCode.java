/*
 * Shows a card dialog with the user's avatar, a text line and a QR code, plus actions to save the
 * code, share it into the app's chat or send a second QR image to WeChat. The caller must show the
 * dialog first, so that onCreate finds the views and registers this class as their click listener.
 * Then setData fills the views and builds both bitmaps, which it keeps in fields. onClick later
 * reads those bitmaps, so setData must run before the action buttons are used. A touch that
 * reaches the dialog outside a clickable child dismisses it.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.QRCodeConstant;
import com.jalrerex.guopintongfast.ui.actview.ShareFastActivity;
import com.jalrerex.guopintongfast.utils.BitmapUtils;
import com.jalrerex.guopintongfast.utils.EncodingUtils;
import com.jalrerex.guopintongfast.utils.ImageUtils;
import com.jalrerex.guopintongfast.wx.WXManager;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;

public class DialogMyQRCode extends Dialog implements View.OnClickListener {
     TextView profile_tv_qr_info_main;
     ImageView profile_iv_qr_code;
     TextView profile_tv_qr_save_phone;
     TextView profile_tv_qr_share_to_sealtalk;
     TextView profile_tv_qr_share_to_wechat;
     /**
      * Only the one-argument constructor stores the context; setData and onClick use it for
      * resources, saving files and starting activities.
      */
     Context mContext;
     /**
      * bitmap holds the user's own code, which is shown, saved and shared to chat; bitmapWx is a
      * separate code sent only to WeChat; logo is passed to both encodes.
      */
     Bitmap bitmap, logo,bitmapWx;
     LinearLayout profile_fl_card_capture_area_container;
     CircleImageView profile_iv_card_info_portrait;
    public DialogMyQRCode(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext=context;
    }

    public DialogMyQRCode(Context context, int theme) {
        super(context, theme);
    }

    public DialogMyQRCode(Context context, String paramString1, String paramString2) {
        super(context, R.style.MyDialogStyle);
    }

    public DialogMyQRCode(Context context, String paramString1, String paramString2, String paramString3) {
        super(context, R.style.MyDialogStyle);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_qr_code);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5F;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        // Wraps content in both directions, unlike the full-width dialogs, so the card keeps its
        // laid-out size.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        profile_fl_card_capture_area_container = findViewById(R.id.profile_fl_card_capture_area_container);
        profile_iv_card_info_portrait = findViewById(R.id.profile_iv_card_info_portrait);
        profile_tv_qr_info_main = findViewById(R.id.profile_tv_qr_info_main);
        profile_iv_qr_code = findViewById(R.id.profile_iv_qr_code);
        // The card container is made clickable, so taps on it are consumed by the view and never
        // reach onTouchEvent; tapping the card therefore does not dismiss the dialog, and no
        // onClick case matches it.
        profile_fl_card_capture_area_container.setOnClickListener(this);
        profile_tv_qr_save_phone = findViewById(R.id.profile_tv_qr_save_phone);
        profile_tv_qr_save_phone.setOnClickListener(this);
        profile_tv_qr_share_to_sealtalk = findViewById(R.id.profile_tv_qr_share_to_sealtalk);
        profile_tv_qr_share_to_sealtalk.setOnClickListener(this);
        profile_tv_qr_share_to_wechat = findViewById(R.id.profile_tv_qr_share_to_wechat);
        profile_tv_qr_share_to_wechat.setOnClickListener(this);

    }

    /**
     * Precondition: the dialog has been shown, since every view written here is found in onCreate.
     * The avatar is handed to Universal Image Loader, which loads it in the background and sets it
     * on the view later.
     */
    public void setData(String paramUserId,String paramMainInfo,String paramImgUrl){
        ImageLoader.getInstance().displayImage(paramImgUrl, profile_iv_card_info_portrait, ImageUtils.getDisplayImageOptions());
        profile_tv_qr_info_main.setText(paramMainInfo);
        BitmapFactory.Options options = new BitmapFactory.Options();
        logo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo, options);
        // The payload is the constant prefix followed by the user id, so an id "42" encodes
        // prefix+"42"; 400 by 400 is the requested bitmap size.
        bitmap=EncodingUtils.createQRCode(QRCodeConstant.MY_CODE+paramUserId, 400, 400, logo);
        profile_iv_qr_code.setImageBitmap(bitmap);
        // This payload is fixed and does not depend on the user; it is the image WeChat receives,
        // not the one shown in the dialog.
        bitmapWx=EncodingUtils.createQRCode("http://downloads.example/zhao/wlxdownload.html", 400, 400, logo);
    }

    /**
     * Reached only for touches that no child consumed, such as taps outside the card, and any such
     * touch closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismiss();
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_tv_qr_save_phone:
                // Saves the user's code bitmap, not the WeChat one.
                BitmapUtils.savePic2Phone(mContext,bitmap);
                break;
            case R.id.profile_tv_qr_share_to_sealtalk:
                // The chat message is built from a file URI, so the bitmap is first written to a
                // file; the same URI serves as both arguments of ImageMessage.obtain.
                File file= BitmapUtils.savePic(mContext,bitmap);
                Uri uri=Uri.fromFile(file);
                ImageMessage imageMessage=ImageMessage.obtain(uri,uri, true);
                // The message has an empty target id and conversation type NONE, and it travels to
                // ShareFastActivity in a one-element list; the "message_list" key must match the
                // extra that screen reads.
                Message message=Message.obtain("",Conversation.ConversationType.NONE, imageMessage);
                Intent intent = new Intent(mContext, ShareFastActivity.class);
                ArrayList<Message> messages = new ArrayList<>();
                messages.add(message);
                intent.putParcelableArrayListExtra("message_list", messages);
                mContext.startActivity(intent);
                break;
            case R.id.profile_tv_qr_share_to_wechat:
                // Sends bitmapWx, the fixed-payload code, rather than the user's own code.
                WXManager.getInstance().sharePicture(mContext,bitmapWx);
                break;
        }
    }
}
