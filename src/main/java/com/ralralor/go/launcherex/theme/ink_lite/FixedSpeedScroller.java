package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A scroller whose every scroll takes the same time, whatever the caller asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Duration in milliseconds for every scroll. startScroll ignores the duration it is passed.
     */
    private int duration = 800;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is dropped and replaced by the fixed one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
