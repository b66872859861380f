/*
 * Loads alarm lists through AlarmPresenter and shows them in one RecyclerView with
 * pull-to-refresh. onCreate reads the mode and its parameters from the intent and starts a
 * refresh, and onRefresh picks the presenter call by mode. Results come back through
 * refreshMainData, which may append a page, or through refreshData, which replaces the list. Every
 * success and failure path ends in loadFinish.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.AlarmPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.adapter.AlarmAdapter;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.bean.AlarmInfoBean;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报警列表，按打开它的界面（className）分三种：
 * 首页：团队（teamId，"0" 为全部设备）的最新报警，分页加载；
 * 测量页：设备（deviceId）最近 times 秒内的报警；
 * 选择日期页：设备某一天（date，DateUtils.simple2 格式）的报警。
 * 显示出来的报警都标记为已读。
 */
public class AlarmActivity extends BaseActivity<AlarmPresenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Size of each team page request; the first request asks for page 1.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private View noDataView;
    private AlarmAdapter adapter;
    /**
     * The same list instance goes to the adapter and is then changed in place, so every clear or
     * addAll must be followed by notifyDataSetChanged, which showList does.
     */
    private List<AlarmInfoBean.AlarmDetailBean> alarmList = new ArrayList<>();

    private String className;
    private String teamId;
    private String deviceId;
    private int times;
    private String date;
    /**
     * 首页模式下最后一次收到的一页，用于加载下一页
     */
    private AlarmInfoBean alarmInfoBean;
    private boolean isLoadMore;

    @Override
    protected int createLayout() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void setPresenter() {
        presenter = new AlarmPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.alarm_list_title);
        className = getIntent().getStringExtra("className");
        teamId = getIntent().getStringExtra("teamId");
        if (teamId == null) {
            teamId = "0";
        }
        deviceId = getIntent().getStringExtra("deviceId");
        // 测量页只在实时页面存在时才传 times，默认 1 小时
        times = getIntent().getIntExtra("times", 3600);
        date = getIntent().getStringExtra("date");

        noDataView = findViewById(R.id.no_data_rl);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AlarmAdapter(this, alarmList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // Only team mode pages, so load-more is turned off for the two device modes.
        if (isMainMode()) {
            refreshLayout.setOnLoadMoreListener(this);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // autoRefresh shows the header and calls onRefresh, so the first load takes the same path
        // as a pull.
        refreshLayout.autoRefresh();
    }

    private boolean isMainMode() {
        // Any className other than the two device pages, including null, counts as team mode.
        return !MeasureActivity.class.getName().equals(className) && !SelectDateActivity.class.getName().equals(className);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Reset so a refresh that follows a load-more replaces the list instead of appending to
        // it.
        isLoadMore = false;
        if (MeasureActivity.class.getName().equals(className)) {
            presenter.getRealAlarmList(deviceId, times);
        } else if (SelectDateActivity.class.getName().equals(className)) {
            // With no date extra the history query uses today; otherwise the string is parsed with
            // the simple2 pattern into a timestamp.
            Date day = date == null ? new Date() : new Date(DateUtils.stringToLong(date, DateUtils.simple2));
            presenter.getHistoryAlarmList(deviceId, day);
        } else {
            presenter.getAlarmList(teamId, 1, PAGE_SIZE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Before the first page has arrived, or once the last page has, load-more sends no request
        // and just stops.
        if (alarmInfoBean != null && !alarmInfoBean.isLastPage()) {
            isLoadMore = true;
            presenter.getAlarmList(teamId, alarmInfoBean.getPageNum() + 1, PAGE_SIZE);
        } else {
            loadFinish();
        }
    }

    public void refreshMainData(AlarmInfoBean alarmInfoBean) {
        // Kept so the next load-more can request pageNum + 1.
        this.alarmInfoBean = alarmInfoBean;
        // isLoadMore is true only for a load-more reply, so those pages append while refreshes
        // start from an empty list.
        if (!isLoadMore) {
            alarmList.clear();
        }
        if (alarmInfoBean.getList() != null) {
            alarmList.addAll(alarmInfoBean.getList());
            // Only the newly received items are marked read, not the whole list built up so far.
            markReaded(alarmInfoBean.getList());
        }
        showList();
    }

    public void refreshData(List<AlarmInfoBean.AlarmDetailBean> list) {
        alarmList.clear();
        if (list != null) {
            alarmList.addAll(list);
            markReaded(list);
        }
        showList();
    }

    private void markReaded(List<AlarmInfoBean.AlarmDetailBean> list) {
        // Empty pages send no read request.
        if (list.isEmpty()) {
            return;
        }
        Long[] ids = new Long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = list.get(i).getId();
        }
        presenter.alarmReaded(ids);
    }

    private void showList() {
        adapter.setAlarmDetailBeans(alarmList);
        adapter.notifyDataSetChanged();
        loadFinish();
    }

    private void loadFinish() {
        isLoadMore = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // This runs after failures too, so items kept from earlier pages still hide the empty view
        // when a load-more fails.
        noDataView.setVisibility(alarmList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void getMainAlarmFail(String msg) {
        showToast(msg);
        loadFinish();
    }

    public void getRealAlarmInfoFail(String msg) {
        showToast(msg);
        loadFinish();
    }

    public void getHistoryAlarmInfoFail(String msg) {
        showToast(msg);
        loadFinish();
    }

    public void alarmReadSuc(String msg) {
    }

    public void alarmReadFail(String msg) {
        showToast(msg);
    }
}
