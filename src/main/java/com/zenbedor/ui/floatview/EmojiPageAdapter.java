/*
 * Pages one EmojiPack across a ViewPager through four pooled grid pages, handing each grid the
 * whole pack and its page position. The pack arrives either as a raw list through setEmojiList or
 * as a ready pack through setEmojiPack. Both paths end in setPageCount, which notifies the pager.
 * The page-change callbacks are empty; implementing them lets SearchFragment register this adapter
 * with its page indicator.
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

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.laughgif.R;

import java.util.ArrayList;

public class EmojiPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public static final int         ROW_COUNT         = 4;
    public static final int         PAGE_OFFSET       = 2;
    public static final int         COLUMN_COUNT      = 4;
    protected static final int      ITEMS_PER_PAGE    = 8;
    protected static final double   DEFAULT_WEIGHT    = 1;
    public static final String      TAG               = "PageAdapter";
    protected Activity              activity;
    protected ViewGroup[]           pageViews;
    private EmojiPack emojiPack;
    protected EmojiGridAdapter[]    gridAdapters;
    protected int pageCount = 0;
    /**
     * Label that EmojiItemClickListener passes along with each shared emoji, for example "search"
     * from SearchFragment.
     */
    protected String source;

    AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new PageItemLongClickListener(this);

    public EmojiPageAdapter(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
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
        // A count of zero becomes one so the pager always has a page, for instance when
        // setEmojiPack receives null.
        if (this.pageCount == 0) {
            this.pageCount = 1;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        // Positions with equal remainder mod four share a pooled view; removing it first keeps
        // addView from failing while it is still attached.
        ViewGroup container = pageViews[position % POOL_SIZE];
        ((ViewPager) view).removeView(container);
        ((ViewPager) view).addView(container, 0);
        EmojiGridAdapter adapter = gridAdapters[position % POOL_SIZE];


        adapter.setData(this.emojiPack, position);
        return container;
    }

    public void setEmojiList(ArrayList<EmojiInfo> list) {
        emojiPack = new EmojiPack(ListType.LIST_PACK);
        // An empty list leaves the new pack empty, and the page count is set to four whatever the
        // list size.
        if (!list.isEmpty()) {
            emojiPack.addAllItems(list);
        }
        setPageCount(4);
    }

    public void setEmojiPack(EmojiPack pack) {
        emojiPack = pack;
        // Ceiling division of the pack size by eight: 17 items give 3 pages, 16 give 2, and a null
        // pack gives 0, which setPageCount raises to 1.
        setPageCount(emojiPack != null ? emojiPack.size() % ITEMS_PER_PAGE == 0 ?
                emojiPack.size() / ITEMS_PER_PAGE : emojiPack.size() / ITEMS_PER_PAGE + 1 : 0);
    }

    /**
     * Pooled views are kept in the pager, so nothing is removed here.
     */
    @Override
    public void destroyItem(View view, int i, Object arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int index) {
    }

    @Override
    public void onPageScrolled(int index, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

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
       // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new pack replaces the
       // grids already on screen.
       return PagerAdapter.POSITION_NONE;
    }

    private static final int POOL_SIZE = 4;
}
