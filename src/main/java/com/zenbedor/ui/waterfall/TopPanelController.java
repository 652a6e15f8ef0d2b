/*
 * Runs a hot-items list with a top panel. bindView creates a loader for the category with an empty
 * keyword, wires the XListView, its item-click and scroll listeners and the adapter to this
 * controller, and starts a forced refresh. Each response is parsed into items, which replace the
 * list on the first page and are appended on later pages. A click shows the top panel and sets
 * topPanelShown, and a touch scroll hides it again; both listeners share these fields. release
 * clears the references and detaches the loader's callback, so late responses are ignored.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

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

public class TopPanelController implements ListLoader.LoadCallback, XListView.IXListViewListener {

    XListView listView;
    HotListAdapter adapter;
    ContentLoader loader;
    DateTime timeUtil;
    LoaderFactory.LoaderType category;
    ItemCallback listener;

    boolean topPanelShown;
    View topPanel;

    public TopPanelController(LoaderFactory.LoaderType category, String searchKey, ItemCallback listener) {
        this.category = category;
        this.listener = listener;
    }

    public void bindView(View root) {
        loader = LoaderFactory.create(category, "", this);

        listView = (XListView) root.findViewById(R.id.waterfall_list);
        topPanel = root.findViewById(R.id.top_panel);
        listView.setPullLoadEnable(false);
        // Pull-to-refresh is on from the start. Load-more waits for the loader's hasMore after the
        // first response.
        listView.setPullRefreshEnable(true);
        listView.setCustomOnScrollListener(new TopPanelScrollListener(this));
        TopPanelItemClickListener itemClick = new TopPanelItemClickListener(this);
        listView.setOnItemClickListener(itemClick);

        listView.setXListViewListener(this);

        adapter = new HotListAdapter(root.getContext());
        listView.setAdapter(adapter);
        loader.refresh(true);
    }

    /**
     * Moves the selection one forward and wraps after the last item. For example, with 3 items and
     * selection 2, pos 3 wraps to 0, and list position 1 is read, one past the header row.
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

        topPanel = null;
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

            ItemResult taglist = ContentParser.parseTemplates(json);
            loader.setPageInfo(taglist.pageInfo);
            listView.stopRefresh();
            listView.stopLoadMore();
            // The refresh label switches from its placeholder to a real time only after a first
            // page has loaded.
            if (loader.isFirstPage()) {
                createTimeUtil();
                listView.stopRefresh();
                adapter.setItems(taglist.items);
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
            // A null or empty response only stops the refresh and load-more indicators and leaves
            // the items in place.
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
