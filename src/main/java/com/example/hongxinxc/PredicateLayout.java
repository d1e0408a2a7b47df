/*
 * Lays children out left to right and starts a new row when the next child would pass the inner
 * width. onMeasure and onLayout walk the children with the same wrapping rule. The first sums up
 * the height, and the second places each child at the matching spot. GONE children take no space.
 */
package com.example.hongxinxc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout that puts its children side by side and wraps them to a new row when a row is full.
 */
public class PredicateLayout extends ViewGroup {
	/**
	 * Gap in pixels between neighbours in a row, and between one row and the next.
	 */
	int space = 8;

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			// Each child may be as wide as the row, and as tall as it needs.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test puts a child wider than the row on a row of its own instead of
			// opening an empty row first. Example: with width 300 and three children 100 wide, x
			// goes 0, 108, 216. Since 216 + 100 > 300, the third child starts a new row at y =
			// first row height + 8.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowh + space;
				rowh = 0;
			}
			x += child.getMeasuredWidth() + space;
			rowh = Math.max(rowh, child.getMeasuredHeight());
		}
		// The height is the last row's top plus that row's height plus padding, limited by the
		// parent's spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(y + rowh + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same wrapping rule as onMeasure, so each child lands where its height was counted.
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowh + space;
				rowh = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + space;
			rowh = Math.max(rowh, h);
		}
	}
}
