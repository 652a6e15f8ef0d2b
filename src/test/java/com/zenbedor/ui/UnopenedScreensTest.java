/*
 * Robolectric tests that launch MainActivity against ContentServer, open secondary screens one at
 * a time, and check what their lists, pages and tiles show. Most list tests go through open. It
 * shows a fragment with FragmentManagerHelper, idles, and polls until the list's wrapped adapter
 * has items. Several tests bind a row view to one item and then pass the same view back for
 * another item. They then check that the recycled row takes on the second item's content or click
 * target.
 */
package com.zenbedor.ui;

import static com.zenbedor.laughgif.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.GuidePagerAdapter;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.MainActivityTest;
import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.emojiview.EmojiViewFragment;
import com.zenbedor.ui.funnypic.FunnyPicFragment;
import com.zenbedor.ui.hot.HotEmojiFragment;
import com.zenbedor.ui.recommend.RecommendAdapter;
import com.zenbedor.ui.recommend.RecommendFragment;
import com.zenbedor.ui.waterfall.FunnyPicAdapter;
import com.zenbedor.ui.waterfall.GifListAdapter;
import com.zenbedor.ui.waterfall.TopCategoryController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    /**
     * ContentServer is started before anything is launched, because every screen here loads its
     * content from it, and it is stopped again in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        ContentServer.start();
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    /** Launches the app, shows the page over the tabs and waits until its list holds items. */
    static ListAdapter open(Fragment page, String tag) throws Exception {
        // The activity is launched before the page is shown, and idle runs the pending work
        // afterwards, so that getView on the page is non-null when it is read.
        MainActivityTest.launch(null);
        FragmentManagerHelper.getInstance().show(page, tag);
        MainActivityTest.idle();
        final ListView list = (ListView) page.getView().findViewById(R.id.waterfall_list);
        // Loading is asynchronous, so the poll checks that the adapter is set before it unwraps it
        // and counts. Without that check, the count check would throw on a null adapter.
        await(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Returns the page's own adapter, not the header wrapper, so callers can cast it to its
        // concrete type and use item positions without header offsets.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void recommendShowsItsAlbumsAndTwoKeywords() throws Exception {
        RecommendFragment page = new RecommendFragment();
        ListAdapter albums = open(page, RecommendFragment.TAG);
        // The keyword views are read only after recommend_keys0 turns visible, because the poll in
        // open waits for the albums list, not for the keywords.
        final TextView key0 = (TextView) page.getView().findViewById(R.id.recommend_keys0);
        await(() -> key0.getVisibility() == View.VISIBLE);
        // The stand-in's first two hot words, and its first recommended pack.
        assertEquals("happy", key0.getText().toString());
        assertEquals("cat", ((TextView) page.getView().findViewById(R.id.recommend_keys1)).getText().toString());
        assertEquals("Smiles", ((CategoryInfo) albums.getItem(0)).name);
    }

    @Test
    public void aRecycledRecommendTileOpensItsOwnAlbum() throws Exception {
        MainActivity activity = MainActivityTest.launch(null);
        RecommendAdapter adapter = new RecommendAdapter(activity);
        CategoryInfo happy = new CategoryInfo(), cat = new CategoryInfo();
        happy.url = "happy";
        cat.url = "cat";
        // The tile view is created for the album happy and then rebound to cat before it is
        // clicked. The SearchOtherFragment it opens must get key cat, so the click must follow the
        // item last bound, not the one the view was made for. Each album's url is what arrives as
        // the search key.
        adapter.replaceItems(Arrays.asList(happy));
        View row = adapter.getView(0, null, new ListView(activity));
        adapter.replaceItems(Arrays.asList(cat));
        adapter.getView(0, row, new ListView(activity)).performClick();
        MainActivityTest.idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("SearchOtherFragment");
        assertEquals("cat", search.getArguments().getString("key"));
    }

    @Test
    public void hotEmojiListsTheHottestEmojis() throws Exception {
        HotEmojiFragment page = new HotEmojiFragment();
        ListAdapter emojis = open(page, HotEmojiFragment.PAGE_NAME);
        // The stand-in's most shared emoji comes first.
        assertEquals("Rolling laugh", ((EmojiInfo) emojis.getItem(0)).title);

        // A row bound to an emoji with nothing to load, then reused for one with only a local
        // file, shows that file.
        EmojiInfo none = new EmojiInfo(), local = new EmojiInfo();
        none.title = local.title = "";
        // Here none has no path at all and local has only a file path. The saved bitmap is 40 by
        // 30, so a drawable width of 40 later identifies that file as the one loaded.
        local.path = new File(App.getInstance().getFilesDir(), "hot.jpg").getPath();
        BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), local.path);
        ((GifListAdapter) emojis).addItems(Arrays.asList(none, local));
        ((GifListAdapter) emojis).notifyDataSetChanged();
        ListView list = (ListView) page.getView().findViewById(R.id.waterfall_list);
        // The row is created for the second-last item, none, and reused for the last, local. The
        // wait passes only when local's file has been loaded into the recycled ImageView.
        View row = emojis.getView(emojis.getCount() - 2, null, list);
        emojis.getView(emojis.getCount() - 1, row, list);
        final ImageView image = (ImageView) row.findViewById(R.id.news_pic);
        await(() -> image.getDrawable().getIntrinsicWidth() == 40);
    }

    @Test
    public void funnyPicListsTheAssetOnce() throws Exception {
        FunnyPicFragment page = new FunnyPicFragment();
        ListAdapter pics = open(page, FunnyPicFragment.PAGE_NAME);
        // The asset's four pictures, once: the asset has one page.
        assertEquals(4, pics.getCount());
        assertEquals("Wink", ((CategoryInfo) pics.getItem(0)).name);

        // A row bound to a picture with no thumbnail or name, then reused for Wink, shows both.
        ((FunnyPicAdapter) pics).addItems(Arrays.asList(new CategoryInfo()));
        ListView list = (ListView) page.getView().findViewById(R.id.waterfall_list);
        View row = pics.getView(4, null, list);
        pics.getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_pic).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_title).getVisibility());
    }

    @Test
    public void emojiViewPagesThroughTheGivenEmojis() throws Exception {
        MainActivityTest.launch(null);
        EmojiInfo emoji = new EmojiInfo();
        // The emoji points at a 40 by 30 bitmap saved in app files, so a first-page drawable width
        // of 40 shows that the pager displayed that file.
        emoji.path = new File(App.getInstance().getFilesDir(), "view.jpg").getPath();
        BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), emoji.path);
        EmojiViewFragment page = EmojiViewFragment.newInstance(emoji);
        // The list is handed to the fragment before it is shown and idled, so it is in place when
        // the test reads the pager's first child.
        page.setEmojiList(Arrays.asList(emoji));
        FragmentManagerHelper.getInstance().show(page, EmojiViewFragment.TAG);
        MainActivityTest.idle();
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.gif_view_pager);
        assertTrue(pager.getChildCount() > 0);
        assertEquals(40, ((ImageView) pager.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void waterfallShowsThreeCategoriesOnTopAndOpensOne() throws Exception {
        MainActivity activity = MainActivityTest.launch(null);
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.main_frame);
        // The layout is inflated into main_frame by hand and bound to a bare
        // TopCategoryController, so the controller and its loader run without any fragment around
        // them.
        View root = LayoutInflater.from(activity).inflate(R.layout.hot_cat_fragment, frame, false);
        frame.addView(root);
        TopCategoryController waterfall = new TopCategoryController();
        waterfall.bindView(root);
        waterfall.setupLoader(LoaderFactory.LoaderType.NEWEST_CATS, null);
        final ListView list = (ListView) root.findViewById(R.id.waterfall_list);
        await(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The stand-in's first page of four packs, newest first: Food, Cats and Tears on top,
        // then Work in a row of its own.
        assertEquals(2, rows.getCount());
        // Four packs at three per row make ceil(4 / 3) = 2 rows. Row 1 holds only Work, and
        // getItem(1) returns it.
        assertEquals("Work", ((CategoryInfo) rows.getItem(1)).name);
        // leftpanel is the first tile of row 0, so it shows Food. Clicking it must leave an
        // EmojiListFragment in the fragment manager.
        View left = rows.getView(0, null, list).findViewById(R.id.leftpanel);
        assertEquals("Food", ((TextView) left.findViewById(R.id.category_name)).getText().toString());
        left.performClick();
        MainActivityTest.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EmojiListFragment"));
    }

    @Test
    public void guideShowsItsCloseButtonOnTheLastPage() throws Exception {
        View guide = LayoutInflater.from(App.getInstance()).inflate(R.layout.guide, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // The adapter is also set as the page-change listener, and that listener is what shows or
        // hides the close button as pages change.
        GuidePagerAdapter adapter = new GuidePagerAdapter(guide);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(adapter);
        View close = guide.findViewById(R.id.clickin);
        // On page 2 the close button stays invisible. On page 3, the last, it turns visible and
        // the dot at index 3 in ll is disabled. Clicking the button hides the whole guide view.
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, close.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertFalse(((ViewGroup) guide.findViewById(R.id.ll)).getChildAt(3).isEnabled());
        close.performClick();
        assertEquals(View.INVISIBLE, guide.getVisibility());
    }
}
