/*
 * Chart marker that shows the highlighted entry's value. The inflated layout must contain a
 * TextView with id tvContent, which every refreshContent call overwrites.
 */
package com.dorralin.datastatistics.mpandroidchart;

import android.content.Context;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.MyValueFormatter;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 图表选中值的提示框
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;
	private MyValueFormatter formatter = new MyValueFormatter();

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// Formats the value with grouping commas and one decimal, e.g. 1234.56 shows as 1,234.6.
		tvContent.setText(formatter.getFormattedValue(e.getVal(), e, highlight.getDataSetIndex()));
	}
}
