/*
 * Builds the upload URL and a common query string from app and device settings, caching each in a
 * static field on first use.
 */
package com.zenbedor.base.log;

import com.zenbedor.base.file.AppConfig;
import com.zenbedor.base.file.DeviceProfile;

/**
 * 日志请求参数
 */
public class RequestParams {
    
    /** 上传地址 */
    private static String cachedUploadUrl = null;
    
    /** 公共参数 */
    private static String cachedCommonParams = null;
    
    /**
     * 获取日志上报的时候的 URL
     * @return url
     */
    public static String getUploadUrl() {
        // Built once; later changes to version, device ID or session ID are not reflected, since
        // nothing here resets the cached string.
        if (cachedUploadUrl == null) {
            cachedUploadUrl = String.format(
                    "http://log.gifapp.example/uplog?ver=%s&uid=%s&sid=%s",
                    AppConfig.version,
                    DeviceProfile.deviceId, AppConfig.sessionId);
        }
        return cachedUploadUrl;
    }
    
    /**
     * 获取公共参数
     * @return 公共参数串
     */
    public static String getCommonParams() {
        // Also fixed after its first build, including the channel value read at that time.
        if (cachedCommonParams == null) {
            cachedCommonParams = "plat=ar"
                    + "&ver=" + AppConfig.version 
                    + "&uid=" + DeviceProfile.deviceId 
                    + "&sid=" + AppConfig.sessionId 
                    + "&channel=" + AppConfig.channel
                    + "&app=laughgif";
        }
        return cachedCommonParams;
    }
}
