/*
 * Runs a category list whose first load starts once the list reports its layout and the pull
 * header has a height. setupLoader creates the loader, bindView wires the XListView and adapter,
 * and list events call back into this controller. onLoaded parses each response into categories
 * and, on the first page, marks the new ones against the tag source; it then replaces or extends
 * the adapter. When any category is new, new-tag observers receive this controller's categoryId
 * through NewTagCallback. release detaches the loader's callback and drops the references.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.TagResult;

import me.maxwin.view.XListView;

public class WaterfallController implements ListLoader.LoadCallback, XListView.IXListViewListener, XListView.LayoutCallback {

    /**
     * Set by onResume and cleared by onPause; nothing here reads it.
     */
    boolean resumed;

    XListView listView;
    CategoryAdapter adapter;
    ContentLoader loader;
    NewTagTracker tagSource;
    DateTime timeUtil;
    int categoryId;

    /**
     * When true, a refresh empties the list first instead of keeping the old items on screen until
     * the response arrives.
     */
    boolean clearOnRefresh = false;

    public void setClearOnRefresh(boolean clearOnRefresh) {
        this.clearOnRefresh = clearOnRefresh;
    }


    /**
     * categoryId is the value passed to new-tag observers when this list has new tags.
     */
    public void setTagSource(NewTagTracker tagSource, int categoryId) {
        this.tagSource = tagSource;
        this.categoryId = categoryId;
    }

    /**
     * refreshHeader reads listView, so bindView has to run before setupLoader.
     */
    public void setupLoader(LoaderFactory.LoaderType category, String searchKey) {
        this.loader = LoaderFactory.create(category, searchKey, this);
        refreshHeader();
    }

    public void bindView(View root) {
        listView = (XListView) root.findViewById(R.id.waterfall_list);
        listView.setPullLoadEnable(false);
        PicItemClickListener itemClick = new PicItemClickListener(this);
        listView.setOnItemClickListener(itemClick);

        listView.setXListViewListener(this);
        listView.layoutCallback = this;

        adapter = new CategoryAdapter(root.getContext());
        listView.setAdapter(adapter);
    }

    public void release() {
        listView = null;
        adapter = null;
        // Unlike the other handlers, this one does not check for a null loader, so setupLoader
        // must have run first.
        this.loader.setCallback(null);
        this.loader = null;
    }

    @Override
    public void onPullRefresh() {
        refreshHeader();
    }

    @Override
    public void onRefresh(boolean forceRefresh) {
        if (loader != null) {
            if (clearOnRefresh) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            listView.setRefreshTime(currentTimeText());
            loader.refresh(forceRefresh);
        }
    }

    public void onResume() {
        resumed = true;
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * The first load starts once the list is laid out and its header has a height.
     */
    @Override
    public void onLayoutMeasured() {
        refreshHeader();
    }

    /**
     * While the header has no height, no refresh starts. onLayoutMeasured calls this again after
     * layout, so the first load still begins.
     */
    public void refreshHeader() {
        if (listView.getHeaderViewHeight() > 0) {
            listView.startRefresh(true);
        }

    }

    @Override
    public void onLoadMore() {
        if (loader != null && !loader.isLoading()) {
            // On an empty list a load-more becomes a header refresh, because there is no page to
            // continue.
            if (adapter.getCount() == 0) {
                listView.startRefresh(false);
            } else {
                loader.start();
            }
        }
    }

    @Override
    public void onLoaded(String json) {
        // Responses after release are dropped; an empty response only stops the list's loading
        // indicators.
        if (loader == null) return;
        if (TextUtils.isEmpty(json)) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        TagResult taglist = ContentParser.parseConfig(json);
        applyTags(taglist);

        // Page info must be stored before hasMore is asked below, since it answers from it;
        // isFirstPage answers from the page number alone.
        loader.setPageInfo(taglist.pageInfo);
        listView.stopRefresh();
        listView.stopLoadMore();
        if (loader.isFirstPage()) {
            createTimeUtil();
            adapter.setItems(taglist.items);
        } else {
            adapter.addItems(taglist.items);
        }
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnable(loader.hasMore());
        if (taglist.items.isEmpty()) {
            ToastUtil.showShort("(~_~;)");
        }
    }

    /**
     * Marks the tags the tag source wants shown as new and notifies the new-tag observers
     * if any tag is new.
     */
    private void applyTags(TagResult taglist) {
        if (tagSource != null && taglist != null && taglist.items != null && !taglist.items.isEmpty()) {
            if (loader == null || !loader.isFirstPage()) { //only apply tags on the first page
                return;
            }

            // Resets the tracker before checking each tag's id as a string, then saves the id of
            // the first tag. Flags are set only when the page holds at least one tag.
            tagSource.reset();
            boolean hasNew = false;
            for (CategoryInfo tag : taglist.items) {
                tag.isNew = tagSource.shouldShow(String.valueOf(tag.id));
                hasNew = hasNew || tag.isNew;
            }

            tagSource.saveValue(String.valueOf(taglist.items.get(0).id));

            if (hasNew) {
                // The callback carries this controller, so each notified observer receives its
                // categoryId.
                EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_NEWTAG, new NewTagCallback(this));
            }
        }
    }

    private void createTimeUtil() {
        timeUtil = new DateTime();
    }

    private String currentTimeText() {
        return timeUtil != null ? timeUtil.format("MM-dd HH:mm") : "╮(╯▽╰)╭";
    }
}
