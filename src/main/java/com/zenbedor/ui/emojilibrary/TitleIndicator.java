/*
 * Draws a row of equal-width tab titles over a ViewPager, with a 3dp line under them. init builds
 * one TextView per tab and selects startPos. The pager's scroll comes in through onScrolled and
 * page changes come in through onSwitched; both redraw the line from scrollX. Tapping a title
 * calls setCurrentTab, which recolours the titles and turns the pager.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of tab titles over a ViewPager; a line under the titles follows the pager's scroll,
 * and tapping a title turns the pager to its page.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
	private static final int COLOR_NORMAL = 0xff666666;
	private static final int COLOR_SELECTED = 0xff33b5e5;

	private ViewPager viewPager;
	private int tabCount;
	private int currentTab;
	private int scrollX;
	private final Paint footerPaint = new Paint();
	private final float footerLineHeight;

	public TitleIndicator(Context context) {
		this(context, null);
	}

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		footerPaint.setColor(COLOR_SELECTED);
		footerLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
	}

	public void init(int startPos, List<IndicatorFragment.TabInfo> tabs, ViewPager pager) {
		removeAllViews();
		viewPager = pager;
		tabCount = tabs.size();
		for (int i = 0; i < tabCount; i++) {
			TextView title = new TextView(getContext());
			title.setText(tabs.get(i).getTitle());
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The tab index in the tag tells onClick which page to turn to.
			title.setTag(i);
			title.setOnClickListener(this);
			title.setVisibility(tabs.get(i).hidden ? View.GONE : View.VISIBLE);
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		onSwitched(startPos);
	}

	/** The pager's total scroll in pixels (page width plus margin per page). */
	public void onScrolled(int x) {
		scrollX = x;
		invalidate();
	}

	public void onSwitched(int position) {
		currentTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		if (viewPager != null) {
			// Puts scrollX where the pager rests on that page, so the line jumps there before the
			// next onScrolled arrives.
			scrollX = (viewPager.getWidth() + viewPager.getPageMargin()) * position;
		}
		invalidate();
	}

	/** Selects the tab and turns the pager to it, smoothly if asked. */
	public void setCurrentTab(int index, boolean smoothScroll) {
		// Out-of-range indexes are ignored, and so is every index before init, because tabCount is
		// still 0.
		if (index < 0 || index >= tabCount) return;
		onSwitched(index);
		if (viewPager != null && viewPager.getCurrentItem() != index) {
			viewPager.setCurrentItem(index, smoothScroll);
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentTab((Integer) v.getTag(), true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) return;
		float tabWidth = getWidth() / (float) tabCount;
		float left = tabWidth * currentTab;
		if (viewPager != null && viewPager.getWidth() > 0) {
			// Maps the pager's scroll onto the title row. With a 1080px pager, no margin, three
			// tabs and a 900px row, tabWidth is 300, and a scroll of 1620 (halfway between pages 1
			// and 2) puts the line at 450.
			left = scrollX * tabWidth / (viewPager.getWidth() + viewPager.getPageMargin());
		}
		canvas.drawRect(left, getHeight() - footerLineHeight, left + tabWidth, getHeight(), footerPaint);
	}
}
