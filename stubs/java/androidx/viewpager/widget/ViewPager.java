package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's ViewPager (not served here), with only the members the app calls: all
 * pages are made when the adapter is set, one is shown at a time, and a horizontal swipe or
 * setCurrentItem turns the page and tells the listeners.
 */
public class ViewPager extends FrameLayout {
    private final List<Object> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A null adapter throws NullPointerException here, where AndroidX clears the pager.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        pages.clear();
        current = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.instantiateItem(this, i));
        }
        showCurrent();
    }

    /** Every page is kept; the limit changes nothing here. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= pages.size() || item == current) {
            return;
        }
        current = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0, 0);
            listener.onPageSelected(item);
            listener.onPageScrollStateChanged(0);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        if (!pages.isEmpty()) {
            adapter.setPrimaryItem(this, current, pages.get(current));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Only the distance of the swipe counts, and the page does not follow the finger;
            // AndroidX also turns the page on a fast fling and drags it along.
            if (Math.abs(dx) > getWidth() / 4f) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
