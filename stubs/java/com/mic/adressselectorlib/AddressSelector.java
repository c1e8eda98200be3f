package com.mic.adressselectorlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the address selector library's multi-level picker view (not served here), with
 * only the members the app calls. A row of tabs, one per level picked so far plus the current
 * one ("请选择"), above the names of the current level. Picking a name labels its tab, moves on
 * to the next level with an empty list (the app fills it through setCities) and tells the
 * listener; tapping an earlier tab goes back to that level.
 */
public class AddressSelector extends LinearLayout {
    private static final int BLUE = 0xFF2F7CF6;

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector selector, Tab tab);

        void onTabReselected(AddressSelector selector, Tab tab);
    }

    public class Tab {
        private final int index;
        final TextView view;

        Tab(int index) {
            this.index = index;
            view = new TextView(getContext());
            view.setPadding(24, 24, 24, 24);
            view.setOnClickListener(v -> selectTab(this.index));
        }

        public int getIndex() {
            return index;
        }
    }

    private final LinearLayout tabBar;
    private final LinearLayout list;
    private final List<Tab> tabs = new ArrayList<>();
    private int current;
    private OnItemClickListener itemListener;
    private OnTabSelectedListener tabListener;

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        addView(tabBar);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        scroll.addView(list);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setTabAmount(3);
    }

    public void setTabAmount(int amount) {
        tabs.clear();
        tabBar.removeAllViews();
        for (int i = 0; i < amount; i++) {
            Tab tab = new Tab(i);
            tabs.add(tab);
            tabBar.addView(tab.view);
        }
        current = 0;
        showTabs();
    }

    /** Shows these names as the current level's choices. */
    public void setCities(ArrayList<? extends CityInterface> cities) {
        list.removeAllViews();
        for (CityInterface city : cities) {
            TextView row = new TextView(getContext());
            row.setText(city.getCityName());
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 28, 32, 28);
            row.setOnClickListener(v -> pick(city));
            list.addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    private void pick(CityInterface city) {
        int at = current;
        tabs.get(at).view.setText(city.getCityName());
        for (Tab tab : tabs) {
            if (tab.index > at + 1) {
                tab.view.setText("");
            }
        }
        if (at < tabs.size() - 1) {
            current = at + 1;
            tabs.get(current).view.setText("请选择");
            list.removeAllViews();
        }
        showTabs();
        if (itemListener != null) {
            itemListener.itemClick(this, city, at);
        }
    }

    private void selectTab(int index) {
        if (tabListener == null) {
            return;
        }
        if (index == current) {
            tabListener.onTabReselected(this, tabs.get(index));
            return;
        }
        current = index;
        showTabs();
        tabListener.onTabSelected(this, tabs.get(index));
    }

    /** Tabs up to the furthest level reached stay visible; the current one is blue. */
    private void showTabs() {
        for (Tab tab : tabs) {
            boolean reached = tab.index == 0 || tab.view.getText().length() > 0;
            if (tab.index == 0 && tab.view.getText().length() == 0) {
                tab.view.setText("请选择");
            }
            tab.view.setVisibility(reached ? View.VISIBLE : View.GONE);
            tab.view.setTextColor(tab.index == current ? BLUE : Color.DKGRAY);
        }
    }
}
