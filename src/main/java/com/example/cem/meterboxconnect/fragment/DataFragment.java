/*
 * Shows a paged list of device history records inside HomeActivity. A pull refresh asks the
 * activity for page 1 of 10, and a pull load-more asks for the page after the last response, using
 * that response's page size. The activity returns each page through getDataSuccess. Whichever of
 * the two flags is set decides whether the page replaces or extends the list; loadFinish then
 * clears both flags and stops both spinners. Tapping a record opens SelectDateActivity with its
 * device id and start time.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.activity.SelectDateActivity;
import com.example.cem.meterboxconnect.adapter.DataAdapter;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class DataFragment extends BaseFragment implements DataAdapter.ItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private DataAdapter adapter;
    private SmartRefreshLayout pullToRefreshLayout;
    /**
     * Set by onRefresh or onLoadMore, read by getDataSuccess, and cleared by loadFinish.
     */
    public boolean isRefresh;
    public boolean isLoadMore;
    /**
     * Taken from the latest response, even one neither flag accepted. Once true, load-more only
     * closes its spinner.
     */
    private boolean isLastPage;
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
        // Starts with no list; the first refresh fills it.
        adapter = new DataAdapter(getActivity(), null);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a refresh as soon as the view exists, which calls onRefresh and loads page 1.
        pullToRefreshLayout.autoRefresh();
    }

    public void getDataSuccess(DeviceHistotyDataInfo deviceHistotyDataInfo) {
        // If neither flag is set, the page is dropped, but the last-page flag and the spinners are
        // still updated.
        isLastPage = deviceHistotyDataInfo.isLastPage();
        if (isRefresh) {
            this.deviceHistotyDataInfo = deviceHistotyDataInfo;
            adapter.setList(deviceHistotyDataInfo.getList());
            adapter.notifyDataSetChanged();
        } else if (isLoadMore) {
            // The kept page drives the next request: after pageNum 3 with pageSize 10, load-more
            // asks for page 4 of 10.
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
        // Both spinners are finished, whichever one was running.
        pullToRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // isLoadMore is not cleared here; if both flags are set, getDataSuccess takes the refresh
        // branch.
        isRefresh = true;
        ((HomeActivity) getActivity()).getHistoryDataList(1, 10);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!isLastPage) {
            isLoadMore = true;
            // With no page loaded yet no request is sent, and the load-more spinner is finished at
            // once.
            if (deviceHistotyDataInfo != null) {
                ((HomeActivity) getActivity()).getHistoryDataList(deviceHistotyDataInfo.getPageNum() + 1, deviceHistotyDataInfo.getPageSize());
            } else {
                loadFinish();
            }
        } else {
            loadFinish();
        }
    }
}
