/*
 * Builds the main screen's bottom tabs in the activity's TabHost from the tabs table, where each
 * TabSpec gives tab id, indicator image tag, content view, fragment class, fragment tag and header
 * title. setupTabs must run before selectTab, setTitle or selectIndicatorPage, since it sets
 * tabHost and fills fragments by reflection. TabChangeListener and RandomEmojiClickListener reach
 * the tabs and fragments arrays through package access.
 */
package com.zenbedor.laughgif;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.ui.base.BaseTabsController;
import com.zenbedor.ui.emojilibrary.IndicatorFragment;
import com.zenbedor.ui.restore.RestoreListFragment;
import com.zenbedor.ui.search.SearchFragment;
import com.zenbedor.ui.setting.SettingFragment;

/**
 * Main tab navigation — four-fragment layout:
 * Emoji library (IndicatorFragment)  |  Favorites (RestoreListFragment)
 * Search (SearchFragment)  |  More (SettingFragment)
 */
public class MainTabsController extends BaseTabsController {

    /**
     * Null until setupTabs runs; selectTab dereferences it.
     */
    private TabHost tabHost;

    /**
     * Static tab definitions.
     */
    final TabSpec[] tabs = {
        new TabSpec("emojilib", "tab1", R.id.tabview1, IndicatorFragment.class, "IndicatorFragment", "表情库"),
        new TabSpec("fav", "tab3", R.id.tabview3, RestoreListFragment.class, "RestoreFragment", "我的"),
        new TabSpec("search", "tab4", R.id.tabview4, SearchFragment.class, "SearchFragment", "搜索"),
        new TabSpec("more", "tab5", R.id.tabview5, SettingFragment.class, "SettingFragment", "更多")
    };

    /**
     * One fragment per tab.
     */
    final BaseFragment[] fragments = new BaseFragment[tabs.length];

    public MainTabsController(Activity activity) {
        super(activity);
    }

    // ── View helpers ────────────────────────────────────────────────────

    private View createTabView() {
        return View.inflate(activity, R.layout.tabbtn, null);
    }

    // ── Setup ───────────────────────────────────────────────────────────

    @Override
    public void setupTabs() {
        tabHost = (TabHost) activity.findViewById(R.id.myTabHost);
        // TabHost.setup is required before addTab when the host is found by id rather than hosted
        // by a TabActivity.
        tabHost.setup();

        // Create tab indicators using state-image views
        for (int i = 0; i < tabs.length; i++) {
            View tabView = createTabView();
            BaseImageView tipImage = (BaseImageView) tabView.findViewById(R.id.tip_image);
            // The tab's tag string picks the state images for its indicator icon.
            tipImage.setStateImages(tabs[i].tag, activity);
            tabHost.addTab(tabHost.newTabSpec(tabs[i].tabId)
                    .setIndicator(tabView)
                    .setContent(tabs[i].viewId));
        }

        // All fragments are still null here, so any tab change fired by selectTab(0) skips
        // onSelected and the title; setTitle(0) sets the title directly.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        // Default: tab 0, first page
        selectTab(0);
        setTitle(0);

        // Create and attach the tab fragments in one transaction
        FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Each fragment class needs a public no-argument constructor, as createFragment uses
            // getConstructor(); on failure it returns null.
            fragments[i] = tabs[i].createFragment();
            // Each fragment goes into its tab's content view, tagged with that tab's fragmentTag.
            ft.add(tabs[i].viewId, fragments[i], tabs[i].fragmentTag);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
        // Attached now, so the launch intent handled next can select a library page.
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();

        // "Random emoji" button in the header
        activity.findViewById(R.id.rand).setOnClickListener(new RandomEmojiClickListener(this));
    }

    @Override
    protected void onReset() {
    }

    /**
     * Programmatically select a tab.
     */
    public void selectTab(int i) {
        // i indexes tabs in the order they were added, 0 to 3.
        tabHost.setCurrentTab(i);
    }

    /**
     * Update the header title text.
     */
    public void setTitle(int i) {
        TextView headTitle = (TextView) activity.findViewById(R.id.headtitle);
        // i must be 0 to 3; e.g. setTitle(2) shows tabs[2].title.
        headTitle.setText(tabs[i].title);
    }

    /**
     * Switch the IndicatorFragment to the sub-tab at position.
     */
    public void selectIndicatorPage(int pos) {
        // Does nothing until setupTabs has created fragment 0, or if that fragment is not an
        // IndicatorFragment.
        if (fragments[0] != null && fragments[0] instanceof IndicatorFragment) {
            ((IndicatorFragment) fragments[0]).selectTab(pos, true);
        }
    }

    /**
     * Always returns {@code null}.
     */
    public Fragment getCurrentFragment() {
        return null;
    }

    // ──────────────────────────────────────────────────────────────────────
    //  TabSpec — tab descriptor
    // ──────────────────────────────────────────────────────────────────────

    class TabSpec {
        public String tag;
        public String tabId;
        public int viewId;
        public String fragmentTag;
        public String title;
        public Class fragmentClass;

        public TabSpec(String tag, String tabId, int viewId, Class fragmentClass, String fragmentTag, String title) {
            this.tag = tag;
            this.tabId = tabId;
            this.viewId = viewId;
            this.fragmentClass = fragmentClass;
            this.fragmentTag = fragmentTag;
            this.title = title;
        }

        /**
         * Any exception, such as a missing public no-argument constructor or a class that is not a
         * BaseFragment, is printed and yields null.
         */
        public BaseFragment createFragment() {
            BaseFragment f = null;
            try {
                f = (BaseFragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return f;
        }
    }
}
