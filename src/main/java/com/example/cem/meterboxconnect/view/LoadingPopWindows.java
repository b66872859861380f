/*
 * Full-size popup holding the loading layout, shown below an anchor view of the given activity.
 */
package com.example.cem.meterboxconnect.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.cem.meterboxconnect.R;

/**
 * 正在加载（popWindow）：盖在顶部栏下方的页面上，中间一个转圈。
 */
public class LoadingPopWindows extends PopupWindow {
    private Activity activity;

    public LoadingPopWindows(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        // The popup is not focusable, so key events such as Back still go to the activity.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * 显示在 anchor（顶部栏）下方；已显示或页面已关闭时不做任何事。
     */
    public void showPopupWindow(View anchor) {
        // An anchor with no window token is not attached yet, and showing against it would fail.
        if (!isShowing() && !activity.isFinishing() && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }
}
