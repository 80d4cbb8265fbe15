/*
 * ListView that reports the height of all its rows so it can sit inside a scrolling parent.
 */
package com.dorralin.datastatistics.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：测量全部行的高度
 */
public class MyListViewForScrollView extends ListView {

	public MyListViewForScrollView(Context context) {
		super(context);
	}

	public MyListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can carry makes ListView add up every row's
		// height instead of showing one row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
