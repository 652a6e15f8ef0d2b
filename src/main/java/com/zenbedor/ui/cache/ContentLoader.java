/*
 * Runs one paged list load at a time for a ListSource. start passes the source's URL to its own
 * ListLoader with itself as callback. onLoaded then clears the busy flag, forwards the JSON to the
 * outer callback and reports the outcome to the source. refresh resets the source and sets cache
 * use before starting.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.file.Checks;
import com.zenbedor.ui.cache.data.source.ListSource;

public class ContentLoader implements ListLoader.LoadCallback {
	private ListLoader.LoadCallback callback;
	protected ListSource source;
	private ListLoader cache;
	/**
	 * Set by start and cleared only in onLoaded; while it is true, start and refresh return false
	 * without loading.
	 */
	private boolean loading = false;


	public ContentLoader(ListSource source, ListLoader.LoadCallback callback) {
		this.source = source;
		this.callback = callback;
		this.cache = new ListLoader();
	}

	public boolean start() {
		Checks.check();
		if (this.loading) {
			return false;
		}
		String query = this.source.getUrl();
		this.loading = true;
		this.cache.loadAsync(query, this);
		return true;
	}

	public boolean isReady() {
		return this.source.isReady();
	}

	public void setPageInfo(int totalPage) {
		this.source.setPageInfo(totalPage);
	}

	public boolean isFirstPage() {
		return this.source.isFirstPage();
	}

	public boolean hasMore() {
		return this.source.hasMore();
	}

	public boolean refresh(boolean useCache) {
		Checks.check();
		if (this.loading) {
			return false;
		}
		this.source.reset();
		// Reading needs both the argument and the source's flag, but writing needs only the
		// source's flag, so refresh(false) skips the cached copy and still stores the new one.
		this.cache.setReadEnabled(useCache && this.source.isCacheEnabled());
		this.cache.setWriteEnabled(this.source.isCacheEnabled());
		return start();
	}

	@Override
    public void onLoaded(String json) {
		Checks.check();
		this.loading = false;
		if (this.callback != null) {
			this.callback.onLoaded(json);
		}
		// Runs after the callback; null or empty JSON is reported to the source as a failed load.
		this.source.onLoadFinished(!TextUtils.isEmpty(json));
	}

	public void setCallback(ListLoader.LoadCallback callback) {
		this.callback = callback;
	}

	public boolean isLoading() {
		return this.loading;
	}

}
