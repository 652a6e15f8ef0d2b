/*
 * Implements the StateListener callbacks with empty bodies, so it reacts to no start, stop, pause,
 * resume, layout, visibility, mute, database-upgrade or foreground change; a subclass can override
 * just the callbacks it needs.
 */
package com.zenbedor.listener.impl;

import com.zenbedor.listener.StateListener;

/**
 * 状态监听器
 */
public class AppEventListener  implements StateListener{

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onLayoutChanged(boolean landScape, boolean fullScreen) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onReset() {

	}

	@Override
	public void onVisibilityChanged(boolean visible) {

	}

	@Override
	public void onMuteChanged(boolean muted) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onRelease() {

	}


	@Override
	public void onDatabaseUpgraded() {
	}

	@Override
	public void onStateChanged(boolean isForeground, boolean asAppSwitch) {
	}
}
