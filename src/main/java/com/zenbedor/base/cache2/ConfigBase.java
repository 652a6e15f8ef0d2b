/*
 * Defines a section-and-key text store whose subclasses supply lookup, storage, removal and
 * saving. The typed getters and setters here are built only on getString and the four-argument
 * setString. Each getter fetches the raw text with a null default, trims it and parses it. It
 * keeps the caller's default when nothing is stored or the text does not parse.
 */
package com.zenbedor.base.cache2;

import com.zenbedor.base.file.TextParser;

import java.io.OutputStream;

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

	public abstract String getString(String section, String key, String defaultValue);

	public int getInt(String section, String key, int defaultValue) {
		String tmp = null;
		// Asking with a null default separates "nothing stored" from a stored value, so the
		// caller's default is applied only after the lookup.
		tmp = getString(section, key, null);
		if (tmp != null) {
			tmp=tmp.trim();
			// The trimmed text and the caller's default are both handed to TextParser.parseInt,
			// and its result is returned as is.
			defaultValue = TextParser.parseInt(tmp, defaultValue);
		}
		return defaultValue;
	}

	public float getFloat(String section, String key, float defaultValue) {
		String tmp = null;
		tmp = getString(section, key, null);
		if (tmp != null) {
			tmp=tmp.trim();
			try {
				// On malformed text such as "1.5x" the exception is swallowed and defaultValue
				// comes back unchanged.
				defaultValue = Float.parseFloat(tmp);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public long getLong(String section, String key, long defaultValue) {
		String tmp = null;
		tmp = getString(section, key, null);
		if (tmp != null) {
			tmp=tmp.trim();
			try {
				// Long.parseLong accepts no decimal point, so a stored "3.0" falls back to
				// defaultValue.
				defaultValue = Long.parseLong(tmp);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public boolean getBoolean(String section, String key, boolean defaultValue) {
		String str = null;
		str = getString(section, key, null);
		if (str != null) {
			str=str.trim();
			try {
				// Boolean.parseBoolean returns true only for "true" in any letter case and false
				// for anything else, so a stored "1" or "yes" yields false rather than
				// defaultValue.
				defaultValue = Boolean.parseBoolean(str);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public boolean setString(String section, String key, String value) {
		return setString(section, key, value, null);
	}

	public boolean setLong(String section, String key, long value, String comment) {
		return setString(section, key, String.valueOf(value), comment);
	}

	public boolean setLong(String section, String key, long value) {
		return setLong(section, key, value, null);
	}

	public boolean setFloat(String section, String key, float value, String comment) {
		return setString(section, key, String.valueOf(value), comment);
	}

	public boolean setFloat(String section, String key, float value) {
		return setFloat(section, key, value, null);
	}

	public boolean setBoolean(String section, String key, boolean value, String comment) {
		return setString(section, key, String.valueOf(value), comment);
	}

	public boolean setBoolean(String section, String key, boolean value) {
		return setBoolean(section, key, value, null);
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
