// Replacement for com.jpeng.jptabbar (not served): a working bottom tab bar, one tab per title,
// each an icon above a title; the selected tab shows its selected icon and an accent title colour.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XML attributes reach only LinearLayout, so JPTabBar's own attributes for colours, sizes and the
 * like are not read here; the library styles its tabs from them, while this stub always uses the
 * two fixed colours below and a 24 dp icon.
 */
public class JPTabBar extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF6A3D");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private OnTabSelectListener listener;
    private int selectPosition;
    private ImageView[] icons = new ImageView[0];
    private TextView[] labels = new TextView[0];

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles != null ? titles : new String[0];
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        this.normalIcons = icons != null ? icons : new int[0];
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        this.selectedIcons = icons != null ? icons : new int[0];
        return this;
    }

    public void generate() {
        removeAllViews();
        int count = titles.length;
        icons = new ImageView[count];
        labels = new TextView[count];
        int iconSize = dp(24);
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(4), 0, dp(4));

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.addView(icon, new LayoutParams(iconSize, iconSize));

            TextView label = new TextView(getContext());
            label.setText(titles[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            tab.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            final int index = i;
            tab.setOnClickListener(v -> onTabClicked(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            icons[i] = icon;
            labels[i] = label;
        }
        selectPosition = 0;
        updateTabs();
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectTab(int index) {
        if (index < 0 || index >= labels.length) return;
        selectPosition = index;
        updateTabs();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    private void onTabClicked(int index) {
        if (listener != null && listener.onInterruptSelect(index)) return;
        setSelectTab(index);
        if (listener != null) listener.onTabSelect(index);
    }

    private void updateTabs() {
        for (int i = 0; i < labels.length; i++) {
            boolean selected = i == selectPosition;
            int[] set = selected ? selectedIcons : normalIcons;
            if (i < set.length && set[i] != 0) {
                icons[i].setImageResource(set[i]);
            } else {
                icons[i].setImageDrawable(null);
            }
            icons[i].setSelected(selected);
            labels[i].setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            labels[i].setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
