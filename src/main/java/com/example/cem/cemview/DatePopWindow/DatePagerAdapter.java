/*
 * Feeds a ViewPager a very long run of pages backed by a few reused views, where page p shows list
 * entry p % size. instantiateItem moves the shared view into place, and destroyItem keeps it
 * attached while it still backs the current page or one of its neighbours.
 */
package com.example.cem.cemview.DatePopWindow;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DatePagerAdapter extends PagerAdapter {
    private List<RecyclerView> list;
    private Context context;

    public DatePagerAdapter(List<RecyclerView> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view may still be attached from an earlier page, so it is detached before being added
        // again.
        RecyclerView recyclerView = list.get(position % list.size());
        if (recyclerView.getParent() != null)
            container.removeView(recyclerView);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The given page is removed, unless its view still serves the current page or a neighbour
        // (instantiateItem moves it there itself).
        int current = ((ViewPager) container).getCurrentItem();
        for (int d = -1; d <= 1; d++) {
            // The current + d >= 0 check keeps page 0 from producing a negative index, since d =
            // -1 would give -1 % 3 = -1.
            if (current + d >= 0 && list.get((current + d) % list.size()) == object) {
                return;
            }
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the pager scroll far in either direction from a middle start
        // such as ClendarView's page 1000.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
