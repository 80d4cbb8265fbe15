/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

	private YAxisValueFormatter mFormatter;
	private int mLabelCount = 6;
	private boolean mForceLabels;
	private float mAxisMaxValue = Float.NaN;

	public void setValueFormatter(YAxisValueFormatter f) {
		mFormatter = f;
	}

	public void setLabelCount(int count, boolean force) {
		mLabelCount = count;
		mForceLabels = force;
	}

	public void setAxisMaxValue(float max) {
		mAxisMaxValue = max;
	}
}
