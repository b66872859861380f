/*
 * Callbacks for a pull-up footer: trigger a load-more, and say whether pulling may push content.
 */
package com.example.cem.cemview.RefreshLayout.contract;

public interface FootContract {

	/**
	 * 触发上拉加载回调
	 * */
	public abstract void onLoadMore();

	/**
	 * 是否可以上拉推动内容
	 * 
	 * @param enable
	 *            true上拉可以推动内容
	 * */
	public abstract void onPushEnable(boolean enable);

}
