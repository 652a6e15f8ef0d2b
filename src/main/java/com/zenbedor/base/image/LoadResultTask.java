/*
 * Delivers a finished load to its view and listener through the EventBus. The result is applied
 * only if the task was not cancelled and the view's tag still equals the task's url; otherwise the
 * view was reused or cleared and the drawable is dropped without any callback. A null drawable
 * counts as a failure: the task's error message is logged and onLoadFailed is called.
 */
package com.zenbedor.base.image;

import android.graphics.drawable.BitmapDrawable;

import com.zenbedor.base.log.Logger;
import com.zenbedor.message.EventBus;

class LoadResultTask extends EventBus.Task {
    final LoadTask task;
    private final BitmapDrawable drawable;

    LoadResultTask(LoadTask task, BitmapDrawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void execute() {
        if (!this.task.isCancelled() && this.task.url.equals(this.task.target.getTag())) {
            if (this.drawable == null) {
                Logger.logError("ImageLoader", this.task.errorMessage + "-->" + this.task.url);
                if (this.task.listener != null) {
                    this.task.listener.onLoadFailed(this.task.url, task.target.getImageView());
                }
            } else {
                if (this.task.options.loadedScaleType != null) {
                    // The scale type changes before the drawable is set so the new image is laid
                    // out with it from the start.
                    this.task.target.setScaleType(this.task.options.loadedScaleType);
                }
                this.task.target.setImageDrawable(this.drawable);
                if (this.task.listener != null) {
                    this.task.listener.onLoadComplete(this.task.url, this.task.target.getImageView());
                }
            }
       }
   }
}
