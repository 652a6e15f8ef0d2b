package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Carries the text through the event bus; run shows it via ToastUtil.
 */
class ShowToastTextTask extends Task
{
	private final String text;

	ShowToastTextTask(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		ToastUtil.showToastText(text);
	}
}
