/*
 * Shows an HTML string passed in the "content" extra inside a WebView and uses the "title" extra
 * as the screen title. onCreate must call initView, initData and initConrtol in that order, since
 * the last one uses the views and content the first two fill. Links open inside the same WebView,
 * and the progress bar is shown from each page start until that page finishes.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.base.BaseActivity;

public class WebShellActivity extends BaseActivity {
	private WebView     webView_link;
	private ProgressBar progressBar;
	private String      content;
	private String      title;
	private Spanned spanned;

	public void initView() {
		webView_link = findViewById(R.id.webView_link);
		progressBar = findViewById(R.id.progressbar);
	}

	public void initData() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		title=intent.getStringExtra("title");
	}

	/**
	 * The HTML is loaded from the string with a null base URL, so nothing in it resolves against a
	 * site address. The client set below then handles progress and navigation.
	 */
	public void initConrtol() {

		//本地化
			webView_link.loadDataWithBaseURL(null, content, "text/html", "UTF-8",null);
		//进度监听，链接在当前webview内打开
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE); //去掉加载进度条
			}

			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE); //显示加载进度条

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);//当需要从一个网页跳转到另一个网页时，目标网页仍然在当前webview内显示
				return true;

			}
		};

		//获取webView设置并设置JS
		webView_link.getSettings().setJavaScriptEnabled(true);
		webView_link.setWebViewClient(webViewClient);



	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_shell);

		initView();
		initData();
		initConrtol();
		setTitle(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed to release its resources, and the field is nulled so a second
		// pass skips it.
		if (webView_link != null) {
			webView_link.destroy();
			webView_link = null;
		}
	}





}
