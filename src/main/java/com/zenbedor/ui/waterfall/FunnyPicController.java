/*
 * Runs the funny-picture list. setupLoader builds the content loader and wires the XListView's
 * click, pull, refresh and load-more events, and its adapter, to this controller. onLoaded then
 * fills the adapter. The loader's text only triggers the update, because the items are always
 * parsed as categories from the funny_pic.json asset. release drops the view, adapter and loader
 * and detaches the loader's callback, so any later event finds a null loader and does nothing.
 * setupLoader has to run before any list event, since the handlers use listView and adapter
 * directly.
 */
package com.zenbedor.ui.waterfall;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.R;
import com.zenbedor.base.file.DateTime;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.JsonResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import me.maxwin.view.XListView;

public class FunnyPicController implements ListLoader.LoadCallback, XListView.IXListViewListener {

    XListView listView;
    FunnyPicAdapter adapter;
    ContentLoader loader;
    DateTime timeUtil;

    public void setupLoader(View root) {
        loader = LoaderFactory.create(LoaderFactory.LoaderType.FUNNY_PIC, null, this);

        listView = (XListView) root.findViewById(R.id.waterfall_list);
        listView.setPullLoadEnable(true);
        FunnyPicClickListener itemsOnclick = new FunnyPicClickListener(this);
        listView.setOnItemClickListener(itemsOnclick);

        listView.setXListViewListener(this);

        adapter = new FunnyPicAdapter(root.getContext());
        listView.setAdapter(adapter);
    }

    public void release() {
        listView = null;
        adapter = null;
        if (loader != null)
            loader.setCallback(null);
        loader = null;
    }

    @Override
    public void onPullRefresh() {
        // A pull only closes the header again; reloading happens in onRefresh.
        listView.startRefresh(true);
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
        // On an empty list a load-more starts a header refresh, because there is no first page to
        // extend. While a load is already running, the request is dropped.
        if (loader != null && !loader.isLoading()) {
            if (adapter.getCount() == 0) {
                listView.startRefresh(false);
            } else {
                loader.start();
            }
        }
    }

    private String readFunnyPicJson() {
        StringBuilder sb = new StringBuilder(1024);
        try {
            AssetManager am = App.getInstance().getAssets();
            InputStreamReader is = new InputStreamReader(am.open("funny_pic.json"));
            BufferedReader reader = new BufferedReader(is);
            String str = null;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading fails, the text read so far is returned, which may be empty. Lines are joined
        // without separators.
        return sb.toString();
    }

    @Override
    public void onLoaded(String v) {
        // the list content comes from the bundled asset, not from the loaded text
        String json = readFunnyPicJson();

        // Every load parses the same asset content, so only the first page fills the list.
        if (loader != null && !TextUtils.isEmpty(json)) {

            JsonResult taglist = ContentParser.parseCategory(json);

            // An empty parse returns before the indicators stop, so the list and its refresh state
            // stay as they were.
            if (taglist.items.isEmpty()) {
                return;
            }

            loader.setPageInfo(taglist.pageInfo);
            listView.stopRefresh();
            listView.stopLoadMore();
            if (loader.isFirstPage()) {
                createTimeUtil();
                adapter.setItems(taglist.items);
            }
            adapter.notifyDataSetChanged();
            // Load-more stays enabled only while the stored page info says more pages follow.
            listView.setPullLoadEnable(loader.hasMore());
        }
    }

    private void createTimeUtil() {
        timeUtil = new DateTime();
    }

    private String currentTimeText() {
        // Until a first page has loaded, the refresh label shows a fixed placeholder instead of a
        // time.
        return timeUtil != null ? timeUtil.format("MM-dd HH:mm") : "╮(╯▽╰)╭";
    }
}
