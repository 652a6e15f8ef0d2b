/*
 * A WebView that runs page JavaScript and lets the page call back into the app. Both constructors
 * run initWebView, which sets clients and settings, swallows long clicks, and registers JsBridge
 * so page script can call callback on the registered interface, forwarding to the
 * WebActionListener. callJsFunction and callJsFunctionNoArg drive the page by loading javascript:
 * URLs.
 */
package com.zenbedor.base.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsWebView extends WebView {
	private static final int INITIAL_SCALE = 100;
	private WebActionListener actionListener;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// The later setupWebClient call replaces this client, because WebView keeps only the last
		// one set.
		setWebChromeClient(new ChromeClient());
		setWebViewClient(new PageClient());		
		getSettings().setAppCacheEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(false);

		setInitialScale(INITIAL_SCALE);
		setupLongClick();
		setupWebClient();
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // setWebActionListener must be called before the page calls back, since callback uses
        // actionListener directly.
        addJavascriptInterface(new JsBridge(), "BiaoqingdouInterface");
	}

	public JsWebView(Context context) {
		super(context);
		initWebView();
	}

	public JsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}

	private void setupWebClient()
	{
		setWebViewClient(new WebClient(this));
	}

	private void setupLongClick() {
		setOnLongClickListener(new ConsumeLongClickListener(this));
	}

	public final void setWebActionListener(WebActionListener actionListener) {
		this.actionListener = actionListener;
	}

	// Calls a JavaScript function of the page with one string argument
	public final void callJsFunction(String function, String data) {
		// Single quotes get a backslash so data stays inside the quoted argument: it's becomes
		// it\'s, giving fn('it\'s'). Null data is appended as the text null.
		if (!TextUtils.isEmpty(data)) {
			data = data.replaceAll("'", "\\\\'");
		}

		StringBuilder sb = new StringBuilder();
		sb.append("javascript:").append(function).append("('").append(data).append("')");
		loadUrl(sb.toString());
	}

	public final void callJsFunctionNoArg(String functionName) {
		loadUrl("javascript:" + functionName + "()");
	}

	public final void goBackIfPossible()
	{
		if (canGoBack()){
			goBack();
		}
	}

	public class PageClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
             
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// Cancels the load on any SSL certificate error.
			handler.cancel();
		}
	}

	private class ChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			// Focus is requested again on each progress update.
			view.requestFocus();
		}
	}

	final class JsBridge
	{
		public void callback(String state, String json) {
			actionListener.onAction(state, json);
		}
	}
}
