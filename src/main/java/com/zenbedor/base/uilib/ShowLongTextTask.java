package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 1, ToastUtil's DURATION_LONG value, to showToast.
 */
class ShowLongTextTask extends Task
{
    private final String text;

    ShowLongTextTask(String text)
    {
        this.text = text;
    }

    @Override
    public void run()
    {
        // Gives Toast.LENGTH_LONG, as does any value but DURATION_SHORT.
        ToastUtil.showToast(text, 1);
    }
}
