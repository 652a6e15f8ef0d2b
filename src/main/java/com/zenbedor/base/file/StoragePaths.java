/*
 * Maps small index numbers to app storage subdirectories, creating each directory when its path is
 * requested.
 */
package com.zenbedor.base.file;

import android.content.Context;

import com.zenbedor.laughgif.App;

import java.io.File;

/**
 * 应用的存储目录：每个编号一个子目录，位于外部文件目录(不可用时为内部文件目录)下
 */
public final class StoragePaths {
    /**
     * Only indices set in the static block have names; for any other index the name is null and
     * new File throws NullPointerException, and an index outside 0..19 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] DIRS = new String[20];

    static {
        DIRS[0] = "home";       // 数据库导出
        DIRS[4] = "cache";      // 列表与文件缓存
        DIRS[6] = "picture";    // 生成的图片
        DIRS[7] = "log";        // 日志
        DIRS[9] = "config";     // 默认配置
        DIRS[16] = "database";  // 存储卡上的数据库
        DIRS[17] = "smallpic";  // 预览图
        DIRS[18] = "emoji";     // 下载的表情包
        DIRS[19] = "cover";     // 表情包封面
    }

    /**
     * @return 目录路径，以分隔符结尾；目录不存在时创建
     */
    public static String getPath(int index) {
        Context context = App.getInstance().getApplicationContext();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so paths then
        // fall under the internal files directory.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, DIRS[index]);
        FileUtils.ensureDir(dir.getPath());
        // The trailing separator lets callers append a file name directly, e.g. getPath(4) + "x".
        return dir.getPath() + File.separator;
    }

    private StoragePaths() {
    }
}
