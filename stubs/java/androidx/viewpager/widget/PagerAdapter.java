package androidx.viewpager.widget;

import android.view.ViewGroup;

/**
 * Stand-in for AndroidX's PagerAdapter (not served here): the pages a ViewPager shows.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Adds the page's view to the container and returns the page. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** The page now shown. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }
}
