/*
 * Lazily created singleton of conversions that accept null. The numeric parsers go through
 * object2String and trim, so null becomes "", fails to parse and yields 0.
 */
package com.dorralin.datastatistics.utils;

import android.text.Editable;

/**
 * 类型转换工具类
 */
public class TypeChange {

	private static TypeChange mInstance = null;

	public static TypeChange getInstance() {
		if (mInstance == null) {
			mInstance = new TypeChange();
		}
		return mInstance;
	}

	private TypeChange() {
	}

	/**
	 * null转为""
	 */
	public String object2String(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 不是数字时返回0，"1.0617154E7"可以转换
	 */
	public float object2Float(Object obj) {
		try {
			return Float.parseFloat(object2String(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 不是数字时返回0
	 */
	public int object2Integer(Object obj) {
		try {
			// Parses as a double so "3.9" and "1E3" are accepted. The cast truncates toward zero,
			// giving 3 and 1000; values past int range clamp to Integer.MAX_VALUE or MIN_VALUE.
			return (int) Double.parseDouble(object2String(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String charSequence2String(CharSequence charSequence) {
		return object2String(charSequence);
	}

	public String editable2String(Editable editable) {
		return object2String(editable);
	}
}
