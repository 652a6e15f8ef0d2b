/*
 * Runs on the cache thread and turns each queued CacheMessage into a call on SmallPicCache.
 * Listener removal needs only a listener, so it is handled before the empty-URL check. Every other
 * message kind must pass that check, and unknown codes are ignored.
 */
package com.zenbedor.base.cache3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbedor.base.log.Logger;

class CacheHandler extends Handler {
	final SmallPicCache owner;

	CacheHandler(SmallPicCache owner) {
		this.owner = owner;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void handleMessage(Message msg) {
		if (!(msg.obj instanceof SmallPicCache.CacheMessage)) {
			Logger.logVerbose("SmallPicCacheMgrImpl", "[handleMessage] invalid params");
			return;
		}

		SmallPicCache.CacheMessage params = (SmallPicCache.CacheMessage) msg.obj;

		// remove listener
		if (msg.what == SmallPicCache.MSG_REMOVE_LISTENER) {

			owner.removeTasksFor(params.listener);
			return;
		}

		if (TextUtils.isEmpty(params.url)) {
			Logger.logVerbose("SmallPicCacheMgrImpl", "[run] url is empty");
			return;
		}

		String url = params.url;

		switch (msg.what) {
		case SmallPicCache.MSG_ADD_TASK: {

			owner.startTask(url, params.listener, params.extra, params.autoloadImage, params.noCachePrefix);
			break;
		}
		case SmallPicCache.MSG_CANCEL_TASK: {
			owner.failWithListener(url, params.listener);
			break;
		}
		case SmallPicCache.MSG_SAVE: {
			owner.saveAndNotify(url, params.data);
			break;
		}
		// MSG_FAIL and MSG_CANCEL_TASK both report failure, but cancel limits it to the one
		// listener it carries.
		case SmallPicCache.MSG_FAIL:

			owner.failTask(url);
			break;
		default:
			break;
		}
	}
}
