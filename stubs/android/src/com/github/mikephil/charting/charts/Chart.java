/* Stand-in for the MPAndroidChart 2.2 library (a chart renderer, not rebuilt here): keeps what the app sets, draws no chart. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

	private T mData;
	private Legend mLegend = new Legend();
	private String mDescription = "";
	private String mNoDataTextDescription = "";
	private boolean mDrawBorders;
	private OnChartValueSelectedListener mListener;
	private MarkerView mMarkerView;
	private Highlight[] mHighlights;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(T data) {
		mData = data;
		mHighlights = null;
	}

	public T getData() {
		return mData;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}

	public void setNoDataTextDescription(String text) {
		mNoDataTextDescription = text;
	}

	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		mListener = l;
	}

	public void setMarkerView(MarkerView v) {
		mMarkerView = v;
	}

	/** Marks the given values; the marker view and the listener are told of the first one, null clears. */
	public void highlightValues(Highlight[] highs) {
		mHighlights = highs;
		Entry e = null;
		if (highs != null && highs.length > 0 && mData != null) {
			e = mData.getEntryForHighlight(highs[0]);
		}
		if (e == null) {
			if (mListener != null) {
				mListener.onNothingSelected();
			}
			return;
		}
		if (mMarkerView != null) {
			mMarkerView.refreshContent(e, highs[0]);
		}
		if (mListener != null) {
			mListener.onValueSelected(e, highs[0].getDataSetIndex(), highs[0]);
		}
	}

	/**
	 * Empty here, so nothing animates; MPAndroidChart animates the values in along the Y axis over
	 * the given milliseconds.
	 */
	public void animateY(int durationMillis, Easing.EasingOption option) {
	}

	/**
	 * Ignored here; the library adds these offsets around the drawn chart.
	 */
	public void setExtraOffsets(float left, float top, float right, float bottom) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the no-data text is drawn here; the library draws the chart itself once data is
		// set.
		if (mData == null && mNoDataTextDescription != null) {
			mPaint.setTextSize(30);
			canvas.drawText(mNoDataTextDescription, 10, getHeight() / 2f, mPaint);
		}
	}
}
