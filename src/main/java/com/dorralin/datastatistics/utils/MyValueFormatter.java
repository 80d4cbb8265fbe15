/*
 * Chart value formatter that ignores the entry and data set index and formats only the number.
 */
package com.dorralin.datastatistics.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 图表数值格式：千位分隔，保留一位小数
 */
public class MyValueFormatter implements ValueFormatter {

	private DecimalFormat mFormat;

	public MyValueFormatter() {
		// The pattern always prints one fraction digit and at least one integer digit, e.g. 0.04
		// gives 0.0.
		mFormat = new DecimalFormat("###,###,###,##0.0");
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
		return mFormat.format(value);
	}
}
