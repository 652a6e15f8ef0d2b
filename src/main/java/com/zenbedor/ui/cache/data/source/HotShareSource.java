/*
 * Pages through the hotshare list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class HotShareSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("hotshare");
	}
}
