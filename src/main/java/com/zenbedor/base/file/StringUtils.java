/*
 * Checks character sets: whether a string fits a charset, and whether bytes follow UTF-8's
 * lead-and-continuation byte pattern.
 */
package com.zenbedor.base.file;

import java.nio.charset.Charset;

/**
 * 字符编码判断
 */
public final class StringUtils {

    /** text的每个字符都能用charset编码 */
    public static boolean canEncode(String text, String charset) {
        // Charset.forName throws for unknown or unsupported charset names.
        return Charset.forName(charset).newEncoder().canEncode(text);
    }

    /**
     * 字节是否符合UTF-8的多字节结构；末尾被截断的序列不算错。
     */
    public static boolean isUtf8(byte[] bytes) {
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i] & 0xFF;
            int follow;
            // The lead byte's top bits set the number of continuation bytes: 0xxxxxxx gives 0,
            // 110xxxxx 1, 1110xxxx 2, 11110xxx 3; anything else, such as a stray 10xxxxxx, fails.
            if (b < 0x80) {
                follow = 0;
            } else if ((b & 0xE0) == 0xC0) {
                follow = 1;
            } else if ((b & 0xF0) == 0xE0) {
                follow = 2;
            } else if ((b & 0xF8) == 0xF0) {
                follow = 3;
            } else {
                return false;
            }
            // Each continuation byte must match 10xxxxxx, e.g. C3 A9 passes and C3 41 fails; the
            // bound stops at the array end, so a truncated tail passes.
            for (int k = 1; k <= follow && i + k < bytes.length; k++) {
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }

    private StringUtils() {
    }
}
