/*
 * Stand-in for the SwipeListView library's BaseSwipeListViewListener: a small working replacement written
 * from this app's calls.
 */
package com.fortysevendeg.swipelistview;

/**
 * SwipeListView 的回调，按需覆盖。
 */
public class BaseSwipeListViewListener {

	/** 点击了某行的前景 */
	public void onClickFrontView(int position) {
	}

	/** SwipeListView.dismiss 移除了这些行（位置从大到小） */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
