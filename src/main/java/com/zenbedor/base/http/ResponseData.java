/*
 * A mutable holder for one HTTP result: success flag, status, descriptive strings, raw body bytes
 * and timing values, with text decoded from the body only on request.
 */
package com.zenbedor.base.http;

import com.zenbedor.base.file.ByteDecoder;

import java.io.UnsupportedEncodingException;

public class ResponseData {
    public boolean success;

    public int status = 0;

    public long createTime = System.currentTimeMillis();

    /**
     * Starts equal to createTime, since both come from the same clock reading.
     */
    public long updateTime = createTime;

    public long bytesPerSecond = 0;

    public String error = "";
    public String mimeType = "";
    public String url = "";
    public String title = "";
    public String description = "";
    public String remark = "";

    public byte[] body;

    public long startTime;
    public long endTime;

    public boolean isSuccess() {
        return success;
    }

    public String getText() {
        return decode("UTF-8");
    }

    public String decode(String charset) {
        // Returns null when the request failed, when there is no body, or when decoding throws; an
        // unsupported charset also prints its stack trace.
        if (!isSuccess() || body == null) return null;

        ByteDecoder decoder = new ByteDecoder();
        String text = null;
        try {
            text = decoder.decodeBytes(body, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) { }

        return text;
    }

    public long getDurationMillis() {
        if (body == null) return 0;

        // Estimates transfer time in milliseconds, for example 5000 bytes at 2500 bytes per second
        // gives 5000*1000/2500 = 2000. The cast to long keeps length*1000 from overflowing int,
        // and a zero rate returns the byte count itself.
        return bytesPerSecond > 0 ? ((long)body.length) * 1000 / bytesPerSecond : body.length;
    }

}
