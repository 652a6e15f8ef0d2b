package com.zenbedor.base.uilib;

/**
 * Receives the page script's callback(state, json) through JsWebView's bridge.
 */
public interface WebActionListener {
	/**
	 * state and json are passed on as the page script gave them.
	 */
	void onAction(String state, String json);
}
