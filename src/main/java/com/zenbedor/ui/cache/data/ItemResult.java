package com.zenbedor.ui.cache.data;

import com.zenbedor.base.config.EmojiInfo;

import java.util.ArrayList;

/**
 * An emoji list page as ContentParser.parseTemplates reads it.
 */
public class ItemResult {
	/** The server's totalpage; -1 when the body was not a map. */
	public int pageInfo = -1;
	/**
	 * parseTemplates never leaves this null. With no "list" it stays empty.
	 */
	public ArrayList<EmojiInfo> items = new ArrayList<EmojiInfo>();
}
