/*
 * Callbacks for a pull-down header: trigger a refresh, and say whether pulling may push content.
 */
package com.example.cem.cemview.RefreshLayout.contract;

public interface HeadContract {

	/**
	 * 触发下拉刷新
	 * */
	public abstract void onRefresh();

	/**
	 * 是否可以下拉推动内容
	 * 
	 * @param enable
	 *            true可以下拉推动内容
	 * */
	public abstract void onPullEnable(boolean enable);

}
