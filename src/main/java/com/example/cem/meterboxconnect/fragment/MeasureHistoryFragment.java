/*
 * Measure-history screen: it inflates its layout and finds its RecyclerView, but attaches no
 * layout manager, adapter or data.
 */
package com.example.cem.meterboxconnect.fragment;

import android.support.v7.widget.RecyclerView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;

public class MeasureHistoryFragment extends BaseFragment {
    private RecyclerView recyclerView;
    @Override
    public int setContentView() {
        return R.layout.fragment_measure_history;
    }

    @Override
    public void onInitView() {
        recyclerView=findViewById(R.id.recycler);

    }
}
