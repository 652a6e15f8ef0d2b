/*
 * Event bus task that keeps one text and, when run, has ToastUtil show it as a newly made long
 * toast.
 */
package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus.Task;

/**
 * Passes duration 2, ToastUtil's DURATION_LONGER value, to showToast.
 */
class ShowLongestTextTask extends Task
{
    private final String text;

    ShowLongestTextTask(String text)
    {
        this.text = text;
    }

    @Override
    public void run()
    {
        ToastUtil.showToast(text, 2);
    }
}
