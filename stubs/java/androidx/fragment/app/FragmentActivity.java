/*
 * No fragment state goes into the saved Bundle, so a recreated activity comes back without its
 * fragments, unlike AndroidX, which restores them.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AndroidX's FragmentActivity: an Activity that hosts this folder's fragments,
 * inflates {@code <fragment>} tags and hands its lifecycle on to them.
 */
public class FragmentActivity extends Activity {
    /** Marks the request codes of fragments' startActivityForResult: their results go to that fragment. */
    private static final int FRAGMENT_REQUEST = 0x10000;
    private final FragmentManager mFragments = new FragmentManager(this);
    private Fragment mResultFragment;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.mStateSaved = false;
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        return mFragments.createFromTag(parent, context, attrs);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Only the last fragment to call startActivityForResult is remembered, and not across a
        // recreation; AndroidX keeps track of each pending request.
        mResultFragment = fragment;
        startActivityForResult(intent, FRAGMENT_REQUEST | requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = mResultFragment;
        if ((requestCode & FRAGMENT_REQUEST) != 0 && fragment != null) {
            mResultFragment = null;
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.mStateSaved = false;
        mFragments.execPendingActions();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        mFragments.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mFragments.mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        mFragments.dispatchState(Fragment.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchDestroy();
        super.onDestroy();
    }
}
