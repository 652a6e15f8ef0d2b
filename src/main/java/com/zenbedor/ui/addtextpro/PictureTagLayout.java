/*
 * Touch surface that holds at most one text tag over the preview image. A touch outside the tag
 * creates it the first time. A short tap on the tag puts it into edit mode, and a drag moves it
 * inside the layout's bounds. While a tag is held, fragment swiping is switched off and the parent
 * scroll view is told not to intercept. Each new touch first returns any editing tag to normal.
 */
package com.zenbedor.ui.addtextpro;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenbedor.ui.base.OverlayFragment;

public class PictureTagLayout extends RelativeLayout implements View.OnTouchListener {
	/**
	 * A press and release that differ by less than 5 px on both axes count as a tap rather than a
	 * drag.
	 */
	private static final int TAP_SLOP = 5;

	ScrollView parentScrollView;	
	OverlayFragment parentFragment;

	/**
	 * The tag currently held by the finger, or null; setTouchView keeps the parent swipe and
	 * scroll state in step with it.
	 */
	View touchView;
	View editingView;
	/**
	 * The single tag; once it is set, touches on empty canvas no longer add one.
	 */
	View tagView;
	int downX = 0;
	int downY = 0;
	int startLeft = 0;
	int startTop = 0;

	public PictureTagLayout(Context context) {
		super(context, null);
	}

	/**
	 * The touch listener is registered here because the layout is declared in XML, and inflation
	 * uses this constructor.
	 */
	public PictureTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupTouchListener();
	}

	public void setParentSwipeFragment(OverlayFragment aParentFragment) {
		parentFragment = aParentFragment;
	}

	public void setParentScrollView(ScrollView aParentScrollView) {
		parentScrollView = aParentScrollView;
	}
	
	private void setupTouchListener() {
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The method returns true for every event so this view keeps receiving the move and up
		// events of the gesture.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			setTouchView(null);
			
			// Leaving edit mode commits the typed text to the label before the new touch is
			// handled.
			if (editingView != null) {
				((PictureTagView) editingView).setStatus(PictureTagView.Status.Normal);
				editingView = null;
			}

			downX = (int) event.getX();
			downY = (int) event.getY();

			if (hitTestTagView(downX, downY)) {
				// touching on the tag view
				startLeft = touchView.getLeft();
				startTop = touchView.getTop();
			} else {
				// touching on the canvas
				addTagView(downX, downY);
			}

			break;

		case MotionEvent.ACTION_UP:

			int upX = (int) event.getX();
			int upY = (int) event.getY();

			// Only a touch that started on the tag can become an edit, since touchView stays null
			// after a canvas touch.
			if (touchView != null && Math.abs(upX - downX) < TAP_SLOP
					&& Math.abs(upY - downY) < TAP_SLOP) {
				// no displacement
				((PictureTagView) touchView).setStatus(PictureTagView.Status.Edit);
				editingView = touchView;
			}

			setTouchView(null);

			break;

		case MotionEvent.ACTION_MOVE:
			moveTouchView((int) event.getX(),
					(int) event.getY());
			break;
		}

		return true;
	}

	/**
	 * Swiping is enabled only when nothing is held, and scroll interception is blocked only while
	 * something is held.
	 */
	private void setTouchView(View view) {
		touchView = view;
		if (parentFragment != null) {
			parentFragment.setSwipeEnabled(view == null);
		}
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(touchView != null);
		}
	}
	
	private void addTagView(int x, int y) {

		if (tagView == null) {

			RelativeLayout.LayoutParams viewParams = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// On the right half, the tag is placed to the left of the finger so it extends inward;
			// with a width of 400 and x of 300, the left margin is 300 − 80 = 220.
			if (x > getWidth() * 0.5) {
				viewParams.leftMargin = x - PictureTagView.getViewWidth();
			} else {
				viewParams.leftMargin = x;
			}

			PictureTagView pictureTagView = new PictureTagView(getContext());

			viewParams.topMargin = y;
			
			// bounds restrict
			if (viewParams.topMargin < 0) {
				viewParams.topMargin = 0;
			} else if (viewParams.topMargin + PictureTagView.getViewHeight() > getHeight()) {
				viewParams.topMargin = getHeight() - PictureTagView.getViewHeight();
			}
			
			addView(pictureTagView, viewParams);

			tagView = pictureTagView;

			((PictureTagView) tagView).setStatus(PictureTagView.Status.Edit);
			editingView = tagView;
		}
	}

	/**
	 * The new margin is the start position plus the finger's offset; a startLeft of 100, downX of
	 * 50 and x of 80 give 130. An axis that would leave the layout keeps the tag's current
	 * position instead of snapping to the edge.
	 */
	private void moveTouchView(int x, int y) {
		if (touchView != null) {
			RelativeLayout.LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = x - downX + startLeft;
			params.topMargin = y - downY + startTop;
			
			// bounds restrict
			if (params.leftMargin < 0 ) {
				params.leftMargin = touchView.getLeft();
			} else if (params.leftMargin + touchView.getWidth() > getWidth()) {
				params.leftMargin = touchView.getLeft();
			}
			
			if (params.topMargin < 0) {
				params.topMargin = touchView.getTop();
			} else if (params.topMargin + touchView.getHeight() > getHeight()) {
				params.topMargin = touchView.getTop();
			}
			
			touchView.setLayoutParams(params);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean hitTestTagView(int x, int y) {

		if (tagView != null) {
			
			// getX and getY need API 11, which is why the method carries the TargetApi annotation.
			int left = (int) tagView.getX();
			int top = (int) tagView.getY();
			int right = tagView.getRight();
			int bottom = tagView.getBottom();
			
			if (new Rect(left, top, right, bottom).contains(x, y)) {
				setTouchView(tagView);

				// Bringing the tag to the front keeps it drawn above any other children while it
				// is dragged.
				touchView.bringToFront();
				return true;
			}
		}

		setTouchView(null);
		return false;
	}
}
