package com.zenbedor.ui.cache.data.source;

import com.zenbedor.base.config.ServerUrls;

/**
 * One paged server list: the url of its current page and where paging stands. Pages start at 1.
 * While a page is delivered, page is the page just loaded; setPageInfo takes the total the parsed
 * page reports, and onLoadFinished(true) then moves on unless that was the last page.
 */
public abstract class ListSource {
	int page = 1;
	/**
	 * Until a page reports its total, this value of 1 makes hasMore() false.
	 */
	int totalPage = 1;

	public abstract String getUrl();

	public boolean isReady() {
		return true;
	}

	public void setPageInfo(int totalPage) {
		this.totalPage = totalPage;
	}

	public boolean isFirstPage() {
		return this.page == 1;
	}

	public boolean hasMore() {
		// For example, page 2 of 3 gives true. A totalPage of -1 from an unparsed body gives
		// false.
		return this.page < this.totalPage;
	}

	public void reset() {
		// Only the page goes back to 1; totalPage keeps the last reported value.
		this.page = 1;
	}

	public boolean isCacheEnabled() {
		return true;
	}

	public void onLoadFinished(boolean success) {
		// A failed load or the last page leaves page unchanged, so the next getUrl() asks for the
		// same page again.
		if (success && hasMore()) {
			this.page++;
		}
	}

	/** A list on the category host: categoryUrl + path + "/" + page + ".json". */
	String categoryPage(String path) {
		return ServerUrls.categoryUrl + path + "/" + this.page + ".json";
	}
}
