package com.zenbedor.laughgif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;

import com.zenbedor.analytics.RateAppManager;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.IntentUtils;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.listener.impl.AppEventListener;
import com.zenbedor.listener.impl.NoOpFlagListener;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

/**
 * Main activity.
 * <p/>
 * Shows the welcome image first; once {@link StartupFlow} has finished,
 * {@link WelcomeDismissCallback} hides it and sets up the bottom tabs.
 * A banner ad is shown in the banner container.
 */
public class MainActivity extends FragmentActivity {

    static MainActivity instance;


    private static final String TAG = "MainActivity";

    /** Container view for the banner ad. */
    ViewGroup bannerContainer;

    /** Tab navigation manager. */
    MainTabsController tabController;

    /** Tencent GDT banner ad view. */
    BannerView banner;

    /** Flag: the welcome page is showing and the app observer is registered. */
    boolean welcomeShown = false;

    /** Counts ad reload attempts (capped at 3 retries). */
    int adRetryCount = 0;

    /** Listener for network config update events. */
    NoOpFlagListener netConfigObserver = new AdRefreshObserver(this);

    /** Listener for OBSERVER_APP — dismisses the welcome page. */
    AppEventListener appObserver = new WelcomeDismissCallback(this);

    // ── lifecycle ───────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove the default window background
        getWindow().setBackgroundDrawable(null);

        // requestWindowFeature must come before setContentView; called after it, Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Banner errors are swallowed, so banner and bannerContainer may stay null; later code
        // checks both before use.
        initBanner();

        instance = this;

        FragmentManagerHelper.getInstance().init(this);


        // Register network config listener
        EventBus.getInstance().register(BusEvent.OBSERVER_NET_CONFIG, netConfigObserver);

        // Register app event listener
        EventBus.getInstance().register(BusEvent.OBSERVER_APP, appObserver);

        // Show the welcome image
        {
            BaseImageView welcomeImage = (BaseImageView) findViewById(R.id.welcome_image);
            try {
                // Set before the bitmap load, so onDestroy still unregisters appObserver when the
                // load throws.
                welcomeShown = true;
                Bitmap bmp = BitmapUtil.loadBitmap(this, R.drawable.welcome);
                if (bmp != null) {
                    welcomeImage.setImageBitmap(bmp);
                    // The bitmap is kept as the view's tag so that WelcomeDismissCallback can
                    // recycle it after hiding the image.
                    welcomeImage.setTag(bmp);
                }
            } catch (Throwable e) {
                // Ignore — fall back to default background
            }

            // Delay heavy init until after the welcome image is first drawn
            welcomeImage.setFirstDrawListener(new WelcomeDrawListener(this));

            // Close the floating window if open
            if (FloatActivity.getInstance() != null) {
                FloatActivity.getInstance().finish();
            }
        }
    }

    // ── Banner Ad ───────────────────────────────────────────────────────

    private void initBanner() {
        try {
            bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
            this.banner = new BannerView(this, ADSize.BANNER,
                    "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
            if (this.banner != null && this.bannerContainer != null) {
                this.banner.setRefresh(10);
                this.banner.setADListener(new BannerAdListener(this));
                this.bannerContainer.addView(this.banner);
            }
        } catch (Exception e) {
            // Silently ignore banner load errors
        }
    }

    /**
     * Called by BannerAdListener when it gives up, and by onDestroy. Nulling banner stops
     * AdRefreshObserver and any later reload from touching the destroyed view.
     */
    final void destroyBanner() {
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        if (this.banner != null) {
            this.banner.destroy();
            this.banner = null;
        }
    }

    // ── Guide / Welcome pager ───────────────────────────────────────────

    /**
     * Initialise the ViewPager used for the welcome-tour pages.
     */
    private void setupGuidePager(View v) {
        android.support.v4.view.ViewPager vp =
                (android.support.v4.view.ViewPager) findViewById(R.id.viewpager);
        GuidePagerAdapter adapter = new GuidePagerAdapter(v);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(adapter);
    }

    // ── Intent handling ─────────────────────────────────────────────────

    /**
     * Called when the Activity is already running and a new Intent arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls, such as the one in WelcomeDismissCallback, then see this intent
        // rather than the launching one.
        setIntent(intent);

        // Before the welcome phase ends, tabController is null, so "open" only shows MainFragment.
        handleLaunchIntent(intent);
    }

    /**
     * Reads the Intent extras and navigates to the requested content.
     * Stops at the first "open" or "cat" key.
     */
    void handleLaunchIntent(Intent intent) {
        // Runs even when the intent or its extras are null.
        IntentUtils.clearPending();

        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Bundle defines no key order, so when both "open" and "cat" are present, which one is
        // handled depends on iteration order.
        for (String key : extras.keySet()) {
            // Returns null for a missing key or a non-String value.
            String value = extras.getString(key);

            if (key.equalsIgnoreCase("open")) {
                // Switch to the main view with the target tab
                FragmentManagerHelper.getInstance().showFragment("MainFragment");
                if (tabController != null) {
                    tabController.selectTab(0);
                    tabController.setTitle(0);
                    // Tab 0 holds the emoji library. A value that is not a decimal integer string
                    // gives -1, which names no page, so the page stays as it is.
                    tabController.selectIndicatorPage(TextParser.parseInt(value, -1));
                }
                return;
            } else if (key.equalsIgnoreCase("cat")) {
                // Open the category given by the push test data
                CategoryInfo catItem = ContentParser.parseItem(
                        getResources().getString(R.string.test_push_cat_json));
                // The "cat" value itself is not read. When the resource does not parse, nothing
                // opens and the loop still stops here.
                if (catItem != null) {
                    EmojiListFragment listFrag = EmojiListFragment.newInstance(catItem);
                    FragmentManagerHelper.getInstance().addFragment(listFrag,
                            "EmojiListFragment");
                }
                return;
            }
        }
    }

    // ── Options menu ────────────────────────────────────────────────────

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored; every item is reported as handled.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();
        if (id == R.id.action_settings) {
            View v = findViewById(R.id.myTabHost);
            if (v != null) {
                try {
                    FragmentManagerHelper.getInstance().showFragment("MainFragment");
                    TabHost tabHost = (TabHost) v;
                    // Index 3 is the "more" tab (SettingFragment) in MainTabsController.tabs. The
                    // cast failure, if any, falls into the catch below.
                    tabHost.setCurrentTab(3);
                } catch (Exception e) {
                    // Ignore exceptions
                }
            }
        }
        return true;
    }

    // ── Accessors ───────────────────────────────────────────────────────

    public static MainActivity getInstance() {
        return instance;
    }

    public MainTabsController getTabController() {
        return this.tabController;
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.logDebug(TAG, "onPause");

        com.umeng.analytics.MobclickAgent.onPause(this);

        // root_frame is hidden while paused and shown again in onResume.
        View rootFrame = findViewById(R.id.root_frame);
        if (rootFrame != null) {
            rootFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.logDebug(TAG, "onResume");

        com.umeng.analytics.MobclickAgent.onResume(this);

        View rootFrame = findViewById(R.id.root_frame);
        if (rootFrame != null) {
            rootFrame.setVisibility(View.VISIBLE);
        }

        // Checked on every resume, not only the first one.
        RateAppManager.getInstance().showRatePromptIfNeeded();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Release the tab controller to break the Activity reference
        if (tabController != null) {
            tabController.release();
            tabController = null;
        }

        // Cleared only if no newer MainActivity has replaced it, so an old instance's destroy does
        // not wipe the current one.
        if (instance == this) {
            instance = null;
        }

        Logger.logDebug(TAG, "onDestroy");

        com.umeng.analytics.MobclickAgent.onKillProcess(this);

        // Unregister the welcome-phase observers if the welcome flow was still "active"
        if (welcomeShown) {
            EventBus.getInstance().unregister(BusEvent.OBSERVER_APP, appObserver);
            EventBus.getInstance().unregister(BusEvent.OBSERVER_NET_CONFIG, netConfigObserver);
            welcomeShown = false;
        }

        destroyBanner();

        FragmentManagerHelper.getInstance().release();
    }

    // ── Key handling ────────────────────────────────────────────────────

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments see the key first; only keys they leave unhandled reach the back logic below.
        boolean handled = FragmentManagerHelper.getInstance().onKeyDown(keyCode, event);
        if (!handled) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    boolean wentBack = FragmentManagerHelper.getInstance().goBack();
                    if (!wentBack) {
                        // Nothing to go back to: move the task to the background
                        // instead of finishing the Activity
                        moveTaskToBack(true);
                    }
                    // Back is always consumed, so super.onKeyDown never receives KEYCODE_BACK.
                    handled = true; // consume the key
                    break;
                default:
                    break;
            }
        }

        // Fall back to system handling if not handled above
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
