/*
 * Requests a user id from a server. When the reply's first line parses as a non-zero integer, that
 * line is saved to the appconfig preferences and to both AppSession.userId and
 * AppSession.cachedUserId.
 */
package com.zenbedor.base.file;

import android.text.TextUtils;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.log.RequestParams;

/** 服务端分配id - 线程单独处理. */
class UserIdFetcher implements Runnable {

	@Override
	public void run() {
		String parameter = RequestParams.getCommonParams();
		String url = "http://user.app-server.example/getid?" + parameter;
		String resp = HttpClient.getString(url);
		if (!TextUtils.isEmpty(resp)) {
			String[] lines = resp.split("\\n|\\r\\n");
			if (lines.length >= 1)
				try {
					int value = Integer.valueOf(lines[0]);
					// A first line of zero, or one that is not a number, leaves everything
					// untouched. For example, 0 is ignored, while 12345 is stored as the string
					// 12345.
					if (value != 0) {
						PrefsStore.setString("appconfig", "user_id",
								lines[0], false);
						AppSession.userId = lines[0];
						AppSession.cachedUserId = lines[0];
					}
				} catch (NumberFormatException e) {
					// NO_OP
				}
		}
	}
}
