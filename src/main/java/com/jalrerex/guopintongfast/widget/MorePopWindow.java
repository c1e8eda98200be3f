/*
 * Shows a drop-down menu with three rows. The first row only shows a toast, and the other two open
 * the add-friend and scan screens and then close the popup. The constructor inflates the layout,
 * sizes it to content and wires the rows. showPopupWindow toggles the popup under an anchor view.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ui.actview.AddFriendActivity;
import com.jalrerex.guopintongfast.ui.actview.ScanActivity;
import com.jalrerex.guopintongfast.utils.ToastUtils;

public class MorePopWindow extends PopupWindow{
	/**
	 * An Activity context lets the rows start screens without a new-task flag and supplies the
	 * inflater.
	 */
	public MorePopWindow(final Activity context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.pop_window_add, null);
        setContentView(contentView);  
        // Wrap-content size in both directions, so the popup takes the size of its inflated
        // layout.
        setWidth(LayoutParams.WRAP_CONTENT);  
        setHeight(LayoutParams.WRAP_CONTENT);  
        // Focusable, outside-touchable and a non-null background together let back and outside
        // taps dismiss the popup.
        setFocusable(true);  
        setOutsideTouchable(true);  
        update();  
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout re_addgroup = contentView.findViewById(R.id.re_addgroup);
        RelativeLayout re_addfriends = contentView.findViewById(R.id.re_addfriends);
        RelativeLayout re_scan = contentView.findViewById(R.id.re_scan);

        // Shows a toast and leaves the popup open.
        re_addgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(context,"暂无权限");
            }
        });
        re_addfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFriendActivity.class);
                context.startActivity(intent);
                // Closes the menu after starting the screen, so it is gone when the user comes
                // back.
                MorePopWindow.this.dismiss();
            }
        });
        re_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScanActivity.class);
                context.startActivity(intent);
                MorePopWindow.this.dismiss();
            }
        });
	}  
      
	/**
	 * Toggles the popup: a call while it is showing closes it. When opened, its top-left corner is
	 * placed at the anchor's bottom-left with no offset.
	 */
	public void showPopupWindow(View parent) {  
        if (!this.isShowing()) {  
            this.showAsDropDown(parent, 0, 0);
        } else {  
            this.dismiss();  
        }
    }
}
