/*
 * Horizontal tab bar that inflates one tab_item per entry of the bottom_labels attribute, each
 * given equal width through weight 1. Clicking a tab first restyles every tab through
 * setTabsDisplay, then reports the index to the listener if one is set. No tab appears selected
 * until setTabsDisplay is called.
 */
package com.dorralin.datastatistics.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralin.datastatistics.R;

/**
 * 主界面底部的标签栏：标签文字来自bottom_labels属性
 */
public class BottomTabWidget extends LinearLayout {

	private static final int[] ICON_NORMAL = { R.drawable.ic_data_normal, R.drawable.ic_collection_normal,
			R.drawable.ic_setting_normal };
	private static final int[] ICON_SELECTED = { R.drawable.ic_data_selected, R.drawable.ic_collection_selected,
			R.drawable.ic_setting_selected };
	private static final int COLOR_NORMAL = Color.rgb(120, 120, 120);
	private static final int COLOR_SELECTED = Color.rgb(228, 1, 127);

	private OnTabSelectedListener mOnTabSelectedListener;
	private CharSequence[] mLabels;

	public BottomTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget);
		mLabels = a.getTextArray(R.styleable.TabWidget_bottom_labels);
		a.recycle();
		initTabs(context);
	}

	private void initTabs(Context context) {
		// Without the attribute no tabs are created, and setTabsDisplay then has no children to
		// update.
		if (mLabels == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < mLabels.length; i++) {
			View tab = inflater.inflate(R.layout.tab_item, this, false);
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			((TextView) tab.findViewById(R.id.name)).setText(mLabels[i]);
			// Copied into a final local so each click listener keeps its own tab position.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabsDisplay(getContext(), index);
					if (mOnTabSelectedListener != null) {
						mOnTabSelectedListener.onTabSelected(index);
					}
				}
			});
			addView(tab, params);
		}
	}

	/**
	 * 标记选中的标签
	 */
	public void setTabsDisplay(Context context, int index) {
		// Icons are picked by i % 3, so past three tabs the icon pairs start again from the first.
		// An index outside the tab range leaves every tab unselected.
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			boolean selected = i == index;
			((ImageView) tab.findViewById(R.id.img)).setImageResource(selected ? ICON_SELECTED[i % 3] : ICON_NORMAL[i % 3]);
			((TextView) tab.findViewById(R.id.name)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.setSelected(selected);
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener l) {
		mOnTabSelectedListener = l;
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}
}
