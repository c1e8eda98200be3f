/*
 * Fragments get no saved state here: onCreate and onCreateView always receive null, and a removed
 * fragment gets onDestroy without the onDestroyView and onDetach calls AndroidX makes.
 */
package androidx.fragment.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's FragmentManager: keeps the fragments of one FragmentActivity, runs
 * committed transactions on the main looper and moves its fragments through the activity's
 * lifecycle.
 */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (mStateSaved && !allowStateLoss) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        mPending.add(transaction);
        mHandler.post(this::execPendingActions);
    }

    void execPendingActions() {
        while (!mPending.isEmpty() && !mActivity.isDestroyed()) {
            mPending.remove(0).run();
        }
    }

    /** Into the container with this id, or into none for View.NO_ID (a DialogFragment shows its view itself). */
    void addFragment(Fragment fragment, int containerId) {
        ViewGroup container = containerId == View.NO_ID ? null : mActivity.findViewById(containerId);
        if (container == null && containerId != View.NO_ID) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + fragment);
        }
        createView(fragment, container, containerId);
        if (container != null && fragment.mView != null) {
            container.addView(fragment.mView);
        }
        moveToState(fragment, mCurState);
    }

    /** A {@code <fragment>} tag of an inflated layout: the fragment's view takes the tag's place. */
    View createFromTag(View parent, Context context, AttributeSet attrs) {
        String ns = "http://schemas.android.com/apk/res/android";
        String name = attrs.getAttributeValue(ns, "name");
        if (name == null) {
            name = attrs.getAttributeValue(null, "class");
        }
        // A tag with neither android:id nor android:tag, under a parent without an id, is accepted
        // here, where AndroidX throws IllegalArgumentException; this stub also never reads
        // android:tag, which AndroidX keeps for the fragment.
        int id = attrs.getAttributeResourceValue(ns, "id", View.NO_ID);
        Fragment fragment;
        try {
            fragment = (Fragment) context.getClassLoader().loadClass(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + name, e);
        }
        createView(fragment, parent instanceof ViewGroup ? (ViewGroup) parent : null, id);
        if (fragment.mView == null) {
            throw new IllegalStateException("Fragment " + name + " did not create a view.");
        }
        if (id != View.NO_ID) {
            fragment.mView.setId(id);
        }
        return fragment.mView;
    }

    private void createView(Fragment fragment, ViewGroup container, int containerId) {
        fragment.mActivity = mActivity;
        fragment.mContainerId = containerId;
        mAdded.add(fragment);
        fragment.onCreate(null);
        fragment.mState = Fragment.CREATED;
        fragment.mView = fragment.onCreateView(mActivity.getLayoutInflater(), container, null);
        if (fragment.mView != null) {
            fragment.onViewCreated(fragment.mView, null);
        }
    }

    /** The position-th fragment added to this container. */
    Fragment fragmentAt(int containerId, int position) {
        for (Fragment fragment : mAdded) {
            if (fragment.mContainerId == containerId && position-- == 0) {
                return fragment;
            }
        }
        return null;
    }

    void removeAll(int containerId) {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mContainerId == containerId) {
                remove(fragment);
            }
        }
    }

    void remove(Fragment fragment) {
        moveToState(fragment, Fragment.CREATED);
        if (fragment.mView != null && fragment.mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragment.mView.getParent()).removeView(fragment.mView);
        }
        fragment.onDestroy();
        fragment.mState = Fragment.INITIALIZING;
        mAdded.remove(fragment);
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    void dispatchDestroy() {
        mPending.clear();
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            remove(fragment);
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            if (++f.mState == Fragment.STARTED) {
                f.onStart();
            } else if (f.mState == Fragment.RESUMED) {
                f.onResume();
            }
        }
        while (f.mState > Math.max(target, Fragment.CREATED)) {
            if (f.mState-- == Fragment.RESUMED) {
                f.onPause();
            } else {
                f.onStop();
            }
        }
    }
}
