/*
 * Shows a bottom-anchored dialog, full width and half the screen height, with a title and an HTML
 * string in a WebView. onCreate finds the views and sizes the window from the display metrics.
 * setData then stores the title and content and calls initConrtol, which renders them, so setData
 * must follow show(). Links tapped in the page open inside the same WebView. The close text only
 * reports to the listener, while touches outside the content dismiss the dialog.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrerex.guopintongfast.R;

public class DialogWeb extends Dialog implements android.view.View.OnClickListener{
    private Context context;
    private WebView webView_link;
    private TextView tv_layout_title;
    OnItemButtonClick mOnItemButtonClick;
    private TextView tv_close;
    /**
     * Hold what setData received, so that initConrtol can read them right after.
     */
    private String title,content;
    /**
     * Every constructor sets context, which onCreate needs to read the screen size.
     */
    public DialogWeb(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public DialogWeb(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public DialogWeb(Context context, String paramString1, String paramString2) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public DialogWeb(Context context, String paramString1, String paramString2, String paramString3) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    /**
     * Must run after show(): it calls initConrtol at once, and that method writes into views found
     * in onCreate. Calling it again replaces the title and reloads the content.
     */
    public void setData(String paramTitle,String paramContent){
        title=paramTitle;
        content=paramContent;
        initConrtol();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web);
        webView_link=findViewById(R.id.webView_link);
        tv_layout_title=findViewById(R.id.tv_layout_title) ;
        tv_close=findViewById(R.id.tv_close) ;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5F;
        // Anchored to the bottom edge, unlike the centred dialogs.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Raw display height in pixels; for example, a 1920-pixel display gives a window 960
        // pixels tall.
        int height = outMetrics.heightPixels;
        // Full width, half the screen height
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height / 2);
        // Close does not dismiss on its own; with no listener set, the tap does nothing and the
        // user must touch outside the content to leave.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonClickYes(view);
                }
            }
        });

    }

    public void initConrtol(){
        tv_layout_title.setText(title);
        // The HTML string is loaded directly with a null base URL and a null history URL, declared
        // as UTF-8 text/html.
        webView_link.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        webView_link.getSettings().setJavaScriptEnabled(true);
        // A new client is installed on every call; its only job is link handling.
        webView_link.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch outside a child closes the dialog, which is the only way to close it without a
        // listener.
        dismiss();
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick) {
        this.mOnItemButtonClick = onItemButtonClick;
    }

    public interface OnItemButtonClick {
        /**
         * Called only from the close text, with that view as its argument.
         */
        void onButtonClickYes(View view);
    }
}
