/*
 * Decodes bytes into a String in a named charset; an unknown charset name throws
 * UnsupportedEncodingException.
 */
package com.zenbedor.base.file;

import java.io.UnsupportedEncodingException;

/**
 * 字节按字符集解码为文本
 */
public final class ByteDecoder {

    public String decodeBytes(byte[] bytes, String charset) throws UnsupportedEncodingException {
        return new String(bytes, charset);
    }
}
