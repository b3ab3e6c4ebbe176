/*
 * A ListView with a pull-down header that starts a refresh and an optional footer that starts
 * loading more. onTouchEvent records where a drag begins once the list is at its top. It maps half
 * the finger distance onto the header's top padding and moves through the four states via
 * setState, which also updates the header widgets. The caller must call onRefreshComplete and
 * onLoadMoreComplete to leave the busy states, and until then new refreshes or loads are refused.
 * Loading more starts from a footer click or, in auto mode, from onScroll reaching the end.
 */
package com.cf.anm.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cf.anm.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;// 头部隐藏
	private static final int PULL_TO_REFRESH = 1;// 下拉中，未到松开刷新的距离
	private static final int RELEASE_TO_REFRESH = 2;// 松开即刷新
	private static final int REFRESHING = 3;// 正在刷新
	/**
	 * e.g. a 120px finger drag pulls the header down 60px.
	 */
	private static final int RATIO = 2;// 手指移动距离与头部下拉距离之比

	private View mHeadView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	/**
	 * Measured once in init; the header is hidden by a negative top padding of this size.
	 */
	private int mHeadHeight;

	private View mFootView;
	private ProgressBar mFootProgressBar;
	private TextView mFootTextView;

	private int mState = DONE;
	/**
	 * Set only by a touch made while the first row is visible, so a pull that starts mid-list
	 * counts only from when the top is reached.
	 */
	private boolean mIsRecord;// 是否记录了下拉的起点
	private int mStartY;
	private boolean mCanLoadMore = false;
	private boolean mAutoLoadMore = true;
	private boolean mIsLoadingMore;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部
		mHeadView = inflater.inflate(R.layout.header_refresh_list_header, null);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Unspecified specs give the header's natural height before it is attached.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		// A negative padding equal to the height pushes the header fully above the list.
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		addHeaderView(mHeadView, null, false);
		// 底部，setCanLoadMore(true)时才加入
		mFootView = inflater.inflate(R.layout.header_refresh_list_footer, null);
		mFootProgressBar = (ProgressBar) mFootView.findViewById(R.id.listview_foot_progress);
		mFootTextView = (TextView) mFootView.findViewById(R.id.listview_foot_more);
		// Clicks go through loadMore, so the same guards apply in click mode.
		mFootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The list listens to its own scrolling for auto load.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		mLoadMoreListener = loadMoreListener;
	}

	/**
	 * 是否可以加载更多：否时移除底部视图
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// Checking the footer count avoids adding the footer twice or removing one that is absent;
		// adding it also resets its text and progress.
		if (canLoadMore && getFooterViewsCount() == 0) {
			addFooterView(mFootView, null, false);
			onLoadMoreComplete();
		} else if (!canLoadMore && getFooterViewsCount() > 0) {
			removeFooterView(mFootView);
		}
	}

	/**
	 * 滑到底部时是否自动加载更多，否则点击底部加载
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		// Updates the hint only when idle, so a running load keeps its progress display.
		if (!mIsLoadingMore) {
			onLoadMoreComplete();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no refresh listener the pull gesture is not tracked at all.
		if (mRefreshListener != null) {
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// MOVE can also seed the start, so a drag that scrolls back to the top still
				// begins a pull from there.
				if (!mIsRecord && getFirstVisiblePosition() == 0) {
					mIsRecord = true;
					mStartY = y;
				}
				if (mIsRecord && mState != REFRESHING) {
					// e.g. header 100px: a drag of 250px gives offset 125, past the height, so
					// RELEASE_TO_REFRESH; 100px gives 50, so PULL_TO_REFRESH; dragging up gives a
					// negative offset and DONE.
					int offset = (y - mStartY) / RATIO;
					if (offset > 0 && offset >= mHeadHeight) {
						setState(RELEASE_TO_REFRESH);
					} else if (offset > 0) {
						setState(PULL_TO_REFRESH);
					} else {
						setState(DONE);
					}
					if (mState != DONE) {
						// Padding of offset minus height reveals offset pixels of the header, e.g.
						// 50 - 100 = -50.
						mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the threshold starts a refresh and a short pull snaps back; a
				// refresh already running is left as it is.
				if (mState == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					mRefreshListener.onRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					setState(DONE);
				}
				// Cleared so the next gesture records a new start.
				mIsRecord = false;
				break;
			}
		}
		// The event is always passed on so normal list scrolling still works.
		return super.onTouchEvent(event);
	}

	/**
	 * REFRESHING and DONE set the header padding here, while the two pull states leave it to
	 * onTouchEvent.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mHeadProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(180);
			mHeadProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			mHeadView.setPadding(0, 0, 0, 0);
			mArrowImageView.setVisibility(View.GONE);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText(R.string.p2refresh_doing_head_refresh);
			break;
		// DONE: hides the header again and resets it to the pull hint.
		default:
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setRotation(0);
			mHeadProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	/**
	 * 刷新完成，隐藏头部
	 */
	public void onRefreshComplete() {
		// Leaves REFRESHING, hides the header and stamps the current time as yyyy-MM-dd HH:mm.
		setState(DONE);
		mLastUpdatedTextView.setText(getResources().getString(
				R.string.p2refresh_refresh_lasttime)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	private void loadMore() {
		// Needs a listener, load-more enabled, no load running and no refresh running;
		// mIsLoadingMore stays true until onLoadMoreComplete.
		if (mLoadMoreListener != null && mCanLoadMore && !mIsLoadingMore
				&& mState != REFRESHING) {
			mIsLoadingMore = true;
			mFootProgressBar.setVisibility(View.VISIBLE);
			mFootTextView.setText(R.string.p2refresh_doing_end_refresh);
			mLoadMoreListener.onLoadMore();
		}
	}

	/**
	 * 加载更多完成
	 */
	public void onLoadMoreComplete() {
		// Clears the busy flag and shows the hint text that matches the current mode.
		mIsLoadingMore = false;
		mFootProgressBar.setVisibility(View.GONE);
		mFootTextView.setText(mAutoLoadMore ? R.string.p2refresh_end_load_more
				: R.string.p2refresh_end_click_load_more);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 自动加载：底部视图已显示出来
		if (mAutoLoadMore && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
