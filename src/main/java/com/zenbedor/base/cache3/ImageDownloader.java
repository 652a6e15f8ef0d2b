package com.zenbedor.base.cache3;

import android.graphics.Bitmap;

/**
 * 图片下载器
 */
public final class ImageDownloader {
    
    /**
     * One static loader is shared by all calls and instances.
     */
    private static SmallPicCache loader = new SmallPicCache();
    
    public ImageDownloader() {}
    
    
    /**
     * 下载一个图片
     * 
     * @param url 图片的 URL
     * @param listener 下载回调接口.
     * @param extra 该下载附带的扩展参数
     * @param autoloadImage 加载图片
     * @param noCachePrefix 不缓存的 url 前缀
     * @return 是否已提交
     */
    public static boolean load(String url, DownloadListener listener,
                               Object extra, boolean autoloadImage, String noCachePrefix) {
        // The result says whether the task was taken; onLoaded passes a Bitmap only when
        // autoloadImage is set.
        return loader.addTask(url, listener, extra, autoloadImage, noCachePrefix);
    }
    
    /**
     * Drops every task this listener waits on.
     */
    public static void unregister(DownloadListener listener) {
        loader.removeListener(listener);
    }
    
    /**
     * Detaches the listener from the download of url and reports failure to it.
     */
    public static boolean cancel(String url, DownloadListener listener) {
        return loader.cancelTask(url, listener);
    }
    
    /**
     * 下载回调接口
     */
    public interface DownloadListener {
        
        /**
         * 图片下载完毕!
         * 
         * @param success 是否下载成功
         * @param text 扩展字段
         * @param path 下载完毕的图片保存路径
         * @param extra 下载时传入的 extra 字段
         * @param bmp 如果传入了 autoloadImage 字段, 则返回图片的 Bitmap
         */
        public void onLoaded(boolean success, String text, String path,
                             Object extra, Bitmap bmp);
    }
}
