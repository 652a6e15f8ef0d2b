/*
 * Holds one emoji's metadata and converts it to and from v3_emoji database rows. readFromCursor
 * and toContentValues map fields to columns in matching pairs (title to name, label to tag,
 * imageType to its ordinal in type), so those pairs and the enum order must stay in step. Equality
 * and hashing use only the server id, so two objects with a null id are equal.
 */
package com.zenbedor.base.config;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * 表情信息. id is the server id and the identity of an emoji (equals, hashCode); the database row
 * id is kept apart (getId/setId). path is the local file.
 */
public class EmojiInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Ordinals are stored in the type column, so reordering these constants changes what stored
	 * rows mean.
	 */
	public enum ImageType {
		TYPE_JPG,
		TYPE_PNG,
		TYPE_GIF
	}

	public String id;
	public String url;
	public String thumbUrl;
	public String title;
	public String name;
	public String label;
	public String path;
	public String thumbPath;
	public int width;
	public int height;
	public int state;
	public int popularity;
	public ImageType imageType = ImageType.TYPE_JPG;

	/** v3_emoji row id, 0 while not stored. */
	private long rowId;

	public long getId() {
		return rowId;
	}

	public void setId(long id) {
		this.rowId = id;
	}

	public boolean isGif() {
		return imageType == ImageType.TYPE_GIF;
	}

	public void setExtension(String ext) {
		if ("gif".equalsIgnoreCase(ext)) {
			imageType = ImageType.TYPE_GIF;
		} else if ("png".equalsIgnoreCase(ext)) {
			imageType = ImageType.TYPE_PNG;
		} else {
			imageType = ImageType.TYPE_JPG;
		}
	}

	public EmojiInfo copy() {
		try {
			// The class implements Cloneable, so clone does not throw and the AssertionError is
			// unreachable; the copy is shallow.
			return (EmojiInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads one v3_emoji row; false when the row has no rid.
	 */
	public boolean readFromCursor(Cursor c) {
		id = c.getString(c.getColumnIndex("rid"));
		// A null or empty rid rejects the row before any other field is set.
		if (id == null || id.length() == 0) {
			return false;
		}
		rowId = c.getLong(c.getColumnIndex("id"));
		title = c.getString(c.getColumnIndex("name"));
		url = c.getString(c.getColumnIndex("url"));
		path = c.getString(c.getColumnIndex("path"));
		label = c.getString(c.getColumnIndex("tag"));
		int type = c.getInt(c.getColumnIndex("type"));
		// Out-of-range stored types become TYPE_JPG; e.g. 2 gives TYPE_GIF, while 5 or -1 give
		// TYPE_JPG.
		imageType = type >= 0 && type < ImageType.values().length ? ImageType.values()[type] : ImageType.TYPE_JPG;
		return true;
	}

	public ContentValues toContentValues(long listId) {
		ContentValues values = new ContentValues();
		// Null strings become "" so every column gets a value; rowId, name, thumb fields, sizes,
		// state and popularity are not written.
		values.put("rid", id == null ? "" : id);
		values.put("listid", listId);
		values.put("name", title == null ? "" : title);
		values.put("url", url == null ? "" : url);
		// A null imageType is stored as 0, which reads back as TYPE_JPG.
		values.put("type", imageType == null ? 0 : imageType.ordinal());
		values.put("path", path == null ? "" : path);
		values.put("tag", label == null ? "" : label);
		return values;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof EmojiInfo)) {
			return false;
		}
		EmojiInfo other = (EmojiInfo) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
