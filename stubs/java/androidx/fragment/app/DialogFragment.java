package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's DialogFragment (not served here): a fragment of this folder's host whose
 * view shows in a Dialog while the fragment is started, with only the members the app calls.
 */
public class DialogFragment extends Fragment {
    private FragmentManager mManager;
    private Dialog mDialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /** Adds this fragment (no container) on commit; the dialog shows when it starts. */
    public void show(FragmentManager manager, String tag) {
        mManager = manager;
        manager.beginTransaction().add(this, tag).commit();
    }

    /** Removes this fragment, which closes its dialog. */
    public void dismiss() {
        FragmentManager manager = mManager;
        mManager = null;
        if (manager != null) {
            manager.remove(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog == null) {
            mDialog = onCreateDialog(null);
            if (mView != null) {
                mDialog.setContentView(mView);
            }
            // Back key or a tap outside closes the dialog: the fragment goes with it.
            mDialog.setOnDismissListener(d -> dismiss());
        }
        mDialog.show();
    }

    @Override
    public void onStop() {
        mDialog.hide();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
