/*
 * A ListView with a pull-to-refresh header and a reached-the-end callback, each active only after
 * its listener setter runs. init measures the header and hides it with a negative top padding.
 * onTouchEvent then walks a state machine from DONE through PULL and RELEASE to LOADING as a
 * finger drags down from the top, moving the header by a third of the drag, and updateHeaderState
 * sets the arrow, progress bar and tip text for each state. Letting go in RELEASE calls
 * OnRefreshListener, and the header stays open until onLoadComplete. Separately, onScroll records
 * the visible range, and onScrollStateChanged fires OnScrollDownListener when scrolling stops at
 * the last data row.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

import java.text.DateFormat;
import java.util.Date;



public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int STATE_RELEASE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_LOADING = 2;
	private static final int STATE_DONE = 3;
	/**
	 * The touch code treats LOCKED like LOADING and skips drag and release handling in either
	 * state.
	 */
	private static final int STATE_LOCKED = 4;
	private static final int DEFAULT_STATE = STATE_DONE;

	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private boolean pulling;
	private int headerHeight;
	private int startY;
	private int firstVisibleItem;
	private int state;
	/**
	 * Set when a drag crosses into RELEASE, so that sliding back to PULL plays flipDownAnimation.
	 * It is cleared by that animation or on release.
	 */
	private boolean bounceBack;
	private OnRefreshListener refreshListener;
	private OnScrollDownListener scrollDownListener;
	private boolean refreshEnabled;
	private boolean scrollDownEnabled;


	int mode = 1;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(R.layout.head, null);

		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);

		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// A top padding of minus the header's own height pushes its content fully out of view;
		// onTouchEvent reduces it as the user drags.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// Added as non-selectable. Having a header makes ListView wrap any adapter in a
		// HeaderViewListAdapter, which onScrollStateChanged relies on.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = DEFAULT_STATE;
		refreshEnabled = false;
		scrollDownEnabled = false;

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	private int lastVisibleItem = 0;

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollDownEnabled) {
			ListAdapter listAdapter = getAdapter();
			if (listAdapter == null)
				return;
			if (listAdapter instanceof HeaderViewListAdapter) {
				// Counts only data rows. With one header, ten rows and no footers this is 10, and
				// the last row's position is also 10, so the callback fires when the list settles
				// idle with that row visible.
				int nCount = listAdapter.getCount()
						- ((HeaderViewListAdapter) listAdapter)
								.getFootersCount()
						- ((HeaderViewListAdapter) listAdapter)
								.getHeadersCount();
				if (lastVisibleItem >= nCount && nCount != 0) {
					if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						if (scrollDownListener != null) {
							scrollDownListener.onScrollDown();
						}
					}
				}
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Tracking starts only when the header row is the first visible item, that is,
				// when the list is at its top.
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) event.getY();
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Releasing from PULL hides the header again, and releasing from RELEASE starts
				// loading and calls the listener. The drag flags are reset in every case.
				if (state != STATE_LOADING && state != STATE_LOCKED) {
					if (state == STATE_PULL) {
						state = STATE_DONE;
						updateHeaderState();
					}

					if (state == STATE_RELEASE) {
						state = STATE_LOADING;
						updateHeaderState();
						notifyRefresh();
					}
				}

				pulling = false;
				bounceBack = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int currentY = (int) event.getY();
				{
					// Also starts tracking when a drag that began lower reaches the top, measuring
					// from that point.
					if (!pulling && firstVisibleItem == 0) {
						pulling = true;
						startY = currentY;
					}
				}

				// The checks run in sequence, so one move event can change state and then apply
				// the matching padding below. setSelection(0) keeps the list pinned at the top
				// while the header grows.
				if (state != STATE_LOADING && pulling && state != STATE_LOCKED) {
					if (state == STATE_RELEASE) {
						setSelection(0);

						if (((currentY - startY) / 3 < headerHeight)
								&& (currentY - startY > 0)) {
							state = STATE_PULL;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
						}
					}

					if (state == STATE_PULL) {
						setSelection(0);

						// Drag distance is divided by 3. With a 60 px header, 180 px of drag
						// reaches RELEASE, and at 90 px the padding is -60 + 30 = -30, which shows
						// half the header.
						if ((currentY - startY) / 3 >= headerHeight) {
							state = STATE_RELEASE;
							bounceBack = true;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = STATE_DONE;
							updateHeaderState();
						}
					}

					if (state == STATE_DONE) {
						if (currentY - startY > 0) {
							state = STATE_PULL;
							updateHeaderState();
						}
					}

					if (state == STATE_PULL) {
						headerView.setPadding(0, -1 * headerHeight
								+ (currentY - startY) / 3, 0, 0);
					}

					if (state == STATE_RELEASE) {
						headerView.setPadding(0, (currentY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
			}
		}
		return super.onTouchEvent(event);
	}

	private void updateHeaderState() {
		switch (state) {
		case STATE_RELEASE:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			tipsText.setText("请释放刷新");
			break;
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			if (bounceBack) {
				bounceBack = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipsText.setText("下拉刷新");
			} else {
				tipsText.setText("下拉刷新");
			}
			break;
		case STATE_LOADING:
			// Zero padding shows the whole header while loading. It stays open until
			// onLoadComplete sets DONE, which restores the negative padding.
			headerView.setPadding(0, 0, 0, 0);

			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在加载中 ...");
			lastUpdatedText.setVisibility(View.VISIBLE);

			break;
		case STATE_DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);

			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.arrow);
			tipsText.setText("已经加载完毕 ");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Also turns on the pull handling in onTouchEvent, which is skipped until a listener is set.
	 */
	public void setonRefreshListener(OnRefreshListener refreshlistener) {
		this.refreshListener = refreshlistener;
		refreshEnabled = true;
	}

	public void setonScrollDownListener(OnScrollDownListener scrolldownlistener) {
		this.scrollDownListener = scrolldownlistener;
		scrollDownEnabled = true;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnScrollDownListener {
		public void onScrollDown();
	}

	/**
	 * The only way out of LOADING. It stamps the current date and time in the default locale's
	 * format, then hides the header.
	 */
	public void onLoadComplete() {
		state = STATE_DONE;
		lastUpdatedText.setText("已加载完成: "
				+ DateFormat.getDateTimeInstance().format(new Date()));
		updateHeaderState();
	}

	private void notifyRefresh() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero parent spec is UNSPECIFIED, so the width is unconstrained. Height is EXACTLY for
		// a fixed positive height and otherwise UNSPECIFIED, which gives the header its natural
		// height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}
}
