/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

	private int mAxisLineColor;
	private boolean mDrawGridLines = true, mDrawAxisLine = true;

	public void setAxisLineColor(int color) {
		mAxisLineColor = color;
	}

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}
}
