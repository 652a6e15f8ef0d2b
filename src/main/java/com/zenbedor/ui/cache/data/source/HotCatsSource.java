/*
 * Pages through the hotcats list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class HotCatsSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("hotcats");
	}
}
