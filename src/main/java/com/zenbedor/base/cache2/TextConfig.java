/*
 * Holds an INI-style configuration in memory as a map from section name to ConfigNode, each node
 * holding keyed entries with optional comments, and reads and writes it as UTF-8 text. load merges
 * parsed "[section]" headers, "key=value" lines and '#' comments into the map. save writes a boxed
 * header with the name and vendor, followed by each section. Sections are created lazily, and the
 * map stays null until something is stored or loaded. Every change sets a dirty flag that only a
 * successful saveToFile clears.
 */
package com.zenbedor.base.cache2;

import com.zenbedor.base.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class TextConfig extends ConfigBase {
	private final static String TAG = "BaseConfig";
	// Set by every change to the map. saveToFile writes nothing while it is false, and neither
	// save nor load resets it.
	private boolean dirty = false;
	// Null until first needed, then a synchronized HashMap; its iteration order, and so the
	// section order in saved files, is not fixed.
	private Map<String, ConfigNode> sections = null;

	public TextConfig() {
		super("demoapp for android", "www.demoapp.example");
	}

	public TextConfig(String name, String vendor) {
		super(name, vendor);
	}

	@Override
	public final boolean clear() {
		if (sections != null) {
			if (sections.size() > 0) {
				sections.clear();
				dirty = true;
			}
		}
		return true;
	}

	@Override
	public final boolean removeSection(String sectionName) {
		if (sections != null) {
			if (sections.size() > 0) {
				if (sections.remove(sectionName) != null)
					dirty = true;
			}
		}
		return true;
	}

	@Override
	public final boolean removeItem(String sectionName, String key, boolean removeSectionIfEmpty) {
		if (sections != null && sections.size() > 0) {
			ConfigNode section = sections.get(sectionName);
			if (section != null) {
				if (section.removeChild(key) != null) {
					dirty = true;
				}
				// The section is removed even when the key was not in it, as long as the section
				// is already empty and the flag is set.
				if (section.isEmpty() && removeSectionIfEmpty) {
					sections.remove(sectionName);
					dirty = true;
				}
			}
		}
		return true;
	}

	@Override
	public final boolean saveToFile(String path) {
		// A clean config, a null or empty path, or a path that is not an existing regular file all
		// return false. The file is never created here, and FileOutputStream truncates it before
		// save writes.
		if (dirty && path != null && path.length() != 0) {
			FileOutputStream fs = null;
			try {
				File file = new File(path);
				if (file.isFile() && file.exists()) {
					fs = new FileOutputStream(path);
					boolean ret = save(fs);
					if (ret)
						dirty = false;
					return ret;
				}
				return false;
			} catch (FileNotFoundException e) {
				return false;
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return false;
	}

	@Override
	public final boolean containsSection(String sectionName) {
		if (sections != null) {
			return sections.containsKey(sectionName);
		}
		return false;
	}

	@Override
	public final boolean containsKey(String sectionName, String key) {
		boolean ret = false;
		if (sections != null && sections.size() != 0) {
			// A null section name searches every section and succeeds on the first one holding the
			// key.
			if (sectionName == null) {
				Collection<ConfigNode> section = sections.values();
				for (ConfigNode node : section) {
					ConfigNode.Entry item = node.getChild(key);
					if (item != null) {
						ret = true;
						break;
					}
				}
			} else {
				ConfigNode section = sections.get(sectionName);
				if (section != null) {
					ConfigNode.Entry item = section.getChild(key);
					if (item != null) {
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public final String getString(String sectionName, String key, String defaultValue) {
		if (sections != null && sections.size() != 0) {
			ConfigNode section = sections.get(sectionName);
			if (section != null) {
				ConfigNode.Entry item = section.getChild(key);
				// defaultValue is returned only when the entry exists with a null value. An empty
				// map, a missing section or a missing key all return null, which is what
				// ConfigBase's typed getters test for.
				if (item != null) {
					if (item.getValue() != null) {
						return item.getValue();
					} else {
						return defaultValue;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public final boolean removeKey(String section, String key) {
		boolean ret = false;
		if (sections != null && sections.size() != 0) {
			ConfigNode sectionData = sections.get(section);
			if (sectionData != null && sectionData.removeChild(key) != null) {
				dirty = true;
			}
			// The result is true whenever at least one section exists, whether or not the key was
			// found; it is false only when there are none.
			ret = true;
		}
		return ret;
	}

	// Renames the entry's key from key to newKey. When key already equals newKey ignoring case (and
	// sectionName is non-null), nothing changes and true is returned. An entry that is not found
	// returns false.
	@Override
	public boolean renameKey(String sectionName, String key, String newKey) {
		boolean ret = false;
		if (sectionName != null && key != null && key.equalsIgnoreCase(newKey)) {
			ret = true;
		} else {
			if (sections != null && sections.size() != 0) {
				ConfigNode section = sections.get(sectionName);
				if (section != null) {
					ConfigNode.Entry item = section.getChild(key);
					if (item != null) {
						item.setKey(newKey);
						dirty = true;
						return true;
					}
				}
			}
		}
		return ret;
	}

	@Override
	public final synchronized boolean save(OutputStream stream) {
		if (sections != null) {
			OutputStreamWriter writer;
			try {
				writer = new OutputStreamWriter(stream, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				return false;
			}
			PrintWriter prints = new PrintWriter(writer);
			try {
				if (getName() != null || getVendor() != null) {
					// header box holding the application name and the vendor
					String separator = "#############################################";
					int len = separator.length();
					prints.println(separator);
					prints.print("#");
					// Writes a '#', 43 spaces and a '#', the same 45-character width as the
					// separator.
					prints.print(separator.substring(1, len - 1).replace("#", " "));
					prints.println("#");
					StringBuilder str = new StringBuilder();
					str.append("Application: ");
					if (getName() != null) {
						str.append(getName());
					}
					// For name "demo" the text is 17 characters, so the row is '#', 7 spaces, the
					// text, 19 spaces and '#', 45 characters in all.
					int lenStr = str.length();
					int endIndex = len - 1;
					prints.print("#");
					prints.print(separator.substring(1, 8).replace("#", " "));
					prints.print(str.toString());
					// Pads up to index 44 so the closing '#' lines up with the separator. A name
					// over 23 characters ("Application: " is 13) or a vendor over 28 ("Vendor: "
					// is 8) gets no padding, and its row runs past the border.
					prints.print(separator.substring(Math.min(8 + lenStr, endIndex), endIndex).replace("#", " "));
					prints.println("#");
					StringBuilder vendorStr = new StringBuilder();
					vendorStr.append("Vendor: ");
					if (getVendor() != null) {
						vendorStr.append(getVendor());
					}
					int lenVendor = vendorStr.length();
					prints.print("#");
					prints.print(separator.substring(1, 8).replace("#", " "));
					prints.print(vendorStr.toString());
					prints.print(separator.substring(Math.min(8 + lenVendor, endIndex), endIndex).replace("#", " "));
					prints.println("#");
					prints.print("#");
					prints.print(separator.substring(1, endIndex).replace("#", " "));
					prints.println("#");
					prints.println(separator);
				}

				Iterator<Map.Entry<String, ConfigNode>> iter = sections.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, ConfigNode> ne = iter.next();
					prints.print("[");
					prints.print(ne.getKey());
					prints.println("]");
					ConfigNode section = ne.getValue();
					if (!section.isEmpty()) {
						Iterator<Map.Entry<String, ConfigNode.Entry>> siter = section.getChildren().entrySet().iterator();
						while (siter.hasNext()) {
							Map.Entry<String, ConfigNode.Entry> ie = siter.next();
							prints.println(ie.getValue().toString());
						}
					}
					// A blank line follows every section, and an empty section is still written as
					// a bare header.
					prints.println();
					prints.flush();
				}
			} catch (Exception e3) {
				Logger.logException(TAG, e3);
				return false;
			} finally {
				try {
					prints.close();
				} catch (Exception e4) {
					Logger.logException(TAG, e4);
				}
				try {
					writer.close();
				} catch (Exception e5) {
					Logger.logException(TAG, e5);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean setString(String section, String key, String value, String comment) {
		ConfigNode node = null;
		if (sections == null) {
			sections = Collections.synchronizedMap(new HashMap<String, ConfigNode>());
		} else {
			node = sections.get(section);
		}
		if (node == null) {
			node = new ConfigNode(this, section);
			sections.put(section, node);
		}
		// An existing entry keeps its place and has both its value and its comment replaced; the
		// comment is passed on even when null.
		ConfigNode.Entry entry = node.getOrCreateChild(key);
		entry.setValue(value);
		entry.setComment(comment);
		dirty = true;
		return true;
	}

	// Used by load; repeated headers with the same name reuse one node, so their entries merge.
	private ConfigNode getOrCreateSection(String name) {
		ConfigNode node = null;
		if (sections == null) {
			sections = Collections.synchronizedMap(new HashMap<String, ConfigNode>());
		} else {
			node = sections.get(name);
		}
		if (node == null) {
			node = new ConfigNode(this, name);
			sections.put(name, node);
		}
		return node;
	}

	public boolean load(InputStream stream) {
		boolean ret = false;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 2048);
		} catch (Exception e1) {
			return false;
		}
		String line = null;
		ConfigNode currentSection = null;
		String lastComments = null;
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[")) {
					if (line.endsWith("]")) {
						String key = line.substring(1, line.length() - 1).trim();
						// An empty "[]" or a header without a closing ']' drops the current
						// section, so following items land in "default" and pending comments are
						// discarded.
						if (key.length() == 0) {
							lastComments = null;
							currentSection = null;
							continue;
						}
						currentSection = getOrCreateSection(key);
						lastComments = null;
					} else {
						lastComments = null;
						currentSection = null;
					}
				} else if (line.startsWith("#")) {
					String comment = null;
					// The header rows that save writes carry these labels. The separator and blank
					// box rows still start with '#', so they collect as comments until the next
					// section header clears them.
					int pos = line.indexOf("Application:");
					if (pos != -1) {
						// Trims the space after the label and cuts at the padding's '#'.
						// For example, "#       Application: demo        #" sets the name to
						// "demo".
						comment = line.substring(pos + "Application:".length());
						comment = comment.trim();
						int p = comment.indexOf("#");
						if (p != -1) {
							comment = comment.substring(0, p).trim();
						}
						setName(comment);
						continue;
					}

					pos = line.indexOf("Vendor:");
					if (pos != -1) {
						comment = line.substring(pos + "Vendor:".length());
						comment = comment.trim();
						int p = comment.indexOf("#");
						if (p != -1) {
							comment = comment.substring(0, p).trim();
						}
						setVendor(comment);
						continue;
					}

					// Other comment lines lose only the '#' and are joined with "\r\n" until a
					// section header or an item line uses or clears them; blank lines leave them
					// pending.
					comment = line.substring(1);
					if (lastComments != null) {
						StringBuilder lc = new StringBuilder();
						lc.append(lastComments).append("\r\n").append(comment);
						lastComments = lc.toString();
					} else {
						lastComments = comment;
					}
				} else if (line.length() > 0) {

					int iequals = line.indexOf("=");
					if (iequals != -1) {
						String key = line.substring(0, iequals).trim();
						String value = line.substring(iequals + 1).trim();
						// Keys need at least two characters: a letter first, then letters, digits,
						// '_' or '.'. So "a" or "1x" is skipped silently, though its pending
						// comments are still cleared.
						if (key.matches("^[a-zA-Z]+[\\.\\w]+$")) {
							if (currentSection == null) {
								currentSection = getOrCreateSection("default");
							}
							String comments = lastComments;
							ConfigNode.Entry item = currentSection.getOrCreateChild(key);
							// An empty value creates the entry but leaves its value unset, while
							// pending comments still attach.
							if (value.length() > 0) {
								// An inline '#' splits value from comment: "port = 80 # http"
								// stores "80" with comment "http", placed after any pending
								// comment lines.
								int hpos = value.indexOf("#");
								if (hpos != -1) {
									comments = value.substring(hpos + 1).trim();

									if (lastComments != null) {
										StringBuilder lc = new StringBuilder();
										lc.append(lastComments).append("\r\n").append(comments);
										comments = lc.toString();
									}

									value = value.substring(0, hpos).trim();
								}
								item.setValue(value);
							}
							if (comments != null) {
								item.setComment(comments);
							}
						}
					} else {
						// A non-empty line without '=' is only logged, and it still clears pending
						// comments.
						Logger.logVerbose(TAG, "invalid item line: " + line);
					}
					lastComments = null;
				}
			}
			// Loaded entries are added to what is already held. false comes only from an encoding
			// or read failure, and the stream is closed either way.
			ret = true;
		} catch (IOException e2) {

		} finally {
			try {
				reader.close();
			} catch (Exception e3) {
				Logger.logException(TAG, e3);
			}
		}
		return ret;
	}

	public int getSectionCount() {
		return sections != null ? sections.size() : 0;
	}

}
