/*
 * Long-click listener that returns true for every long click, so the view's own long-press
 * handling never runs.
 */
package com.zenbedor.base.uilib;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener
{

	final JsWebView webView;

	ConsumeLongClickListener(JsWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onLongClick(View view)
	{
		return true;
	}

}
