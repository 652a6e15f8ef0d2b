// Stands in for the multi-column list library (PinterestLikeAdapterView): its AbsListView role,
// with the scroll listener a_2.d. Items are laid out in one vertical scrolling column.
package com.a.a.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class a_2 extends com.a.a.a.a.d<ListAdapter> {

    /** Scroll listener: a(view, state) = onScrollStateChanged, a(view, first, visible, total) = onScroll. */
    public interface d {
        void a(a_2 view, int scrollState);

        void a(a_2 view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
