/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the available width. onMeasure computes each child's offset and stores it in
 * that child's LayoutParams. onLayout only adds padding to those stored offsets, so it depends on
 * a measure pass having run first. Spacing comes from the layout's own attributes unless a child's
 * layout attributes override it.
 */
package com.dorralin.datastatistics.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorralin.datastatistics.R;

/**
 * 自动换行布局：子控件从左到右排列，一行放不下时换行
 */
public class AutoLineLayout extends ViewGroup {

	/**
	 * Horizontal and vertical gaps in pixels, read from attributes. They stay 0 when the
	 * attributes are absent or when the one-argument constructor is used.
	 */
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public AutoLineLayout(Context context) {
		super(context);
	}

	public AutoLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLineLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_horizontalSpacing, 0);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_verticalSpacing, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Content width available for a row. Under UNSPECIFIED mode this size is not a limit, so
		// rows wrap only on layout_newLine.
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// A negative child value (the -1 default) means not set, so the layout-wide spacing
			// applies. An explicit 0 removes the gap for that child.
			int hSpacing = lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : mHorizontalSpacing;
			int vSpacing = lp.verticalSpacing >= 0 ? lp.verticalSpacing : mVerticalSpacing;
			// A row breaks only after its first child (x > 0), so a child wider than the row gets
			// a row of its own instead of an empty row before it. Example with width 100 and
			// spacing 10: two 50-wide children put the second at x=60, and 60+50 > 100, so it
			// moves down.
			if (x > 0 && (lp.newLine || (!unbounded && x + child.getMeasuredWidth() > width))) {
				x = 0;
				y += lineHeight + vSpacing;
				lineHeight = 0;
			}
			lp.x = x;
			lp.y = y;
			x += child.getMeasuredWidth() + hSpacing;
			// Trailing spacing is subtracted so the widest row is measured to its last child's
			// right edge.
			maxWidth = Math.max(maxWidth, x - hSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.x;
			int top = getPaddingTop() + lp.y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		int x, y;
		boolean newLine;
		int horizontalSpacing = -1;
		int verticalSpacing = -1;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoLineLayout_LayoutParams);
			newLine = a.getBoolean(R.styleable.AutoLineLayout_LayoutParams_layout_newLine, false);
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_LayoutParams_layout_horizontalSpacing, -1);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.AutoLineLayout_LayoutParams_layout_verticalSpacing, -1);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
