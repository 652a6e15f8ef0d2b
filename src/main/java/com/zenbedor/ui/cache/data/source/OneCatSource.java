package com.zenbedor.ui.cache.data.source;

/**
 * The emojis of one pack, by pack id.
 */
public class OneCatSource extends ListSource {
	private final String packId;

	public OneCatSource(String packId) {
		this.packId = packId;
	}

	@Override
	public String getUrl() {
		// Example: pack id 12 gives categoryPage("onecat/12").
		return categoryPage("onecat/" + this.packId);
	}
}
