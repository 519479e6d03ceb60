/*
 * Callback for scroll changes of a DetectBottomEnabledScrollView, giving new and previous offsets.
 */
package com.welsavel;

public interface ScrollViewListener {

    void onScrollChanged(DetectBottomEnabledScrollView scrollView,
            int x, int y, int oldx, int oldy);

}
