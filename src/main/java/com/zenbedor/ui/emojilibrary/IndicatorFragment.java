/*
 * Hosts a ViewPager of tab pages under a TitleIndicator strip. setupViewPager() fills the tab list
 * from populateTabs(), builds TabPagerAdapter over that same list, and hands the list and start
 * index to the indicator. The fragment listens to the pager and forwards scroll offsets and page
 * switches to the indicator. Each TabInfo creates its page fragment on first request and is then
 * updated with the fragment the pager actually shows, which selectTab() uses for refresh.
 * onDestroyView() detaches the bus observer and drops the list, adapter and views, and the next
 * onCreateView() rebuilds them.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.NoOpIndexListener;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.ui.hot.HotCatFragment;
import com.zenbedor.ui.hot.HotShareEmojiFragment;
import com.zenbedor.ui.yantext.TextFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *ViewPager+选项卡Fragment基类
 */
public class IndicatorFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public static final String TAG = "IndicatorFragment";
	protected TitleIndicator titleIndicator;
	protected ViewPagerCompat viewPager;
	View rootView;
	/**
	 * currentPosition follows the last selected page; settledPosition copies it once scrolling
	 * goes idle, so it lags behind during a swipe.
	 */
	protected int currentPosition = 0;
	protected int settledPosition = -1;
	protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	protected TabPagerAdapter pagerAdapter = null;

	public TitleIndicator getTitleIndicator() {
		return titleIndicator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.titled_fragment_tab, container, false);
		setupViewPager();
		viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		viewPager.setPageMarginDrawable(R.color.page_viewer_margin_color);

		// Attached on every view creation and detached in onDestroyView(), so each attach is paired with one
		// detach.
		EventBus.getInstance().attach(BusEvent.OBSERVER_NEWTAG, newTagObserver);
		return rootView;
	}

	NoOpIndexListener newTagObserver = new IndicatorPageListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getInstance().detach(BusEvent.OBSERVER_NEWTAG, newTagObserver);
		tabs.clear();
		tabs = null;
		pagerAdapter = null;
		viewPager = null;
		titleIndicator = null;
	}
	

	/**
	 * 初始化ViewPager
	 */
	private void setupViewPager() {
		// populateTabs fills a new list, as onDestroyView() drops the old one, and returns the
		// start index before the adapter and the indicator read it.
		tabs = new ArrayList<TabInfo>();
		currentPosition = populateTabs(tabs);
		// Adapter and fragment share one list, so addTab() and addTabs() only need to notify the
		// adapter.
		pagerAdapter = new TabPagerAdapter(getActivity(), getFragmentManager(), tabs);

		viewPager = (ViewPagerCompat) rootView.findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// A limit equal to the tab count keeps every page alive once created: with five tabs no
		// page is ever more than four away, so none is destroyed when swiping.
		viewPager.setOffscreenPageLimit(tabs.size());
		// Touches on the top_category_list view are left to that view while page 0, the category
		// page, is shown.
		viewPager.addExemptArea(R.id.top_category_list, 0);

		titleIndicator = (TitleIndicator) rootView.findViewById(R.id.pagerindicator);
		titleIndicator.init(currentPosition, tabs, viewPager);
		viewPager.setCurrentItem(currentPosition);
		settledPosition = currentPosition;
	}

	/**
	 * 增加Tab并刷新到选项卡条上
	 */
	public void addTab(TabInfo tab) {
		tabs.add(tab);
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 批量增加Tab，一次性刷新
	 */
	public void addTabs(ArrayList<TabInfo> newtabs) {
		tabs.addAll(newtabs);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Converts page index plus pixel offset into an absolute scroll distance: with width 1080,
		// margin 20, position 2 and 300 pixels, the indicator gets 1100 * 2 + 300 = 2500.
		titleIndicator.onScrolled((viewPager.getWidth() + viewPager.getPageMargin()) * position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		titleIndicator.onSwitched(position);
		this.currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			settledPosition = currentPosition;
		}
	}

	/**
	 * 获取指定id的Tab
	 */
	public TabInfo getTab(int id) {
		// tabs is null after onDestroyView(), and this lookup then returns null.
		if (null == tabs) {
			return null;
		}
		int size = tabs.size();
		for (int i = 0; i < size; i++) {
			TabInfo tabInfo = tabs.get(i);
			if (tabInfo.getId() == id) {
				return tabInfo;
			}
		}
		return null;
	}

	/**
	 * 设定当前显示的Tab页
	 *
	 * @param id 要设定页面的Tab页id
	 * @param reload 是否要重新刷新
	 */
	public void selectTab(int id, boolean reload) {
		int size = tabs.size();
		for (int i = 0; i < size; i++) {
			// Only the first tab with a matching id is selected; an unknown id leaves the page
			// unchanged.
			if (tabs.get(i).getId() == id) {
				viewPager.setCurrentItem(i);
				if (reload) {
					TabInfo tag = tabs.get(i);
					Fragment fragment = tag.fragment;
					// fragment is null until the pager has instantiated that page, so the
					// instanceof test skips refresh for pages not yet created.
					if (fragment instanceof Refreshable) {
						((Refreshable) fragment).refresh();
					}
				}
				break;
			}
		}
	}

	/**
	 * 初始化增加所有Tab
	 *
	 * @return 选中的Tab索引
	 */
	protected int populateTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(EmojiLibraryFragment.TAB_ID, "分类", false, EmojiLibraryFragment.class));
		tabs.add(new TabInfo(HotCatFragment.TAB_ID, "最热", false, HotCatFragment.class));
		tabs.add(new TabInfo(NewestCatFragment.TAB_ID, "最新", false, NewestCatFragment.class));
		tabs.add(new TabInfo(HotShareEmojiFragment.TAB_ID, "人气榜", false, HotShareEmojiFragment.class));
		tabs.add(new TabInfo(4, "颜文字", false, TextFragment.class));
		// Index 3 opens the pager on the fourth tab, 人气榜, backed by HotShareEmojiFragment.
		return 3;
	}

	/**
	 * Tab页适配器
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		ArrayList<TabInfo> tabs = null;
		Context context = null;

		public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
			super(fm);
			this.tabs = tabs;
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// A position past the list, a null TabInfo, or a fragment that cannot be constructed
			// all give null.
			if (tabs != null && position < tabs.size()) {
				TabInfo tabInfo = tabs.get(position);
				if (tabInfo != null) {
					fragment = tabInfo.getFragment();
				}
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that no current page keeps its place, so each
			// notifyDataSetChanged() removes and re-adds the pages.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
		}

		/**
		 * 将创建的fragment对应保存到tab里
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may return a fragment already held by the FragmentManager
			// instead of calling getItem(); storing it keeps TabInfo.fragment pointing at the page
			// actually shown.
			Object obj = super.instantiateItem(container, position);
			TabInfo tabInfo = tabs.get(position);
			tabInfo.fragment = (Fragment) obj;
			return obj;
		}
	}

	/**
	 * Only id, title, extra and needsRefresh go through a Parcel, written and read in that order;
	 * hidden, fragment and fragmentClass do not.
	 */
	public static class TabInfo implements Parcelable {

		private int id;
		private String title = null;
		private int extra;
		public boolean hidden = false;
		public Fragment fragment = null;
		public boolean needsRefresh = false;
		public Class fragmentClass = null;

		public TabInfo(int id, String title, int extra, Class fragmentClass) {
			super();
			this.title = title;
			this.id = id;
			this.extra = extra;
			this.fragmentClass = fragmentClass;
		}

		public TabInfo(Parcel in) {
			super();
			id = in.readInt();
			title = in.readString();
			extra = in.readInt();
			needsRefresh = in.readInt() == 1;
		}

		public TabInfo(int id, String title, Class fragmentClass) {
			this(id, title, 0, fragmentClass);
		}

		public TabInfo(int id, String title, boolean hidden, Class fragmentClass) {
			this(id, title, 0, fragmentClass);
			this.hidden = hidden;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setExtra(int extra) {
			this.extra = extra;
		}

		public int getExtra() {
			return extra;
		}

		public Fragment getFragment() {
			if (null == fragment) {
				try {
					// Needs a public no-argument constructor. On any failure the stack trace is
					// printed and null is returned; this includes a TabInfo read from a Parcel,
					// whose fragmentClass is null.
					fragment = (Fragment) fragmentClass.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(title);
			dest.writeInt(extra);
			dest.writeInt(needsRefresh ? 1 : 0);
		}

		public static final Parcelable.Creator<TabInfo> CREATOR = new TabInfoCreator();

	}

}
