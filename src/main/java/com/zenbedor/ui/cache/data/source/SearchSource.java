/*
 * Pages through the search results for one key; the key is url-encoded and the page number is
 * added as a query parameter.
 */
package com.zenbedor.ui.cache.data.source;

import android.net.Uri;

import com.zenbedor.base.config.ServerUrls;

public class SearchSource extends ListSource {
	private final String key;

	public SearchSource(String key) {
		this.key = key;
	}

	@Override
	public String getUrl() {
		return ServerUrls.SEARCH_URL + Uri.encode(this.key) + "&page=" + this.page;
	}
}
