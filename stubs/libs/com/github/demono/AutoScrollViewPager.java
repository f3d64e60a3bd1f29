// Stand-in for the AutoScrollViewPager of the com.github.demono auto-scroll view pager library:
// a ViewPager that moves to the next page on a timer. Written from its caller (GameFragment).
package com.github.demono;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * While started, advances one page every slide interval on the main looper. At the last page it
 * wraps to page 0 when cycling is on, otherwise it stops. Detaching from the window stops it.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::advance;
    private int slideInterval = 3000;
    private boolean cycle;
    private boolean running;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts moving one page every {@code intervalMs} milliseconds. */
    public void startAutoScroll(int intervalMs) {
        slideInterval = intervalMs;
        running = true;
        schedule();
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Whether to wrap from the last page to the first instead of stopping. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** Changes the interval; a running scroll restarts its wait with the new value. */
    public void setSlideInterval(int intervalMs) {
        slideInterval = intervalMs;
        if (running) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, slideInterval);
    }

    private void advance() {
        if (!running) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            int next = getCurrentItem() + 1;
            if (next < count) {
                setCurrentItem(next, true);
            } else if (cycle) {
                setCurrentItem(0, false);
            } else {
                stopAutoScroll();
                return;
            }
        }
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
