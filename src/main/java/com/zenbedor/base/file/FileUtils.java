/*
 * Static helpers for files on Android: path-string splitting, rename, copy and recursive delete,
 * directory listing, free-space checks, byte and text I/O and charset sniffing. Listing sends each
 * filter kind elsewhere: extension arrays go to ExtensionFilter, include/exclude regexes to
 * RegexFilter, and wildcard patterns are turned into a regex and matched by filterFiles. The text
 * readers build on readBytes, and writeBytes clears its target with deleteRecursively before
 * writing and again after a failure. Most errors come back as false, null, "" or -1 rather than as
 * exceptions, and copyFile also reports failures through Checks.assertTrue.
 */
package com.zenbedor.base.file;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zenbedor.base.image.DeviceUtil;
import com.zenbedor.base.log.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Drops everything from the last dot on: "archive.tar.gz" gives "archive.tar"; a name with no
     * dot gives "", not the name itself.
     */
    public static String stripExtension(String fileName) {
        String str = "";
        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        int p = fileName.lastIndexOf(".");
        return p != -1 ? fileName.substring(0, p) : str;
    }

    /**
     * Returns the text after the last dot with its case kept: "photo.JPG" gives "JPG"; no dot or a
     * trailing dot gives "".
     */
    public static String getExtension(String fileName) {
        int p;
        String str = "";
        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        p = fileName.lastIndexOf(".");
        if (p == -1) {
            return str;
        }
        p++;
        String suffixString = fileName.substring(p, fileName.length());
        if (suffixString.isEmpty()) {
            return "";
        }
        return suffixString;
    }

    /**
     * Not null-checked. Cuts at the last separator: "/sdcard/a.txt" gives "/sdcard", "/a.txt"
     * gives "" because the separator sits at index 0, and a name with no separator gives "".
     */
    public static String getParentDir(String fileName) {
        String str = "";
        int p = fileName.lastIndexOf(File.separator);
        return p != -1 ? fileName.substring(0, p) : str;
    }

    /**
     * Takes the part after the last separator and strips its extension: "/sdcard/a.txt" gives "a".
     * When the only separator is the leading one or the path ends with a separator, the input
     * comes back whole, extension included.
     */
    public static String getBaseName(String fileName) {
        String str = "";
        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        int p = fileName.lastIndexOf(File.separator);
        if (p > 0 && p != fileName.length() - 1) {
            return stripExtension(fileName.substring(p + 1, fileName.length()));
        }
        return fileName;
    }

    /**
     * Same cut as getBaseName without stripping: "/sdcard/a.txt" gives "a.txt", while "/a.txt" and
     * "dir/" come back unchanged.
     */
    public static String getFileName(String fileName) {
        String str = "";
        if (TextUtils.isEmpty(fileName)) {
            return str;
        }
        int p = fileName.lastIndexOf(File.separator);
        if (p > 0 && p != fileName.length() - 1) {
            return fileName.substring(p + 1, fileName.length());
        }
        return fileName;
    }

    /**
     * Returns false when the source is missing, or when the target exists and override is false.
     * With override the target is deleted first; that delete's result is not checked, so renameTo
     * alone decides the outcome.
     */
    public static boolean renameFile(String oldFileName, String newFileName, boolean override) {
        boolean renamed = false;
        File oldFile = new File(oldFileName);
        if (oldFile.exists()) {
            File newFile = new File(newFileName);
            boolean thisFileExists = newFile.exists();
            if (thisFileExists) {
                if (!override) {
                    return false;
                }
                newFile.delete();
            }
            renamed = oldFile.renameTo(newFile);
        }
        return renamed;
    }

    // Replaces characters that are not safe in file names with '_'
    public static String replaceSpecialChars(String fileName) {
        if (fileName == null || fileName.length() <= 0) {
            return fileName;
        }
        // The class also covers dots and all whitespace, so "my file.txt" becomes "my_file_txt";
        // null and empty input come back unchanged.
        return Pattern.compile("[`\\\\~!@#\\$%\\^&\\*+=\\|\\{\\}:;\\,/\\.<>\\?\u00b7\\s]").matcher(fileName)
                .replaceAll("_").trim();
    }

    /**
     * Treats a string as GBK bytes read as ISO-8859-1 when StringUtils.canEncode says it cannot be
     * encoded in GBK but can be in ISO-8859-1: each char becomes its one byte again and the bytes
     * are decoded as GBK. Null, other strings, and input hitting an unsupported charset come back
     * unchanged.
     */
    public static String fixEncoding(String input) {
        String result = input;
        try {
            if (result == null) {
                return result;
            }
            if (!StringUtils.canEncode(result, "gbk") &&
                    StringUtils.canEncode(result, "iso-8859-1")) {
                byte[] buf = input.getBytes("iso-8859-1");
                result = new String(buf, "gbk");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens or creates the file for read-write and sets its length, growing or truncating it; any
     * failure, including a failed close after a successful setLength, returns false.
     */
    public static boolean preallocateFile(String name, long length) {
        try {
            RandomAccessFile raf = new RandomAccessFile(name, "rw");
            try {
                raf.setLength(length);
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                raf.close();
            }
        } catch (Exception e2) {
            return false;
        }
    }

    public static boolean fileExists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return new File(fileName).exists();
    }

    public static boolean copyFile(String fromFile, String toFile) {
        return copyFile(new File(fromFile), new File(toFile));
    }

    /**
     * Copies through a 1024-byte buffer after deleting any existing target. The result becomes
     * true only when the read loop reaches end of stream; a missing source or any failure calls
     * Checks.assertTrue(false, ...) and returns false.
     */
    public static boolean copyFile(File fromFile, File toFile) {
        if (!fromFile.exists()) {
            Checks.assertTrue(false, "from_file not exists:" + fromFile.getAbsolutePath());
            return false;
        }
        boolean result = false;
        if (toFile.exists()) {
            toFile.delete();
        }
        byte[] buf;
        try {
            buf = new byte[1024];
        } catch (OutOfMemoryError e2) {
            Logger.logException(TAG, e2);
            return false;
        }
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            int bytesRead;
            is = new FileInputStream(fromFile);
            os = new FileOutputStream(toFile);
            do {
                bytesRead = is.read(buf);
                if (bytesRead != -1) {
                    os.write(buf, 0, bytesRead);
                } else {
                    // End of stream: the copy is complete and both streams are closed here; the
                    // finally block closes them again.
                    result = true;
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e3) {
                        }
                    }
                }
            } while (bytesRead != -1);
        } catch (Exception e4) {
            e4.printStackTrace();
            result = false;
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                    result = false;
                } catch (IOException e5) {
                    result = false;
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e7) {
                }
            }
        }
        // A failed copy leaves no partial target behind.
        if (!result) {
            toFile.delete();
        }
        if (!result) {
            Checks.assertTrue(false, "file copy failed");
        }
        return result;
    }

    /**
     * Deletes children before their directory, because File.delete removes only empty directories.
     * An empty path or a missing file counts as success; an unlistable directory or the first
     * failed delete returns false at once, leaving the remaining entries in place.
     */
    public static boolean deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        boolean success = true;
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] children = file.list();
            if (children == null) {
                return false;
            }
            for (String child : children) {
                success = deleteRecursively(path + File.separator + child);
                if (!success) {
                    return false;
                }
            }
        }
        success = file.delete();
        return success;
    }

    /**
     * Deletes each direct entry whose absolute path does not end with the given suffix, ignoring
     * delete failures so non-empty subdirectories stay, and returns true even when the directory
     * cannot be listed.
     */
    public static boolean deleteFilesExcept(String directory, String path) {
        File[] files = listFiles(directory);
        if (files != null) {
            for (File file : files) {
                if (!file.getAbsolutePath().endsWith(path)) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * Creates the directory and any missing parents; returns false when mkdirs fails, which
     * includes a plain file already sitting at the path.
     */
    public static boolean ensureDir(String path) {
        boolean result = true;
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            result = dir.mkdirs();
        }
        return result;
    }

    /**
     * Returns free bytes on external storage minus a 5242880-byte (5 MiB) reserve, or -1 when
     * storage is not mounted or StatFs cannot be built. E.g. 4096-byte blocks with 10000 free give
     * 40960000 - 5242880 = 35717120; under 5 MiB free gives a negative value.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableSize() {
        long sdcardSize = -1;
        long blockSizeBytes;
        long availableBlocks;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat;
            try {
                stat = new StatFs(path.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return sdcardSize;
            }
            // The long getters exist only from API 18, so DeviceUtil.hasJellyBeanMr2 picks them;
            // older releases use the int versions.
            if (DeviceUtil.hasJellyBeanMr2()) {
                blockSizeBytes = stat.getBlockSizeLong();
            } else {
                blockSizeBytes = stat.getBlockSize();
            }
            if (DeviceUtil.hasJellyBeanMr2()) {
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                availableBlocks = stat.getAvailableBlocks();
            }
            sdcardSize = (blockSizeBytes * availableBlocks) - 5242880;
        }
        return sdcardSize;
    }

    /**
     * True only above 33554432 bytes (32 MiB) after the reserve, so the -1 from unmounted storage
     * gives false.
     */
    public static boolean hasEnoughSpace() {
        return getAvailableSize() > 33554432;
    }

    /**
     * Lists only direct child directories; a non-directory or unlistable path gives an empty list,
     * never null.
     */
    public static ArrayList<File> listSubDirs(String dir) {
        ArrayList<File> subDirs = new ArrayList<>();
        File parent = new File(dir);
        if (parent.isDirectory()) {
            File[] subs = parent.listFiles();
            if (subs == null) {
                return subDirs;
            }
            for (File d : subs) {
                if (d.isDirectory()) {
                    subDirs.add(d);
                }
            }
        }
        return subDirs;
    }

    /**
     * No extensions means no filter, so every entry is returned.
     */
    public static File[] listFiles(String path) {
        return listFiles(path, (String[]) null);
    }

    /**
     * Returns null when the path is not a directory; a null or empty extension array lists every
     * entry, otherwise ExtensionFilter keeps the matching names. File.listFiles can itself return
     * null on an I/O error.
     */
    public static File[] listFiles(String path, String[] extensions) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            FilenameFilter filter = null;
            if (extensions != null && extensions.length > 0) {
                filter = new ExtensionFilter(extensions);
            }
            return dir.listFiles(filter);
        }
        return null;
    }

    /**
     * Returns null for an empty path or include pattern and for a non-directory; names are kept by
     * RegexFilter, which needs a whole-name match.
     */
    public static File[] listFilesByRegex(String path, String includeRegex, String excludeRegex) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(includeRegex)) {
            return null;
        }
        File[] files = null;
        File dir = new File(path);
        if (dir.isDirectory()) {
            files = dir.listFiles(new RegexFilter(includeRegex, excludeRegex));
        }
        return files;
    }

    /**
     * File.length gives 0 for a missing file, so a missing file and an empty one look the same.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return new File(path).length();
    }

    /**
     * Matches only names of direct children, or of the path itself if it is a file, and returns
     * null rather than an empty array when nothing matches or the pattern fails to compile.
     */
    public static File[] findFilesByWildcard(String path, String pattern) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        // Translate the wildcard pattern ('?' and '*') into a regular expression
        int i = 0;
        StringBuilder sb = new StringBuilder();
        sb.append('^');
        // Literal runs are wrapped in \Q...\E so characters such as '.' match literally; '?'
        // becomes '.' and '*' becomes '.*'. For "IMG_*.jpg" the result is ^\QIMG_\E.*\Q.jpg\E$.
        boolean escaping = false;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (!escaping) {
                if (c == '?') {
                    sb.append('.');
                } else if (c != '*') {
                    sb.append("\\Q");
                    sb.append(c);
                    escaping = true;
                } else {
                    sb.append(".*");
                }
            } else if (c == '?' || c == '*') {
                sb.append("\\E");
                if (c == '?') {
                    sb.append('.');
                    escaping = false;
                } else {
                    sb.append(".*");
                    escaping = false;
                }
            } else {
                sb.append(c);
            }
            i++;
        }
        // Closes a quoted run still open at the end of the pattern.
        if (escaping) {
            sb.append("\\E");
        }
        sb.append('$');
        File[] resultArray = null;
        try {
            Pattern regexPattern = Pattern.compile(sb.toString());
            File directory = new File(path);
            ArrayList<File> result = filterFiles(directory, regexPattern);
            if (result == null || result.size() == 0) {
                return null;
            }
            resultArray = new File[result.size()];
            result.toArray(resultArray);
            return resultArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not recursive: a file is tested by its own name, a directory by the names of its direct
     * children. A null, empty or unlistable directory and a non-matching file give null, but a
     * non-empty directory with no match gives an empty list; the caller treats both as no result.
     */
    private static ArrayList<File> filterFiles(File parent, Pattern pattern) {
        if (parent == null) {
            return null;
        }
        ArrayList<File> result = null;
        if (parent.isFile()) {
            String filename = parent.getName();
            Matcher matcher = pattern.matcher(filename);
            if (matcher.matches()) {
                result = new ArrayList<>();
                result.add(parent);
            }
        } else if (parent.isDirectory()) {
            File[] subPaths = parent.listFiles();
            if (subPaths != null && subPaths.length > 0) {
                result = new ArrayList<>();
                for (File f : subPaths) {
                    String subPath = f.getName();
                    Matcher matcher = pattern.matcher(subPath);
                    if (matcher.matches()) {
                        result.add(f);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decodes with the platform default charset; null for an empty path or an unreadable file.
     */
    public static String readTextFile(String filePath) {
        String result = null;
        if (!TextUtils.isEmpty(filePath)) {
            byte[] bytes = readBytes(new File(filePath));
            if (bytes != null) {
                result = new String(bytes);
            }
        }
        return result;
    }

    /**
     * Null when either argument is empty, the file cannot be read, or the encoding is unsupported.
     */
    public static String readTextFile(String filePath, String encoding) {
        String result = null;
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(encoding)) {
            return null;
        }
        byte[] bytes = readBytes(new File(filePath));
        if (bytes != null) {
            try {
                result = new String(bytes, encoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static byte[] readBytes(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return readBytes(new File(filePath));
    }

    /**
     * Sizes the buffer from available() and fills it with one read call; a missing file or any
     * Throwable, OutOfMemoryError included, gives null.
     */
    public static byte[] readBytes(File file) {
        byte[] bytes = null;
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream fin = new FileInputStream(file);
            byte[] buf;
            try {
                int count = fin.available();
                buf = new byte[count];
                fin.read(buf);
            } finally {
                fin.close();
            }
            bytes = buf;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Sniffs the first 512 bytes: UTF-8 for a UTF-8 mark or valid UTF-8 content, "Unicode" for
     * a UTF-16 mark (FEFF or FFFE), otherwise GBK. Returns null for an empty name or an unopenable file.
     */
    public static String detectEncoding(String fileName) {
        String encoding = null;
        if (!TextUtils.isEmpty(fileName)) {
            FileInputStream fis;
            DataInputStream dis;
            File f = new File(fileName);
            try {
                fis = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return encoding;
            }
            dis = new DataInputStream(fis);
            byte[] buffer = null;
            try {
                buffer = new byte[512];
            } catch (OutOfMemoryError e) {
                try {
                    dis.close();
                    fis.close();
                }
                catch(Exception e2) {
                }
                return encoding;
            }
            byte b1;
            byte b2;
            try {
                // Bytes beyond the end of a short file stay zero and are still passed to
                // StringUtils.isUtf8; the UTF-8 test runs first, so a buffer it accepts is
                // reported as UTF-8 even after a UTF-16 mark.
                dis.read(buffer);
                b1 = buffer[0];
                b2 = buffer[1];
            } catch (IOException e) {
                try {
                    dis.close();
                    fis.close();
                } catch (Exception e2) {
                }
                return encoding;
            }
            // The first two bytes, read unsigned, may hold a byte order mark
            int head = ((b1 & 0xFF) << 8) | (b2 & 0xFF);
            // 0xEFBB is the start of the UTF-8 mark; 0xFEFF and 0xFFFE are the UTF-16 marks.
            if (head == 61371 || StringUtils
                    .isUtf8(buffer)) {
                encoding = "UTF-8";
            } else if (head == 65534 || head == 65279) {
                encoding = "Unicode";
            } else {
                // Anything without a recognised mark that isUtf8 rejects falls back to GBK.
                encoding = "GBK";
            }
            try {
                dis.close();
                fis.close();
            } catch (Exception e) {
            }
        }
        return encoding;
    }

    /**
     * Replaces whatever is at the path, file or directory tree, then writes the bytes.
     * createNewFile throws IOException when the parent directory is missing, which, like any write
     * error, removes the file and returns false.
     */
    public static boolean writeBytes(String fileName, byte[] bytes) {
        deleteRecursively(fileName);
        File file = new File(fileName);
        try {
            file.createNewFile();
            FileOutputStream fout = new FileOutputStream(file);
            try {
                fout.write(bytes);
            } finally {
                fout.close();
            }
            return true;
        } catch (IOException e) {
            Logger.logError(TAG, "writeFile failed:" + fileName);
            e.printStackTrace();
            deleteRecursively(fileName);
            return false;
        }
    }
}
