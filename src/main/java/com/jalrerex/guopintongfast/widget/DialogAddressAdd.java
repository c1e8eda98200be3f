/*
 * A bottom-anchored dialog that walks the user through a five-level region choice, one tab per
 * level, and hands the chosen names and ids to a registered OnItemButtonClick. The first four
 * levels come from the AddressBeanApplicantEntity tree given to setData. That call must come after
 * onCreate, because it pushes to the selector view found there. The caller supplies the fifth
 * level through setDataCun after onButtonClickCun reports the level-four id. Each level's list,
 * name and id live in fields shared by the item listener, the tab listener and the getCityNData
 * helpers, and each pick clears the choices beneath it.
 */
package com.jalrerex.guopintongfast.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.mic.adressselectorlib.AddressSelector;
import com.mic.adressselectorlib.CityInterface;
import com.mic.adressselectorlib.OnItemClickListener;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.model.AddressBeanApplicantEntity;
import com.jalrerex.guopintongfast.model.CityNew;

import java.util.ArrayList;

public class DialogAddressAdd extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView dialog_yes;
    private TextView dialog_no;
    private AddressSelector addressSelector;
    /**
     * One list per tab: setData fills cities1, the helpers clear and refill cities2 to cities4,
     * and cities5 is whatever list setDataCun was last given.
     */
    private ArrayList<CityNew> cities1 = new ArrayList<>();
    private ArrayList<CityNew> cities2 = new ArrayList<>();
    private ArrayList<CityNew> cities3 = new ArrayList<>();
    private ArrayList<CityNew> cities4 = new ArrayList<>();
    private ArrayList<CityNew> cities5 = new ArrayList<>();
    /**
     * Picked id and name per level, where the digit is the tab index plus one; the yes button
     * needs all five names non-empty.
     */
    private String id1, id2, id3, id4, id5, name1, name2, name3, name4, name5;
    /**
     * Kept from setData so the helpers can walk down the tree by matching names.
     */
    private AddressBeanApplicantEntity addressBean;
    OnItemButtonClick mOnItemButtonClick;

    public DialogAddressAdd(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public DialogAddressAdd(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;

    }

    /**
     * Turns each top-level entry into a CityNew for tab 0. It appends without clearing cities1, so
     * a second call lists every entry twice. It also calls the selector, which is only assigned
     * once onCreate has run, so the dialog must be shown first.
     */
    public void setData(AddressBeanApplicantEntity data) {
        addressBean = data;
        for (int i = 0; i < data.getPro_child().size(); i++) {
            String name = data.getPro_child().get(i).getRegion_name();
            String region_id = data.getPro_child().get(i).getRegion_id();
            String parent_id = data.getPro_child().get(i).getParent_id();
            String region_type = data.getPro_child().get(i).getRegion_type();
            CityNew cn = new CityNew();
            cn.setParent_id(parent_id);
            cn.setRegion_name(name);
            cn.setRegion_id(region_id);
            cn.setRegion_type(region_type);
            cities1.add(cn);
        }
        addressSelector.setCities(cities1);
    }

    /**
     * Keeps the caller's own list as the fifth level and shows it at once; clearBelow later swaps
     * in a new list rather than clearing this one, so the caller's list is left as given.
     */
    public void setDataCun(ArrayList<CityNew> data) {
        cities5 = data;
        addressSelector.setCities(cities5);
    }

    public DialogAddressAdd(Context context, String id1, String id2, String id3) {
        super(context, R.style.MyDialogStyle);
        this.context = context;

    }

    public DialogAddressAdd(Context context, String id1, String id2) {
        super(context, R.style.MyDialogStyle);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applicant_entity_dialog);
        dialog_yes = findViewById(R.id.dialog_yes);
        dialog_no = findViewById(R.id.dialog_no);
        addressSelector = findViewById(R.id.address);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces every window flag with dim-behind alone, and a dimAmount of 0.5
        // darkens the content behind the dialog by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Height comes from the display metrics: a display 1920 pixels tall gives a 960-pixel
        // dialog, and integer division drops an odd pixel.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Full width, half the screen height
        dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT, metrics.heightPixels / 2);

        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens without a registered callback. Otherwise all five names must be
                // non-empty. For example, after picks only up to level four, name5 is still null,
                // so a toast asks for the full address instead. The dialog stays open either way,
                // so closing it is left to the callback.
                if (mOnItemButtonClick != null) {
                    if (!TextUtils.isEmpty( name1)&&!TextUtils.isEmpty( name2)&&!TextUtils.isEmpty( name3)&&!TextUtils.isEmpty( name4)&&!TextUtils.isEmpty( name5)){
                        mOnItemButtonClick.onButtonClickYes(view, name1,name2,name3,name4,name5,id1,id2,id3,id4,id5);
                    }else{
                        ToastUtils.show(context,"请选择完整地址");
                    }
                }
            }
        });
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the tap; the dialog does not dismiss itself here.
                if (mOnItemButtonClick != null) {
                    mOnItemButtonClick.onButtonClickNo(view);
                }
            }
        });

        // Five tabs, one per level; tab 0 starts on cities1, which stays empty until setData fills
        // it.
        addressSelector.setTabAmount(5);
        addressSelector.setCities(cities1);
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface city, int tabPosition) {


                // A tap on tab n stores that level's id and builds the list for tab n+1. Tab 0
                // fills cities2, tab 1 fills cities3 and tab 2 fills cities4. The names for levels
                // one to three are stored inside the getCityNData helpers, which later levels rely
                // on. The deeper levels picked before belong to the old choice and are dropped.
                clearBelow(tabPosition);
                switch (tabPosition) {
                    case 0:
                        id1 = city.getCityId();
                        getCity1Data(city.getCityName());
                        // cities2 is the same list object on every pick, refilled by getCity1Data,
                        // so the selector is handed fresh contents each time.
                        selector.setCities(cities2);
                        break;
                    case 1:
                        id2 = city.getCityId();
                        getCity2Data(city.getCityName());
                        selector.setCities(cities3);

                        break;
                    case 2:
                        id3 = city.getCityId();
                        getCity3Data(city.getCityName());
                        selector.setCities(cities4);
                        break;
                    // The fifth-level list is not built here. It is filled only when the caller
                    // calls setDataCun with the id passed on here.
                    case 3:
                        id4 = city.getCityId();
                        name4 = city.getCityName();
                        if (mOnItemButtonClick != null) {
                            mOnItemButtonClick.onButtonClickCun(id4);
                        }
                        break;
                    // The last level has no list to build; its pick only completes the set that
                    // the yes button checks.
                    case 4:
                        id5 = city.getCityId();
                        name5 = city.getCityName();
                        break;
                }
            }
        });

        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                // Returning to a tab shows the list kept for that level without rebuilding it; tab
                // 4 shows an empty list until setDataCun has supplied one.
                switch (tab.getIndex()) {
                    case 0:
                        selector.setCities(cities1);
                        break;
                    case 1:
                        selector.setCities(cities2);
                        break;
                    case 2:
                        selector.setCities(cities3);
                        break;
                    case 3:
                        selector.setCities(cities4);
                        break;
                    case 4:
                        selector.setCities(cities5);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {

            }
        });
    }

    /**
     * Forgets the names, ids and lists of the levels below the tab just picked, so they must be
     * picked again.
     */
    private void clearBelow(int tabPosition) {
        // Each check covers one level below the picked tab. For example, a pick on tab 2 (level
        // three) passes only the last two checks, so only levels four and five are cleared.
        // cities2 is not cleared here because a tab-0 pick refills it at once, and the helpers
        // overwrite names one to three.
        if (tabPosition < 1) { name2 = id2 = null; cities3.clear(); }
        if (tabPosition < 2) { name3 = id3 = null; cities4.clear(); }
        // Level four has no list of its own to clear here, because cities4 is already handled by
        // the check above.
        if (tabPosition < 3) { name4 = id4 = null; }
        // A fresh list instead of clear(), because cities5 may be the caller's own list from
        // setDataCun.
        if (tabPosition < 4) { name5 = id5 = null; cities5 = new ArrayList<>(); }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the dialog itself, rather than being consumed by one of its
        // views, closes it; returning true marks the event as handled.
        dismiss();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    public void setOnItemButtonClick(OnItemButtonClick mOnItemButtonClick) {
        this.mOnItemButtonClick = mOnItemButtonClick;
    }

    /**
     * Callback for the caller. onButtonClickYes gets the five names, then the five ids, in level
     * order. onButtonClickNo gets the cancel tap. onButtonClickCun gets the level-four id so the
     * caller can load level five and pass it to setDataCun.
     */
    public interface OnItemButtonClick {
        void onButtonClickYes(View v, String name1, String name2, String name3, String name4, String name5,String id1, String id2, String id3, String id4, String id5);

        void onButtonClickNo(View v);

        void onButtonClickCun(String id);
    }

    /**
     * Sets name1 and lists every city under each top-level entry whose name equals the picked
     * name. Entries are matched by name, not id, so two entries sharing a name would merge their
     * children into one list.
     */
    private void getCity1Data(String name) {
        name1 = name;
        cities2.clear();
        for (int i = 0; i < addressBean.getPro_child().size(); i++) {
            if (addressBean.getPro_child().get(i).getRegion_name().equals(name)) {
                for (int j = 0; j < addressBean.getPro_child().get(i).getCity_child().size(); j++) {
                    String name2 = addressBean.getPro_child().get(i).getCity_child().get(j).getRegion_name();
                    String region_id = addressBean.getPro_child().get(i).getCity_child().get(j).getRegion_id();
                    String parent_id = addressBean.getPro_child().get(i).getCity_child().get(j).getParent_id();
                    String region_type = addressBean.getPro_child().get(i).getCity_child().get(j).getRegion_type();
                    CityNew cn = new CityNew();
                    cn.setParent_id(parent_id);
                    cn.setRegion_name(name2);
                    cn.setRegion_id(region_id);
                    cn.setRegion_type(region_type);
                    cities2.add(cn);
                }
            }
        }
        // An entry with no children still gets one fixed fallback entry, so the next tab is never
        // empty; the other two helpers end with the same block.
        if (cities2.size() == 0) {
            CityNew cn = new CityNew();
            cn.setParent_id("36");
            cn.setRegion_name("其他");
            cn.setRegion_id("566");
            cn.setRegion_type("2");
            cities2.add(cn);
        }
    }

    /**
     * Needs name1 from an earlier getCity1Data. Walks to the picked province and city by name and
     * lists that city's areas, skipping a matching city whose area list is null or empty. If the
     * fallback entry was picked at tab 1, no city carries its name, so cities3 again gets only the
     * fallback, and the same happens one level further down.
     */
    private void getCity2Data(String name2) {
        this.name2 = name2;
        cities3.clear();
        for (int i = 0; i < addressBean.getPro_child().size(); i++) {
            if (addressBean.getPro_child().get(i).getRegion_name().equals(name1)) {
                for (int j = 0; j < addressBean.getPro_child().get(i).getCity_child().size(); j++) {
                    // The parameter shadows the field, so this compares against the name just
                    // picked, which has already been copied to this.name2.
                    if (addressBean.getPro_child().get(i).getCity_child().get(j).getRegion_name().equals(name2)) {
                        if (addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child() == null || addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().size() == 0) {
                            continue;
                        }
                        for (int k = 0; k < addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().size(); k++) {
                            String name3 = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_name();
                            String region_id = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_id();
                            String parent_id = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getParent_id();
                            String region_type = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_type();
                            CityNew cn = new CityNew();
                            cn.setParent_id(parent_id);
                            cn.setRegion_name(name3);
                            cn.setRegion_id(region_id);
                            cn.setRegion_type(region_type);
                            cities3.add(cn);
                        }
                    }
                }
            }
        }
        if (cities3.size() == 0) {
            CityNew cn = new CityNew();
            cn.setParent_id("36");
            cn.setRegion_name("其他");
            cn.setRegion_id("566");
            cn.setRegion_type("2");
            cities3.add(cn);
        }
    }

    /**
     * Same walk one level deeper: needs name1 and name2 from the earlier helpers, finds the picked
     * area by name3 and lists its region children into cities4. A matching area whose child list
     * is null or empty is skipped.
     */
    private void getCity3Data(String name3) {
        this.name3 = name3;
        cities4.clear();
        for (int i = 0; i < addressBean.getPro_child().size(); i++) {
            if (addressBean.getPro_child().get(i).getRegion_name().equals(name1)) {
                for (int j = 0; j < addressBean.getPro_child().get(i).getCity_child().size(); j++) {
                    if (addressBean.getPro_child().get(i).getCity_child().get(j).getRegion_name().equals(name2)) {
                        if (addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child() == null || addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().size() == 0) {
                            continue;
                        }
                        for (int k = 0; k < addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().size(); k++) {
                            if (addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_name().equals(name3)) {
                                if (addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child() == null || addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().size() == 0) {
                                    continue;
                                }
                                for (int o = 0; o < addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().size(); o++) {
                                    String name = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().get(o).getRegion_name();

                                    String region_id = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().get(o).getRegion_id();
                                    String parent_id = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().get(o).getParent_id();
                                    String region_type = addressBean.getPro_child().get(i).getCity_child().get(j).getArea_child().get(k).getRegion_child().get(o).getRegion_type();
                                    CityNew cn = new CityNew();
                                    cn.setParent_id(parent_id);
                                    cn.setRegion_name(name);
                                    cn.setRegion_id(region_id);
                                    cn.setRegion_type(region_type);
                                    cities4.add(cn);
                                }

                            }
                        }
                    }
                }
            }
        }
        // Same fallback as in the other helpers, so tab 3 always has an entry to pick, and that
        // pick is what calls onButtonClickCun.
        if (cities4.size() == 0) {
            CityNew cn = new CityNew();
            cn.setParent_id("36");
            cn.setRegion_name("其他");
            cn.setRegion_id("566");
            cn.setRegion_type("2");
            cities4.add(cn);
        }
    }

}
