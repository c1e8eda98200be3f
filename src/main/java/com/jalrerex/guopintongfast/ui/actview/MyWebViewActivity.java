/*
 * Shows an HTML string passed in the intent, with the intent title as the header. initData must
 * run before initConrtol, because the page is loaded from the content field. The WebViewClient
 * shows the progress bar while a page loads and hides it when loading finishes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;

public class MyWebViewActivity extends BaseActivity {


    private WebView webView_link;
    private ProgressBar progressBar;
    private String content,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);

        initView();
        initData();
        initConrtol();
        setTitle(title);
    }

    public void initView() {
        webView_link = findViewById(R.id.webView_link);
        progressBar = findViewById(R.id.progressbar);
    }

    public void initData() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
    }

    public void initConrtol() {
        webView_link.loadDataWithBaseURL(null, content, "text/html",
                "UTF-8", null);
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView_link.getSettings().setJavaScriptEnabled(true);
        webView_link.setWebViewClient(webViewClient);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and the field is nulled so no later call
        // reaches a destroyed view.
        if (webView_link != null) {
            webView_link.destroy();
            webView_link = null;
        }
    }
}
