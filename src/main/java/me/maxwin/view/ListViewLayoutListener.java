/*
 * One-shot layout listener: after layout it stores the height of XListView's measuredView,
 * unregisters itself, then notifies the optional layoutCallback.
 */
package me.maxwin.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.zenbedor.base.image.DeviceUtil;

class ListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    ListViewLayoutListener(XListView listview) {
        listView = listview;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        listView.measuredHeight = listView.measuredView.getHeight();
        // Jelly Bean and later use the newer removal method, older systems the deprecated one;
        // either way the listener fires only once.
        if (DeviceUtil.hasJellyBean()) {
            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The height is stored even when no callback is set.
        if (listView.layoutCallback != null) {
            listView.layoutCallback.onLayoutMeasured();
        }
    }
}
