package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for AndroidX SwipeRefreshLayout (androidx.swiperefreshlayout, not served here), with
 * only the members the app calls. It wraps its one child from XML. Pulling down further than
 * PULL_DP while the child is scrolled to its top and letting go shows a small spinner on top and
 * tells the listener once; setRefreshing(false) hides the spinner.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private static final int PULL_DP = 64;

    private final ProgressBar mProgress;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the child from XML, so the spinner is drawn over it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = Math.round(16 * getResources().getDisplayMetrics().density);
        addView(mProgress, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * A list standing at its top may still claim a touch (its last fling has not ended by its
     * clock); a pull down is then this layout's to take.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (!disallow || getChildAt(0).canScrollVertically(-1)) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /** Takes the gesture over from the child once it is a downward pull the child cannot scroll. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged = !mRefreshing && ev.getY() - mDownY > mTouchSlop
                        && !getChildAt(0).canScrollVertically(-1);
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (for instance the list is hidden): the pull starts here.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mBeingDragged |= !mRefreshing && ev.getY() - mDownY > mTouchSlop;
                break;
            case MotionEvent.ACTION_UP:
                float pulledDp = (ev.getY() - mDownY) / getResources().getDisplayMetrics().density;
                if (mBeingDragged && !mRefreshing && pulledDp > PULL_DP) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
