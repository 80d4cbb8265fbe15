/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

	private List<String> mXVals;
	private List<T> mDataSets;
	private ValueFormatter mValueFormatter;
	private float mValueTextSize;
	private int mValueTextColor;

	/**
	 * This stub only keeps the lists, with empty ones in place of null; the library also works out
	 * minimum and maximum values here.
	 */
	public ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public Entry getEntryForHighlight(Highlight h) {
		if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) {
			return null;
		}
		return mDataSets.get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
	}

	public void setValueFormatter(ValueFormatter f) {
		mValueFormatter = f;
	}

	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}
}
