/*
 * Runs the floating search screen. onCreateView wires the search box, its buttons, the history tip
 * list and a paged result grid, then asks for the keyboard. performSearch records the query,
 * starts a search loader with this fragment as its callback, and shows a searching tip. onLoaded
 * parses the returned content into items for EmojiPageAdapter. searchTask holds the loader in
 * flight: performSearch clears the old one's callback before replacing it, and onLoaded applies
 * content only while searchTask is set, then clears it.
 */
package com.zenbedor.ui.floatview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.base.file.KeyboardUtils;
import com.zenbedor.emoji.search.SearchHistory;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.ItemResult;

public class SearchFragment extends Fragment implements ListLoader.LoadCallback {

    /**
     * Read by SearchTextWatcher to reach the search bar buttons.
     */
    View                          rootView;
    TextView                      tipView;
    EmojiPageAdapter              pagerAdapter;
    private TextWatcher           textWatcher   = new SearchTextWatcher(this);
    private EditText searchBar;
    private View.OnClickListener  clickListener = new SearchClickListener(this);
    /**
     * Loader for the current search; null when none is pending or its result has been applied.
     */
    private ContentLoader         searchTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreate runs ahead of inflating the layout, in place of the usual super
        // call.
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.float_search, container, false);
        rootView.findViewById(R.id.search_bar_btn_clear).setOnClickListener(clickListener);
        rootView.findViewById(R.id.search_bar_btn_search).setOnClickListener(clickListener);
        rootView.findViewById(R.id.returnbtn).setOnClickListener(clickListener);
        searchBar = (EditText) rootView.findViewById(R.id.searchbar);
        searchBar.addTextChangedListener(textWatcher);
        searchBar.setOnKeyListener(new SearchKeyListener(this));
        tipView = (TextView) rootView.findViewById(R.id.search_tip);
        tipView.setVisibility(View.INVISIBLE);
        SearchTipAdapter tipAdapter = new SearchTipAdapter(this);
        ListView tipList = (ListView) rootView.findViewById(R.id.float_search_tip_list);
        tipList.setAdapter(tipAdapter);
        pagerAdapter = new EmojiPageAdapter(this.getActivity(), "search");

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.search_page);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator)rootView.findViewById(R.id.search_indicator);

        indicator.setViewPager(viewPager);
        // The adapter's page-change callbacks are empty, so this registration has no effect beyond
        // filling the indicator's listener slot.
        indicator.setOnPageChangeListener(pagerAdapter);

        KeyboardUtils.postShowKeyboard(searchBar);
        return rootView;
    }



    public void performSearch(String query) {
        if (searchTask != null) {
            LoaderFactory.clearCallback(searchTask);
            searchTask = null;
        }
        SearchHistory.getInstance().addHistory(query);
        EditText searchBox = (EditText) getView().findViewById(R.id.searchbar);
        // Writes the query into the box so it shows the query even when the search was not typed
        // there.
        searchBox.setText(query);
        ((ViewPager) rootView.findViewById(R.id.search_page)).setCurrentItem(0);
        searchTask = LoaderFactory.create(LoaderFactory.LoaderType.SEARCH, query, this);
        searchTask.start();
        pagerAdapter.notifyDataSetChanged();
        tipView.setText("正在搜索。。。");
        tipView.setVisibility(View.VISIBLE);
        // The history tips stay hidden while results are pending.
        rootView.findViewById(R.id.float_search_tip_list).setVisibility(View.INVISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyboard((EditText)getView().findViewById(R.id.searchbar));
        super.onPause();
    }


    @Override
    public void onLoaded(String content) {
        // Empty content is ignored and the searching tip stays up. Once one non-empty result has
        // been applied, searchTask is null, so later calls do nothing until the next search.
        if (searchTask != null && !TextUtils.isEmpty(content)) {
            LoaderFactory.clearCallback(searchTask);
            searchTask = null;
            tipView.setVisibility(View.INVISIBLE);
            ItemResult result = ContentParser.parseTemplates(content);
            // With no matches the tip switches to a nothing-found message, and the empty list
            // still goes to the adapter so earlier results are replaced.
            if (result.items.size() == 0) {
                tipView.setText("没有搜到该词相关的表情:(");
                tipView.setVisibility(View.VISIBLE);
            }
            pagerAdapter.setEmojiList(result.items);
        }

    }
}
