/*
 * Uploads log records from a dedicated looper thread. startThread creates and starts one
 * LogThread, whose start returns only after the thread has built its handler. send then hands each
 * text to that handler as a message and returns at once. The handler calls sendRealtimeLogSync on
 * the log thread, which encodes the text with the device ID and posts it in one blocking HTTP
 * request, so records go out one at a time in queue order.
 */
package com.zenbedor.base.log;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.codec.DataEncoder;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.http.ResponseData;

/**
 * 日志上报
 */
public class LogSender {

    /** TAG */
    public static final String  TAG      = "LogSender";
    
    /** 线程对象 */
    private LogThread           thread   = null;
    
    /**
     * 开始发送日志线程
     */
    public synchronized void startThread() {
        // The same thread object is kept and started only when not alive, so repeated calls on a
        // running thread do nothing.
        if (this.thread == null) {
            this.thread = new LogThread();
        }
        
        if (!this.thread.isAlive()) {
            this.thread.start();
        }
    }

    /**
     * 发送日志
     * @param logText 日志体
     * @return 是否已经提交
     */
    public boolean send(String logText) {
        boolean result = false;
        
        /** 若没有准备好, 则直接返回 */
        if (this.thread == null || this.thread.getHandler() == null) {
            // Until startThread has finished there is no handler, so nothing is queued.
            return false;
        }
        
        try {
            /**
             * 通过 thread 的 Handler 来发送数据.
             */
            Message msg = Message.obtain();
            msg.obj = logText;
            
            this.thread.getHandler().sendMessage(msg);
            
            // true means only that the text was queued; upload success is reported later through
            // LogHandler.
            result = true;
        } catch (Exception e) {
            Logger.logException(e);
            result = false;
        }
        
        return result;
    }
    
    /**
     * 同步发送一条数据, 如果发送时间过长, 会阻塞线程.
     * Handler 直接调用了该方法.
     * 
     * @param data 日志文本
     * @return 是否发送成功
     */
    static boolean sendRealtimeLogSync(String data) {
        boolean result = false;
        
        String url = null;
        String sendData = null;
        
        if (TextUtils.isEmpty(data)) {
            // Empty data is reported through Checks.check(false) and not sent.
            Checks.check(false);
            return false;
        }
        
        url = RequestParams.getUploadUrl();
        // The body is built by passing the text, charset and DeviceProfile.deviceId to the
        // encoder, then posted as raw octets.
        sendData = DataEncoder.encode(data, "utf-8",
                DeviceProfile.deviceId);

        Logger.logDebug(TAG, "[synSendRealtimeLog] url: " + url);
        Logger.logDebug(TAG, "[synSendRealtimeLog] data: " + data);
        Logger.logDebug(TAG, "[synSendRealtimeLog] sendData: " + sendData);

        /** 日志 */
        final HttpClient httpClient = new HttpClient();
        httpClient.setKeepAlive(true);
        httpClient.setHeader("Content-Type", "application/octet-stream");
        
        /** 发起请求 */
        ResponseData responseData = httpClient.post(url, sendData.getBytes());

        if (!responseData.isSuccess()) {
            Logger.logDebug(TAG, "[synSendRealtimeLog] send realtime log failed! "
                    + "desc = " + responseData.error);
        } else {
            Logger.logDebug(TAG, "[synSendRealtimeLog] send realtime log success! "
                    + "date = " + responseData.getText());
        }
        
        // The result is the HTTP outcome alone; nothing is retried here.
        result = responseData.isSuccess();

        return result;
    }
    
    /**
     * 上报线程
     */
    @SuppressLint("HandlerLeak")
    static class LogThread extends Thread {
        
        /** 消息处理者 */
        private volatile Handler    handler     = null;
        
        /** 是否准备好了 */
        private volatile boolean    ready       = false;
        
        public LogThread() {
            super();
            
            /** 设置线程名称 */
            this.setName("LogThread");
        }
        
        /**
         * 获取处理器
         * @return 消息处理者
         */
        public Handler getHandler() {
            return this.handler;
        }
        
        /**
         * 重写start方法; 当线程准备完毕后返回
         */
        @Override
        public synchronized void start() {
            super.start();
            // Spins until run has built the handler and set ready, so getHandler is non-null once
            // start returns; both fields are volatile, so the writes made on the new thread are
            // seen.
            while (!ready) {
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        
        @Override
        public void run() {
            /** 创建Looper */
            Looper.prepare();
            
            /** 建立handler */
            this.handler = new LogHandler(this);
            
            /** 准备好了 */
            this.ready = true;
            
            /** 消息循环 */
            Looper.loop();
        }
    } /** end class LogThread */
}
