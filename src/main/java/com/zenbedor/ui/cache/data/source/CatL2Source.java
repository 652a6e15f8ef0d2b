package com.zenbedor.ui.cache.data.source;

import android.net.Uri;

/**
 * The packs of one top category; the keyword is the category's name or id.
 */
public class CatL2Source extends ListSource {
	private final String keyword;

	public CatL2Source(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public String getUrl() {
		// Uri.encode escapes "/" and spaces, so the keyword stays one path segment; "a b" becomes
		// "a%20b".
		return categoryPage("catl2/" + Uri.encode(this.keyword));
	}
}
