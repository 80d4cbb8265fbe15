/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	/**
	 * Only three positions exist here; the library's enum also has positions beside and above the
	 * chart.
	 */
	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_CENTER, BELOW_CHART_RIGHT
	}

	public enum LegendForm {
		SQUARE, CIRCLE, LINE
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private LegendForm mForm = LegendForm.SQUARE;
	private boolean mWordWrap;
	private float mFormSize, mXEntrySpace, mYEntrySpace, mFormToTextSpace;

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public void setWordWrapEnabled(boolean enabled) {
		mWordWrap = enabled;
	}

	public void setFormSize(float size) {
		mFormSize = size;
	}

	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public void setFormToTextSpace(float space) {
		mFormToTextSpace = space;
	}
}
