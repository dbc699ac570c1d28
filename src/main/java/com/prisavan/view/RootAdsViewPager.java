/*
 * Watches every touch before ViewPager handles it. A down records where it started and reports
 * touching; an up or a cancel reports the end; an up close to its start also reports a tap on the
 * current page. noScroll stops the pager from intercepting or dragging while it still consumes
 * touches.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The ad pager: a tap reports the current item, touches report when they start and end, and
 * paging by hand can be switched off.
 */
public class RootAdsViewPager extends ViewPager {
    /**
     * Scaled distance per axis under which an up still counts as a tap.
     */
    private final int touchSlop;
    private boolean noScroll;
    /**
     * Start of the current gesture in view coordinates, overwritten on every down.
     */
    private float downX, downY;
    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchChanged(boolean isTouching);
    }

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (touchListener != null) touchListener.onTouchChanged(true);
                break;
            // Example: with a slop of 8 px, a down at (9, 9) and an up at (9, 9) differ by 0 on
            // both axes and report getCurrentItem(); an up 8 px away on either axis does not.
            case MotionEvent.ACTION_UP:
                if (touchListener != null) touchListener.onTouchChanged(false);
                // A touch that ends where it began is a tap on the current ad.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop)
                    itemClickListener.onItemClick(getCurrentItem());
                break;
            // A cancel ends the touch without a tap, however far the finger moved.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onTouchChanged(false);
                break;
        }
        // The bookkeeping above never consumes anything; the result is always ViewPager's own.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With noScroll set the pager never intercepts, so the children of its pages keep
        // receiving the whole gesture.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without paging the touch is still taken, so that its end arrives as a tap.
        return noScroll || super.onTouchEvent(ev);
    }
}
