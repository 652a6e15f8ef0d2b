/*
 * Shows a selectable list of emoji items for one loader category and keyword, with a loading view
 * until a response arrives. bindView creates the loader, wires the XListView and adapter to this
 * controller and starts a forced refresh. onLoaded parses each response into items: it replaces
 * them on the first page and appends them on later pages. Selections, whether from a click or
 * loadNextItem, go to the ItemCallback, as does the first loaded item. release clears the
 * references and detaches the loader's callback, so later responses are ignored.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.detail.ItemCallback;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.ItemResult;

import me.maxwin.view.XListView;

public class LoadingWaterfallController implements ListLoader.LoadCallback, XListView.IXListViewListener {

    LoaderFactory.LoaderType category;
    String keyword;
    ItemCallback listener;

    View loadingView;

    XListView listView;
    GifListAdapter adapter;
    ContentLoader loader;
    DateTime timeUtil;

    public LoadingWaterfallController(LoaderFactory.LoaderType category, String keyword,
                                      ItemCallback listener) {
        this.category = category;
        this.keyword = keyword;
        this.listener = listener;
    }

    public void bindView(View root) {
        loader = LoaderFactory.create(category, keyword, this);
        loadingView = root.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        listView = (XListView) root.findViewById(R.id.waterfall_list);
        // Both gestures start disabled. Load-more is enabled later, from the loader's hasMore
        // after each response.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        LoadingItemClickListener itemClick = new LoadingItemClickListener(this);
        listView.setOnItemClickListener(itemClick);

        listView.setXListViewListener(this);

        adapter = new GifListAdapter(root.getContext());
        listView.setAdapter(adapter);

        loader.refresh(true);

    }

    /**
     * Advances the selection by one and wraps at the end. For example, with 5 items and selection
     * 4, pos becomes 5 and wraps to 0, and getItemAt(1) reads it just past the header row.
     */
    public void loadNextItem() {
        if (listView.getAdapter().getCount() == 0)
            return ;

        int pos = adapter.getSelectedPosition() + 1;
        if (pos >= adapter.getCount()) {
            pos = 0;
        }

        EmojiInfo item = (EmojiInfo) listView.getItemAt(pos + 1);
        if (item != null && listener != null) {
            listener.onItemSelected(item);
            adapter.setSelectedPosition(pos);
        }
    }

    public void release() {
        listView = null;
        adapter = null;
        if (loader != null)
            loader.setCallback(null);
        loader = null;
        loadingView = null;
    }

    public void stopLoading(boolean success) {
        if (listView != null) {
            listView.stopRefresh(); listView.stopLoadMore();
        }
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onRefresh(boolean forceRefresh) {
        if (loader != null) {
            listView.setRefreshTime(currentTimeText());
            loader.refresh(forceRefresh);
        }
    }


    @Override
    public void onLoadMore() {
        if (loader != null && !loader.isLoading()) {
            if (adapter.getCount() == 0) {
                listView.startRefresh(false);
            } else {
                loader.start();
            }
        }
    }

    @Override
    public void onLoaded(String json) {
        if (loader != null && !TextUtils.isEmpty(json)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            ItemResult taglist = ContentParser.parseTemplates(json);
            loader.setPageInfo(taglist.pageInfo);
            listView.stopRefresh();
            listView.stopLoadMore();
            if (loader.isFirstPage()) {
                createTimeUtil();
                listView.stopRefresh();
                adapter.setItems(taglist.items);
                // Reports the first item of a fresh first page to the callback. An empty page
                // reports nothing.
                if (listener != null && !taglist.items.isEmpty()) {
                    listener.onItemLoaded(taglist.items.get(0));
                }
            } else {
                listView.stopLoadMore();
                adapter.addItems(taglist.items);
            }
            adapter.notifyDataSetChanged();

            listView.setPullLoadEnable(loader.hasMore());
            if (taglist.items.isEmpty()) {
                ToastUtil.showShort("(~_~;)");
            }
        } else {
            // A null or empty response turns the loading tip into a failure message and stops both
            // indicators. The loading view is not hidden here.
            if (loadingView != null) {
                TextView tv = (TextView) loadingView.findViewById(R.id.loadingtip);
                tv.setText("加载失败！");
            }
            stopLoading(false);
        }
    }

    private void createTimeUtil() {
        timeUtil = new DateTime();
    }

    private String currentTimeText() {
        return timeUtil != null ? timeUtil.format("MM-dd HH:mm") : "╮(╯▽╰)╭";
    }
}
