package com.zenbedor.ui.waterfall;

import android.text.TextUtils;

import com.zenbedor.base.config2.PrefsStore;

/**
 * Counts how often a value is offered while a stored preference is compared against it.
 */
public class NewTagTracker {
	private String key;
	/**
	 * The count and the matched flag live only in memory, so a new tracker starts over while the
	 * preference persists.
	 */
	private int count = 0;
	private boolean matched = false;
	private static final int MAX_COUNT = 10;
	/**
	 * This is the default read when the key was never saved. A stored "-1" is treated the same as
	 * no value.
	 */
	private static final String NO_VALUE = "-1";

	public NewTagTracker(String key) {
		this.key = key;
	}

	private String readValue() {
		return PrefsStore.getString("appconfig", this.key, NO_VALUE);
	}

	public void saveValue(String value) {
		PrefsStore.setString("appconfig", this.key, value, false);
	}

	public void reset() {
		count = 0;
		matched = false;
	}

	/*
	 * Returns true while the stored value differs from the given one; an
	 * unset stored value counts towards MAX_COUNT. Once the stored value
	 * matches, false is returned until reset() is called.
	 */
	public boolean shouldShow(String value) {
		if (this.matched)
			return false;
		// With nothing stored, at most MAX_COUNT (10) true results are given before it returns
		// false.
		if (count >= MAX_COUNT)
			return false;
		String lastVal = readValue();
		if (TextUtils.equals(lastVal, NO_VALUE)) {
			this.count++;
			return true;
		}
		// A stored value that differs returns true on every call and never counts towards
		// MAX_COUNT.
		if (!TextUtils.equals(lastVal, value)) {
			return true;
		}
		// Sticky until reset(): later calls return false without reading the preference again.
		this.matched = true;
		return false;
	}
}
