/*
 * Static blank check. trim() strips every character up to U+0020, so text made only of tabs or
 * newlines also counts as empty.
 */
package com.dorralin.datastatistics.utils;

public class ExampleUtil {

	/**
	 * null或只有空白时为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
