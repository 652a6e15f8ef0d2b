/*
 * Draws one ringed dot for each page of the pager and fills the dot of the selected page.
 * setViewPager makes this view the pager's page listener, so it records the selected page and
 * passes every pager callback on to the listener set through setOnPageChangeListener. The dot
 * count and the filled dot come from getDotCount and getCurrentDot, which subclasses override.
 */
package com.zenbedor.ui.floatview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zenbedor.laughgif.R;

/**
 * A row of dots, one per pager page, the current page filled. It listens to the pager and passes
 * page changes on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * pagePaint fills the inside of each dot, strokePaint draws its ring, and fillPaint marks the
     * current page.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        // Unset attributes fall back to a centred row, a 1dp ring and a 3dp radius.
        centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xffdddddd));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xffffffff));
        radius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any page listener the pager had, which is why other listeners must
        // register through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** How many dots to draw. */
    int getDotCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /** Which dot is filled. */
    int getCurrentDot() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) return;
        // Dot centres are three radii apart, which leaves one radius of space between neighbouring
        // dots.
        float step = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Worked example: a width of 300, radius 6 and five dots give a step of 18 and a first
            // centre of (300 - 72) / 2 = 114, so the centres run from 114 to 186 around 150.
            left = (getWidth() - step * (count - 1)) / 2f;
        }
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // Drawn last, over the rings, using the same left and step.
        canvas.drawCircle(left + getCurrentDot() * step, cy, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the diameter plus the ring width and the padding, plus one pixel: radius 6
        // and stroke 2 give 15 before padding.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        // The width is whatever the parent offers; the height respects the spec through
        // resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The filled dot moves only when a page is selected, not while the pager scrolls.
        currentPage = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
