/*
 * Each touch dispatch calls the dispatch listener's onPreDispatch before and onPostDispatch after
 * the normal dispatch, whose result is returned unchanged. An intercept listener that returns true
 * takes the gesture away from the children.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that lets a listener observe dispatched touch events and
 * another one intercept them.
 */
public class TouchInterceptRelativeLayout extends RelativeLayout
{
	public TouchInterceptRelativeLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TouchInterceptRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TouchInterceptRelativeLayout(Context context)
	{
		super(context);
	}

	public void setDispatchTouchEventListener(OnDispatchTouchListener l)
	{
		dispatchListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (dispatchListener != null)
			dispatchListener.onPreDispatch(ev);
		boolean result = super.dispatchTouchEvent(ev);
		if (dispatchListener != null)
			dispatchListener.onPostDispatch(ev);
		return result;
	}

	public void setOnInterceptTouchEventListener(
			OnInterceptTouchListener listener)
	{
		interceptListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// With no listener, or one returning false, RelativeLayout decides; true sends the rest of
		// the gesture to this layout's onTouchEvent instead of the child.
		if (interceptListener == null || !interceptListener.onIntercept(ev))
			return super.onInterceptTouchEvent(ev);
		else
			return true;
	}

	public static interface OnDispatchTouchListener
	{
		void onPreDispatch(MotionEvent ev);

		void onPostDispatch(MotionEvent ev);
	}

	public static interface OnInterceptTouchListener
	{
		boolean onIntercept(MotionEvent ev);
	}

	private OnDispatchTouchListener dispatchListener;
	private OnInterceptTouchListener interceptListener;
}
