/*
 * Keeps cache entries as files under the cache storage directory, one subdirectory per category
 * and one file per id. save and saveBytes write the data file and then, only if that write
 * succeeded, a sibling ".exp" file holding the expiry time in milliseconds. getEntry, isValid,
 * getString and getBytes read that expiry, while load instead judges age from the data file's
 * last-modified time.
 */
package com.zenbedor.base.cache;

import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 文件缓存：每个(类别, 名称)一个文件，位于StoragePaths.getPath(4)下以类别命名的目录中；
 * 失效时间(毫秒)以文本存在同名加".exp"的文件里。文件本身保存原始内容，可直接按路径读取。
 */
class CacheStore {
    private static final String EXPIRY_SUFFIX = ".exp";
    private static final String CHARSET = "UTF-8";

    /** 有效期为seconds * count秒 */
    void save(String category, int seconds, int count, String id, String value) {
        try {
            saveBytes(category, seconds, count, id, value.getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    void saveBytes(String category, int seconds, int count, String id, byte[] value) {
        String path = getPath(category, id);
        if (FileUtils.writeBytes(path, value)) {
            // The 1000L operand makes the product a long, so large seconds * count cannot overflow
            // int; e.g. 60 s × 10 gives an expiry 600000 ms from now.
            long expiry = System.currentTimeMillis() + 1000L * seconds * count;
            FileUtils.writeBytes(path + EXPIRY_SUFFIX, Long.toString(expiry).getBytes());
        }
    }

    /** 名称为id加suffix；保存后超过seconds * count秒的视为过期，返回null */
    String load(String category, int seconds, int count, String id, String suffix) {
        // The suffix is appended before hashing, so id plus suffix names a separate entry rather
        // than a file beside id's.
        File file = new File(getPath(category, suffix == null ? id : id + suffix));
        if (!file.exists()
                || file.lastModified() + 1000L * seconds * count < System.currentTimeMillis()) {
            return null;
        }
        return FileUtils.readTextFile(file.getPath(), CHARSET);
    }

    String getString(String category, String id) {
        // Returns null when the entry is missing or its expiry has passed.
        return isValid(category, id) ? FileUtils.readTextFile(getPath(category, id), CHARSET) : null;
    }

    byte[] getBytes(String category, String id) {
        return isValid(category, id) ? FileUtils.readBytes(getPath(category, id)) : null;
    }

    /** 缓存文件路径(不论是否存在、是否过期) */
    String getPath(String category, String id) {
        // Every call creates the category directory if needed, even for lookups and removals.
        String dir = StoragePaths.getPath(4) + category;
        FileUtils.ensureDir(dir);
        // The file name is id.hashCode() in decimal, so it may start with '-'.
        return dir + File.separator + id.hashCode();
    }

    boolean exists(String category, String id) {
        return new File(getPath(category, id)).exists();
    }

    /** @return 失效时间，没有缓存时为null */
    DateTime getEntry(String category, String id) {
        String path = getPath(category, id);
        String expiry = FileUtils.readTextFile(path + EXPIRY_SUFFIX);
        // Both the .exp text and the data file must exist; a non-numeric .exp also counts as no
        // entry.
        if (expiry == null || !new File(path).exists()) {
            return null;
        }
        try {
            return new DateTime(Long.parseLong(expiry.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    boolean isValid(String category, String id) {
        DateTime expiry = getEntry(category, id);
        // An expiry exactly equal to now already counts as expired.
        return expiry != null && expiry.getTime() > System.currentTimeMillis();
    }

    void remove(String category, String id) {
        String path = getPath(category, id);
        FileUtils.deleteRecursively(path);
        FileUtils.deleteRecursively(path + EXPIRY_SUFFIX);
    }

    void clearCategory() {
        // Passes null, so it deletes the whole cache root, the same as clearAll.
        clearCache(null);
    }

    /** 删除一个类别的缓存；category为null时删除全部类别 */
    void clearCache(String category) {
        FileUtils.deleteRecursively(category == null ? StoragePaths.getPath(4)
                : StoragePaths.getPath(4) + category);
    }

    /** 一个类别的缓存文件总字节数 */
    long getLength(String category) {
        long length = 0;
        // Sums only the category directory's direct entries, .exp files included.
        File[] files = FileUtils.listFiles(StoragePaths.getPath(4) + category);
        if (files != null) {
            for (File file : files) {
                length += file.length();
            }
        }
        return length;
    }

    void clearAll() {
        clearCache(null);
    }
}
