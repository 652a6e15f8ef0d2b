/*
 * One snippet: text is what gets copied, and name is shown and reported with it.
 */
package com.zenbedor.ui.yantext;

public class TextTip {
public String name;
public String text;
}
