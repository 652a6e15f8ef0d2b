/*
 * Turns an action name, error text and code into one delimited log record and queues it for upload
 * on a LogSender thread, optionally appending error records to a local file. start must run before
 * logMsg, which otherwise returns false; start also creates a result observer and posts its
 * registration to the event bus, and stop unregisters it. Priority actions are renamed to the
 * error action while a daily counter kept in PrefsStore stays within a configured limit. Error
 * records past that limit carry act EXLIMIT and error LIMIT:n instead.
 */
package com.zenbedor.base.log;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.AppConfig;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.NetworkInfo;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理者
 */
public final class LogManager {
    
    private static final String TAG = "LogMgrImpl";
    
    private static final String LOG_FILE_NAME = "servicelevel.log.out";
    
    /** 上报结果观察者 */
    LogSenderObserver senderObserver = null;
    
    /** 日志发送器 */
    private LogSender logSender = null;
    
    /**
     * 开始发送日志
     */
    public void start() {
        
        // The sender is created once and reused across start and stop pairs; startThread returns
        // only after its handler exists, so send works right after this.
        if (this.logSender == null) {
            this.logSender = new LogSender();
        }
        this.logSender.startThread();
        
        /** 生成结果观察者, 处理上报结果 */
        // An observer from an earlier start() stays the registered one.
        if (senderObserver == null) {
            senderObserver = new LogSenderObserver();
            // Registration runs later as a bus task, which reads senderObserver at that time.
            EventBus.getInstance().post(new LogSenderRegistrar(this));
        }
    }
    
    /**
     * 停止发送日志
     */
    public void stop() {
        // Only the observer is detached; the sender thread is left running, so logMsg keeps
        // queuing records after stop.
        if (senderObserver != null) {
            EventBus.getInstance().unregister(BusEvent.OBSERVER_LOGSENDER,
                    senderObserver);
        }
        senderObserver = null;
    }
    
    /**
     * 记录日志
     * @param act    - [必填]动作名称，标记用途
     * @param error  - [可选]错误描述
     * @param errnum - [可选]错误码，用来标记错误类型
     * @return 是否已提交发送
     */
    public boolean logMsg(String act, String error, int errnum) {
        
        /** 日志文件 */
        File logFile = null;
        
        /** 是否错误日志 */
        boolean isError = false;
        
        /** 是否优先级日志 */
        boolean isPriorityLog = false;
        
        /** 参数检查 */
        if (TextUtils.isEmpty(act)) {
            Logger.logVerbose(TAG, "[logRealMsg] bad params");
            return false;
        }
        
        if (error == null) {
            error = "";
        }
        
        Logger.logDebug(TAG, "[logRealMsg] act: " + act + ", content: "
                + error + ", retValue: " + errnum);
        
        /** 检查上报器 */
        if (this.logSender == null) {
            // Reached only if start has never been called on this instance.
            Logger.logVerbose(TAG, "[logRealMsg] log sender has not been prepared");
            return false;
        }
        
        /**
         * 1. 错误日志上限值，默认是30次，
         * ERROR_LOG_COUNT = 30
         */
        long maxCount = PrefsStore.getLong("appconfig", "ERROR_LOG_COUNT", 30L);
        
        /**
         * 2. 错误日志当前次数，默认是0，
         * 超过上限时记录一条EXLIMIT的错误日志，
         * 里面错误描述是LIMIT:xx，其中xx是上限值
         */
        long nowCount = PrefsStore.getLong("appconfig", "error_log_num", 0L);
        
        /**
         * 3. 记录错误日志的重置时间，默认是一天，
         * error_log_last_time,
         * 如果日志时间 - error_log_last_time >= 1天，则重置nowCount;
         */
        long lastTime = 0;
        
        /** 行为名称 */
        String actionName = act;
        
        /** 除以下错误码外, 检查是否优先级日志 */
        if (errnum != EventType.ResultCode.SUCCESS &&
            errnum != EventType.ResultCode.NETWORK_ERROR &&
            errnum != EventType.ResultCode.FORBIDDEN &&
            errnum != EventType.ResultCode.QUOTA_EXCEEDED &&
            errnum != EventType.ResultCode.NOT_FOUND &&
            errnum != EventType.ResultCode.AUTH_FAILED) {
            
            // Only codes outside the six listed results are checked for priority; those six always
            // leave isPriorityLog false.
            isPriorityLog = EventType.isPriorityLog(act);
        } else {
            isPriorityLog = false;
        }
        
        /** 优先级日志 */
        if (isPriorityLog) {
            
            lastTime = PrefsStore.getLong("appconfig", "error_log_last_time", 0L);
            
            long now = System.currentTimeMillis();
            
            /** 如果日志时间 - error_log_last_time >= 1天，则重置nowCount; */
            if (now - lastTime >= (1*1000*60*60*24)) {
                // 1*1000*60*60*24 is 86,400,000 ms, one day; once a day or more has passed since
                // error_log_last_time, the counter and its timestamp restart. With lastTime at its
                // default 0, the first priority log always resets.
                nowCount = 0;
                
                PrefsStore.setLong("appconfig", "error_log_num", nowCount,
                        false);
                PrefsStore.setLong("appconfig", "error_log_last_time",
                        System.currentTimeMillis(), false);
            }
            
            /** 次数未超过上限时按错误日志上报 */
            if (nowCount <= maxCount) {
                // While the count is within the limit, the action is renamed to the error action;
                // a count equal to maxCount still qualifies, so with the default 30 the counts 0
                // to 30 pass.
                actionName = EventType.EventKey.ERROR_LOG.name();
            }
        }
        
        /** 错误日志 */
        if (EventType.isErrorLog(actionName)) {
            /** 超时转换为下面一种 */
            if (errnum == 999) {
                // The suffix goes only onto act, which becomes the ERR field; actionName is
                // unchanged.
                act += "TO";
            }
            isError = true;
            
            /** 累计加1 */
            PrefsStore.setLong("appconfig", "error_log_num", nowCount + 1, false);
            // The counter is stored as nowCount+1 before this check. With maxCount 30 and a stored
            // 31, the record becomes EXLIMIT with LIMIT:30 and 32 is stored. error_log_last_time
            // is refreshed, so the next daily reset waits a full day from the latest over-limit
            // record.
            if (nowCount > maxCount) {
                act = "EXLIMIT";
                error = "LIMIT:" + maxCount;
                
                PrefsStore.setLong("appconfig", "error_log_last_time",
                        System.currentTimeMillis(), false);
            }
        } else if (EventType.isAllowedOnCurrentNetwork(actionName)) {
            // Non-error actions pass only when EventType allows them on the current network;
            // anything else is dropped and false is returned.
            isError = false;
        } else {
            Logger.logDebug(TAG, "[logRealMsg] \u4e0d\u9700\u8981\u8bb0\u5f55\u65e5\u5fd7\uff1a" + actionName);
            return false;
        }
        
        /** 构造日志体 */
        StringBuilder logBuf = this.buildLogText(actionName, act, error, errnum);
        
        // buildLogText returns null only when actionName or act is empty.
        if (logBuf == null) {
            Logger.logError(TAG, "[logRealMsg] format error");
            return false;
        }
        String logText = logBuf.toString();
        
        Logger.logDebug(TAG, "[logRealMsg] " + logText);
        
        /** 错误日志保存到文件 */
        if (AppConfig.logToFile && isError) {
            // Only error records are written, and only when AppConfig.logToFile is set; each one
            // is appended at the end of the file, followed by a newline.
            RandomAccessFile raf = null;
            try {
                logFile = new File(StoragePaths.getPath(7) + LOG_FILE_NAME);
                raf = new RandomAccessFile(logFile, "rw");
                raf.seek(raf.length());
                raf.writeBytes(logText + "\n");
                raf.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                // close is called again here because an exception from seek or writeBytes skips
                // the close inside the try.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
        
        /** 上报 */
        return this.logSender.send(logText);
    }
    
    /**
     * 构建日志体
     * @param actionName 事件标识
     * @param act        错误描述
     * @param error      附加信息
     * @param errnum     错误码
     * @return 日志体, 参数不全时为 null
     */
    @SuppressLint("SimpleDateFormat")
    private StringBuilder buildLogText(String actionName, String act,
            String error, int errnum) {

        /** 检查参数 */
        if (TextUtils.isEmpty(actionName) || TextUtils.isEmpty(act)) {
            return null;
        }
        
        /** 空值处理 */
        if (error == null) {
            error = "";
        }
        
        String errnumText = "" + errnum;
        
        String cip = AppConfig.clientIp;
        
        /** 产品名 */
        String product = "laughgif";
        
        /** 附加文本信息 */
        String extText = null;
        
        StringBuilder buf = new StringBuilder();
        // A new formatter is made on each call; the pattern gives local time with milliseconds and
        // a numeric zone offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS Z");
        Date now = new Date(System.currentTimeMillis());
        
        /** 当前时间 */
        String nowTime = dateFormat.format(now);
        
        /**
         * =========== 构造日志串 ===========
         */
        
        /** 日志头 */
        buf.append("2%09<");
        /** 来源标识 */
        buf.append("SRC:").append(AppConfig.source).append("|");
        /** 事件标识 */
        buf.append("ACT:").append(actionName).append("|");
        /** 产品名称 */
        buf.append("PROD:").append(product).append("|");
        /** 产品版本 */
        buf.append("VER:").append(AppConfig.version).append("|");
        /** 平台标识 */
        buf.append("PLAT:").append("ar").append("|");
        /** 扩展信息 */
        buf.append("{").append(AppConfig.extraInfo).append("}");
        buf.append("|");
        /** 错误描述 */
        buf.append("ERR:").append(act).append("|");
        /** 错误码 */
        buf.append("SUBERR:").append(errnumText).append("|");
        /** 设备 ID */
        buf.append("DEVID:").append(DeviceProfile.deviceId).append("|");
        /** SID */
        buf.append("U:").append(AppConfig.sessionId).append("|");
        /** IMEI */
        buf.append("IMEI:").append(DeviceProfile.deviceId).append("|");
        /** MAC 地址 */
        buf.append("MACADDR:").append(DeviceProfile.macAddress).append("|");
        /** UUID值 */
        buf.append("UUID:").append("").append("|");
        /** 设备型号 */
        buf.append("DEV:")
                .append(Build.MANUFACTURER)
                .append(" ").append(Build.MODEL)
                .append(" ").append(Build.DEVICE)
                .append("|");
        /** 操作系统版本 */
        buf.append("OSV:").append(Build.VERSION.RELEASE).append("|");
        /** 网络环境 */
        buf.append("NE:").append(NetworkInfo.getNetworkType()).append("|");
        /** 客户端时间 */
        buf.append("CT:").append(nowTime).append("|");
        /** 客户端IP */
        buf.append("CIP:").append(cip);
        /** 附加信息*/
        extText = error;
        // Newlines in the extra text become @ so each record stays on one line, which the file
        // append relies on; an empty error adds no trailing field.
        if (!TextUtils.isEmpty(extText)) {
            /** 将附加信息中的回车替换成@ */
            extText = extText.replace("\n", "@");
            buf.append("|").append(extText);
        }
        buf.append(">");
        
        // The finished record reads: header, SRC through CIP fields separated by |, the optional
        // extra text, then >; DEVID and IMEI both carry deviceId.
        return buf;
    }
}
