package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 0, ToastUtil's DURATION_SHORT value, to showToast.
 */
class ShowShortTextTask extends Task
{
	private final String text;

	ShowShortTextTask(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		// 0 is DURATION_SHORT, the only value that gives Toast.LENGTH_SHORT.
		ToastUtil.showToast(text, 0);
	}
}
