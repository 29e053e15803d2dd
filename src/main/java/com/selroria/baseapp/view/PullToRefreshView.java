/*
 * Wraps one content child between a header bar and a footer bar, all positioned by one value: the
 * header's top margin. At rest the margin is minus the header height, which hides the header above
 * the top. A downward drag raises it toward 0 to reveal the header; an upward drag lowers it,
 * which pulls the content and footer up. onInterceptTouchEvent takes a gesture only at the
 * content's edge when the matching listener is set, onTouchEvent moves the margin and sets the
 * state, and release either starts a refresh or snaps back. Callers must end each refresh with the
 * matching complete method, since pulls are blocked until then.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里只放一个子控件（ListView、GridView、ScrollView…），
 * 头部和底部在代码里生成：头部藏在顶边之上，底部藏在子控件之下，拖动时整体移动把它们露出来。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Values for mHeaderState and mFooterState; both bars use the same three states.
	 */
	private static final int PULL_TO_REFRESH = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	/**
	 * The direction of the drag this view currently owns; PULL_NONE between gestures.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView, mFooterView, mContentView;
	private TextView mHeaderTextView, mFooterTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private int mHeaderViewHeight, mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH, mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	/**
	 * A raw screen Y, which stays steady while this view's children move under the finger as the
	 * margin changes.
	 */
	private int mLastMotionY;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int h = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderViewHeight = mFooterViewHeight = h;
		mHeaderProgressBar = new ProgressBar(context);
		mHeaderTextView = new TextView(context);
		mHeaderView = bar(mHeaderProgressBar, mHeaderTextView, "下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		// A negative top margin equal to its own height places the header just above the top edge.
		lp.topMargin = -h;
		// Added at index 0 before inflation adds the layout's child, so after inflation the
		// content is child 1.
		addView(mHeaderView, 0, lp);
	}

	private View bar(ProgressBar progress, TextView text, String label) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		// The spinner is a square half the bar height, e.g. 30 dp; both bars share it because they
		// have equal heights.
		int p = mHeaderViewHeight / 2;
		bar.addView(progress, new LayoutParams(p, p));
		progress.setVisibility(View.GONE);
		text.setText(label);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header, so the layout's child is at 1; with no layout child mContentView
		// stays null and every pull is refused.
		mContentView = getChildCount() > 1 ? getChildAt(1) : null;
		mFooterProgressBar = new ProgressBar(getContext());
		mFooterTextView = new TextView(getContext());
		mFooterView = bar(mFooterProgressBar, mFooterTextView, "上拉加载更多");
		// Appended after the content, so the footer sits below it and shows only when the margin
		// drops below minus the header height.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Intercepting takes the rest of the gesture from the child; resetting mLastMotionY
			// drops the slop distance, so the bars do not jump.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	/** 子控件已到顶（下拉）或到底（上拉）时由本控件接管拖动 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either bar is refreshing.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		// A finger moving down gives a positive delta; canScrollVertically(-1) being false means
		// the content is already at its top.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && mOnFooterRefreshListener != null && !mContentView.canScrollVertically(1)) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// Covers gestures that reach this view without interception; it applies the same slop
			// and edge test before a pull starts.
			if (mPullState == PULL_NONE && (Math.abs(deltaY) <= mTouchSlop || !isRefreshViewScroll(deltaY))) {
				break;
			}
			mLastMotionY = y;
			if (mPullState == PULL_DOWN) {
				// The header is fully shown once the margin reaches 0. Example: at density 2 the
				// header is 120 px, and 360 px of total downward drag moves the margin from -120
				// to 0. Each move is divided by 3 on its own, so steps under 3 px add nothing.
				int top = moveHeaderTopMargin(deltaY);
				setHeaderState(top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (mPullState == PULL_UP) {
				int top = moveHeaderTopMargin(deltaY);
				// Pulling up is complete once the margin reaches -(header + footer), e.g. -240 px
				// at density 2, when the footer is fully in view.
				setFooterState(-top >= mHeaderViewHeight + mFooterViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pull that reached the release state starts its refresh; any other release snaps
			// back to hidden unless a refresh is already running.
			if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			mPullState = PULL_NONE;
			break;
		}
		// Always consumes, so it keeps receiving the MOVE and UP events of the gesture.
		return true;
	}

	/** 拖动距离按三分之一移动，返回新的头部上边距 */
	private int moveHeaderTopMargin(int deltaY) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		// The clamp keeps each direction on its own side of the hidden position: a down pull
		// cannot move the header below hidden, and an up pull cannot reveal it.
		int top = lp.topMargin + deltaY / 3;
		if (mPullState == PULL_DOWN) {
			top = Math.max(top, -mHeaderViewHeight);
		} else {
			top = Math.min(top, -mHeaderViewHeight);
		}
		setHeaderTopMargin(top);
		return top;
	}

	private void setHeaderTopMargin(int top) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = top;
		// Setting the params again requests a layout, which applies the new margin.
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderTextView.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterTextView.setText(state == REFRESHING ? "正在加载..." : state == RELEASE_TO_REFRESH ? "松开加载" : "上拉加载更多");
	}

	/** 显示头部的刷新状态，并通知下拉刷新监听（已设置时） */
	public void headerRefreshing() {
		// Margin 0 holds the header fully open for the whole refresh; the listener is called
		// synchronously, so it may also be started from code.
		setHeaderState(REFRESHING);
		setHeaderTopMargin(0);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		// Holds the margin where the footer stays fully in view during loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderState(PULL_TO_REFRESH);
		setHeaderTopMargin(-mHeaderViewHeight);
	}

	/** 加载更多结束，收起底部 */
	public void onFooterRefreshComplete() {
		setFooterState(PULL_TO_REFRESH);
		// The footer is hidden by restoring the header's hidden margin, which moves the content
		// back down over the footer.
		setHeaderTopMargin(-mHeaderViewHeight);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
