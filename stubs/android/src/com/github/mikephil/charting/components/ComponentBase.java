/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	private boolean mEnabled = true;
	private int mTextColor;
	private float mTextSize, mXOffset, mYOffset;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public void setXOffset(float offset) {
		mXOffset = offset;
	}

	public void setYOffset(float offset) {
		mYOffset = offset;
	}
}
