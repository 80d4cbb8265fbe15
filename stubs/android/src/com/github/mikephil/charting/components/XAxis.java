/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		/**
		 * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
		 */
		TOP, BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private int mSpaceBetweenLabels;

	public void setPosition(XAxisPosition pos) {
		mPosition = pos;
	}

	public void setSpaceBetweenLabels(int space) {
		mSpaceBetweenLabels = space;
	}
}
