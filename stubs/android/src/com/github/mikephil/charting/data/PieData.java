/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, listOf(dataSet));
	}

	private static List<PieDataSet> listOf(PieDataSet dataSet) {
		List<PieDataSet> sets = new ArrayList<PieDataSet>();
		if (dataSet != null) {
			sets.add(dataSet);
		}
		return sets;
	}

	/** The one data set of the pie, or null. */
	public PieDataSet getDataSet() {
		return getDataSets().isEmpty() ? null : getDataSets().get(0);
	}
}
