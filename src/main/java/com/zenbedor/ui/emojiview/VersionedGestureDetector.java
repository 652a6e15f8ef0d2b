/*
 * Turns raw touch events into drag, fling and scale callbacks on a GestureListener, using a
 * detector class picked by SDK level. create builds one of three nested classes, each extending
 * the previous one. The base class tracks one pointer for drags and flings. The next adds
 * active-pointer tracking so that lifting a finger does not make the drag jump. The last also
 * feeds every event to a ScaleGestureDetector. The owner forwards each MotionEvent to onTouchEvent
 * and can query isScaling.
 */
package com.zenbedor.ui.emojiview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector
{
    static final String TAG = "VersionedGestureDetector";

    /**
     * create sets this after construction, so it is null inside the detector constructors, and
     * callbacks fire only from onTouchEvent.
     */
    GestureListener listener;

    public static VersionedGestureDetector create(Context context,
            GestureListener listener)
    {
        // Android SDK version
        final int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector = null;

        // Below ECLAIR the single-pointer base detector is used, below FROYO the pointer-tracking
        // one, and from FROYO on the scale-aware one.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR)
        {
            detector = new BaseGestureDetector(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.FROYO)
        {
            detector = new CupcakeGestureDetector(context);
        }
        else
        {
            detector = new EclairGestureDetector(context);
        }

        detector.listener = listener;

        return detector;
    }

    public abstract boolean isScaling();

    public abstract boolean onTouchEvent(MotionEvent ev);
    
    private static class BaseGestureDetector extends VersionedGestureDetector
    {
        /**
         * VelocityTracker is used to get the fling velocity of a View when it
         * is flung.
         */
        private VelocityTracker velocityTracker;

        /**
         * Are we currently dragging this View?
         */
        private boolean dragging;

        /**
         * Both values come from ViewConfiguration, so they are scaled to screen density.
         */
        final float minFlingVelocity;
        final float touchSlop;
        /**
         * Position of the last reported drag step, from which the deltas passed to onDrag are
         * measured.
         */
        float lastX;
        float lastY;

        public BaseGestureDetector(Context context)
        {
            ViewConfiguration config = ViewConfiguration.get(context);
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
            touchSlop = config.getScaledTouchSlop();
        }

        float getX(MotionEvent event)
        {
            return event.getX();
        }

        float getY(MotionEvent event)
        {
            return event.getY();
        }

        @Override
        public boolean isScaling()
        {
            return false;
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            float x = 0, y = 0;
            // The action is not masked here, so secondary-pointer down and up events match no case
            // and only the subclass handles them.
            switch (ev.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is obtained on each down and recycled on up or cancel, so each
                // gesture measures its own velocity.
                velocityTracker = VelocityTracker.obtain();
                // Add movement to velocity tracker
                velocityTracker.addMovement(ev);

                x = getX(ev);
                y = getY(ev);

                lastX = x;
                lastY = y;
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                x = getX(ev);
                y = getY(ev);

                // Calculate the distance moved
                final float dx = x - lastX;
                final float dy = y - lastY;

                // Until dragging starts, lastX and lastY stay at the down point, so the slop test
                // uses the total distance from it. For example, with touchSlop 8 a move of dx 6,
                // dy 8 gives a distance of 10, which starts the drag, and that same 6, 8 is
                // reported as the first onDrag.
                if (!dragging)
                {
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging)
                {
                    listener.onDrag(dx, dy);

                    // Updated only while dragging, so each onDrag reports the step since the
                    // previous one.
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null)
                    {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;

            // Cancel drops the tracker without a fling. The dragging flag stays as it is until the
            // next down resets it.
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging)
                {
                    if (velocityTracker != null)
                    {
                        // Compute velocity within the last 1000ms
                        lastX = getX(ev);
                        lastY = getY(ev);
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give velocities in pixels per second, the same scale as
                        // minFlingVelocity.
                        velocityTracker
                                .computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity,
                        // perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)
                        {
                            // Velocities are negated before they reach onFling, and the start
                            // point is the lift-off position.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            // Returns true for every event, whatever the action.
            return true;
        }

    }



    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class CupcakeGestureDetector extends BaseGestureDetector
    {
        private static final int INVALID_POINTER = -1;
        /**
         * Id of the pointer whose coordinates drive dragging. It holds INVALID_POINTER between
         * gestures.
         */
        private int activePointerId = INVALID_POINTER;
        /**
         * Index of the active pointer within the current event. It is recomputed on every event
         * because indices can change between events while ids stay fixed.
         */
        private int activePointerIndex = 0;
        
        
        public CupcakeGestureDetector(Context context)
        {
            super(context);
        }

        @Override
        float getX(MotionEvent event)
        {
            float result = 0;

            try
            {
                // If the lookup by activePointerIndex throws, the primary pointer's coordinate is
                // used instead.
                result = event.getX(activePointerIndex);
            }
            catch (Exception e)
            {
                result = event.getX();
            }

            return result;
        }

        @Override
        float getY(MotionEvent event)
        {
            float result = 0;
            try
            {
                result = event.getY(activePointerIndex);
            }
            catch (Exception e)
            {
                result = event.getY();
            }

            return result;
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // Pointer bookkeeping is updated before super.onTouchEvent, so the base class reads
            // the right pointer's coordinates for this same event.
            switch (ev.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The index of the lifted pointer is packed into the action bits and is
                    // shifted out here.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId)
                    {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);

                        // Resetting lastX and lastY to the new pointer keeps the next onDrag from
                        // reporting the gap between the two fingers as a jump.
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }
            // After up or cancel the id is invalid, so pointer id 0 is looked up instead.
            activePointerIndex = ev
                    .findPointerIndex(activePointerId != INVALID_POINTER ? activePointerId : 0);
            
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class EclairGestureDetector extends CupcakeGestureDetector
    {

        /**
         * Field initializers run after super(context) returns and before the constructor body, so
         * scaleListener exists when the ScaleGestureDetector is built with it.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
                this);
        private final ScaleGestureDetector scaleDetector;

        public EclairGestureDetector(Context context)
        {
            super(context);
            
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }
        
        @Override
        public boolean isScaling()
        {
            // True only while the ScaleGestureDetector is tracking a pinch, whereas the parent
            // classes always report false.
            return scaleDetector.isInProgress();
        }
        
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Let scaleDetector inspect all events.
            scaleDetector.onTouchEvent(event);

            // Scale detection does not consume the event, so drag and fling handling still runs
            // for every event, including during a pinch.
            return super.onTouchEvent(event);
        }
    }

    public interface GestureListener
    {
        void onDrag(float dx, float dy);

        /**
         * startX and startY are the lift-off point, and the velocities arrive already negated by
         * the detector.
         */
        void onFling(float startX, float startY, float velocityX,
                float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }
}
