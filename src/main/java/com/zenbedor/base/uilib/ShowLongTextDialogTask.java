package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 1, ToastUtil's DURATION_LONG value, to showPendingDialog.
 */
class ShowLongTextDialogTask extends Task
{
    private final String text;

    ShowLongTextDialogTask(String text)
    {
        this.text = text;
    }

    @Override
    public void run()
    {
        ToastUtil.showPendingDialog(text, 1);
    }
}
