/*
 * A ViewPager that can be locked against paging and can leave chosen views, on chosen pages, to
 * handle their own touches. onInterceptTouchEvent checks both the touchLocked flag and the
 * registered exempt areas. touchLocked also gates arrowScroll, and setViewTouchMode keeps a fake
 * drag running while the pager is locked.
 */
package com.zenbedor.ui.emojilibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 兼容版本的ViewPager
 */
public class ViewPagerCompat extends ViewPager {

	/**
	 *
	 * 封装View id、条目索引的辅助类
	 */
	public class ExemptArea {
		int viewId;
		int itemIndex;

		public ExemptArea(int viewId, int itemIndex) {
			this.viewId = viewId;
			this.itemIndex = itemIndex;
		}
	}

	private boolean touchLocked = false; // 是否锁死触屏
	private List<ExemptArea> exemptAreas = new ArrayList<ExemptArea>(); // 不需要拦截的区域列表

	/**
	 * 构造函数，从layout文件或者代码转换过来
	 */
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 增加不需要拦截touch的View区域
	 *
	 * @param viewId View id
	 * @param itemIndex 选中Tab的索引
	 */
	public void addExemptArea(int viewId, int itemIndex) {
		exemptAreas.add(new ExemptArea(viewId, itemIndex));
	}

	/**
	 * 锁死ViewPager的滑动
	 */
	public void setViewTouchMode(boolean enabled) {
		// beginFakeDrag() or endFakeDrag() runs only when isFakeDragging() differs from the requested
		// state, so repeating the same request calls neither.
		if (enabled && !isFakeDragging()) {
			// A fake drag is held for as long as the pager is locked and ended when it is
			// unlocked.
			beginFakeDrag();
		} else if (!enabled && isFakeDragging()) {
			endFakeDrag();
		}
		touchLocked = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchLocked) {
			return false;
		}
		for (int index = 0; index < exemptAreas.size(); index++) {
			View view = findViewById(exemptAreas.get(index).viewId);
			// An area applies only while its itemIndex is the current page and its view is found
			// among the pager's descendants.
			if (view != null && getCurrentItem() == exemptAreas.get(index).itemIndex) {
				Rect hitArea = new Rect();
				view.getHitRect(hitArea);
				if (hitArea.contains((int) event.getX(), (int) event.getY())) {
					// Returning false leaves the gesture to the child views instead of paging.
					return false;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception ignored) {
			// exceptions from the superclass touch handling are swallowed
		}
		// If super throws, the event is reported as not handled.
		return result;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Only left and right focus moves change the page, and not while locked; all other
		// directions return false.
		return !touchLocked && (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) ? super.arrowScroll(direction) : false;
	}

}
