/*
 * Stand-in for com.eightbitlab:bottomnavigationbar (not served): a row of tabs, each showing its
 * icon and title; a tap selects the tab and reports its position.
 */
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void addTab(BottomBarItem item) {
        final int position = getChildCount();
        TextView tab = new TextView(getContext());
        tab.setText(item.titleResId);
        tab.setTextColor(0xFF212121);
        tab.setGravity(17);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                select(position);
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.45f);
        }
    }
}
