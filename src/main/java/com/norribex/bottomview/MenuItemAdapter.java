/*
 * Feeds a list of MenuItem objects into a list view as menu_item rows. Each row's background
 * depends on its position and its text color on the item's style. The adapter keeps the caller's
 * list itself rather than a copy, so getCount and getView read the same list.
 */
package com.norribex.bottomview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem> menuItems;

    public MenuItemAdapter(Context context, List<MenuItem> menuItems)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }
    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null here, while getView would throw on them.
        if(position < menuItems.size() && position >= 0)
            return menuItems.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item = convertView;
        // A recycled row is reused, and the lines below reset its text, background and color.
        if(item == null) {
            item = inflater.inflate(R.layout.menu_item, null);
        }
        // Row backgrounds depend on both position and list size: with three items, positions 0, 1
        // and 2 get the top, mid and bottom selectors, and a lone item gets the plain one.
        MenuItem menuItem = menuItems.get(position);
        TextView mi = (TextView) item.findViewById(R.id.menu_item);
        mi.setText(menuItem.getText());

        // Style the menu item
        if(menuItems.size() == 1)
            mi.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
        else if(position == 0)
            mi.setBackgroundResource(R.drawable.bottom_menu_top_btn_selector);
        else if(position < menuItems.size() -1)
            mi.setBackgroundResource(R.drawable.bottom_menu_mid_btn_selector);
        else
            mi.setBackgroundResource(R.drawable.bottom_menu_bottom_btn_selector);

        // Any style other than COMMON, null included, gets the stress color.
        if(menuItem.getStyle() == MenuItem.MenuItemStyle.COMMON)
            mi.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_commom_color));
        else
            mi.setTextColor(ContextCompat.getColor(context, R.color.bottom_menu_btn_text_stress_color));

        return item;
    }
}
