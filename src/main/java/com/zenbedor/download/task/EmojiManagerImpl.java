/*
 * Keeps a queue of emoji packs and downloads one pack at a time, and also copies, imports and
 * removes single emoji files in the local store. enqueueList and enqueueCategory add Waiting packs
 * to pendingList and call startNextQueued, which starts the first Waiting pack unless downloading
 * is set. startDownload creates the pack folder if needed and, when the pack has no items, loads
 * its pages through EmojiPageListener. downloadNextEmoji then takes each emoji from the folder,
 * the small picture cache or an HttpClient request, and the HTTP callbacks resume that loop. The
 * downloading flag and downloadState are shared with the page listener and cleared by cancelList
 * and releaseResources, and results reach observers through EventBus tasks.
 */
package com.zenbedor.download.task;

import android.text.TextUtils;

import com.zenbedor.analytics.EventReporter;
import com.zenbedor.base.cache3.SmallPicCache;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.AppUtils;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.http.HttpListener;
import com.zenbedor.base.http.ResponseData;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Queue of packs to download, fetched one at a time. A pack with no items first has its page
 * loaded, then its emojis are fetched in order. list.version counts the emojis done, and list.progress
 * holds the percent. No locks are used.
 */
public class EmojiManagerImpl implements EmojiManager, HttpListener {
    /**
     * Log tag, also used by EmojiPageListener for its page messages.
     */
    public static final String TAG = "MyEmojiManager";

    /**
     * Prefix for ids that addEmoji builds from the clock: "a" followed by the current
     * milliseconds.
     */
    public static final String PREFIX = "a";

    /**
     * 在下载列表中
     */
    ArrayList<EmojiPack> pendingList;
    /**
     * 当前是否在下载
     */
    boolean downloading;

    /**
     * 当前的下载状态
     */
    DownloadState downloadState;

    /**
     * One page callback is created here and shared by every category download, so
     * EmojiPageListener always reads this manager's current downloadState.
     */
    ListLoader.LoadCallback listener;

    /**
     * Starts with an empty queue and no download state, so the manager can queue packs right after
     * construction.
     */
    public EmojiManagerImpl() {
        pendingList = new ArrayList<EmojiPack>();
        downloading = false;

        downloadState = null;

        listener = new EmojiPageListener(this);
    }

    @Override
    public void initialize() {
    }

    /**
     * Cancels the request in flight and drops the download state. pendingList is left as it is.
     */
    @Override
    public void releaseResources() {
        // The request is cancelled before the state is dropped. onData, onSuccess and onFailure
        // compare their client with downloadState.httpTask, so a late callback is ignored once the
        // state is null.
        if (downloadState != null) {
            if (downloadState.httpTask != null) {
                downloadState.httpTask.cancel();
            }
            downloadState = null;
        }
        // Clearing the flag lets a later startNextQueued begin a new pack. Packs still marked
        // Downing in pendingList are not picked again, because only Waiting ones are started.
        downloading = false;
    }

    /**
     * Works on emoji.copy(), so the caller's emoji keeps its own path. Returns null for a null
     * emoji, an empty path, a failed copy or a store that refuses the entry.
     */
    @Override
    public EmojiInfo importEmoji(EmojiInfo emoji, String addListId) {
        EmojiInfo result = null;
        if (emoji != null && !TextUtils.isEmpty(emoji.path)) {
            //复制表情到恢复列表目录
            EmojiInfo info = emoji.copy();
            // The ID_RESTORE id puts the file directly in the root folder. addEmoji also points
            // info.path at the copy, so the store below records the new path.
            boolean copied = this.addEmoji("ID_RESTORE",
                    info, info.path);
            // The store is asked only when the copy succeeded. Otherwise newEmoji stays null and
            // counts as a failure.
            EmojiInfo newEmoji = copied ? LocalDataStore.getStore().addEmoji(ListType.LIST_RESTORE.getRid(), info, addListId) : null;
            // The report is sent for failures too, with a null emoji.
            EventReporter.reportStore(newEmoji, addListId);
            if (newEmoji == null) {
                //表情导入失败，则删除下 (the copy, never the caller's file)
                if (copied) FileUtils.deleteRecursively(info.path);
            } else {
                result = newEmoji;
            }
        }
        return result;
    }

    /**
     * Finds the emoji by id in the stored list and removes it by position. The file is deleted
     * only after the store reports success, so a failed removal keeps the file the entry still
     * points at. Returns false for an unknown list or an emoji not in it.
     */
    @Override
    public boolean removeEmoji(String listId, EmojiInfo emoji) {
        boolean result = false;

        final EmojiPack list = LocalDataStore.getStore().getList(listId);
        if (list != null) {
            int pos = list.indexOfId(emoji);
            if (pos != -1) {
                // The stored item is read before removal because its path, not the caller's, names
                // the file to delete.
                final EmojiInfo storeEmoji = list.getItem(pos);
                result = LocalDataStore.getStore().removeEmoji(listId, pos);
                if (result) {
                    FileUtils.deleteRecursively(storeEmoji.path);
                }
            }
        }

        return result;
    }

    /**
     * Checks only the restore list, by id. Returns false when that list is not in the store.
     */
    @Override
    public boolean containsEmoji(EmojiInfo emoji) {
        boolean result = false;
        final EmojiPack list = LocalDataStore.getStore().getList(
                ListType.LIST_RESTORE.getRid());
        if (list != null) {
            int pos = list.indexOfId(emoji);
            if (pos != -1) {
                result = true;
            }
        }

        return result;
    }

    /**
     * With an id present, the name is emoji.url itself, so the destination depends only on listId
     * and url. With no id, the time appended makes the name distinct, e.g. url x.png and time T
     * give the name x.pngT, which emojiPath then hashes.
     */
    @Override
    public boolean addEmoji(String listId, final EmojiInfo emoji, String path) {
        String newName = emoji.url;
        if (TextUtils.isEmpty(emoji.id)) {
            newName = newName + System.currentTimeMillis();
            emoji.id = PREFIX + System.currentTimeMillis();
        }

        String destPath = emojiPath(listId, newName);

        boolean result = false;

        // path is set and the image is registered with the media store only when the copy
        // succeeds.
        if (FileUtils.copyFile(path, destPath)) {
            emoji.path = destPath;

            AppUtils.insertMediaImage(emoji);
            result = true;
        }

        return result;
    }

    /**
     * The store entry is removed first. The folder is deleted only if the store removed the list,
     * so a failed removal leaves the files in place.
     */
    @Override
    public boolean deleteList(String listId) {
        boolean result = false;

        if (!LocalDataStore.getStore().removeList(listId)) {
            result = false;
        } else {
            result = true;
            // getListDir calls Checks.check(false) for an empty id or ID_RESTORE.
            String listDir = getListDir(listId);
            if (FileUtils.fileExists(listDir)) {
                FileUtils.deleteRecursively(listDir);
            }
        }

        return result;
    }

    /**
     * True when the local store holds a list with this rid, whether or not it is queued.
     */
    @Override
    public boolean hasList(String rid) {
        return LocalDataStore.getStore().getList(rid) != null;
    }

    /**
     * A rid already in pendingList returns false. The item from list.copy() is marked Waiting and
     * its version set to 0, so downloadNextEmoji begins at the first emoji.
     */
    @Override
    public boolean enqueueList(EmojiPack list) {
        boolean result = false;
        EmojiPack queued = findQueuedList(list.rid);
        if (queued == null) {
            //添加
            EmojiPack item = list.copy();

            item.state = EmojiPack.SaveState.Waiting;
            item.version = 0;
            pendingList.add(item);

            // Has no effect while another pack is downloading.
            startNextQueued();

            result = true;
        }

        return result;
    }

    /**
     * The category's id becomes the rid (the id its page and the UI look the pack up by), its name
     * the display name and path the url. An id that is already queued is refused.
     */
    @Override
    public boolean enqueueCategory(CategoryInfo catInfo) {
        boolean result = false;

        EmojiPack queued = findQueuedList(String.valueOf(catInfo.id));
        if (queued == null) {
            //添加
            int nextId = PrefsStore.getInt("appconfig", "down_count", 0);
            PrefsStore.setInt("appconfig", "down_count", ++nextId, false);

            // The pack is created with no items, so startDownload loads its pages before fetching
            // emojis. count, taken from the category size, bounds the loop in downloadNextEmoji.
            EmojiPack list = new EmojiPack(ListType.LIST_PACK);
            list.rid = String.valueOf(catInfo.id);
            list.name = catInfo.name;
            list.count = catInfo.size;
            list.url = catInfo.thumbPath;

            list.state = EmojiPack.SaveState.Waiting;
            pendingList.add(list);

            startNextQueued();

            result = true;
        }

        return result;
    }

    /**
     * Linear search of pendingList by rid. Returns null for an empty id or when nothing matches.
     */
    @Override
    public EmojiPack findQueuedList(String listId) {
        EmojiPack result = null;

        if (!TextUtils.isEmpty(listId)) {
            for (EmojiPack item: pendingList) {
                if (listId.equals(item.rid)) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 启动下载队列的下一个下载
     */
    final void startNextQueued() {
        //已经在下载
        if (downloading) {
            // Only one pack downloads at a time. A call while busy leaves later packs Waiting.
            return;
        }

        EmojiPack startItem = null;
        // Takes the first Waiting pack in queue order and skips packs in any other state.
        for (EmojiPack item: pendingList) {
            if (item.state == EmojiPack.SaveState.Waiting) {
                startItem = item;
                break;
            }
        }
        
        if (startItem != null) {
            startDownload(startItem);
        }
    }

    /**
     * downloading is set and the pack marked Downing before the folder work. So even a start that
     * fails keeps startNextQueued from picking another pack until the result is handled.
     */
    private void startDownload(EmojiPack list) {
        Checks.checkThread();

        downloading = true;

        list.state = EmojiPack.SaveState.Downing;

        //开始下载
        downloadState = new DownloadState(list);

        String listDirPath = getListDir(list.rid);

        // Only an exception thrown by mkdirs, such as a SecurityException, is treated as a failure
        // here.
        if (!FileUtils.fileExists(listDirPath)) {
            File dirFile = new File(listDirPath);
            try {
                dirFile.mkdirs();
            } catch (Exception e) {
                notifyDownloadResult(list, false);
                return;
            }
        }

        notifyStart(downloadState.list);

        // A pack with no items, such as one from enqueueCategory, fetches its pages first.
        // EmojiPageListener calls downloadNextEmoji once no pages remain.
        if (list.size() == 0) {
            //表情列表

            //移除旧的
            if (downloadState.pageLoader != null) {
                downloadState.pageLoader.setCallback(null);
                downloadState.pageLoader = null;
            }

            //新的请求
            Logger.logDebug(TAG, "(startDownList)start down request cat");
            // The ONE_CAT loader, keyed by the pack's rid, reports to the shared listener, and
            // refresh(true) sends the first request.
            downloadState.pageLoader = LoaderFactory.create(LoaderFactory.LoaderType.ONE_CAT, downloadState.list.rid, listener);
            downloadState.pageLoader.refresh(true);
        } else {
            downloadNextEmoji();
        }
    }

    /**
     * 通知结果，下载完成 或者中间出错等
     * @param success
     */
    void notifyDownloadResult(EmojiPack list, boolean success) {
        // Posts DownloadFinishTask to the UI thread, because this is also reached from HTTP and
        // page callbacks. success is true only when every emoji is done.
        EventBus.getInstance().runOnUiThread(new DownloadFinishTask(this, list, success));
    }

    /**
     * Observers registered under OBSERVER_MYEMOJI receive the start event for this pack.
     */
    private void notifyStart(EmojiPack list) {
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_MYEMOJI, new StartNotifyTask(this, list));
    }

    /**
     * notify download progress
     * @param list
     * @param progress percent
     */
    void notifyProgress(EmojiPack list, int progress) {
        // progress is a percent. For example, 3 of 12 done gives 3 * 100 / 12 = 25.
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_MYEMOJI, new StatusNotifyTask(this, list, progress));
    }

    /**
     * download next emoji
     */
    final void downloadNextEmoji() {
        // Called from startDownload, EmojiPageListener and onSuccess. Returns quietly when the
        // download was cancelled or released.
        Checks.checkThread();
        if (downloadState == null || downloadState.list == null) {
            return;
        }

        final EmojiPack list = downloadState.list;

        int i;
        // Resumes at list.version, so emojis finished before a network wait are not redone. Every
        // path that continues increments version, which keeps getItem(list.version) in step with
        // i. For example, with count 4, two emojis on disk and the third missing, version goes 0,
        // 1, 2 and the loop returns at i 2 to wait for HTTP.
        for (i = list.version; i < list.count; ++i) {
            //下载
            EmojiInfo emoji = list.getItem(list.version);
            if (emoji != null) {
                String cachePath = SmallPicCache.cacheFileName(emoji.url);
                String path = emojiPath(list.rid, emoji.url);
                // A file already in the pack folder counts as done without any copy.
                if (FileUtils.fileExists(path)) {
                    emoji.path = path;
                    ++list.version;

                    notifyProgress(list, list.version * 100 / list.count);
                } else {
                    // Otherwise a copy in the small picture cache is reused through addEmoji,
                    // which also sets emoji.path.
                    if (FileUtils.fileExists(cachePath)) {
                        addEmoji(list.rid, emoji, cachePath);

                        ++list.version;

                        notifyProgress(list, list.version * 100 / list.count);
                    } else {
                        //需要从网络获取
                        downloadState.httpTask = new HttpClient();
                        downloadState.httpTask.request(emoji.url, this);
                        downloadState.retryCount = 0;
                        return;
                    }
                }
            } else {
                // A null item is skipped but still counted in version.
                ++list.version;
            }
        }

        // Reached without returning only when no request is pending. For example, a count of 0
        // reports success at once.
        if (i == list.count) {//全部下载完毕
            notifyDownloadResult(list, true);
        }
    }

    /**
     * 获取表情列表的文件夹路径
     */
    private String getListDir(String listId) {
        // Empty ids and ID_RESTORE have no folder of their own, so they hit Checks.check(false),
        // but the path is still built.
        if (TextUtils.isEmpty(listId)
                || "ID_RESTORE".equals(listId)) {
            Checks.check(false);
        }

        // Each pack gets its own folder, named by its rid, under StoragePaths.getPath(18).
        return StoragePaths.getPath(18) + File.separator
                + listId;
    }

    /**
     * 获取表情的下载路径
     * 
     * @param listId 列表id
     * @param name 表情地址
     */
    private String emojiPath(String listId, String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(StoragePaths.getPath(18));
        builder.append(File.separator);

        if (!listId.equals("ID_RESTORE")) {
            // 非表情恢复列表
            builder.append(listId);
            builder.append(File.separator);
        }

        // The file name is the hash of the name plus its extension. For example, a name whose
        // hashCode is -12345 gives -12345. followed by the extension, so equal names always map to
        // the same file.
        builder.append(name.hashCode());
        builder.append(".");
        builder.append(FileUtils.getExtension(name));

        return builder.toString();
    }

    /**
     * Status codes are not acted on. Results come through onData, onSuccess and onFailure.
     */
    @Override
    public void onStatus(HttpClient client, int status, ResponseData respData) {
        
    }

    @Override
    public void onData(HttpClient client, int totalLen, int current, byte[] buffer, int len) {
        // Callbacks from any client other than the current one, such as one already cancelled or
        // replaced by a retry, are ignored.
        if (downloadState != null && downloadState.httpTask != null
                && downloadState.httpTask.equals(client)) {
            // Adds the part of the current file received to the count of emojis done. For example,
            // version 3, current 50 of totalLen 100 and count 12 give (3 + 0.5) * 100 / 12 = 29.
            int progress = (int) ((downloadState.list.version + (current * 1.0 / totalLen)) * 100 / downloadState.list.count);
            downloadState.list.progress = progress;
            notifyProgress(downloadState.list, progress);
        }
    }

    @Override
    public void onSuccess(HttpClient client, ResponseData respData) {
        if (downloadState != null && downloadState.httpTask != null
                && downloadState.httpTask.equals(client)) {
            // Named from respData.url through emojiPath, the same way downloadNextEmoji names
            // files from emoji.url.
            String path = emojiPath(downloadState.list.rid, respData.url);
            boolean writeResult = FileUtils.writeBytes(path, respData.body);

            if (writeResult) {
                // The item at version is the one that was requested, since version moves only
                // after a file is saved.
                EmojiInfo emoji = downloadState.list.getItem(downloadState.list.version);
                emoji.path = path;

                {
                    // The saved file is also copied into the small picture cache, where
                    // downloadNextEmoji looks in later downloads.
                    final String cachePath = SmallPicCache.cacheFileName(emoji.url);
                    FileUtils.copyFile(path, cachePath);
                }

                ++downloadState.list.version;

                // The last emoji ends the pack. Otherwise the loop goes on, passing over further
                // files already on disk or in the cache.
                if (downloadState.list.version == downloadState.list.count) {//down ok
                    notifyDownloadResult(downloadState.list, writeResult);
                } else {
                    downloadNextEmoji();
                }
            } else {
                //删除文件
                FileUtils.deleteRecursively(path);

                ToastUtil.showShort("手机空间可能不够");

                notifyDownloadResult(downloadState.list, false);
            }
        }
    }

    @Override
    public void onFailure(HttpClient client, ResponseData respData) {
        if (downloadState != null && downloadState.httpTask != null
                && downloadState.httpTask.equals(client)) {
            //retry
            if (downloadState.retryCount < 2) {
                EmojiInfo emoji = downloadState.list.getItem(downloadState.list.version);
                downloadState.httpTask = new HttpClient();
                downloadState.httpTask.request(emoji.url, this);
                downloadState.retryCount++;

                Logger.logDebug(TAG, "(IHttpNotifyFailed)retry");
            } else {
                // After the third failure the whole pack ends as failed.
                this.notifyDownloadResult(downloadState.list, false);
            }
        }
    }

    /**
     * Returns false for an empty id or a pack that is not queued. For the pack now downloading,
     * the loader callback, request and state are cleared and downloading is reset, so
     * EmojiPageListener, NextPageTask and the HTTP callbacks drop late results. Then the pack
     * leaves the queue and the next Waiting pack starts.
     */
    @Override
    public boolean cancelList(String listId) {
        boolean result = false;

        if (!TextUtils.isEmpty(listId)) {
            final EmojiPack item = findQueuedList(listId);
            if (item != null) {
                if (downloadState != null && downloadState.list != null
                        && downloadState.list.rid.equals(listId)) {
                    
                    if (downloadState.pageLoader != null) {
                        downloadState.pageLoader.setCallback(null);
                    }
                    downloadState.pageLoader = null; //移除pageLoader
                   
                    if (downloadState.httpTask != null) {
                        downloadState.httpTask.cancel();
                    }

                    downloadState = null;
                    downloading = false;
                }

                pendingList.remove(item);
                result = true;
                startNextQueued();
            }
        }
        
        return result;
    }

    /**
     * Null when downloadState is null, as before any download or after a cancel or release.
     */
    @Override
    public String getCurrentListId() {
        return downloadState != null ? downloadState.list.rid : null;
    }

    /**
     * Holds everything for the one pack being downloaded: the pack, its page loader while pages
     * load, the current HTTP request and the retries used for the current emoji.
     */
    public class DownloadState {
        EmojiPack list;
        ContentLoader pageLoader = null;
        HttpClient httpTask = null;
        int retryCount = 0;

        public DownloadState(EmojiPack list) {
            this.list = list;
        }
    }
}
