/*
 * Hosts three switchable video panels loaded through the KsAdSDK load manager, picked by tapping
 * one of three header tabs. Tabs one and three each build a new page object, attach listeners to
 * it, and swap that page's fragment into the container frame through the activity's fragment
 * manager. Tab two hides that frame and instead shows a list whose single row is filled
 * asynchronously with a hotspot entry view. Each tap restyles all three header texts and
 * underlines so that only the tapped tab is highlighted. backPressed offers the back key to
 * whichever page objects exist.
 */
package com.jalrerex.guopintongfast.ui.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsHotspotPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ksad.KsShareData;
import com.jalrerex.guopintongfast.ksad.TestHotspotMode;
import com.jalrerex.guopintongfast.ksad.TestMediaShareActivity;
import com.jalrerex.guopintongfast.ksad.TestPosId;
import com.jalrerex.guopintongfast.utils.ViewUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * initView must run before initData or onClick, because both use the views it looks up and onClick
 * is only reachable through the listeners it registers.
 */
public class KsContentFragment extends LazyLoadFragment {
    public static final String TAG = KsContentFragment.class.getSimpleName();

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_kscontent;
    }

    /**
     * Target frame of every fragment replace; visible for tabs one and three, gone for tab two.
     */
    FrameLayout container;

    /**
     * List shown only under tab two; a new adapter is attached to it on every tab-two tap.
     */
    RecyclerView mRecyclerView;

    @Override
    protected void injectPresenter() {

    }

    /**
     * Tab rows; initView registers this fragment as their click listener, so a tap anywhere in a
     * row reaches onClick with that row's id.
     */
    LinearLayout ll_top1;
    LinearLayout ll_top2;
    LinearLayout ll_top3;
    TextView tv_top1;
    TextView tv_top2;
    TextView tv_top3;
    /**
     * Underlines: the selected tab's line is VISIBLE and the others INVISIBLE, which keeps their
     * layout space so the header does not shift between tabs.
     */
    View view_line_top1;
    View view_line_top2;
    View view_line_top3;
    /**
     * Wrapper around the hotspot list, always toggled opposite to container.
     */
    LinearLayout ll_hot;

    @Override
    protected void initView(View view) {
        ll_top1 = view.findViewById(R.id.ll_top1);
        ll_top1.setOnClickListener(this);
        ll_top2 = view.findViewById(R.id.ll_top2);
        ll_top2.setOnClickListener(this);
        ll_top3 = view.findViewById(R.id.ll_top3);
        ll_top3.setOnClickListener(this);
        tv_top1 = view.findViewById(R.id.tv_top1);
        tv_top2 = view.findViewById(R.id.tv_top2);
        tv_top3 = view.findViewById(R.id.tv_top3);

        view_line_top1 = view.findViewById(R.id.view_line_top1);
        view_line_top2 = view.findViewById(R.id.view_line_top2);
        view_line_top3 = view.findViewById(R.id.view_line_top3);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        ll_hot = view.findViewById(R.id.ll_hot);
        container = view.findViewById(R.id.container);

    }

    @Override
    protected void initData() throws NullPointerException {
        // Shows tab one by default: the page must be built before getFragment is called on the
        // field, and its listeners attached before its fragment is shown.
        initContentPage();
        initContentPageListener();
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the cost that this swap may not survive a restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mKsContentPage.getFragment())
                .commitAllowingStateLoss();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case sets all three colours and all three underline states, so the result never
        // depends on which tab was selected before.
        switch (v.getId()){
            case R.id.ll_top1:
                tv_top1.setTextColor(mContext.getResources().getColor(R.color.rc_blue));
                tv_top2.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_top3.setTextColor(mContext.getResources().getColor(R.color.white));

                view_line_top1.setVisibility(View.VISIBLE);
                view_line_top2.setVisibility(View.INVISIBLE);
                view_line_top3.setVisibility(View.INVISIBLE);
                container.setVisibility(View.VISIBLE);
                ll_hot.setVisibility(View.GONE);
                // Each tab-one tap loads a new KsContentPage and overwrites the field, so
                // backPressed afterwards talks only to the newest page.
                initContentPage();
                initContentPageListener();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, mKsContentPage.getFragment())
                        .commitAllowingStateLoss();
                break;
            case R.id.ll_top2:
                tv_top1.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_top2.setTextColor(mContext.getResources().getColor(R.color.rc_blue));
                tv_top3.setTextColor(mContext.getResources().getColor(R.color.white));

                view_line_top1.setVisibility(View.INVISIBLE);
                view_line_top2.setVisibility(View.VISIBLE);
                view_line_top3.setVisibility(View.INVISIBLE);
                // Tab two only hides the frame; the page fragment already inside it stays added,
                // just not visible.
                container.setVisibility(View.GONE);
                ll_hot.setVisibility(View.VISIBLE);
                // The adapter is created before the load starts because the success callback calls
                // mRecyclerAdapter.updateData. The new adapter starts from a copy of mFeedList, so
                // an entry from an earlier load shows until the new one arrives.
                intRecyclerView();
                loadKSHotspotPage();
                break;
            case R.id.ll_top3:
                tv_top1.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_top2.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_top3.setTextColor(mContext.getResources().getColor(R.color.rc_blue));

                view_line_top1.setVisibility(View.INVISIBLE);
                view_line_top2.setVisibility(View.INVISIBLE);
                view_line_top3.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                ll_hot.setVisibility(View.GONE);
                // Loads the horizontal page and attaches its listeners before its fragment
                // replaces whatever tab one left in the frame.
                initHorizontalContentPage();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, mKsHorizontalFeedPage.getFragment())
                        .commitAllowingStateLoss();
                break;


        }
    }

    public void initConrtol() {

    }

    @Override
    public void fetchData() {

    }

    /**
     * Null until initData or a tab-one tap; backPressed checks for that.
     */
    protected KsContentPage mKsContentPage;
    /**
     * Set by intRecyclerView and read by the hotspot load callback.
     */
    private FeedRecyclerAdapter mRecyclerAdapter;

    /**
     * Source list for the adapter; after a successful load it holds exactly one item because the
     * callback clears it before adding.
     */
    private List<TestHotspotMode> mFeedList = new ArrayList<>();
    /**
     * Latest hotspot page delivered by a successful load.
     */
    private KsHotspotPage mKsHotspotPage;


    private void loadKSHotspotPage() {
        // Scene sized to the full screen width and a 300dp height converted to pixels by
        // ViewUtil.dip2px.
        KsScene scene = new KsScene.Builder(TestPosId.POSID_HOTSPOT_PAGE.posId)
                .width(ViewUtil.getScreenWidth(getActivity()))
                .height(ViewUtil.dip2px(getContext(), 300.0F)).build();
        // The load is asynchronous, so both callbacks first check that the fragment still has an
        // activity that is not finishing before touching the UI.
        KsAdSDK.getLoadManager().loadHotspotPage(scene, new KsLoadManager.KsHotSpotPageListener() {
            @Override
            public void onError(int code, String msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A failed load only shows a short toast; the list keeps whatever it showed
                // before.
                Toast.makeText(getActivity(), "加载热榜组件失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onKsHotspotPageLoad(KsHotspotPage ksHotspotPage) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Each successful load replaces the entry, so repeated tab-2 taps still show one.
                mKsHotspotPage = ksHotspotPage;
                // Setting mKsHotspotPage on the item is what makes getItemViewType choose the KS
                // row layout for it.
                TestHotspotMode ksHotspotPageItemMode = new TestHotspotMode();
                ksHotspotPageItemMode.mKsHotspotPage = ksHotspotPage;
                // Listeners go onto the page before the adapter binds the row and asks the page
                // for its entry view.
                initElementListener(mKsHotspotPage);
                mFeedList.clear();
                mFeedList.add(ksHotspotPageItemMode);
                // updateData copies the one-item list into the adapter and redraws every row.
                mRecyclerAdapter.updateData(mFeedList);
            }
        });
    }

    /**
     * Called on each tab-two tap, replacing the previous adapter and layout manager.
     */
    private void intRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerAdapter = new FeedRecyclerAdapter(getContext(), mFeedList);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * Logs the hotspot page's video and page events under TAG and routes its share button to
     * TestMediaShareActivity.
     */
    private void initElementListener(KsHotspotPage hotspotPage) {
        hotspotPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart item =" + contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused item =" + contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume item =" + contentItem);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted item =" + contentItem);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i2) {
                Log.d(TAG, "onVideoPlayError item =" + contentItem);
            }
        });
        hotspotPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageEnter item =" + contentItem);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageResume item =" + contentItem);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPagePause item =" + contentItem);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageLeave item =" + contentItem);
            }
        });
        //分享按钮点击回调
        hotspotPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String shareData) {
                Log.d(TAG, "ContentPage onClickShareButton onClickShareButton shareData: " + shareData);
                // Launching needs an activity; if the fragment is detached, the share click is
                // only logged.
                if (getActivity() != null) {
                    //交给TestMediaShareActivity处理分享数据
                    TestMediaShareActivity.launch(getActivity(), TestPosId.POSID_CONTENT_PAGE.posId, new KsShareData(shareData));
                }
            }
        });

    }


    /**
     * Static, so it holds no reference to the fragment. It keeps its own copy of the list, so
     * later changes to mFeedList reach the rows only through updateData.
     */
    private static class FeedRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private final List<TestHotspotMode> mDataList = new ArrayList<>();
        private final Context mContext;

        public FeedRecyclerAdapter(Context context, List<TestHotspotMode> mFeedList) {
            mContext = context;
            // Copies the caller's items rather than keeping the caller's list.
            mDataList.addAll(mFeedList);
        }

        /**
         * Replaces the whole contents, then notifyDataSetChanged rebinds every row with no
         * per-item animation.
         */
        public void updateData(List<TestHotspotMode> feedList) {
            mDataList.clear();
            mDataList.addAll(feedList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 inflates the frame that receives the hotspot view; type 0 and any other value
            // inflate the plain text row.
            switch (viewType) {
                case ItemViewType.ITEM_VIEW_TYPE_KS:
                    return new KSViewHolder(LayoutInflater.from(mContext).inflate(R.layout.test_item_ks_view_container, parent, false));
                case ItemViewType.ITEM_VIEW_TYPE_NORMAL:
                default:
                    return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.test_item_normal, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            TestHotspotMode feedItem = mDataList.get(position);
            if (holder instanceof KSViewHolder) {
                KSViewHolder ksViewHolder = (KSViewHolder) holder;
                // The entry view is requested from the item's page on every bind; if it comes back
                // null, the container keeps whatever it held before.
                View hotspotView = feedItem.mKsHotspotPage.getHotspotEntryView(mContext);
                if (hotspotView != null) {
                    // Clearing first means a recycled holder never shows two entry views stacked
                    // in one frame.
                    ksViewHolder.mKsContainer.removeAllViews();
                    ksViewHolder.mKsContainer.addView(hotspotView);
                }
            } else if (holder instanceof NormalViewHolder) {
                ((NormalViewHolder)holder).textView.setText(feedItem.mTitle);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // An item without a hotspot page maps to 0 (normal) and one with a page to 1 (KS); the
            // single item a successful load adds therefore gets type 1.
            TestHotspotMode feedItem = mDataList.get(position);
            return feedItem.mKsHotspotPage == null ? ItemViewType.ITEM_VIEW_TYPE_NORMAL: ItemViewType.ITEM_VIEW_TYPE_KS;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * SOURCE retention means the annotation guides only compile-time checks; at runtime the
         * types are the plain ints 0 and 1.
         */
        @IntDef({ItemViewType.ITEM_VIEW_TYPE_KS, ItemViewType.ITEM_VIEW_TYPE_NORMAL})
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.PARAMETER)
        @interface ItemViewType {
            int ITEM_VIEW_TYPE_NORMAL = 0;
            int ITEM_VIEW_TYPE_KS = 1;
        }
    }

    /**
     * Common base type so the adapter can be declared over one holder class and branch with
     * instanceof when binding.
     */
    private static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private static class NormalViewHolder extends RecyclerViewHolder {

        final TextView textView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            // Text view that receives the item's mTitle on bind.
            textView = itemView.findViewById(R.id.tv);
        }
    }

    private static class KSViewHolder extends RecyclerViewHolder {

        /**
         * Frame in the KS row layout that receives the hotspot entry view.
         */
        private final FrameLayout mKsContainer;

        public KSViewHolder(@NonNull View itemView) {
            super(itemView);
            mKsContainer = itemView.findViewById(R.id.test_ks_view_container);
        }
    }

    /**
     * Null until the first tab-three tap; backPressed checks for that.
     */
    private KsHorizontalFeedPage mKsHorizontalFeedPage;

    /**
     * 初始化联盟内容化页面
     */
    private void initContentPage() {
        // The content-page scene carries only the position id, with no size set.
        KsScene scene 	= new KsScene.Builder(TestPosId.POSID_CONTENT_PAGE.posId).build();
        mKsContentPage 	= KsAdSDK.getLoadManager().loadContentPage(scene);
    }

    private void initHorizontalContentPage() {
        KsScene scene = new KsScene.Builder(TestPosId.POSID_HORIZONTAL_FEED_PAGE.posId).build();
        // A new page on every call; initListener must follow, because it dereferences this field.
        mKsHorizontalFeedPage = KsAdSDK.getLoadManager().loadHorizontalFeedPage(scene);
        initListener();
    }

    /**
     * Needs mKsContentPage to be non-null, so it must run after initContentPage. Page events are
     * logged and forwarded to setFloatingPageStatus with the event name; video events are logged
     * and forwarded to setFloatingVideoStatus.
     */
    protected void initContentPageListener() {
        mKsContentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Enter:" + item);
                setFloatingPageStatus(item, "Enter");
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Resume:" + item);
                setFloatingPageStatus(item, "Resume");
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Pause" + item);
                setFloatingPageStatus(item, "Pause");
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem item) {
                Log.d("ContentPage", "页面Leave: " + item);
                setFloatingPageStatus(item, "Leave");
            }
        });

        mKsContentPage.setVideoListener(new KsContentPage.VideoListener(){

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem item){
                Log.d("ContentPage", "视频PlayStart: " + item);
                setFloatingVideoStatus("PlayStart");
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem item){
                Log.d("ContentPage", "视频PlayPaused: " + item);
                setFloatingVideoStatus("PlayPaused");
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem item){
                Log.d("ContentPage", "视频PlayResume: " + item);
                setFloatingVideoStatus("PlayResume");
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem item){
                Log.d("ContentPage", "视频PlayCompleted: " + item);
                setFloatingVideoStatus("PlayCompleted");
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem item, int code, int extra){
                Log.d("ContentPage", "视频PlayError: " + item);
                setFloatingVideoStatus("PlayError");
            }
        });
        //分享按钮点击回调
        mKsContentPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String shareData) {
                Log.d("ContentPage", "TestContentAllianceActivity onClickShareButton shareData: " + shareData);
                //交给TestMediaShareActivity处理分享数据
                TestMediaShareActivity.launch(mContext, TestPosId.POSID_CONTENT_PAGE.posId, new KsShareData(shareData));
            }
        });
        // Both callbacks only log; nothing is added to or removed from the ViewGroup passed in.
        mKsContentPage.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(ViewGroup viewGroup) {
                Log.d("ContentPage", "TestContentAllianceActivity addView");
            }

            @Override
            public void removeView(ViewGroup viewGroup) {
                Log.d("ContentPage", "TestContentAllianceActivity removeView");
            }
        });
    }

    private void setFloatingVideoStatus(String play_message) {

    }

    private void setFloatingPageStatus(KsContentPage.ContentItem item, String str) {
        if (item.materialType != 1 && item.materialType != 2) {
            int materialType = item.materialType;
        }

    }


    /**
     * Attaches logging-only video, external-view and page listeners to the horizontal page; no
     * share listener is set on it.
     */
    private void initListener() {

        mKsHorizontalFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayStart item="+contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayPaused item="+contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayResume item="+contentItem);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onVideoPlayCompleted item="+contentItem);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i2) {
                Log.d(TAG, "onVideoPlayError item="+contentItem);
            }
        });

        mKsHorizontalFeedPage.setExternalViewControlListener(new KsContentPage.ExternalViewControlListener() {
            @Override
            public void addView(ViewGroup viewGroup) {
                Log.d(TAG, "addView");

            }

            @Override
            public void removeView(ViewGroup viewGroup) {
                Log.d(TAG, "removeView");
            }
        });

        mKsHorizontalFeedPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageEnter item="+contentItem);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageResume item="+contentItem);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPagePause item="+contentItem);
            }


            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.d(TAG, "onPageLeave item="+contentItem);
            }
        });

    }



    /**
     * Offers the press to the content page first, then to the horizontal page; a page whose
     * onBackPressed returns true has consumed it. If neither does, the method ends without doing
     * anything more.
     */
    public void backPressed() {
        if (mKsContentPage != null && mKsContentPage.onBackPressed()) {
            return;
        }
        if (mKsHorizontalFeedPage != null && mKsHorizontalFeedPage.onBackPressed()) {
            return;
        }
    }
}
