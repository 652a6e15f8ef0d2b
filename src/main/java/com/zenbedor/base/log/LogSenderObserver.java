/*
 * Counts upload outcomes reported by LogSendTask: every call logs the action, using a placeholder
 * when it is empty, and raises totalCount, and successful calls also raise successCount.
 */
package com.zenbedor.base.log;

import android.text.TextUtils;

import com.zenbedor.listener.ResultListener;

/**
 * 日志发送后的回调
 *
 */
public class LogSenderObserver implements ResultListener{
    
    public static final String TAG = "LogSenderObserver";
    
    public long retryLimit = 3;
    
    /** 发送日志的总次数 */
    public long totalCount = 0;
    
    /** 发送成功的总次数 */
    public long successCount = 0;
    
    @Override
    public void onResult(boolean result, String action) {
        Logger.logDebug(TAG, "[ILogSenderObserver_sendRealtimeLogFinish] act = "
                            + (TextUtils.isEmpty(action) ? "?UNKOWN?" : action)
                            + ", success = " + result);
        totalCount++;

        if (result) {
            successCount++;
        }
    }
}
