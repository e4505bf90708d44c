package com.cyvonex.app.framework.widget.banner;

import app.handler.MessageHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose auto-scroll is driven by message 1 on autoScrollHandler. Touches pause it and
 * release resumes it.
 */
public class BannerViewPager extends ViewPager {

    public final MessageHandler autoScrollHandler;
    public long lastTouchTime;

    public BannerViewPager(Context context) {
        super(context);
        autoScrollHandler = new MessageHandler(this, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScrollHandler = new MessageHandler(this, 0);
    }

    public void setScroll(boolean isAuto) {
    }

    public final void scheduleAutoScroll() {
        // At most one message 1 is queued, fired 5000 ms later; repeated calls do not add another.
        if (autoScrollHandler != null && !autoScrollHandler.hasMessages(1)) {
            autoScrollHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch down cancels the pending auto-scroll.
                if (autoScrollHandler != null && autoScrollHandler.hasMessages(1)) {
                    autoScrollHandler.removeMessages(1);
                }
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // An up within 500 ms of the down counts as a tap: auto-scroll is rescheduled and
                // the event is not intercepted, so children still get it. A longer press is
                // intercepted and rescheduled here, as onTouchEvent never sees that up.
                if (System.currentTimeMillis() - lastTouchTime < 500) {
                    scheduleAutoScroll();
                    return false;
                }
                scheduleAutoScroll();
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Auto-scroll restarts after every up this view handles itself.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scheduleAutoScroll();
        }
        return super.onTouchEvent(ev);
    }
}
