package com.zenbedor.download.task;

import android.text.TextUtils;

import com.zenbedor.base.log.Logger;
import com.zenbedor.message.EventBus;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.data.ItemResult;

/**
 * Receives the page that lists a pack's emojis and starts the emoji downloads.
 */
class EmojiPageListener implements ListLoader.LoadCallback {
    final EmojiManagerImpl manager;
    
    EmojiPageListener(EmojiManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded(String html) {
        // Results that arrive after cancelList or releaseResources are dropped, because both clear
        // downloadState or its pageLoader.
        if (manager.downloadState == null || manager.downloadState.pageLoader == null) {
            return;
        }

        if (TextUtils.isEmpty(html)) {
            //  下载失败
            manager.notifyDownloadResult(manager.downloadState.list, false);
        } else {
            ItemResult result = ContentParser.parseTemplates(html);
            // -1 means the body gave no page count, so the loader keeps its own.
            if (result.pageInfo != -1) {
                manager.downloadState.pageLoader.setPageInfo(result.pageInfo);
            }
            manager.downloadState.list.addAllItems(result.items);
            // While pages remain, the loader is started again from a posted task for the next page
            // and nothing is downloaded in this call.
            if (manager.downloadState.pageLoader.hasMore()) {
                //还有下一页
                EventBus.getInstance().postTask(new NextPageTask(this));
            } else {
                if (manager.downloadState.list.size() == 0) {
                    //  下载失败
                    manager.notifyDownloadResult(manager.downloadState.list, false);
                } else {
                    //表情目录页面请求完毕
                    manager.downloadState.list.progress = 1;
                    manager.notifyProgress(manager.downloadState.list, 1);
                    Logger.logDebug(EmojiManagerImpl.TAG, "(onGaoNetResponseComplete)request page over");

                    manager.downloadNextEmoji();
                }
            }
        }
    }
}
