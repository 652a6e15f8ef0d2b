/*
 * Pages a ViewPager through a list-pack section and then one section per secondary category from
 * LocalDataStore, using four pooled grid pages. refreshPages reads the category names, works out
 * each section's page count into pageSizes, and passes the total to setPageCount. instantiateItem
 * walks the same pageSizes to turn a pager position into a section and an offset inside it, then
 * loads that section's pack into a pooled grid. setEmojiList only replaces the list pack, so
 * refreshPages must run after it for the counts to change.
 */
package com.zenbedor.ui.floatview;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.laughgif.R;

import java.util.ArrayList;

public class CategoryPageAdapter extends PagerAdapter {

    public static final int         ROW_COUNT         = 4;
    public static final int         PAGE_OFFSET       = 2;
    public static final int         COLUMN_COUNT      = 4;
    protected static final int      ITEMS_PER_PAGE    = 8;
    protected static final double   DEFAULT_WEIGHT    = 1;
    public static final String      TAG               = "PageAdapter";
    protected Activity              activity;
    protected ViewGroup[]           pageViews;
    protected EmojiGridAdapter[]    gridAdapters;
    protected int pageCount = 0;

    AdapterView.OnItemClickListener itemClickListener = new PageItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new PageItemLongClickListener(this);

    private ArrayList<String> categoryNames;
    private EmojiPack listPack;
    /**
     * Page count of each section in pager order. It stays null until refreshPages first runs, and
     * getCategoryIndex and instantiateItem treat null as having no sections.
     */
    private ArrayList<Integer> pageSizes;

    public CategoryPageAdapter(Activity activity) {
        this.activity = activity;
        pageViews = new ViewGroup[POOL_SIZE];
        gridAdapters = new EmojiGridAdapter[POOL_SIZE];
        for (int i = 0; i < POOL_SIZE; i++) {
            ViewGroup child =
                    (RelativeLayout) View.inflate(activity, R.layout.float_page_grid, null);
            GridView emojiGrid = (GridView) child.findViewById(R.id.emojigrid);
            EmojiGridAdapter adapter = new EmojiGridAdapter();
            emojiGrid.setNumColumns(COLUMN_COUNT);
            emojiGrid.setAdapter(adapter);
            emojiGrid.setOnItemClickListener(itemClickListener);
            emojiGrid.setOnItemLongClickListener(itemLongClickListener);
            gridAdapters[i] = adapter;
            pageViews[i] = child;
        }
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        this.notifyDataSetChanged();
    }

    public void refreshPages() {

        // The list-pack section takes one page when the pack is missing or empty, and otherwise a
        // fixed POOL_SIZE of four whatever its size.
        int count = (listPack == null || listPack.size() == 0) ? 1 : POOL_SIZE;
        categoryNames = LocalDataStore.getStore().getSecondaryRids();
        pageSizes =  new ArrayList<Integer>();
        // pageSizes[0] is always the list-pack section, so pageSizes[k] for k >= 1 matches
        // categoryNames[k - 1]; a null pack keeps its slot with no pages.
        pageSizes.add(count);
        for (String name : categoryNames) {
            EmojiPack pack = LocalDataStore.getStore().getList(name);
            if (pack != null) {
                int pageSz = 0;
                // Ceiling division, with an empty pack still given one page: 17 items give 17 / 8
                // + 1 = 3 pages, 16 give exactly 2, and 0 give 1.
                if (pack.size() == 0) {
                    pageSz = 1;
                } else if (pack.size() % ITEMS_PER_PAGE == 0) {
                    pageSz = pack.size() / ITEMS_PER_PAGE;
                } else {
                    pageSz = pack.size() / ITEMS_PER_PAGE + 1;
                }
                pageSizes.add(pageSz);
                count += pageSz;
            } else {
                pageSizes.add(0);
            }
        }

        setPageCount(count);
    }

    /**
     * Returns the pageSizes slot whose running total first exceeds position, or -1 past the end or
     * before refreshPages. With pageSizes [4, 3, 0, 2], position 5 stops at total 7 and returns 1,
     * position 7 skips the empty slot and returns 3, and position 9 returns -1.
     */
    public int getCategoryIndex(int position) {
        int index = -1;

        int cnt = 0;
        int i = 0;
        if (pageSizes != null) {
            for (Integer sz : pageSizes) {
                cnt+= sz;
                if (cnt > position) {
                    return i;
                }
                ++i;
            }
        }
        return index;
    }

    public ArrayList<Integer> getPageSizes() {
        return pageSizes;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // Every position with the same remainder mod four shares one pooled view. Removing it
        // before adding keeps addView from failing while the view is still attached from an
        // earlier position.
        ViewGroup container = pageViews[position % POOL_SIZE];
        ((ViewPager) view).removeView(container);
        ((ViewPager) view).addView(container, 0);
        EmojiGridAdapter adapter = gridAdapters[position % POOL_SIZE];

        if (pageSizes != null) {
            // index 0 is the list pack, the others map to the category names
            int categoryIndex = 0;
            int categoryPosition = -1;
            int cnt = 0;
            for (Integer sz : pageSizes) {
                cnt+= sz;
                if (cnt > position) {
                    // Offset of the page within its section: with pageSizes [4, 3], position 5
                    // ends at total 7, so the offset is 5 - (7 - 3) = 1.
                    categoryPosition = position - (cnt - sz);
                    break;
                }
                ++categoryIndex;
            }

            EmojiPack pack = categoryIndex == 0 ? listPack : LocalDataStore.getStore().getList(categoryNames.get(categoryIndex - 1));

            TextView emptyTipView = (TextView) container.findViewById(R.id.emptytip);
            // Reset first because the pooled view may still show the tip from a page it served
            // before.
            emptyTipView.setVisibility(View.INVISIBLE);
            if (pack != null && categoryPosition != -1) {
                // Only these two pack ids get an empty-state message; any other empty pack shows a
                // blank grid.
                if ("ID_RESTORE".equals(pack.rid) && pack.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    emptyTipView.setText("您还没有收藏任何表情,点击更多成为聊天达人吧");
                } else if ("ID_RECENT".equals(pack.rid) && pack.size() == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    emptyTipView.setText("您还没有发送任何表情,点击更多成为聊天达人吧");
                }
                adapter.setData(pack, categoryPosition);
            }
        }

        return container;
    }

    public void setEmojiList(ArrayList<EmojiInfo> list) {
        listPack = new EmojiPack(ListType.LIST_PACK);
        listPack.addAllItems(list);
    }

    /**
     * Pooled views stay in the pager, and instantiateItem detaches and reattaches them, so nothing
     * is removed here.
     */
    @Override
    public void destroyItem(View view, int i, Object arg2) {
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
       // Every page is reported as changed, so notifyDataSetChanged makes the pager rebuild all
       // pages from the current pageSizes.
       return PagerAdapter.POSITION_NONE;
    }

    private static final int POOL_SIZE = 4;
}
