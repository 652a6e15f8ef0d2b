/*
 * Serves typed configuration reads and writes, in which a value downloaded from a server wins over
 * one saved locally. init loads two TextConfig objects from disk: the cached server config and a
 * default config file. Each getter asks serverConfig first and falls back to SharedPrefs under a
 * key built from group and key. Each setter writes only SharedPrefs and can post a change event.
 * update starts one asynchronous download at a time. On success, ConfigUpdateTask runs
 * parseUpdateResult on an executor, which swaps in the new serverConfig, caches it in ConfigStore
 * and posts the outcome on the event bus.
 */
package com.zenbedor.base.config2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.cache2.SharedPrefs;
import com.zenbedor.base.cache2.TextConfig;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.base.file.codec.Codec;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.http.HttpListener;
import com.zenbedor.base.http.ResponseData;
import com.zenbedor.base.log.RequestParams;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.App;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * App配置管理，分为可网络更新和不可网络更新两类
 */
@SuppressLint("DefaultLocale")
public final class ConfigManagerImpl implements HttpListener {

    public static final String FLOATVIEW_CONFIG_KEY = "app_config_floatview";
    public static final String NOTIFICATION_FLOATVIEW_CONFIG_KEY = "app_config_notification_floatview";
    private static final String LOG_TAG = "ConfigMgrImpl";

    /**
     * This is the ConfigStore entry under CACHE_GROUP holding the downloaded config. Both the file
     * path that init reads and the existence check in update derive from it.
     */
    private static final String SERVER_CONFIG_KEY = "app_config_server";

    public static final String CACHE_GROUP = "CONFIG_CACHE";

    private static final String UPDATE_URL = "http://config.appserver.example/config/server.ini?";

    /** 服务器配置(后台下载获得) */
    private TextConfig serverConfig;

    /** 默认配置 */
    private TextConfig defaultConfig;
    /**
     * Set by update and cleared by onFailure, ConfigUpdateTask or release. While it is non-null,
     * update starts no second request. It is package-visible so the task can clear it.
     */
    HttpClient updateRequest;

    /**
     * 初始化配置管理器，并读取服务器端配置数据和系统默认配置数据文件到内存
     */
    public void init() {
        // Fresh empty configs are created before loading, so getters have objects to query even
        // when no file exists.
        serverConfig = new TextConfig();
        defaultConfig = new TextConfig();

        // A missing or unreadable file is only logged. serverConfig stays empty and every getter
        // then falls through to SharedPrefs.
        if (!loadConfigFile(serverConfig, getServerConfigPath())) {
            Logger.logVerbose(LOG_TAG, "[init] load server config failed");
        }
        Logger.logDebug(
                LOG_TAG,
                String.format("[init] server config group num = %d",
                        serverConfig.getSectionCount()));

        if (!loadConfigFile(defaultConfig, getDefaultConfigPath())) {
            Logger.logVerbose(LOG_TAG, "[init] load default config failed");
        }
        Logger.logDebug(
                LOG_TAG,
                String.format("[init] default config group num = %d",
                        defaultConfig.getSectionCount()));
    }

    /**
     * 从服务器更新配置：已有缓存的服务器配置或正在更新时不发起请求
     */
    public void update() {
        // An existing cached server config suppresses the download entirely. The network is only
        // contacted when the cache entry is absent, for example after it expires or is removed.
        if (updateRequest != null || hasCachedServerConfig()) {
            return;
        }
        updateRequest = new HttpClient();
        // The common request parameters are appended after the trailing query mark. This object is
        // the listener, so the outcome arrives in onSuccess or onFailure.
        updateRequest.asyncGet(UPDATE_URL + RequestParams.getCommonParams(), this);
    }

    /**
     * 析构函数
     */
    public void release() {
        // 停止更新
        if (updateRequest != null) {
            updateRequest.cancel();
            // Clearing the field makes any late callback from the cancelled request fail the
            // identity check in onSuccess and onFailure.
            updateRequest = null;
        }

        // 保存配置文件
        serverConfig.saveToFile(getServerConfigPath());
        // Both configs are written back before the fields are nulled. After this, init must run
        // again before any getter, because the getters dereference serverConfig.
        defaultConfig.saveToFile(getDefaultConfigPath());

        // 释放
        serverConfig = null;
        defaultConfig = null;
    }

    /**
     * 获取布尔类型的值
     * @param group 做用域
     * @param key 关键字名
     * @param defaultValue 默认值
     * @return 布尔值
     */
    public boolean getBoolean(String group, String key, boolean defaultValue) {
        // A null marks the key as absent from the server config, so only then is SharedPrefs
        // consulted.
        final String value = serverConfig.getString(group, key, null);
        if (null != value ) {
            final String lowerCase = value.toLowerCase();
            // The comparison ignores case: "TRUE" or "1" gives true, while "yes" or "0" gives
            // false. A present server value never falls back to the stored one, even if it is
            // unrecognised.
            return "true".equals(lowerCase) || "1".equals(lowerCase);
        }
        else {
            return SharedPrefs.getBoolean(App.getInstance()
                    .getApplicationContext(), buildCacheKey(group, key),
                    defaultValue);
        }
    }

    /**
     * 设置布尔类型数值
     * @param group 做用范围
     * @param key 关键字
     * @param value 数值
     * @param isNetSync 是否通知配置变更
     * @return 总是返回 true
     */
    public boolean setBoolean(String group, String key, boolean value, boolean isNetSync) {
        // Only SharedPrefs is written. If the server config also holds this group and key,
        // getBoolean keeps returning the server value.
        SharedPrefs.putBoolean(App.getInstance()
                .getApplicationContext(), buildCacheKey(group, key), value);
        if(isNetSync){
            // Observers receive a ConfigValueEvent carrying group and key, not the new value.
            postValueChanged(group,key);
        }
        return true;
    }

    /**
     * 获取字符串类型配置数值
     * @param group 作用范围
     * @param key 关键字
     * @param defaultValue 默认值
     * @return 字符串数值
     */
    public String getString(String group, String key, String defaultValue) {
        final String value = serverConfig.getString(group, key, null);
        // As with the other getters, an empty string from the server config is returned as is and
        // does not fall back.
        return null != value ? value : SharedPrefs.getString(App.getInstance()
                .getApplicationContext(), buildCacheKey(group, key),
                defaultValue);
    }

    /**
     * 设置字符串类型配置数值
     * @param group 作用范围
     * @param key 关键字
     * @param value 数值
     * @param isNetSync 是否通知配置变更
     * @return 总是返回 true
     */
    public boolean
            setString(String group, String key, String value, boolean isNetSync) {
        SharedPrefs.putString(App.getInstance()
                .getApplicationContext(), buildCacheKey(group, key), value);
        if(isNetSync){
            postValueChanged(group, key);
        }
        return true;
    }

    /**
     * 获取整型配置数值
     * @param group 作用域
     * @param key 关键字
     * @param defaultValue 默认值
     * @return 整型配置数值
     */
    public int getInt(String group, String key, int defaultValue) {
        final String value = serverConfig.getString(group, key, null);
        // An unparsable server value yields defaultValue from TextParser.parseInt, not the value
        // stored in SharedPrefs.
        return null != value ? TextParser.parseInt(value, defaultValue)
                : SharedPrefs.getInt(App.getInstance()
                        .getApplicationContext(), buildCacheKey(group, key),
                        defaultValue);
    }

    /**
     * 设置整型配置数值
     * @param group 作用域
     * @param key 关键字
     * @param value 数值
     * @param isNetSync 是否通知配置变更
     * @return 总是返回 true
     */
    public boolean
            setInt(String group, String key, int value, boolean isNetSync) {
        SharedPrefs.putInt(App.getInstance().getApplicationContext(),
                buildCacheKey(group, key), value);
        if(isNetSync){
            postValueChanged(group,key);
        }
        return true;
    }

    public long getLong(String group, String key, long defaultValue) {
        final String value = serverConfig.getString(group, key, null);
        if (null != value) {
            try {
                // A server value such as "12.5" or "abc" throws here and yields defaultValue,
                // without consulting SharedPrefs.
                return Long.parseLong(value);
            }
            catch (Exception e) {
                return defaultValue;
            }
        }
        else {
            return SharedPrefs.getLong(App.getInstance()
                    .getApplicationContext(), buildCacheKey(group, key),
                    defaultValue);
        }
    }

    public boolean setLong(String group, String key, long value, boolean isNetSync) {
        // Like the other setters, this always returns true, and the server config is left
        // untouched.
        SharedPrefs.putLong(
                App.getInstance().getApplicationContext(),
                buildCacheKey(group, key), value);
        if(isNetSync){
            postValueChanged(group,key);
        }
        return true;
    }

    /**
     * 获取浮点型配置数值
     * @param group 作用域
     * @param key 关键字
     * @param defaultValue 默认值
     * @return 数值
     */
    public float getFloat(String group, String key, float defaultValue) {
        final String value = serverConfig.getString(group, key, null);
        if (null != value) {
            try {
                // Float.parseFloat accepts forms such as "1.5" or "2e3". Anything else yields
                // defaultValue.
                return Float.parseFloat(value);
            }
            catch (Exception e) {
                return defaultValue;
            }
        }
        else {
            return SharedPrefs.getFloat(App.getInstance()
                    .getApplicationContext(), buildCacheKey(group, key),
                    defaultValue);
        }
    }
    /**
     * 设置浮点型配置数值
     * @param group 做用范围
     * @param key 关键字
     * @param value 数值
     * @param isNetSync 是否通知配置变更
     * @return 总是返回 true
     */
    public boolean setFloat(String group, String key, float value, boolean isNetSync) {
        SharedPrefs.putFloat(App.getInstance().getApplicationContext(),
                buildCacheKey(group, key), value);
        if(isNetSync){
            postValueChanged(group,key);
        }
        return true;
    }

    /**
     * Progress and status callbacks are ignored; only the final success or failure outcome matters
     * here.
     */
    @Override
    public void onStatus(HttpClient request, int status,
            ResponseData response) {

    }

    @Override
    public void onData(HttpClient request, int totalLen, int current, byte[] data,
            int len) {

    }

    @Override
    public void onSuccess(HttpClient request,  ResponseData response) {
        // This identity check drops callbacks from any request other than the current one.
        if (request == updateRequest) {
            // Decoding and parsing run off the callback on the task executor. updateRequest stays
            // set until the task finishes, so update cannot start an overlapping download
            // meanwhile.
            TaskExecutor.execute(TaskExecutor.TaskPriority.NORMAL,
                    new ConfigUpdateTask(this, response));
        }
    }

    @Override
    public void onFailure(HttpClient request,  ResponseData response) {
        if (request == updateRequest) {
            Logger.logError(LOG_TAG,
                    String.format("[IHttpNotifyFailed] update failed:  %s",
                            response.error));

            // Observers get a false result before the field is cleared, which lets a later update
            // retry.
            postUpdateResult(false);

            updateRequest = null;
        }
    }

    @SuppressLint("DefaultLocale")
    protected String buildCacheKey(String group, String key) {
        // without a group the key is used unchanged
        String cacheKey = key;
        // For example, group "Ads" and key "Show" give "ads", the fixed separator and "show"
        // joined together. A non-empty group with an empty key gives "", and keys differing only
        // in case collide.
        if (!TextUtils.isEmpty(group)) {
            cacheKey = TextUtils.isEmpty(key) ? "" : new StringBuilder()
                    .append(group.toLowerCase()).append("@biaoqingdou@")
                    .append(key.toLowerCase()).toString();
        }

        return cacheKey;
    }

    /**
     * This returns true only when the path is non-empty, the file exists and TextConfig.load
     * reports success. An exception is logged, leaves false and still closes the stream.
     */
    protected boolean loadConfigFile(TextConfig config, String filepath) {
        boolean ret = false;

        if (!TextUtils.isEmpty(filepath)) {
            final File file = new File(filepath);
            if (file.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    ret = config.load(inputStream);
                }
                catch (Exception e) {
                    Logger.logException(e);
                }
                finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        }
                        catch (Exception e2) {

                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * This returns true only when the response decodes to non-empty text, loads as a TextConfig
     * and serialises again. In that case the serialised text is also stored in ConfigStore under
     * SERVER_CONFIG_KEY.
     */
    boolean parseUpdateResult(final String result) {
        boolean ret = false;

        if (TextUtils.isEmpty(result)) {
            Logger.logError(LOG_TAG,
                    "[analysisUpdateResult] emtpy param");
        }
        else {
            TextConfig tempConfig = null;
            ByteArrayInputStream inputStream = null;
            ByteArrayOutputStream stringOutputStream = null;

            try {
                // decode the response as gbk
                final String configString = new String(Codec.decode(result), "gbk");
                if (TextUtils.isEmpty(configString)) {
                    Logger.logError(LOG_TAG,
                            "[analysisUpdateResult] emtpy string after decode");
                }
                else {
                    inputStream = new ByteArrayInputStream(
                            configString.getBytes("utf-8"));
                    // load config from string
                    tempConfig = new TextConfig();
                    if (!tempConfig.load(inputStream)) {
                        Logger.logError(LOG_TAG,
                                "[analysisUpdateResult] load config failed");
                    }
                    else {
                        // replace current server config
                        serverConfig = tempConfig;

                        Logger.logDebug(LOG_TAG, String.format(
                                "[analysisUpdateResult] load config success, group num = %d",
                                tempConfig.getSectionCount()));

                        // save config to the cache
                        stringOutputStream = new ByteArrayOutputStream();
                        ret = serverConfig.save(stringOutputStream);
                        if (ret) {
                            // The cached copy is written only when serialisation succeeded. Its
                            // presence is what makes hasCachedServerConfig true and suppresses
                            // later downloads.
                            ConfigStore.getInstance().save(CACHE_GROUP, 3600, 24, SERVER_CONFIG_KEY, stringOutputStream.toString());
                        }

                        Logger.logDebug(LOG_TAG,
                                "[analysisUpdateResult] save config ret = "
                                        + ret);
                    }
                }
            }
            catch (Exception e) {
                Logger.logException(LOG_TAG, e);
            }
            finally {
                if (null != stringOutputStream) {
                    try {
                        stringOutputStream.close();
                    }
                    catch (Exception e) {
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    }
                    catch (Exception e) {
                    }
                }
                if (null != stringOutputStream) {
                    try {
                        stringOutputStream.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }

        return ret;
    }

    protected boolean hasCachedServerConfig() {
        // While a download is in flight, this reports no cache regardless of the store contents.
        if(updateRequest != null) {
            return false;
        }

        final ConfigStore configStore = ConfigStore.getInstance();
        return configStore.exists(CACHE_GROUP, SERVER_CONFIG_KEY);
    }

    protected String getServerConfigPath() {
        return ConfigStore.getInstance().getPath(CACHE_GROUP, SERVER_CONFIG_KEY);
    }

    protected String getDefaultConfigPath() {
        // The result is the directory from StoragePaths followed by the file name default.config.
        return new StringBuilder().append(StoragePaths.getPath(9)).append(File.separator)
                .append("default.config")
                .toString();
    }

    private void postValueChanged( String group,  String key) {
        // Posted on the OBSERVER_CONF channel, the same channel as update results, so observers
        // there receive both kinds of event.
        EventBus.getInstance().post(BusEvent.OBSERVER_CONF, new ConfigValueEvent(this, group, key));
    }

    void postUpdateResult(final boolean isSaved) {
        // UpdateResultEvent forwards isSaved to observers through onStateChanged.
        EventBus.getInstance().post(BusEvent.OBSERVER_CONF, new UpdateResultEvent(this, isSaved));
    }
}
