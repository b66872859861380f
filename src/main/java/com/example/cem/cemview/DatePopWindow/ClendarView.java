/*
 * Shows a pageable month calendar. A ViewPager with an effectively endless page count cycles three
 * RecyclerView grids, and page p draws its month from the view at index p % 3. Each grid holds 42
 * day cells built by initAdapterDate, which looks up each day's note in dataMap by a yyyy-MM-dd
 * key. mCalendar tracks the month of the page in view. When a page is selected, onPageSelected
 * moves mCalendar one month and rebuilds the grid two pages away, so the neighbouring pages stay
 * one month either side. Cell clicks and month changes go to a single CallBackListener.
 */
package com.example.cem.cemview.DatePopWindow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cem.cemview.DatePopWindow.common.CommonAdapter;
import com.example.cem.cemview.DatePopWindow.common.OnItemClickListener;
import com.example.cem.cemview.DatePopWindow.common.ViewHolder;
import com.example.cem.cemview.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClendarView extends FrameLayout implements View.OnClickListener, OnItemClickListener, ViewPager.OnPageChangeListener {
    private TextView tvDateTitle;
    private ImageView btnNext;
    private ImageView btnPre;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    /**
     * The three page views in pager order; page p uses entry p % 3, so each entry is reused every
     * three pages.
     */
    private List<RecyclerView> recyclerViews;
    private List<ClendarInfo> dateList = new ArrayList<>();
    private List<ClendarInfo> dateList2 = new ArrayList<>();
    private List<ClendarInfo> dateList3 = new ArrayList<>();
    /**
     * Month of the page in view, moved by onPageSelected and reset by setCurrentDate; the pages
     * keep clones, so changing it does not change their months directly.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Notes by day, keyed by the yyyy-MM-dd string that initAdapterDate builds for each cell;
     * DatePopWindow.addNote uses the same pattern.
     */
    private Map<String, NoteBean> dataMap = new HashMap<>();
    private CallBackListener callBackListener;
    /**
     * Last selected page index; -1 before the first selection, which only records the position
     * without shifting any month.
     */
    private int mCurrent = -1;

    public ClendarView(Context context) {
        this(context, null);
    }

    public ClendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayout(), this, true);
        initView(context, view, attrs);
    }

    public ClendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = LayoutInflater.from(context).inflate(getLayout(), this, true);
        initView(context, view, attrs);
    }

    private int getLayout() {
        return R.layout.calendarview_layout;
    }

    private void initView(Context context, View view, AttributeSet attrs) {
        tvDateTitle = (TextView) view.findViewById(R.id.tv_calendar_date);
        btnNext = (ImageView) view.findViewById(R.id.btn_calendar_next);
        btnPre = (ImageView) view.findViewById(R.id.btn_calendar_pre);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Registered before setCurrentItem below, so a selection event from the jump to page 1000
        // arrives while mCurrent is still -1 and shifts no month.
        viewPager.setOnPageChangeListener(this);
        recyclerViews = new ArrayList<>();
        recyclerView = new RecyclerView(getContext());
        recyclerView2 = new RecyclerView(getContext());
        recyclerView3 = new RecyclerView(getContext());

        // One adapter per page, each sending its cell clicks to this view's onItemClick.
        DateAdapter adapter1 = new DateAdapter(getContext(), R.layout.item_calendar_layout, dateList);
        adapter1.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter1);
        DateAdapter adapter2 = new DateAdapter(getContext(), R.layout.item_calendar_layout, dateList2);
        adapter2.setOnItemClickListener(this);
        recyclerView2.setAdapter(adapter2);
        DateAdapter adapter3 = new DateAdapter(getContext(), R.layout.item_calendar_layout, dateList3);
        adapter3.setOnItemClickListener(this);
        recyclerView3.setAdapter(adapter3);
        // Seven columns, one per weekday, so the 42 cells form six rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 7);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        recyclerView3.setLayoutManager(gridLayoutManager3);
        recyclerViews.add(recyclerView);
        recyclerViews.add(recyclerView2);
        recyclerViews.add(recyclerView3);
        DatePagerAdapter datePagerAdapter = new DatePagerAdapter(recyclerViews, getContext());
        viewPager.setAdapter(datePagerAdapter);

        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Starts far from page 0 so the user can page backwards; 1000 % 3 = 1, so the middle
        // RecyclerView shows the current month, with no animation.
        viewPager.setCurrentItem(1000, false);
        // initData reads the pager's current item, so it must run after setCurrentItem.
        initData();
    }

    /**
     * Fills the page the pager shows with the current month and its neighbours with the previous
     * and next month; at page 1000 these are list entries 1, 0 and 2.
     */
    private void initData() {
        Log.e("mCalendar", mCalendar.getTime().getMonth() + "");
        // Each page gets its own clone, because onPageSelected later shifts a page's stored
        // calendar in place.
        Calendar preCalendar = (Calendar) mCalendar.clone();
        preCalendar.add(Calendar.MONTH, -1);
        Calendar currentCalendar = (Calendar) mCalendar.clone();
        Calendar nextCalendar = (Calendar) mCalendar.clone();
        nextCalendar.add(Calendar.MONTH, 1);
        int current = viewPager.getCurrentItem();
        // Adding size - 1 rather than subtracting 1 keeps the index non-negative; at page 1000 it
        // gives (1000 + 2) % 3 = 0.
        initAdapterDate((DateAdapter) recyclerViews.get((current + recyclerViews.size() - 1) % recyclerViews.size()).getAdapter(), preCalendar);
        initAdapterDate((DateAdapter) recyclerViews.get(current % recyclerViews.size()).getAdapter(), currentCalendar);
        initAdapterDate((DateAdapter) recyclerViews.get((current + 1) % recyclerViews.size()).getAdapter(), nextCalendar);
    }

    /**
     * Resets all three pages around the given date, the shown page to its month, and refreshes the
     * title; the pager's page index is not changed.
     */
    public void setCurrentDate(Date date) {
        mCalendar.setTime(date);
        initData();
        // Tells the pager its pages may have changed; the grids were already refilled through
        // their own adapters in initData.
        viewPager.getAdapter().notifyDataSetChanged();
        setCurrentTime();
    }

    private void initAdapterDate(DateAdapter dateAdapter, Calendar calendar1) {
        Log.e("initAdapterDate", calendar1.getTime().getMonth() + "");
        // The adapter's list is cleared and refilled in place rather than replaced.
        List<ClendarInfo> datas = dateAdapter.getDatas();
        datas.clear();
        // Six weeks of cells, starting on the first day of the week containing the 1st
        Calendar calendar = (Calendar) calendar1.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so weeks start on Sunday: if the 1st is a Wednesday (4)
        // the grid starts 3 days earlier, and if it is a Sunday it starts on the 1st.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Lookups are skipped entirely while no notes are stored.
        boolean hasData = dataMap.size() > 0;
        for (int i = 0; i < 42; i++) {
            Date d = calendar.getTime();
            ClendarInfo dateInfo = new ClendarInfo();
            // The key is built from year, month and day only, in the same pattern used for the
            // dataMap keys.
            String s = simpleDateFormat.format(new Date(d.getYear(), d.getMonth(), d.getDate()));
            // With containsKey plus the null check, a key mapped to null leaves the cell without a
            // note.
            if (hasData && dataMap.containsKey(s)) {
                NoteBean noteBean = dataMap.get(s);
                if (noteBean != null) {
                    dateInfo.setDoThing(noteBean);
                }
            }
            // Cells outside the month also keep their full date; convert greys them by comparing
            // months.
            dateInfo.setDate(d);
            datas.add(dateInfo);
            calendar.add(Calendar.DATE, 1);
        }
        // The adapter keeps this calendar object itself as the page's month; convert compares each
        // cell with it, and onPageSelected later shifts it.
        dateAdapter.setCalendar(calendar1);
        dateAdapter.notifyDataSetChanged();
    }

    private void setCurrentTime() {
        // The title shows the year and two-digit month of mCalendar, separated by " - ".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy - MM");
        String format = simpleDateFormat.format(mCalendar.getTime());
        tvDateTitle.setText(format);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This only moves the pager one page, smoothly; the month change itself happens in
        // onPageSelected.
        if (id == R.id.btn_calendar_next) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (id == R.id.btn_calendar_pre) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object bean, int pos) {
        if (callBackListener != null)
            callBackListener.callBack(bean, pos);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object bean, int pos) {
        // Long clicks are not consumed.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("onPageScrolled", "position-- >" + position + "   positionOffset-- >" + positionOffset + "   positionOffsetPixels-- >" + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("onPageSelected", "position-- >" + position);
        // On a forward move, the view at (position + 1) % 3 last showed the month two pages
        // behind, and adding 3 months makes it the month after the new page. Example: if pages
        // 999, 1000 and 1001 show months 4, 5 and 6 in entries 0, 1 and 2, selecting 1001 takes
        // entry 1002 % 3 = 0 from month 4 to month 7. The mCurrent > 0 check keeps the first event
        // from shifting anything.
        if (mCurrent > 0 && position > mCurrent) {
            mCalendar.add(Calendar.MONTH, 1);
            RecyclerView recyclerView1 = recyclerViews.get((position + 1) % recyclerViews.size());
            DateAdapter dateAdapter = (DateAdapter) recyclerView1.getAdapter();
            Calendar calendar = dateAdapter.getCalendar();
            // The adapter's stored calendar is changed in place and passed back to
            // initAdapterDate, which stores it again.
            calendar.add(Calendar.MONTH, recyclerViews.size());
            initAdapterDate((DateAdapter) recyclerView1.getAdapter(), calendar);
        } else if (mCurrent > 0 && position < mCurrent) {
            mCalendar.add(Calendar.MONTH, -1);
            RecyclerView recyclerView1 = recyclerViews.get((position - 1) % recyclerViews.size());
            DateAdapter dateAdapter = (DateAdapter) recyclerView1.getAdapter();
            Calendar calendar = dateAdapter.getCalendar();
            calendar.add(Calendar.MONTH, -recyclerViews.size());
            initAdapterDate((DateAdapter) recyclerView1.getAdapter(), calendar);
        }
        // The title and the listener follow mCalendar even on the first event, when no month was
        // shifted.
        setCurrentTime();
        mCurrent = position;
        if (callBackListener != null)
            callBackListener.onMonthChange(mCalendar.getTime());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("StateChanged", "state-- >" + state);
    }

    /**
     * Binds one day cell; setCalendar must have been called first, since convert reads the stored
     * month.
     */
    class DateAdapter extends CommonAdapter<ClendarInfo> {

        private Calendar calendar;

        public DateAdapter(Context context, int layoutId, List<ClendarInfo> datas) {
            super(context, layoutId, datas);
        }

        public void setCalendar(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }

        @Override
        public void convert(ViewHolder holder, ClendarInfo bean) {
            Date date = bean.getDate();
            Date today = new Date();
            holder.setText(R.id.tv_item_calendar_time, String.valueOf(date.getDate()));
            NoteBean doThing = bean.getDoThing();
            // The alarm icon shows only when the cell has a note with isAlarm set.
            holder.setVisible(R.id.icon_time, doThing == null ? false : doThing.isAlarm());
            // An itemBack greater than 0 is used as a background resource; otherwise a fully
            // transparent value is set, so a reused cell does not keep an earlier background.
            if (doThing != null && doThing.getItemBack() > 0) {
                holder.setBackgroundRes(R.id.tv_item_calendar_time, doThing.getItemBack());
            } else {
                holder.setBackgroundRes(R.id.tv_item_calendar_time, Color.parseColor("#00000000"));
            }
            // Days of the page's own month are black, and today's date among them is red; leading
            // and trailing days from the neighbouring months are grey.
            if (date.getMonth() == calendar.getTime().getMonth()) {
                holder.setTextColor(R.id.tv_item_calendar_time, Color.BLACK);
                if (today.getDate() == date.getDate() && today.getMonth() == date.getMonth() && date.getYear() == today.getYear()) {
                    holder.setTextColor(R.id.tv_item_calendar_time, Color.RED);
                }
            } else {
                holder.setTextColor(R.id.tv_item_calendar_time, Color.GRAY);
            }
        }
    }

    /**
     * Receives cell clicks and each month change; only one listener is held, in callBackListener.
     */
    interface CallBackListener {
        void callBack(Object bean, int pos);

        void onMonthChange(Date date);
    }

    /**
     * Replaces any previous listener and returns this for chaining.
     */
    public ClendarView addCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
        return this;
    }

    /**
     * Copies the entries into the view's own map, then rebuilds the three pages around mCalendar.
     */
    public ClendarView setDataMap(Map<String, NoteBean> dataMap) {
        this.dataMap.clear();
        this.dataMap.putAll(dataMap);
        initData();
        return this;
    }

    /**
     * Only stores the note; cells show it after updateData or another rebuild.
     */
    public ClendarView addDataMap(String string, NoteBean dataBean) {
        this.dataMap.put(string, dataBean);
        return this;
    }

    /**
     * Rebuilds each of the three grids for the month it already shows, so notes added with
     * addDataMap appear without changing pages.
     */
    public void updateData() {
        Calendar calendar = ((DateAdapter) recyclerView.getAdapter()).getCalendar();
        initAdapterDate((DateAdapter) recyclerView.getAdapter(), calendar);

        Calendar calendar2 = ((DateAdapter) recyclerView2.getAdapter()).getCalendar();
        initAdapterDate((DateAdapter) recyclerView2.getAdapter(), calendar2);

        Calendar calendar3 = ((DateAdapter) recyclerView3.getAdapter()).getCalendar();
        initAdapterDate((DateAdapter) recyclerView3.getAdapter(), calendar3);
    }
}
