/*
 * Forwards each pinch step's scale factor and focus point to the detector's listener.
 */
package com.zenbedor.ui.emojiview;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step to the gesture detector's listener.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final VersionedGestureDetector detector;

    ScaleListener(VersionedGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector d) {
        detector.listener.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
        // Returning true tells ScaleGestureDetector the step was used, so the next factor is
        // measured from here rather than from the start of the pinch.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector d) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
    }
}
