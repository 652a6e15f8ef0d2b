/*
 * Handles a tap on a snippet cell: it reports the tip's name, then copies the tip's text to the
 * clipboard, with the name in the toast.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

import com.zenbedor.analytics.EventReporter;

class TextTipClickListener implements View.OnClickListener{
	final TextTipAdapter adapter;
	
	TextTipClickListener(TextTipAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// Empty cells have their tag cleared by the adapter, so taps on them are ignored here.
		if (v.getTag() != null) {
			TextTip tip = (TextTip)v.getTag();
			if (tip != null) {
				// 统计颜文字条目点击
				EventReporter.reportYanTextClick(false, tip.name);
				adapter.copyToClipboard(tip.text, tip.name);
			}
		}
	}

}
