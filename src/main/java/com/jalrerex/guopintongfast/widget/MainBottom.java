/*
 * Provides a three-tab bottom bar that inflates its layout into itself, highlights the chosen
 * tab's icon and label, and reports the tab index to a listener. changeTextViewColor first resets
 * all three tabs to their plain icon and grey text, then highlights one; the constructor
 * highlights tab 0. A tap moves the highlight and reports it only when a listener is set. Taps
 * made before setOnItemButtonClick leave the bar unchanged.
 */
package com.jalrerex.guopintongfast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class MainBottom extends LinearLayout implements android.view.View.OnClickListener {
    ImageView tab_img_1;
    ImageView tab_img_2;
    ImageView tab_img_3;
    LinearLayout ll_tab_1;
    LinearLayout ll_tab_2;
    LinearLayout ll_tab_3;
    TextView tab_text_1;
    TextView tab_text_2;
    TextView tab_text_3;
    OnItemButtonClick mOnItemButtonClick;
    /**
     * Field initializers run after super(context, attrs) returns, so getResources() already works
     * here; both colours are resolved once per instance.
     */
    int textColorPress = getResources().getColor(R.color.color_app);
    int textColor = getResources().getColor(R.color.gray999);
    public MainBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as a child of the bar, so the
        // returned view is the bar itself.
        View view = View.inflate(getContext(), R.layout.main_bottom, this);
        ll_tab_1 = view.findViewById(R.id.ll_tab_1);
        ll_tab_1.setOnClickListener(this);
        ll_tab_2 = view.findViewById(R.id.ll_tab_2);
        ll_tab_2.setOnClickListener(this);
        ll_tab_3 = view.findViewById(R.id.ll_tab_3);
        ll_tab_3.setOnClickListener(this);
        tab_img_1 = view.findViewById(R.id.tab_img_1);
        tab_img_2 = view.findViewById(R.id.tab_img_2);
        tab_img_3 = view.findViewById(R.id.tab_img_3);
        tab_text_1 = view.findViewById(R.id.tab_text_1);
        tab_text_2 = view.findViewById(R.id.tab_text_2);
        tab_text_3 = view.findViewById(R.id.tab_text_3);
        // Tab 0 starts highlighted, but the listener is not told, since none can be set yet.
        changeTextViewColor(0);
    }

    /**
     * Any flag other than 0, 1 or 2 leaves all tabs plain; for example, -1 clears the highlight.
     */
    public void changeTextViewColor(int flag)
    {
        // The icon resources are not in tab order: tab 1 uses icon_main_tab_3, tab 2
        // icon_main_tab_1 and tab 3 icon_main_tab_5, each with a matching _press variant.
        tab_img_1.setImageResource(R.drawable.icon_main_tab_3);
        tab_img_2.setImageResource(R.drawable.icon_main_tab_1);
        tab_img_3.setImageResource(R.drawable.icon_main_tab_5);
        tab_text_1.setTextColor(textColor);
        tab_text_2.setTextColor(textColor);
        tab_text_3.setTextColor(textColor);
        switch (flag)
        {
            case 0:
                tab_img_1.setImageResource(R.drawable.icon_main_tab_3_press);
                tab_text_1.setTextColor(textColorPress);
                break;
            case 1:
                tab_img_2.setImageResource(R.drawable.icon_main_tab_1_press);
                tab_text_2.setTextColor(textColorPress);
                break;
            case 2:
                tab_img_3.setImageResource(R.drawable.icon_main_tab_5_press);
                tab_text_3.setTextColor(textColorPress);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_tab_1:
                // The highlight changes before the callback, so the listener already sees the new
                // state; with no listener the tap changes nothing at all.
                if (mOnItemButtonClick != null) {
                    changeTextViewColor(0);
                    mOnItemButtonClick.onButtonClickDes(0);
                }
                break;
            case R.id.ll_tab_2:
                if (mOnItemButtonClick != null) {
                    changeTextViewColor(1);
                    mOnItemButtonClick.onButtonClickDes(1);
                }
                break;
            case R.id.ll_tab_3:
                if (mOnItemButtonClick != null) {
                    changeTextViewColor(2);
                    mOnItemButtonClick.onButtonClickDes(2);
                }
                break;
        }
    }

    /**
     * Until this is called, tab taps are ignored entirely.
     */
    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick){
        this.mOnItemButtonClick=onItemButtonClick;
    }

    /*
     * 按钮点击接口
     */
    public  interface OnItemButtonClick{
        /**
         * Receives the tab position 0, 1 or 2.
         */
        void onButtonClickDes(int position);
    }
}
