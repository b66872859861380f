/*
 * A bottom-aligned menu built on a plain Dialog, not on a Fragment. Callers chain addMenuItems and
 * setOnItemClickListener, and then call show(). The first show() inflates the layout, binds the
 * item list to a MenuItemAdapter and wires both the row clicks and the cancel button to dismiss
 * the dialog. Later calls reuse that same dialog.
 */
package com.norribex.bottomview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单：一列菜单项（MenuItemAdapter）加一个取消按钮。
 * 点某一项时先关闭菜单，再回调该项的 TextView 和序号。
 */
public class BottomMenuFragment {
    private Activity activity;
    /**
     * Menu items in the order they were added. A row's position in the list is its index here.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Dialog dialog;

    public BottomMenuFragment(Activity activity) {
        this.activity = activity;
    }

    public BottomMenuFragment addMenuItems(MenuItem menuItem) {
        menuItems.add(menuItem);
        return this;
    }

    public BottomMenuFragment setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void show() {
        // The dialog is built only on the first show(), and later calls only show it again.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.MyDialog);
            View view = activity.getLayoutInflater().inflate(R.layout.bottom_menu_layout, null);
            ListView listView = (ListView) view.findViewById(R.id.menu_list);
            listView.setAdapter(new MenuItemAdapter(activity, menuItems));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // The menu is already closed by the time the listener runs, and it closes even
                    // when no listener is set.
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        // The listener gets the row's menu_item TextView and the row position,
                        // which is the item's index in addMenuItems order.
                        onItemClickListener.onItemClick((TextView) itemView.findViewById(R.id.menu_item), position);
                    }
                }
            });
            view.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // getWindow can return null, and in that case the window styling below is skipped.
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                // A transparent window background, bottom gravity and full width with content
                // height make the menu sit along the bottom edge of the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // The dialog is not shown while the activity is finishing, so no window is attached to an
        // activity that is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TextView textView, int index);
    }
}
