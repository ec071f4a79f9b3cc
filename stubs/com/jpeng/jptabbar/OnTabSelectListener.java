// Replacement for com.jpeng.jptabbar (not served): tab selection callbacks of JPTabBar.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    boolean onInterruptSelect(int index);
}
