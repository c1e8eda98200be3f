package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for AndroidX's FragmentPagerAdapter (not served here): each page is a fragment added to
 * the pager through the FragmentManager; only the page shown is visible to the user.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragment.setUserVisibleHint(false);
        mFragmentManager.addFragment(fragment, container.getId());
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        for (int i = 0; i < getCount(); i++) {
            ((Fragment) instantiated(container, i)).setUserVisibleHint(i == position);
        }
    }

    private Object instantiated(ViewGroup container, int position) {
        return mFragmentManager.fragmentAt(container.getId(), position);
    }
}
