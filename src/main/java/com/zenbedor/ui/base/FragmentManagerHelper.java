package com.zenbedor.ui.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.zenbedor.laughgif.R;

/**
 * Shows full-screen pages over the main activity's tabs ("MainFragment") in R.id.main_frame, one
 * back-stack entry each, so Back closes the top one.
 */
public class FragmentManagerHelper {

    /** The tab host under every page shown here. */
    public static final String MAIN_FRAGMENT = "MainFragment";

    /**
     * Created lazily under the class lock. init() must bind an activity before any method other
     * than release() is called.
     */
    private static FragmentManagerHelper instance;

    private FragmentActivity activity;

    private Bitmap emptyImage;

    private Bitmap defaultBitmap;

    public static synchronized FragmentManagerHelper getInstance() {
        if (instance == null) {
            instance = new FragmentManagerHelper();
        }
        return instance;
    }

    /** Binds to the activity whose layout holds R.id.main_frame. */
    public void init(FragmentActivity activity) {
        this.activity = activity;
    }

    public void release() {
        // The bitmaps are dropped too, so the next getter decodes them from the newly bound
        // activity's resources.
        activity = null;
        emptyImage = null;
        defaultBitmap = null;
    }

    /** "MainFragment" closes every page over the tabs; another tag closes the pages above it. */
    public void showFragment(String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (MAIN_FRAGMENT.equals(tag)) {
            // Pops down to and including the first entry, which leaves only the tabs. An empty
            // stack pops nothing.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else {
            // Pops the entries above the one named tag and keeps that one. A name not on the stack
            // pops nothing, and a null tag pops only the top.
            fm.popBackStack(tag, 0);
        }
    }

    public void showFragment(Fragment fragment, String tag) {
        // add rather than replace, so the tabs stay beneath. The back-stack name equals the tag so
        // showFragment(tag) can find it later. commit() does not run the transaction before
        // returning.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_frame, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void addFragment(Fragment fragment, String tag) {
        showFragment(fragment, tag);
    }

    public void show(Fragment fragment, String tag) {
        showFragment(fragment, tag);
    }

    /** Closes the top page. */
    public void closeFragment() {
        // Asynchronous. With an empty back stack it does nothing.
        activity.getSupportFragmentManager().popBackStack();
    }

    /** Closes the top page if there is one; false when only the tabs show. */
    public boolean goBack() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }
        closeFragment();
        return true;
    }

    /** No page takes keys itself: every key goes on to the activity. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Shown by the preview panels when no item is selected. */
    public Bitmap getEmptyImage() {
        if (emptyImage == null) {
            // Decoded on first use and kept until release().
            emptyImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.myempty);
        }
        return emptyImage;
    }

    /** Shown while a thumbnail downloads. */
    public Bitmap getDefaultBitmap() {
        if (defaultBitmap == null) {
            defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.imageloading);
        }
        return defaultBitmap;
    }
}
