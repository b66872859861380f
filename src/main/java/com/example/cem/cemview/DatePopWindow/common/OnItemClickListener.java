/*
 * Receives row taps from CommonAdapter; the long-press result decides whether that press is
 * consumed.
 */
package com.example.cem.cemview.DatePopWindow.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter 的点击和长按回调，bean 为被点的数据项。
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object bean, int pos);

    boolean onItemLongClick(ViewGroup parent, View view, Object bean, int pos);
}
