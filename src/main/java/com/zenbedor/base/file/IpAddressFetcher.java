/*
 * Fetches the client's IP address from a server on whatever thread runs it. When the reply's first
 * line starts with ok, the second line is stored in both AppSession.ipAddress and
 * AppConfig.clientIp, and any other reply changes nothing.
 */
package com.zenbedor.base.file;

import android.text.TextUtils;

import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.log.RequestParams;

/** 获取客户端ip. */
class IpAddressFetcher implements Runnable {

	@Override
	public void run() {
		String parameter = RequestParams.getCommonParams();
		String url = "http://ip.app-server.example/clientip?" + parameter;
		String resp = HttpClient.getString(url);
		if (!TextUtils.isEmpty(resp)) {
			String[] lines = resp.split("\\n|\\r\\n");
			if (lines.length >= 2 && lines[0].startsWith("ok")) {
				AppSession.ipAddress = lines[1];
				AppConfig.clientIp = lines[1];
			}
		}
	}
}
