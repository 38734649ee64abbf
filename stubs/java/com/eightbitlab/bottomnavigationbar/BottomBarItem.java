/*
 * Stand-in for com.eightbitlab:bottomnavigationbar (not served): a row of tabs, each showing its
 * icon and title; a tap selects the tab and reports its position.
 */
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {
    final int iconResId;
    final int titleResId;

    public BottomBarItem(int iconResId, int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }
}
