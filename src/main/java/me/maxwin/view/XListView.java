/*
 * Adds pull gestures to the list. Dragging down at the top grows a header view, and dragging up at
 * the bottom grows the footer's bottom margin. On release the list either starts a refresh or a
 * load through IXListViewListener, or animates the view back. onTouchEvent tracks raw finger
 * movement in lastY, damped by OFFSET_RADIO, and a Scroller drives the spring-back, with
 * computeScroll applying each step to whichever view scrollBack names. measuredHeight is both the
 * height a pull must pass to refresh and the height held while a refresh runs. pullRefreshing and
 * pullLoading stop a second refresh or load from starting until stopRefresh or stopLoadMore clears
 * them.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

/**
 * The list with a pull-to-refresh header and a load-more footer on the multi-column list.
 */
public class XListView extends com.a.a.a.a.a_2 implements AbsListView.OnScrollListener {

	/** Pull released: onPullRefresh; onRefresh(force) loads page one; onLoadMore() loads the next page. */
	public interface IXListViewListener {
		void onPullRefresh();

		void onRefresh(boolean forceRefresh);

		void onLoadMore();
	}

	/** Told once the header's height is known. */
	public interface LayoutCallback {
		void onLayoutMeasured();
	}

	/**
	 * Tells computeScroll which view the running Scroller animation resizes; stored in scrollBack.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	/**
	 * Spring-back animation length in ms.
	 */
	private final static int SCROLL_DURATION = 400;
	/**
	 * Footer bottom margin, in pixels, past which a release loads more.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger travel is divided by this, so a 90-pixel drag moves the header 50 pixels.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is being tracked. The next event then takes its own position as the
	 * start, so its first move gives a delta of zero.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private com.a.a.a.a.a_2.d customOnScrollListener;
	private IXListViewListener listViewListener;

	private XListViewHeader headerView;
	View measuredView;
	private TextView headerTimeView;
	int measuredHeight;
	public LayoutCallback layoutCallback;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private XListViewFooter footerView;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean isFooterReady = false;

	/**
	 * The last count reported by onScroll; onTouchEvent compares the last visible position against
	 * it to tell that the end of the list is showing.
	 */
	private int totalItemCount;
	private int scrollBack;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Decelerating, so the spring-back starts fast and eases out.
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list listens to itself. Outside listeners go through setCustomOnScrollListener and
		// are forwarded from both scroll callbacks.
		super.setOnScrollListener(this);

		headerView = new XListViewHeader(context);
		measuredView = headerView.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// Added in the constructor, so it sits at list position 0; touch handling treats a first
		// visible position of 0 as the header showing.
		addHeaderView(headerView);

		// Created now, but only added to the list by setAdapter.
		footerView = new XListViewFooter(context);

		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ListViewLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last item.
		if (!isFooterReady) {
			isFooterReady = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's space in layout.
		measuredView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Re-enabling clears pullLoading, so a load that never got stopLoadMore does not block
			// the next one.
			pullLoading = false;
			footerView.showContent();
			footerView.setState(XListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new ListViewClickListener(this));
		}
	}

	/** The footer was tapped: load more. */
	void onViewClicked() {
		startLoadMore();
	}

	/** Starts a header refresh as if pulled; the listener's onRefresh(force) loads. */
	public void startRefresh(boolean forceRefresh) {
		// A refresh that is already running is left alone, and the listener is not called again.
		if (pullRefreshing) return;
		pullRefreshing = true;
		headerView.setState(XListViewHeader.STATE_LOADING);
		// Opens the header to its full content height at once, without animation.
		headerView.setVisiableHeight(measuredHeight);
		if (listViewListener != null) {
			listViewListener.onRefresh(forceRefresh);
		}
	}

	/** Stops the header refresh. */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			// With pullRefreshing now false, resetHeaderHeight animates the header to zero.
			resetHeaderHeight();
		}
	}

	/** Stops load-more. */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public int getHeaderViewHeight() {
		return measuredHeight;
	}

	/** The item at a list position, the header counted. */
	public Object getItemAt(int position) {
		return getItemAtPosition(position);
	}

	public void setCustomOnScrollListener(com.a.a.a.a.a_2.d l) {
		customOnScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		listViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// delta is damped finger travel in pixels: a positive value grows the header, a negative
		// one shrinks it.
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		// The state follows the height only while no refresh runs, so a running refresh keeps its
		// loading state while dragged.
		if (enablePullRefresh && !pullRefreshing) {
			if (headerView.getVisiableHeight() > measuredHeight) {
				headerView.setState(XListViewHeader.STATE_READY);
			} else {
				headerView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned at its top while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		// There is no animation when the header is closed, or when a refresh runs and the header
		// is no taller than its content. Otherwise it springs to measuredHeight during a refresh
		// and to 0 when none runs. For example, a height of 250 with measuredHeight 150 while
		// refreshing scrolls by -100 to 150.
		if (height == 0) return;
		if (pullRefreshing && height <= measuredHeight) return;
		int finalHeight = 0;
		if (pullRefreshing && height > measuredHeight) {
			finalHeight = measuredHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		// The Scroller moves y from the current height by finalHeight - height, and computeScroll
		// copies each value into the header.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The margin grows with upward drags, because the caller passes -deltaY.
		int height = footerView.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				footerView.setState(XListViewFooter.STATE_READY);
			} else {
				footerView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		// Only a positive margin has anything to animate back to 0.
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		if (pullLoading || !enablePullLoad) return;
		pullLoading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the list sits at its top and the header is open or
			// the finger goes down. Otherwise the footer takes it when the last item shows and its
			// margin is open or the finger goes up. Once the header is open, upward moves shrink
			// it instead of scrolling the list.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and every other action end the gesture.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& headerView.getVisiableHeight() > measuredHeight) {
					if (listViewListener != null) {
						// onPullRefresh comes first, then startRefresh calls onRefresh(true), so a
						// pull gives the listener both calls in that order.
						listViewListener.onPullRefresh();
					}
					startRefresh(true);
				}
				// Runs after startRefresh, so a header pulled past measuredHeight shrinks back to
				// it rather than to zero.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// For example, one 120-pixel upward move gives a margin of 66 after damping and
				// truncation, which is past 50, so the release loads more.
				if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list still gets every event, so its own scrolling and clicks carry on.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Returns false once the animation ends, which stops the postInvalidate loop.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (customOnScrollListener != null) {
			customOnScrollListener.a(this, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for onTouchEvent's footer test.
		this.totalItemCount = totalItemCount;
		// Reaching the footer loads the next page.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// startLoadMore ignores this while a load runs or loading is disabled, so repeated
			// scroll events at the end start only one load.
			startLoadMore();
		}
		if (customOnScrollListener != null) {
			customOnScrollListener.a(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
