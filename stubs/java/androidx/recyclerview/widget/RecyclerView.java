package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX RecyclerView (androidx.recyclerview, not served here), with only the
 * members the app calls. A ScrollView holding one vertical column: every item is shown at once
 * (rows of spanCount cells under a GridLayoutManager). Nothing is recycled while scrolling; when
 * the adapter reports a change, holders are kept for positions whose view type is unchanged and
 * every position is bound again.
 */
public class RecyclerView extends ScrollView {
    private final LinearLayout mContainer;
    private LayoutManager mLayout;
    private Adapter mAdapter;
    private List<ViewHolder> mHolders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        mHolders.clear();
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        mHolders.clear();
        rebuild();
    }

    /**
     * Shows the adapter's items again, reusing the holders still in mHolders; without a layout
     * manager nothing is shown, as in the library.
     */
    @SuppressWarnings("unchecked")
    void rebuild() {
        List<ViewHolder> old = mHolders;
        mHolders = new ArrayList<>();
        for (ViewHolder holder : old) {
            holder.mPosition = -1;
            ViewGroup parent = (ViewGroup) holder.itemView.getParent();
            if (parent != null) {
                parent.removeView(holder.itemView);
            }
        }
        mContainer.removeAllViews();
        int count = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
        int span = count == 0 ? 1 : mLayout.mSpanCount;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i).mViewType == type
                    ? old.get(i) : mAdapter.onCreateViewHolder(mContainer, type);
            holder.mViewType = type;
            holder.mPosition = i;
            mAdapter.onBindViewHolder(holder, i);
            mHolders.add(holder);
            if (span == 1) {
                mContainer.addView(holder.itemView);
                continue;
            }
            if (i % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                mContainer.addView(row);
            }
            // Each cell takes 1/span of the row's width, also in a short last row.
            ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
            LinearLayout.LayoutParams lp = p instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) p
                    : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.width = 0;
            lp.weight = 1;
            row.addView(holder.itemView, lp);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Rebinds every item of the RecyclerView this adapter is set on, right away. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position bound last, or -1 while the holder shows no item. */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        int mSpanCount = 1;
    }
}
