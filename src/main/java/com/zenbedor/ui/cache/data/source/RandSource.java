package com.zenbedor.ui.cache.data.source;

import com.zenbedor.base.config.ServerUrls;

/**
 * A random pick on each request, so a cached answer is never reused.
 */
public class RandSource extends ListSource {

	@Override
	public String getUrl() {
		// Page 2 appends "page=2" straight onto RANDOM_PIC_URL.
		return ServerUrls.RANDOM_PIC_URL + "page=" + this.page;
	}

	@Override
	public boolean isCacheEnabled() {
		// Off, so every request for a page goes to the server again.
		return false;
	}
}
