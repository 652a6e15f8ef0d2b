package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 0, ToastUtil's DURATION_SHORT value, to showPendingDialog.
 */
class ShowShortTextDialogTask extends Task
{
	private final String text;

	ShowShortTextDialogTask(String text)
	{
		this.text = text;
	}

	@Override
	public void run()
	{
		ToastUtil.showPendingDialog(text, 0);
	}
}
