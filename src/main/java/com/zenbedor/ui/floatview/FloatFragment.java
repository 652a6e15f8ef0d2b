/*
 * Builds the floating emoji panel: a ViewPager of emoji pages with a circle indicator, a title,
 * and a grid of categories. A HOT_SHARE content request started in onCreateView supplies an emoji
 * list to the page adapter. Category titles come from the secondary lists in LocalDataStore, with
 * category 0 under a fixed title. refreshPages rebuilds pages and categories, then returns to the
 * category saved under float_view_show_page, which is written when the user taps a category or
 * swipes into one. A list listener on the EventBus keeps the panel in step between onCreateView
 * and onDestroyView.
 */
package com.zenbedor.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.ItemResult;

import java.util.ArrayList;
import java.util.Collection;

public class FloatFragment extends Fragment implements ViewPager.OnPageChangeListener, ListLoader.LoadCallback {

    View hotPanel;
    /**
     * Non-null only until the first non-empty response arrives; onLoaded relies on this to handle
     * a single result.
     */
    ContentLoader shareRequest;
    CategoryPageAdapter pagerAdapter;
    TextView pageTitle;
    GridView categoryGrid;
    CategoryAdapter categoryAdapter;
    TextView titleTip;
    private View rootView = null;

    ArrayList<View> views = new ArrayList();
    private View.OnClickListener clickListener = new FloatButtonListener(this);
    NoOpCommandListener dataListener = new FloatDataListener(this);

    public FloatFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_float, container, false);

        this.hotPanel = rootView.findViewById(R.id.hotpanel);
        pageTitle = (TextView)rootView.findViewById(R.id.page_title);
        titleTip = (TextView)rootView.findViewById(R.id.title_tip);

        ViewPager pager = (ViewPager)rootView.findViewById(R.id.hot_page);
        this.pagerAdapter = new CategoryPageAdapter(getActivity());
        pager.setAdapter(this.pagerAdapter);

        // This fragment is the request's callback, so the response arrives in onLoaded.
        shareRequest = LoaderFactory.create(LoaderFactory.LoaderType.HOT_SHARE, "", this);
        shareRequest.start();

        // When the preference is false, the tip keeps the visibility set in the layout.
        if(PrefsStore.getBoolean("appconfig", "float_show_tilte_tip", true)) {
            titleTip.setVisibility(View.VISIBLE);
        }

        FloatCirclePageIndicator indicator = (FloatCirclePageIndicator)this.rootView.findViewById(R.id.hot_indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.setAdapter(this.pagerAdapter);

        // Registered here and unregistered in onDestroyView, so the data listener does not outlive the view.
        EventBus.getInstance().register(BusEvent.OBSERVER_LIST, this.dataListener);

        this.rootView.findViewById(R.id.morebtn).setOnClickListener(this.clickListener);
        this.rootView.findViewById(R.id.searchbtn).setOnClickListener(this.clickListener);
        categoryGrid = (GridView)this.rootView.findViewById(R.id.catgrid);
        this.categoryAdapter = new CategoryAdapter(this.rootView);
        categoryGrid.setAdapter(this.categoryAdapter);
        categoryGrid.setOnItemClickListener(new FloatGridClickListener(this));

        // Runs after both adapters exist, because refreshPages calls into each of them.
        this.refreshPages();
        return this.rootView;
    }


    final void refreshPages() {
        Collection names = LocalDataStore.getStore().getSecondaryRids();
        // One cell per secondary list, plus one for category 0.
        this.categoryAdapter.setCount(names.size() + 1);
        this.pagerAdapter.refreshPages();
        // Restores the last saved category, or 0 if none was saved.
        this.scrollToPage(PrefsStore.getInt("appconfig", "float_view_show_page", 0));
    }


    /**
     * Takes a category index, not a pager page. A category beyond the known page sizes leaves the
     * pager where it is but still updates the title.
     */
    void scrollToPage(int category) {
        ViewPager pager = (ViewPager)rootView.findViewById(R.id.hot_page);
        ArrayList<Integer> pageSizes = this.pagerAdapter.getPageSizes();
        if(pageSizes != null && pageSizes.size() > category) {
            // first pager page of the category is the sum of the page counts before it
            int firstPage = 0;
            for(int i = 0; i < category; ++i) {
                firstPage += pageSizes.get(i).intValue();
            }

            // With page sizes [2, 3, 1], category 2 starts at page 2 + 3 = 5. Passing false jumps
            // there without a scroll animation.
            pager.setCurrentItem(firstPage, false);
        }

        this.updateTitle(category);
    }

    private void updateTitle(int page) {
        if(this.categoryAdapter != null) {
            this.categoryAdapter.select(page);
        }

        if(page == 0) {
            this.pageTitle.setText("推荐");
            return;
        }

        ArrayList<String> names = LocalDataStore.getStore().getSecondaryRids();
        // Category n > 0 is the list at n - 1 in the secondary ids. An index past the end leaves
        // the title unchanged.
        if(names.size() > page - 1) {
            EmojiPack pack = LocalDataStore.getStore().getList(names.get(page - 1));
            this.pageTitle.setText(pack.name);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        EventBus.getInstance().unregister(BusEvent.OBSERVER_LIST, this.dataListener);
    }

    void showSearch() {
        // The search fragment is added over main_panel and put on the back stack, so Back removes
        // it and returns to this panel.
        FragmentTransaction trans = this.getActivity().getSupportFragmentManager().beginTransaction();
        trans.add(R.id.main_panel, new SearchFragment(), "search");
        trans.setTransition(FragmentTransaction.TRANSIT_NONE);
        trans.addToBackStack("search");
        trans.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoaded(String emojiContent) {
        // The null check makes only the first non-empty response count. Once the request is
        // dropped below, later calls are ignored.
        if(shareRequest != null && !TextUtils.isEmpty(emojiContent)) {
            // Detaches this fragment from the loader before dropping the reference.
            LoaderFactory.clearCallback(shareRequest);
            this.shareRequest = null;
            ItemResult result = ContentParser.parseTemplates(emojiContent);
            if(result.items.isEmpty()) {
                ToastUtil.showShort(":( ...");
            }
            else {
                pagerAdapter.setEmojiList(result.items);
                // Rebuilds the pages so the new list shows, then returns to the saved category.
                this.refreshPages();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager page back to its category. -1 means the page belongs to no category, and
        // nothing is saved.
        int index = pagerAdapter.getCategoryIndex(position);
        if(index == -1) {
            return;
        }
        else {
            PrefsStore.setInt("appconfig", "float_view_show_page", index, false);
            updateTitle(index);
        }
    }
}
