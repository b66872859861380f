/*
 * Shows a paged list of device history records inside MeasureActivity, using the same layout as
 * the home data list. Refreshing requests page 1 of size 10 from the activity, loading more
 * requests the page after the stored one, and the activity delivers each page to getDataSuccess.
 * The flag that is set chooses between replacing and appending; loadFinish then resets both flags
 * and closes both spinners. A tapped record opens SelectDateActivity with its device id and start
 * time.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.MeasureActivity;
import com.example.cem.meterboxconnect.activity.SelectDateActivity;
import com.example.cem.meterboxconnect.adapter.DataAdapter;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HistoryDataFragment extends BaseFragment implements DataAdapter.ItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private SmartRefreshLayout pullToRefreshLayout;
    /**
     * onRefresh or onLoadMore raises one of these; getDataSuccess reads them and loadFinish lowers
     * both.
     */
    public boolean isRefresh;
    public boolean isLoadMore;
    /**
     * Copied from every response; once true, load-more only closes its spinner.
     */
    private boolean mLastPage;
    private DeviceHistotyDataInfo deviceHistotyDataInfo;

    @Override
    public int setContentView() {
        return R.layout.fragment_data;
    }

    @Override
    public void onInitView() {
        pullToRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter stays empty until the first refresh arrives.
        adapter = new DataAdapter(getActivity(), null);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onRefresh right after the view is built, so page 1 loads on open.
        pullToRefreshLayout.autoRefresh();
    }

    public void getDataSuccess(DeviceHistotyDataInfo deviceHistotyDataInfo) {
        mLastPage = deviceHistotyDataInfo.isLastPage();
        // A response that arrives with neither flag set adds nothing, yet still updates mLastPage
        // and ends the spinners.
        if (isRefresh) {
            this.deviceHistotyDataInfo = deviceHistotyDataInfo;
            adapter.setList(deviceHistotyDataInfo.getList());
            adapter.notifyDataSetChanged();
        } else if (isLoadMore) {
            // The stored page sets the next request: pageNum 2 with pageSize 10 leads to page 3 of
            // 10.
            this.deviceHistotyDataInfo = deviceHistotyDataInfo;
            adapter.addData(deviceHistotyDataInfo.getList());
            adapter.notifyDataSetChanged();
        }
        loadFinish();
    }

    @Override
    public void onItemClick(DeviceHistotyDataInfo.DeviceHistoryBean historyBean) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", historyBean.getDevice_id());
        bundle.putString("startTime", historyBean.getStartTime());
        startActivity(SelectDateActivity.class, bundle);
    }

    public void loadFinish() {
        isLoadMore = false;
        isRefresh = false;
        pullToRefreshLayout.finishLoadMore();
        // Both are finished regardless of which gesture started the load.
        pullToRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh wins in getDataSuccess if a load-more flag is still set.
        isRefresh = true;
        ((MeasureActivity) getActivity()).getHistoryDataList(1, 10);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!mLastPage) {
            isLoadMore = true;
            // Without a loaded page no request is made and the spinner is finished at once.
            if (deviceHistotyDataInfo != null) {
                ((MeasureActivity) getActivity()).getHistoryDataList(deviceHistotyDataInfo.getPageNum() + 1, deviceHistotyDataInfo.getPageSize());
            } else {
                loadFinish();
            }
        } else {
            loadFinish();
        }
    }
}
