/*
 * Reads and writes the app's default SharedPreferences through static methods that tolerate a key
 * stored under a different type than the one requested. Each getter first tries the matching typed
 * read. On ClassCastException it probes the other types in a fixed order, converts the first that
 * succeeds, and keeps the default if none does. The preferences object and one Editor are cached
 * in static fields on first use, taken from whatever Context that first call passes. Every put
 * commits at once through that shared Editor.
 */
package com.zenbedor.base.cache2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenbedor.base.file.TextParser;

import java.util.Locale;

@SuppressLint("UseValueOf")
public class SharedPrefs {
	/**
	 * Created once from the first Context seen; later Context arguments are ignored while it is
	 * set.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * A single Editor shared by every put; each put commits immediately, so no change waits on a
	 * later call.
	 */
	private static SharedPreferences.Editor editor = null;

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String default_value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		String result = default_value;
		try {
			// SharedPreferences throws ClassCastException when the key holds a non-String value,
			// which sends control to the probing below; a missing key simply yields default_value.
			result = prefs.getString(key, default_value);
		} catch (ClassCastException e) {
			// not string......
			boolean read_bool = false;
			long read_long = 0;
			float read_float = 0;
			boolean as_long = false;
			boolean as_int = false;
			boolean as_bool = false;
			boolean as_float = false;
			int read_int = 0;
			try {
				// Probes run long, int, boolean, float. getLong on a stored Integer fails, so an
				// int 42 falls through to getInt and comes back as "42".
				read_long = prefs.getLong(key, 0);
				as_long = true;
			} catch (ClassCastException e1) {
				try {
					read_int = prefs.getInt(key, 0);
					as_int = true;
				} catch (ClassCastException e2) {
					try {
						read_bool = prefs.getBoolean(key, false);
						as_bool = true;
					} catch (ClassCastException e3) {
						try {
							read_float = prefs.getFloat(key, 0);
							as_float = true;
						} catch (ClassCastException e4) {

						}
					}
				}
			}
			if (as_long) {
				result = new Long(read_long).toString();
			} else if (as_int) {
				result = new Integer(read_int).toString();
			} else if (as_bool) {
				// A boolean becomes "1" or "0", not "true" or "false". A value matching none of
				// the four types, such as a string set, leaves default_value.
				result = read_bool ? "1" : "0";
			} else if (as_float) {
				result = new Float(read_float).toString();
			}
		}
		return result;
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putString(key, value);
		// commit writes synchronously and returns a success flag, which is discarded here.
		editor.commit();
	}

	public static int getInt(Context context, String key, int default_value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		int result = default_value;
		try {
			result = prefs.getInt(key, default_value);
		} catch (ClassCastException e) {
			// not int......
			boolean as_long = false;
			boolean as_bool = false;
			boolean as_string = false;
			boolean as_float = false;
			String read_string = "";
			long read_long = 0;
			boolean read_bool = false;
			float read_float = 0;
			try {
				// The order here is string, long, boolean, float, so text stored under this key is
				// parsed by TextParser.parseInt with the caller's default.
				read_string = prefs.getString(key, "");
				as_string = true;
			} catch (ClassCastException e1) {
				try {
					read_long = prefs.getLong(key, 0);
					as_long = true;
				} catch (ClassCastException e2) {
					try {
						read_bool = prefs.getBoolean(key, false);
						as_bool = true;
					} catch (ClassCastException e3) {
						try {
							read_float = prefs.getFloat(key, 0);
							as_float = true;
						} catch (ClassCastException e4) {

						}
					}
				}
			}
			if (as_string) {
				result = TextParser.parseInt(read_string, default_value);
			} else {
				if (as_long) {
					// The cast keeps only the low 32 bits, so 4294967297L reads as 1.
					result = (int) read_long;
				} else {
					if (as_bool) {
						result = read_bool ? 1 : 0;
					} else {
						if (as_float) {
							// The cast truncates toward zero: 2.9f becomes 2 and -2.9f becomes -2.
							result = (int) read_float;
						} else {
							result = default_value;
						}
					}
				}
			}
		}
		return result;
	}

	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putInt(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String key, long default_value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		long result = default_value;
		try {
			result = prefs.getLong(key, default_value);
		} catch (ClassCastException e) {
			// not long......
			boolean as_string = false;
			boolean as_int = false;
			boolean as_bool = false;
			boolean as_float = false;
			String read_string = "";
			int read_int = 0;
			boolean read_bool = false;
			float read_float = 0;
			try {
				// The order is string, int, boolean, float. The string is not trimmed, so " 5"
				// fails Long.parseLong and default_value stays.
				read_string = prefs.getString(key, "");
				as_string = true;
			} catch (ClassCastException e1) {
				try {
					read_int = prefs.getInt(key, 0);
					as_int = true;
				} catch (ClassCastException e2) {
					try {
						read_bool = prefs.getBoolean(key, false);
						as_bool = true;
					} catch (ClassCastException e3) {
						try {
							read_float = prefs.getFloat(key, 0);
							as_float = true;
						} catch (ClassCastException e4) {

						}
					}
				}
			}
			if (as_string) {
				try {
					result = Long.parseLong(read_string);
				} catch (NumberFormatException e5) {
					// do nothing
				}
			} else {
				if (as_int) {
					result = (long) read_int;
				} else {
					if (as_bool) {
						result = read_bool ? 1 : 0;
					} else {
						if (as_float) {
							// Fractions are dropped toward zero, so 7.8f yields 7.
							result = (long) read_float;
						}
					}
				}
			}
		}
		return result;
	}

	public static void putLong(Context context, String key, long value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putLong(key, value);
		editor.commit();
	}

	public static float getFloat(Context context, String key, float default_value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		float result = default_value;
		try {
			result = prefs.getFloat(key, default_value);
		} catch (ClassCastException e) {
			boolean as_string = false;
			boolean as_long = false;
			boolean as_int = false;
			boolean as_bool = false;
			String read_string = "";
			long read_long = 0;
			int read_int = 0;
			boolean read_bool = false;
			try {
				// The order is string, long, int, boolean. Text that Float.parseFloat rejects
				// leaves default_value.
				read_string = prefs.getString(key, "");
				as_string = true;
			} catch (ClassCastException e1) {
				try {
					read_long = prefs.getLong(key, 0);
					as_long = true;
				} catch (ClassCastException e2) {
					try {
						read_int = prefs.getInt(key, 0);
						as_int = true;
					} catch (ClassCastException e3) {
						try {
							read_bool = prefs.getBoolean(key, false);
							as_bool = true;
						} catch (ClassCastException e4) {

						}
					}
				}
			}
			if (as_string) {
				try {
					result = Float.parseFloat(read_string);
				} catch (NumberFormatException e5) {
					// do nothing
				}
			} else {
				if (as_long) {
					// Large longs round to the nearest float, so 16777217L reads back as
					// 16777216.0.
					result = read_long;
				} else {
					if (as_int) {
						result = read_int;
					} else {
						if (as_bool) {
							result = read_bool ? 1.0f : 0.0f;
						}
					}
				}
			}
		}
		return result;
	}

	public static void putFloat(Context context, String key, float value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putFloat(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean default_value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		boolean result = default_value;
		try {
			result = prefs.getBoolean(key, default_value);
		} catch (ClassCastException e) {
			// not boolean
			boolean as_string = false;
			boolean as_long = false;
			boolean as_int = false;
			boolean as_float = false;
			String read_string = "";
			long read_long = 0;
			int read_int = 0;
			float read_float = 0;
			try {
				read_string = prefs.getString(key, "");
				as_string = true;
			} catch (ClassCastException e1) {
				try {
					read_long = prefs.getLong(key, 0);
					as_long = true;
				} catch (ClassCastException e2) {
					try {
						read_int = prefs.getInt(key, 0);
						as_int = true;
					} catch (ClassCastException e3) {
						try {
							read_float = prefs.getFloat(key, 0);
							as_float = true;
						} catch (ClassCastException e4) {

						}
					}
				}
			}
			if (as_string) {
				// Text is lower-cased in the default locale and is true only when it equals "true"
				// or "1". So "TRUE" is true, while "yes" or "2" is false.
				String str = read_string.toLowerCase(Locale.getDefault());
				result = (TextUtils.equals(str, "true") || TextUtils.equals(str, "1"));
			} else {
				if (as_long) {
					// Only exactly 1 is true; 0, 2 and -1 are all false.
					result = read_long == 1 ? true : false;
				} else {
					if (as_int) {
						result = read_int == 1 ? true : false;
					} else {
						if (as_float) {
							// Anything below 1e-14 is false, which includes every negative float,
							// so -1.0f is false and 0.5f is true.
							result = read_float < 1e-14 ? false : true;
						}
					}
				}
			}
		}
		return result;
	}

	public static void putBoolean(Context context, String key, boolean value) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		editor.putBoolean(key, value);
		editor.commit();
	}
}
