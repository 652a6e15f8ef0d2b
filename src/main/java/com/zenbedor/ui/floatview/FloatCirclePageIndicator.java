/*
 * Shows dots only for the pages of the category the pager is on, using CategoryPageAdapter's page
 * counts for each category.
 */
package com.zenbedor.ui.floatview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * The dots of the float panel's pager: only the pages of the current category are counted.
 */
public class FloatCirclePageIndicator extends CirclePageIndicator {
    private CategoryPageAdapter adapter;

    public FloatCirclePageIndicator(Context context) {
        super(context);
    }

    public FloatCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CategoryPageAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    private int firstPageOfCategory(ArrayList<Integer> sizes, int category) {
        int first = 0;
        // Adds up the page counts of the earlier categories: sizes [2, 3, 4] and category 2 give
        // 5.
        for (int i = 0; i < category; i++) first += sizes.get(i);
        return first;
    }

    @Override
    int getDotCount() {
        if (adapter == null || adapter.getPageSizes() == null || viewPager == null) return 0;
        int category = adapter.getCategoryIndex(viewPager.getCurrentItem());
        // No dots when the adapter puts the current item in no category.
        return category == -1 ? 0 : adapter.getPageSizes().get(category);
    }

    @Override
    int getCurrentDot() {
        int category = adapter.getCategoryIndex(viewPager.getCurrentItem());
        // Needs the adapter and pager; onDraw calls this only after getDotCount has found both.
        // With sizes [2, 3, 4], item 6 in category 2 is dot 1.
        return viewPager.getCurrentItem() - firstPageOfCategory(adapter.getPageSizes(), category);
    }
}
