package com.rennedor.pdfformviewer.engine;

/**
 * Callbacks for swipe and tap gestures on the viewer.
 */
public interface OnGestureListener {
    /**
     * Swipe left from right side
     */
    void onSwipeLeft();

    /**
     * Swipe right  from left side
     */
    void onSwipeRight();
    
    /**
     * Single Tap
     */
    void onSingleTap();
}
