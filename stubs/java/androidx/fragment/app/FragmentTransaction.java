package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's FragmentTransaction: add (into a container, or none) and replace, run by
 * the FragmentManager after commit.
 */
public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Object[]> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Object[]{false, containerViewId, fragment});
        return this;
    }

    /** A fragment without a container (a DialogFragment); the tag is not kept. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Object[]{false, View.NO_ID, fragment});
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Object[]{true, containerViewId, fragment});
        return this;
    }

    public int commit() {
        mManager.enqueue(this, false);
        return 0;
    }

    public int commitAllowingStateLoss() {
        mManager.enqueue(this, true);
        return 0;
    }

    void run() {
        for (Object[] op : mOps) {
            int containerId = (Integer) op[1];
            if ((Boolean) op[0]) {
                mManager.removeAll(containerId);
            }
            mManager.addFragment((Fragment) op[2], containerId);
        }
    }
}
