/*
 * Converts between text and ints, null-safe strings, and newline-joined lists.
 */
package com.zenbedor.base.file;

import android.text.TextUtils;

import java.util.List;

/**
 * 文本与数值、列表之间的转换
 */
public final class TextParser {
    private static final String SEPARATOR = "\n";

    /** 去掉首尾空白后解析十进制整数，失败时返回defaultValue */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // For example, " 42 " gives 42, while "4.2" or "" gives defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** null变为"" */
    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** 写入数据库的值：null变为""(取值经ContentValues以参数传入，不需转义引号) */
    public static String escape(String text) {
        return safeString(text);
    }

    /** 每项一行 */
    public static String joinList(List<String> items) {
        // A list survives the round trip through splitInto only if no item is empty or contains a
        // newline; a null list gives null, and an empty list gives "".
        return items == null ? null : TextUtils.join(SEPARATOR, items);
    }

    /** joinList的逆操作：把各行追加到list，忽略空行 */
    public static void splitInto(String text, List<String> list) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Consecutive newlines produce empty parts, which are skipped below; split already drops
        // trailing empty parts.
        for (String item : text.split(SEPARATOR)) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
    }

    private TextParser() {
    }
}
