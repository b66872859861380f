// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout): OnRefreshListener, called
// on the UI thread when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
