/*
 * Callback the adapters call with the tapped item view and its position.
 */
package com.jaltenor.world.videoly.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int i);
}
