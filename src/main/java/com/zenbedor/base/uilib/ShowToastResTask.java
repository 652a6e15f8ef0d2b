package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Carries a string resource id through the event bus to ToastUtil.
 */
class ShowToastResTask extends Task
{
	private final int resId;

	ShowToastResTask(int resId)
	{
		this.resId = resId;
	}

	@Override
	public void run()
	{
		ToastUtil.showToastRes(resId);
	}
}
