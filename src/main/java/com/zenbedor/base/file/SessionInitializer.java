/*
 * Each time the app moves to the foreground, refreshes the AppSession and calls
 * AppSession.fetchUserId only when userId is empty.
 */
package com.zenbedor.base.file;

import android.text.TextUtils;

import com.zenbedor.listener.impl.AppEventListener;

/** 刷新session信息. */
public class SessionInitializer extends AppEventListener {
	@Override
	public void onStateChanged(boolean isForeground, boolean asAppSwitch) {
		if (isForeground) {
			AppSession.refreshSession();
			if (!TextUtils.isEmpty(AppSession.userId))
				return;

			AppSession.fetchUserId();
		}
	}
}
