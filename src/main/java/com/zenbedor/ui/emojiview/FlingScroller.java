/*
 * Hides the choice between OverScroller and Scroller behind one fling API. create picks the
 * OverScroller wrapper when DeviceUtil.hasGingerbread() is true and the plain Scroller wrapper
 * otherwise, and callers then use only the abstract methods. A caller starts a fling, then
 * repeatedly calls computeScrollOffset and reads getCurrentX and getCurrentY while it returns
 * true. forceFinished stops the animation early.
 */
package com.zenbedor.ui.emojiview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.zenbedor.base.image.DeviceUtil;

public abstract class FlingScroller
{
    public static FlingScroller create(Context context)
    {
        FlingScroller result = null;
        if (DeviceUtil.hasGingerbread())
        {
            result = new OverScrollerFling(context);
        }
        else
        {
            result = new ScrollerFling(context);
        }

        return result;
    }

    /**
     * Advances the animation to the current time and returns true while it is still running, as
     * the wrapped Android scroller does.
     */
    public abstract boolean computeScrollOffset();

    /**
     * Positions and bounds are in pixels and velocities in pixels per second. overX and overY give
     * how far the fling may travel past the bounds.
     */
    public abstract void fling(int startX, int startY, int velocityX,
            int velocityY, int minX, int maxX, int minY, int maxY, int overX,
            int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrentX();

    public abstract int getCurrentY();
    
    /**
     * The annotation lets this class use OverScroller without lint API errors, and create only
     * builds it when hasGingerbread is true.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class OverScrollerFling extends FlingScroller
    {
        private OverScroller scroller;

        public OverScrollerFling(Context context)
        {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset()
        {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                int minX, int maxX, int minY, int maxY, int overX, int overY)
        {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished)
        {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrentX()
        {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrentY()
        {
            return scroller.getCurrY();
        }

    }

    private static class ScrollerFling extends FlingScroller
    {
        private Scroller scroller;

        public ScrollerFling(Context context)
        {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset()
        {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                int minX, int maxX, int minY, int maxY, int overX, int overY)
        {
            // Scroller.fling takes no overscroll arguments, so overX and overY are dropped and the
            // fling stops at the bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished)
        {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrentX()
        {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrentY()
        {
            return scroller.getCurrY();
        }

    }


}
