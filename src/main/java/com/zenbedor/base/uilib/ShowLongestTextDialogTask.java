package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 2, ToastUtil's DURATION_LONGER value, to showPendingDialog.
 */
class ShowLongestTextDialogTask extends Task
{
    private final String text;

    ShowLongestTextDialogTask(String text)
    {
        this.text = text;
    }

    @Override
    public void run()
    {
        ToastUtil.showPendingDialog(text, 2);
    }
}
