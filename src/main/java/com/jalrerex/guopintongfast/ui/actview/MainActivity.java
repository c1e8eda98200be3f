/*
 * Hosts the app's main screen, which holds three pages in a ViewPager: a conversation list, a
 * content page and a profile page. A bottom bar switches the pages, and the header's title and
 * buttons change with the page. On creation it builds the pages, wires the views and registers
 * user, group-member and group info providers with the RongIM kit. It then starts three requests:
 * one may open RuCunActivity, one may show a guide dialog, and one compares versions and may offer
 * an update. The providers return nothing directly; they start loads whose results go into the
 * kit's caches, and a message listener lives from onCreate to onDestroy.
 */
package com.jalrerex.guopintongfast.ui.actview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidkun.com.versionupdatelibrary.entity.VersionUpdateConfig;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.ad.AdRewardTestActivity;
import com.jalrerex.guopintongfast.base.BaseActivity;
import com.jalrerex.guopintongfast.base.BaseLoadListener;
import com.jalrerex.guopintongfast.bean.GroupDetailsResponse;
import com.jalrerex.guopintongfast.bean.RegisterLinkResponse;
import com.jalrerex.guopintongfast.bean.RuCunResponse;
import com.jalrerex.guopintongfast.bean.UpdataApkResponse;
import com.jalrerex.guopintongfast.bean.UserDetailsResponse;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.http.JsonMananger;
import com.jalrerex.guopintongfast.ui.fragment.KsContentFragment;
import com.jalrerex.guopintongfast.ui.fragment.WodeFragment;
import com.jalrerex.guopintongfast.utils.AppManager;
import com.jalrerex.guopintongfast.utils.MyUtils;
import com.jalrerex.guopintongfast.utils.NetworkUtil;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.widget.DialogGuide;
import com.jalrerex.guopintongfast.widget.MainBottom;
import com.jalrerex.guopintongfast.widget.MorePopWindow;
import com.jalrerex.guopintongfast.widget.MyDialog;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    MainBottom mainBottom;
    ViewPager mViewPager;
    FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Page order is fixed by initMainViewPager: 0 conversations, 1 content, 2 profile. The
     * positions in setMainTitle and the bottom bar follow this order.
     */
    List<Fragment> mFragment = new ArrayList<>();
    ConversationListFragment conversationListFragment = null;
    /**
     * Index of the page currently selected, updated in onPageSelected; onClick reads it so the
     * header's right button only acts on page 0.
     */
    int mTypePos = 0;

    LinearLayout ll_home_top;

    TextView tv_top1, tv_top2, tv_top3, tv_top4;

    /**
     * Title and content strings from the register-link response; they are filled asynchronously,
     * so they stay null until that request succeeds.
     */
    String content1, content2;

    Button btn_test;

    /**
     * Kept as a field, not only in mFragment, so onBackPressed can call into it directly.
     */
    KsContentFragment ksContentFragment=null;

    // 收消息监听，onDestroy 时从 IMCenter 移除
    RongIMClient.OnReceiveMessageWrapperListener receiveMessageListener;


    @Override
    public void onBackPressed() {
        // Lets the content page react to Back before the default handling finishes or pops the
        // activity; this needs initMainViewPager to have run.
        ksContentFragment.backPressed();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setHeadLeftVisibilisty(View.GONE);

        // Order matters: the fragment list must exist before initData gives the adapter its size,
        // and initView must find the views before initData and setMainTitle use them.
        initMainViewPager();
        initView();
        initData();

        initConrtol();
        // Sets the header for the first page explicitly so page 0's title, icon and top bar show
        // from the start.
        setMainTitle(0);
        initConrtolRegisterLink();
        initConrtolUpApk();
        initConrtolRuCun();
        // The listener ignores each message and returns false. It is stored in a field so
        // onDestroy can remove this same instance.
        IMCenter.getInstance().addOnReceiveMessageListener(receiveMessageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                return false;
            }
        });




    }

    /**
     * Posts an empty request; when the response's data.info equals 0, RuCunActivity is opened on
     * top of this screen. Any other value leaves the screen as it is.
     */
    private void initConrtolRuCun() {
        JSONObject info = new JSONObject();
        getLoadData(URLConstant.URL_RU_CUN, info, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String result = new Gson().toJson(data);
                RuCunResponse info = JsonMananger.jsonToBean(result, RuCunResponse.class);
                if(info.getData().getInfo()==0){
                    startActivity(new Intent(mContext,RuCunActivity.class));
                }
            }
        });
    }


    /**
     * Each provider triggers asynchronous loads and returns null at once. The kit gets the names
     * and avatars later, through refreshUserInfoCache or refreshGroupInfoCache in upUser and
     * upGroup.
     */
    private void initConrtol() {
        RongUserInfoManager.getInstance().setUserInfoProvider(new UserDataProvider.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                upUser(userId);
                return null;
            }
        },true);
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(new UserDataProvider.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
                // A group-member lookup refreshes both the member's user info and the whole
                // group's info; it never supplies a group-specific nickname.
                upUser(userId);
                upGroup(groupId);
                return null;
            }
        },true);
        RongUserInfoManager.getInstance().setGroupInfoProvider(new UserDataProvider.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String groupId) {
                upGroup(groupId);
                return null;
            }
        },true);
    }


    /**
     * Empty ids and the two fixed sender names are skipped, so no request goes out for them. Four
     * fixed ids get a local room name with an empty avatar Uri and no network call. Any other id
     * is sent as the "mobile" parameter, and the nickname and face from the reply fill the cache.
     */
    private void upUser(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        if(userId.equals("群管理"))return;
        if(userId.equals("系统管理员"))return;

        if(userId.equals("jsb10000000000")){
            UserInfo userInfo = new UserInfo(userId,"聊天室 I", Uri.parse(""));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }else if(userId.equals("jsb10000000001")){
            UserInfo userInfo = new UserInfo(userId,"聊天室 II", Uri.parse(""));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }else if(userId.equals("jsb10000000002")){
            UserInfo userInfo = new UserInfo(userId,"聊天室 III", Uri.parse(""));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }else if(userId.equals("jsb10000000003")){
            UserInfo userInfo = new UserInfo(userId,"聊天室 IV", Uri.parse(""));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        } else{
            JSONObject info = new JSONObject();
            info.put("mobile", userId);
            // The false argument is passed to BaseActivity.getLoadData for every provider-driven
            // lookup; the first-run requests in this class use the three-argument form instead.
            getLoadData(URLConstant.URL_MOBILE_FRIEND_DETAILS, info, new BaseLoadListener() {
                @Override
                public void loadSuccess(Object data) {
                    String result = new Gson().toJson(data);
                    UserDetailsResponse info = JsonMananger.jsonToBean(result, UserDetailsResponse.class);
                    UserInfo userInfo = new UserInfo(userId, info.getData().getInfo().getNickname(), Uri.parse(info.getData().getInfo().getFace()));
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }, false);
        }

    }

    /**
     * Looks up a group by id and caches its name and face through RongIM. An empty id returns
     * before any request is made.
     */
    private void upGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        JSONObject info = new JSONObject();
        info.put("group_id", groupId);
        getLoadData(URLConstant.URL_GROUP_DETAILS, info, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String result = new Gson().toJson(data);
                GroupDetailsResponse info = JsonMananger.jsonToBean(result, GroupDetailsResponse.class);
                Group group = new Group(groupId, info.getData().getInfo().getGroup_name(), Uri.parse(info.getData().getInfo().getFace()));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        }, false);
    }

    public void initView() {
        mainBottom = findViewById(R.id.mainBottom);
        mViewPager = findViewById(R.id.main_viewpager);

        ll_home_top = findViewById(R.id.ll_home_top);
        tv_top1 = findViewById(R.id.tv_top1);
        // All four top items and the test button send their clicks to this activity's onClick.
        // Only ids with a case there do anything.
        tv_top1.setOnClickListener(this);
        tv_top2 = findViewById(R.id.tv_top2);
        tv_top2.setOnClickListener(this);
        tv_top3 = findViewById(R.id.tv_top3);
        tv_top3.setOnClickListener(this);
        tv_top4 = findViewById(R.id.tv_top4);
        tv_top4.setOnClickListener(this);
        btn_test = findViewById(R.id.btn_test);
        btn_test.setOnClickListener(this);
    }


    public void initData() {
        // A tap on the bottom bar only moves the pager. The bar's colour and the header are then
        // updated in onPageSelected, so both paths stay in step.
        mainBottom.setOnItemButtonClick(new MainBottom.OnItemButtonClick() {
            @Override
            public void onButtonClickDes(int position) {
                mViewPager.setCurrentItem(position);
            }
        });

        // The adapter reads straight from mFragment, so the list must be filled before setAdapter
        // and must not change afterwards without notifying the adapter.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };

        mViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 with only three pages keeps every page alive, so switching tabs never
        // recreates the conversation list or the content page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);

    }





    /**
     * Adds the pages in the order that the bottom bar positions and setMainTitle expect. Moving
     * one here means changing both of those.
     */
    private void initMainViewPager() {

        conversationListFragment = new ConversationListFragment();
        mFragment.add(conversationListFragment);

       ksContentFragment = new KsContentFragment();
        mFragment.add(ksContentFragment);

        Fragment wodeFragment = new WodeFragment();
        mFragment.add(wodeFragment);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The bottom bar, the header and mTypePos are all driven from here, both for swipes and
        // for bottom-bar taps.
        mainBottom.changeTextViewColor(position);
        setMainTitle(position);
        mTypePos = position;
    }

    /**
     * Page 0 shows the header, the "more" icon and the top shortcut row. Page 1 hides the whole
     * header, and page 2 shows the header with no icon or row. Values outside 0 to 2 change
     * nothing.
     */
    private void setMainTitle(int currentItem) {
        switch (currentItem) {
            case 0:
                setTitle("消息");
                setHeadVisibility(View.VISIBLE);
                mHeadRightImage.setVisibility(View.VISIBLE);
                mHeadRightImage.setImageResource(R.drawable.seal_ic_main_more);
                ll_home_top.setVisibility(View.VISIBLE);
                break;
            case 1:
              setTitle("视频");
                setHeadVisibility(View.GONE);
                mHeadRightImage.setVisibility(View.GONE);
                ll_home_top.setVisibility(View.GONE);
                break; case 2:
                setTitle("我的");
                setHeadVisibility(View.VISIBLE);
                mHeadRightImage.setVisibility(View.GONE);
                ll_home_top.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initConrtolRegisterLink() {
        JSONObject info = new JSONObject();
        getLoadData(URLConstant.URL_REGISTER_LINK, info, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String result = new Gson().toJson(data);
                RegisterLinkResponse response = JsonMananger.jsonToBean(result, RegisterLinkResponse.class);
                content1 = response.getData().getInfo().getTitle().toString();
                content2 = response.getData().getInfo().getContent().toString();

                // The guide dialog shows only while the stored baohu_flag is empty. Tapping Yes
                // stores a non-empty value, so it does not show again on later launches. Tapping
                // No closes this activity.
                MyGlobal.baohu_flag = (String) SharedPrefUtility.getParam(mContext, "baohu_flag", "");
                if (TextUtils.isEmpty(MyGlobal.baohu_flag)) {
                    DialogGuide dialogGuide = new DialogGuide(mContext);
                    dialogGuide.show();
                    dialogGuide.setOnItemButtonClick(new DialogGuide.OnItemButtonClick() {
                        @Override
                        public void onButtonClickNo(View view) {
                            dialogGuide.dismiss();
                            finish();
                        }

                        @Override
                        public void onButtonClickYes(View view) {
                            dialogGuide.dismiss();
                            SharedPrefUtility.setParam(mContext, "baohu_flag", "yps_fast");
                        }

                        @Override
                        public void onButtonClickXY(View view) {
                            // The two agreement buttons open WebShellActivity and pass the fields
                            // of the same response straight through as extras.
                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("content", response.getData().getInfo().getContent());
                            startActivity(intent);
                        }

                        @Override
                        public void onButtonClickYS(View view) {
                            Intent intent = new Intent(mContext, WebShellActivity.class);
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("content", response.getData().getInfo().getTitle());
                            startActivity(intent);
                        }
                    });
                }

            }
        });


    }

    private void initConrtolUpApk() {
        JSONObject info = new JSONObject();
        getLoadData(URLConstant.URL_UP_APK, info, new BaseLoadListener() {
            @Override
            public void loadSuccess(Object data) {
                String result = new Gson().toJson(data);
                UpdataApkResponse response = JsonMananger.jsonToBean(result, UpdataApkResponse.class);
                // Both version strings are split on literal dots; the backslashes escape the dot,
                // since split takes a regular expression. The local string is element 1 of the
                // MyUtils.getVersionInfo array.
                String[] split = response.getData().getInfo().getVersion().split("\\.");
                String[] split2 = MyUtils.getVersionInfo(mContext)[1].split("\\.");
                // 逐段按数字比较，缺少的段按 0 计
                int compare = 0;
                // The loop stops at the first segment that differs. For example, server "1.2.10"
                // against local "1.2.9": 1=1, 2=2, then 10>9, so compare is positive. Server "1.2"
                // against local "1.2.0" pads the missing segment with 0 and gives 0, so no update.
                // A segment that is not an integer makes parseInt throw.
                for (int i = 0; compare == 0 && i < Math.max(split.length, split2.length); i++) {
                    compare = Integer.compare(i < split.length ? Integer.parseInt(split[i]) : 0,
                            i < split2.length ? Integer.parseInt(split2[i]) : 0);
                }

                if (compare > 0) {
                    //启动升级
                    int type = NetworkUtil.checkedNetWorkType(mContext);
                    if (type == 2) {
                        MyDialog myDialog = new MyDialog(mContext, "提示", "当前非wifi网络,下载会消耗手机流量!");
                        myDialog.show();
                        myDialog.setBtnYesText("确定");
                        myDialog.setBtnNoText("取消");
                        myDialog.setOnClickInterface(new MyDialog.onClickInterface() {
                            @Override
                            public void clickNo() {
                                myDialog.dismiss();
                            }

                            @Override
                            public void clickYes() {
                                myDialog.dismiss();
                                showDialog(mContext, response);
                            }
                        });
                    } else if (type == 1) {
                        showDialog(mContext, response);
                    }

                }
            }
        });


    }

    /**
     * Builds the update prompt from the response flags. When is_updates is 1 the dialog cannot be
     * cancelled and its close button is hidden. is_url shows the external-link option and is_ben
     * shows the in-app download option.
     */
    public static void showDialog(Context context, UpdataApkResponse versionInfo) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        if (1 == versionInfo.getData().getInfo().getIs_updates()) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_updata_apk, null);
        // The custom view is set after show(). By then the AlertDialog has installed its own
        // layout, so this view replaces that layout instead of being replaced by it.
        dialog.setContentView(view);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The flags are assigned, not OR-ed, so this clears every other window flag and keeps only
        // dimming, at half strength.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Height is half the screen. For example, a screen 1920 px tall gives a 960 px dialog; the
        // width wraps its content.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, dm.heightPixels / 2);

        // A transparent window background lets the inflated layout's own shape and corners show
        // without the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);


        TextView tv_close = view.findViewById(R.id.tv_close);
        LinearLayout ll_ok_wai = view.findViewById(R.id.ll_ok_wai);
        LinearLayout ll_ok_nei = view.findViewById(R.id.ll_ok_nei);


        if (1 == versionInfo.getData().getInfo().getIs_url()) {
            ll_ok_wai.setVisibility(View.VISIBLE);
        } else {
            ll_ok_wai.setVisibility(View.GONE);
        }

        if (1 == versionInfo.getData().getInfo().getIs_ben()) {
            ll_ok_nei.setVisibility(View.VISIBLE);
        } else {
            ll_ok_nei.setVisibility(View.GONE);

        }

        if (1 == versionInfo.getData().getInfo().getIs_updates()) {
            tv_close.setVisibility(View.GONE);
        } else {
            tv_close.setVisibility(View.VISIBLE);
        }

        TextView tv_update_content = view.findViewById(R.id.tv_update_content);
        TextView tv_update_title = view.findViewById(R.id.tv_update_title);

        tv_update_content.setText(versionInfo.getData().getInfo().getIntro());
        tv_update_title.setText("最新版本：" + versionInfo.getData().getInfo().getVersion());


        ll_ok_wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when web_url is empty, in which case nothing else
                // happens. With a URL, the link is handed to a viewer and then every activity
                // tracked by AppManager is finished.
                dialog.dismiss();
                if (!TextUtils.isEmpty(versionInfo.getData().getInfo().getWeb_url())) {
                    Uri uri = Uri.parse(versionInfo.getData().getInfo().getWeb_url());

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        });

        ll_ok_nei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a forced update the dialog stays open while the download runs, so the user
                // cannot go back into the app. Otherwise it closes first.
                if (1 != versionInfo.getData().getInfo().getIs_updates()) {
                    dialog.dismiss();
                }
                VersionUpdateConfig.getInstance()
                        .setContext(context)//上下文对象
                        .setDownLoadURL(versionInfo.getData().getInfo().getUrl())//apk下载路径
                        .setNewVersion(versionInfo.getData().getInfo().getVersion())//最新版本号
                        .setNotificationIconRes(R.drawable.icon_login)//通知栏图标
                        .setNotificationSmallIconRes(R.drawable.icon_login)//通知栏小图标
                        .setNotificationTitle("喂乐信版本更新")//通知栏标题
                        .startDownLoad();

            }
        });


        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    protected boolean isDarkImmersiveMode() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener instance that onCreate added, before the base class tears
        // down.
        IMCenter.getInstance().removeOnReceiveMessageListener(receiveMessageListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below then reacts to this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_iv_right:
                // The right header button opens the "more" popup only on the conversation page.
                // Its icon is also hidden on the other pages.
                if (mTypePos == 0) {
                    new MorePopWindow((Activity) mContext).showPopupWindow(mHeadRightImage);
                }
                break;

            case R.id.tv_top2:
                startActivity(new Intent(mContext, ContactsActivity.class));
                break;

            case R.id.tv_top3:
                startActivity(new Intent(mContext, DisCoveryActivity.class));
                break;

            case R.id.tv_top4:
                startActivity(new Intent(mContext, AddFriendActivity.class));
                break;

            case R.id.btn_test:
                startActivity(new Intent(mContext, AdRewardTestActivity.class));
                break;

        }
    }


}
