/*
 * A named group of key/value entries, each with an optional comment, where lookups lowercase the
 * key so access ignores case. The children map stays null until getOrCreateChild first needs it,
 * and every reader treats null as empty. The constructor stores the name as given, while setName
 * lowercases any non-empty name. Each Entry prints as its comment lines followed by a "key  =
 * value" line.
 */
package com.zenbedor.base.cache2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ConfigNode {

	private String name;
	private final ConfigBase owner;
	/**
	 * Null until the first getOrCreateChild call creates it.
	 */
	private Map<String, Entry> children = null;


	public ConfigNode(ConfigBase owner,String name) {
		this.owner = owner;
		this.name = name;
	}
	/**
	 * 不区分大小写，获得name
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * 不区分大小写，设置name，内部会设置为小写
	 */
	public void setName(String name) {
		if(!TextUtils.isEmpty(name)){
			this.name = name.toLowerCase();
		}else {
			this.name = name;
		}
	}

	public ConfigBase getOwner() {
		return owner;
	}

	public Map<String, Entry> getChildren() {
		return children;
	}

	public boolean isEmpty() {
		return children != null ? children.isEmpty() : true;
	}

	/**
	 * 不区分大小写，根据key查找对应的子项
	 */
	public Entry getChild(String key) {
		// If the map is null or empty, this returns null before touching key, so a null key only
		// throws once entries exist.
		return children != null && children.size()>0 ? children.get(key.toLowerCase()) : null;
	}

	/**
	 * 不区分大小写，根据key移除子项，内部会判断children is not null
	 */
	public Entry removeChild(String key) {
        return children !=null && children.size()>0?children.remove(key.toLowerCase()):null;
    }
	/**
	 * 不区分大小写，获得子项,不存在则创建
	 */
	public Entry getOrCreateChild(String key) {
		Entry entry;
		// For example, getOrCreateChild("Color") stores the entry under "color", so a later
		// getChild("COLOR") returns that same entry.
		if (children != null) {
			entry = children.get(key.toLowerCase());
		} else {
			children = new HashMap<String, Entry>();
			entry = null;
		}
		if (entry == null) {
			entry = new Entry(this, key.toLowerCase());
			children.put(key.toLowerCase(), entry);
		}
		return entry;
	}

	final static class Entry {
		private final ConfigNode parent;
		private String key;
		private String value;
		private String comment;

		private Entry(ConfigNode parent,String key) {
			this.parent = parent;
			this.key = key;
			this.value = null;
			this.comment = null;
		}

		public ConfigNode getParent() {
			return parent;
		}

		/**
		 * 不区分大小写，获得key
		 */
		public String getKey() {
			return key;
		}
		/**
		 * 获得value
		 */
		public String getValue() {
			return value;
		}
		/**
		 * 不区分大小写，设置key
		 */
		public void setKey(String key) {
			if(!TextUtils.isEmpty(key)){
				this.key = key.toLowerCase();
			}else{
				this.key=key;
			}
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getComment() {
			return comment;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(comment)) {
				// Splits the comment into lines and writes each one as "#line\r\n"; for example
				// "a\nb" becomes "#a\r\n#b\r\n" ahead of the key line.
				String[] comments = comment.split("\\n|\\r\\n");
				for (int i = 0; i < comments.length; i++) {
					sb.append("#").append(comments[i]).append("\r\n");
				}
			}
			sb.append(this.key).append("  =  ");
			// A null or empty value still prints "key  =  " with nothing after the separator.
			if (!TextUtils.isEmpty(value)) {
				sb.append(this.value);
			}
			return sb.toString();
		}

	}// Entry

}// ConfigNode
