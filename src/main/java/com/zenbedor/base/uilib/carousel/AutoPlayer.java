/*
 * Auto-advances a host's ViewPager, moving back and forth between the first and last page. start()
 * posts one message after startDelay, and the handler passes every message to advance(), which
 * moves at most one page and reposts after stepDelay. The repost happens only while running is
 * true, at least two seconds have passed since the host's last refresh and the loop limit is not
 * exceeded. Once any of these fails, the chain stops until start() is called again. The host
 * supplies the current index, page count, pager and refresh time.
 */
package com.zenbedor.base.uilib.carousel;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class AutoPlayer
    {
        private static final int STATE_FORWARD = 0;
        private static final int STATE_BACKWARD = 1;

        /**
         * maxLoops value that removes the loop limit.
         */
        private static final int INFINITE = -1;

        /**
         * advance() also uses this as the minimum quiet time after a host refresh, whatever
         * setDelays sets.
         */
        private static final long DEFAULT_START_DELAY = 2 * 1000;
        private static final long DEFAULT_STEP_DELAY = 3 * 1000;

        /**
         * handleMessage never reads msg.what, so both codes are handled the same way.
         */
        private static final int MSG_ADVANCE = 0;
        private static final int MSG_TRANSITION = 1;

        private boolean running = false;

        private long startDelay = DEFAULT_START_DELAY;
        private long stepDelay = DEFAULT_STEP_DELAY;
        
        private int direction = STATE_FORWARD;
        private int maxLoops = INFINITE;
        /**
         * Grows each time the forward sweep reaches the last page, and is never reset.
         */
        private int loopCount = 0;

        private Handler handler = null;
        private CarouselHost host = null;


        /**
         * Holds the player only weakly, so pending messages do not keep it reachable; once it is
         * collected, messages are dropped.
         */
        private static class WeakHandler extends Handler
        {
            private final WeakReference<AutoPlayer> ref;

            public WeakHandler(AutoPlayer player)
            {
                ref = new WeakReference<AutoPlayer>(player);
            }

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                AutoPlayer player = ref.get();
                if (player != null)
                {
                	player.advance(msg);
                }
            }
        }

        public AutoPlayer(CarouselHost host)
        {
            this.host = host;
            // Handler's no-argument constructor binds to the current thread's looper, so the
            // player must be built on a looper thread, and advance() then runs on that thread.
            this.handler = new WeakHandler(this);
        }

        public void setDelays(long startDelay, long stepDelay)
        {
            this.startDelay = startDelay;
            this.stepDelay = stepDelay;
        }

        /**
         * Must already be true when start() is called; setting it to false ends the chain at the
         * next message.
         */
        public void setRunning(boolean running)
        {
            this.running = running;
        }

        /**
         * Because the check is loopCount <= maxLoops, a limit of 1 lets the pager go forward to
         * the end (count 1), back to the first page, and forward to the end again (count 2); the
         * next message then fails 2 <= 1.
         */
        public void setMaxLoops(int maxLoops)
        {
            this.maxLoops = maxLoops;
        }

        /**
         * Each call posts its own message, so calls made while a chain is pending run several
         * chains side by side.
         */
        public void start()
        {
            if (running)
            {
                handler.sendEmptyMessageDelayed(MSG_ADVANCE, startDelay);
            }
        }

        /**
         * Reaching either end uses a whole step just to flip direction, so with 3 pages the
         * sequence is 0, 1, 2, 2, 1, 0, 0, 1 with one step between entries.
         */
        protected void advance(final Message msg)
        {
            if (running && (System.currentTimeMillis() - host.getRefreshTime() >= DEFAULT_START_DELAY) // Wait at least DEFAULT_START_DELAY after the last refresh.
            		&& (maxLoops == INFINITE || loopCount <= maxLoops))
                {
                    if (direction == STATE_FORWARD)
                    {
                        // An index at or past the page count, including any index when the count
                        // is 0, moves nothing but still reposts.
                        if (host.getCurrentIndex() < host.getTotalCount())
                        {
                            if (host.getCurrentIndex() == host.getTotalCount() - 1)
                            {
                                loopCount++;
                                direction = STATE_BACKWARD;
                            }
                            else
                            {
                                host.getViewPager().setCurrentItem(host.getCurrentIndex() + 1, true);
                            }
                        }
                    }
                    else if (host.getCurrentIndex() >= 0)
                    {
                        // At the first page only the direction flips, and the forward move comes
                        // on the next message; a negative index skips the move but keeps the chain
                        // alive.
                        if (host.getCurrentIndex() == 0)
                        {
                            direction = STATE_FORWARD;
                        }
                        else
                        {
                            host.getViewPager().setCurrentItem(host.getCurrentIndex() - 1, true);
                        }
                    }

                    // Every message after the first waits stepDelay, including steps that only
                    // flip direction.
                    handler.sendEmptyMessageDelayed(MSG_TRANSITION, stepDelay);
                }
            }
    }
