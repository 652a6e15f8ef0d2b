/*
 * Pages through the newestcats list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class NewestCatsSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("newestcats");
	}
}
