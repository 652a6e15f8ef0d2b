package com.zenbedor.listener;

import com.zenbedor.message.MessageMarker;

/**
 * 状态订阅者的定义类
 */
public interface StateListener extends MessageMarker {
    /**
     * Extending MessageMarker tags this interface as a subscription type. Each method is one state
     * message a subscriber can receive.
     */
    public void onStart();

    /**
     * @param visible 如果为true，则表示可见
     */
    public void onVisibilityChanged(boolean visible);

    /**
     * @param landScape 如果为true，表示横屏，否则表示竖屏
     * @param fullScreen 如果为true表示全屏
     */
    public void onLayoutChanged(boolean landScape, boolean fullScreen);

    public void onStop();

    /**
     * @param mute true表示静音，否则非静音
     */
    public void onMuteChanged(boolean mute);

    public void onPause();

    public void onResume();

    public void onReset();

    public void onFinish();

    public void onRelease();

    public void onDatabaseUpgraded();

    /**
     * @param isForeground 如果为true，表示回到前台
     * @param asAppSwitch 如果为true，表示由切换应用引起
     */
    public void onStateChanged(boolean isForeground, boolean asAppSwitch);
}
