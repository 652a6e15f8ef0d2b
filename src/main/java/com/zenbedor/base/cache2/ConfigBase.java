package com.zenbedor.base.cache2;

import com.zenbedor.base.file.TextParser;

import java.io.OutputStream;

/**
 * Base for sectioned key/value configs. Every typed getter and setter goes through
 * getString/setString, so values are always stored as text.
 */
public abstract class ConfigBase {
	private String name;
	private String vendor;

	public abstract boolean removeSection(String sectionName);

	public abstract boolean removeKey(String section, String key);

	public abstract boolean save(OutputStream stream);

	public abstract boolean saveToFile(String path);

	public abstract boolean clear();

	public abstract boolean renameKey(String section, String oldKey, String newKey);

	public abstract boolean containsKey(String section, String key);

	public abstract boolean containsSection(String sectionName);

	public abstract boolean setString(String section, String key, String value, String comment);

	public abstract boolean removeItem(String section, String key, boolean removeSectionIfNoItem);

	public abstract String getString(String key, String item, String defaultValue);

	/**
	 * Passes null as the default to getString, so a missing entry keeps defaultValue. The text is
	 * trimmed before parsing, and defaultValue is handed to TextParser as its fallback.
	 */
	public int getInt(String key, String item, int defaultValue) {
		String tmp = null;
		tmp = getString(key, item, null);
		if (tmp != null) {
			tmp=tmp.trim();
			defaultValue = TextParser.parseInt(tmp, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Trimming lets " 2.5 " read as 2.5. Text that does not parse, such as "2.5x", keeps
	 * defaultValue.
	 */
	public float getFloat(String key, String item, float defaultValue) {
		String tmp = null;
		tmp = getString(key, item, null);
		if (tmp != null) {
			tmp=tmp.trim();
			try {
				defaultValue = Float.parseFloat(tmp);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public long getLong(String key, String item, long defaultValue) {
		String tmp = null;
		tmp = getString(key, item, null);
		if (tmp != null) {
			tmp=tmp.trim();
			try {
				defaultValue = Long.parseLong(tmp);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	/**
	 * Any stored value other than "true" (any case, after trimming) reads as false, not as
	 * defaultValue. defaultValue is used only when no value is found.
	 */
	public boolean getBoolean(String key, String item, boolean defaultValue) {
		String str = null;
		str = getString(key, item, null);
		if (str != null) {
			str=str.trim();
			try {
				defaultValue = Boolean.parseBoolean(str);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public boolean setString(String key, String item, String value) {
		return setString(key, item, value, null);
	}

	/**
	 * Stores the String.valueOf form, for example 7L as "7" and 1.5f as "1.5", which the matching
	 * getter parses back.
	 */
	public boolean setLong(String key, String item, long value, String comment) {
		return setString(key, item, String.valueOf(value), comment);
	}

	public boolean setLong(String key, String item, long value) {
		return setLong(key, item, value, null);
	}

	public boolean setFloat(String key, String item, float value, String comment) {
		return setString(key, item, String.valueOf(value), comment);
	}

	public boolean setFloat(String key, String item, float value) {
		return setFloat(key, item, value, null);
	}

	public boolean setBoolean(String key, String item, boolean value, String comment) {
		return setString(key, item, String.valueOf(value), comment);
	}

	public boolean setBoolean(String key, String item, boolean value) {
		return setBoolean(key, item, value, null);
	}

	public ConfigBase(String name, String vendor) {
		this.name = name;
		this.vendor = vendor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
}
