package com.zenbedor.base.uilib;

/**
 * The JsWebView's page client: PageClient's handling, bound to the given view.
 */
class WebClient extends JsWebView.PageClient {
	WebClient(JsWebView webView) {
		// Qualified super call: PageClient is an inner class of JsWebView and is bound to this
		// view.
		webView.super();
	}
}
