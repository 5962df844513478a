/*
 * Extends ListView with a pull-to-refresh header. Dragging down while the first row is visible
 * grows a header strip by half the finger travel and flips an arrow once the whole header shows.
 * On release, it either starts a refresh or lets a Scroller animate the header back. onTouchEvent,
 * computeScroll and the finish methods all share the header layout params, marginOffset and the
 * isPull* flags. A refresh calls the listener's onPull, and the caller then calls
 * pullRefreshFinish, or nodataFinish, to swap the spinner back for the arrow and collapse the
 * header.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brirelix.eservice.R;
import com.brirelix.eservice.common.MyMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CopyOfEWebViewPullListView extends ListView {
	private static final String YES_REFRESH_TEXT = "松开即可刷新";
	private static final String CAN_REFRESH_TEXT = "下拉可以刷新";
	private static final String FRESH_TEXT = "正在刷新...";
	/**
	 * Formats the label shown when pullRefreshFinish gets a null update text.
	 */
	private static final SimpleDateFormat time = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * rlPull is the inflated header row, rlPullSize is its first child, and rlPullPosition is that
	 * child's first child, whose topMargin slides it down from above.
	 */
	private RelativeLayout rlPull;
	private RelativeLayout rlPullSize;
	private RelativeLayout rlPullPosition;

	private ProgressBar pullProgress;
	private ImageView pullImageView;
	private TextView pullTextView;
	private TextView pullUpdatedView;

	private RotateAnimation toUpAnimation;
	private RotateAnimation toDownAnimation;
	private RelativeLayout.LayoutParams pullSizeParams;
	private RelativeLayout.LayoutParams pullPositionParams;
	private String refreshUpdated = "";

	/**
	 * -1 means no pull anchor yet; otherwise it is the y the pull gap is measured from.
	 */
	private float basePoint = -1f;
	/**
	 * Minus the header's measured height, set once the header is attached; 0 means not yet
	 * measured.
	 */
	private int marginOffset = 0;

	/**
	 * Set once a move counts as a pull in this gesture and cleared on ACTION_DOWN.
	 */
	private boolean isPulled;
	private boolean moveDown;
	/**
	 * While true, computeScroll moves the header by the Scroller's progress.
	 */
	private boolean isPullRebound = false;
	// 刷新
	private boolean isPullRefresh = false;
	/**
	 * True from pullToRefresh until pullRefreshFinish; during that time the header is held fully
	 * open.
	 */
	private boolean isPullLoading = false;

	private Scroller mScroller;
	// the scroller's y already applied to the header; each frame applies only the step since
	private int lastScrollY;
	private OnRefreshListener refreshListener;
	int mMotionY;

	private int lastScrollState = 0;

	private static final int VISIBLE_PULL_REFRESH = 0;

	private float positionY = 0;

	/**
	 * Set by onInterceptTouchEvent when the finger is above its down point; while true, moves are
	 * not treated as pulls.
	 */
	private boolean isDownself = false;

	private boolean downtouch = false;

	private float yLast;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curY = ev.getY();
			// Compares against the down point, not the previous move, so the flag gives the net
			// direction so far.
			if (yLast > curY) {
				isDownself = true;
			} else {
				isDownself = false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			positionY = ev.getY();
			isPulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Pull handling runs only while position 0, the header, is showing and the gesture is
			// not heading up.
			if (this.getFirstVisiblePosition() == 0 && !isDownself) {
				float current_y = ev.getY();
				// moveDown is true when this move's y is not below the previous one.
				moveDown = current_y <= positionY;

				positionY = current_y;
				// At position 0, the first child on screen is the header row.
				int vHeight = getChildAt(0).getHeight();
				// With the header closed and no pull yet in this gesture, a move that is not
				// downward scrolls the list normally.
				if (!isPullAdjust() && moveDown && !isPulled) {
					return super.onTouchEvent(ev);
				}
				isPulled = true;
				// The first pull move sets the anchor so the gap starts at vHeight, and it sends
				// the list a cancel to end its own press or scroll handling. For example, y 300
				// and vHeight 80 give a basePoint of 220.
				if (basePoint == -1) {
					basePoint = current_y - vHeight;
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return super.onTouchEvent(ev);
				} else {
					int gap = (int) (current_y - basePoint);
					if (gap >= 0 || (gap - vHeight) < 0) {
						// The header grows by half the gap, and its top margin moves the same
						// amount up from marginOffset. With marginOffset -100 and a gap of 120,
						// height becomes 60 and topMargin -40.
						pullSizeParams.height = gap / 2;
						pullPositionParams.topMargin = marginOffset + gap / 2;
						// While loading, the header stays at least fully open: height equals the
						// header height and the margin is 0.
						if (isPullLoading && pullSizeParams.height < -marginOffset || // 加载
								isPullLoading && pullPositionParams.topMargin < 0) {
							pullSizeParams.height = -marginOffset;
							pullPositionParams.topMargin = 0;
						} else if ((pullSizeParams.height < 0 || pullPositionParams.topMargin < marginOffset)) {
							pullSizeParams.height = 0;
							pullPositionParams.topMargin = marginOffset;
						}
						refreshLayout();
						// Once height reaches the header height, the arrow flips up and release
						// will refresh. The flag check keeps the animation from restarting on
						// every move.
						if (pullSizeParams.height + marginOffset >= 0 && !isPullRefresh
								&& !isPullLoading) {
							pullImageView.clearAnimation();
							pullImageView.startAnimation(toUpAnimation);
							isPullRefresh = true;
							pullTextView.setText(YES_REFRESH_TEXT);
						}
						// Falling back below full height flips the arrow down and drops the
						// pending refresh.
						if (pullSizeParams.height + marginOffset < 0 && isPullRefresh
								&& !isPullLoading) {
							pullImageView.clearAnimation();
							pullImageView.startAnimation(toDownAnimation);
							isPullRefresh = false;
							pullTextView.setText(CAN_REFRESH_TEXT);
						}
					}
					// Consumes the move, so the list does not scroll, while the header is open or
					// once this gesture became a pull. && binds tighter than ||.
					if (!isPullLoading && pullSizeParams.height > 0
							|| (isPullLoading && isPullAdjust() || isPulled)) {
						return true;
					}
				}
			} else {
				// Leaving position 0, or heading up mid-pull, clears the anchor and snaps the
				// header shut.
				if (basePoint != -1) {
					basePoint = -1;
					pullSizeParams.height = 0;
					pullPositionParams.topMargin = marginOffset;
					refreshLayout();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			basePoint = -1;
			if (isPullAdjust()) {
				isPullRebound = true;
				lastScrollY = 0;
				// The scroll covers only the height beyond full open when refreshing, or the whole
				// height otherwise. With height 130 and marginOffset -100 while refreshing, it
				// scrolls 30 and leaves the header at 100.
				mScroller.startScroll(0, 0, 0,
						isPullRefresh ? pullSizeParams.height + marginOffset : pullSizeParams.height, 1000);
				if (isPullRefresh && !isPullLoading) {
					pullToRefresh();
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	public CopyOfEWebViewPullListView(Context context) {
		this(context, VISIBLE_PULL_REFRESH, null);
	}

	public CopyOfEWebViewPullListView(Context context, String refreshUpdated) {
		this(context, VISIBLE_PULL_REFRESH, refreshUpdated);
	}

	public CopyOfEWebViewPullListView(Context context, int visible) {
		this(context, visible, null);
	}

	public CopyOfEWebViewPullListView(Context context, int visible, String refreshUpdated) {
		super(context);
		// A null label is stored as an empty string.
		this.refreshUpdated = refreshUpdated == null ? "" : refreshUpdated;
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT));
		setSmoothScrollbarEnabled(true);
		setScrollingCacheEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setFastScrollEnabled(true);

		// Both rotations pivot on the arrow's center for 150 ms, and fillAfter holds the end angle
		// between flips.
		toUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		toUpAnimation.setDuration(150);
		toUpAnimation.setFillAfter(true);
		toDownAnimation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		toDownAnimation.setDuration(150);
		toDownAnimation.setFillAfter(true);
		mScroller = new Scroller(context);
		// 加载下拉头部的布局文件
		rlPull = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_header, null);
		// 加载显示文字和进度条的布局文件的父布局
		rlPullSize = (RelativeLayout) rlPull.getChildAt(0);
		rlPullPosition = (RelativeLayout) rlPullSize.getChildAt(0);
		// These params are mutated in place, and refreshLayout reapplies them.
		pullSizeParams = (RelativeLayout.LayoutParams) rlPullSize.getLayoutParams();
		pullPositionParams = (RelativeLayout.LayoutParams) rlPullPosition.getLayoutParams();
		// Added as a non-selectable header, so it takes list position 0.
		addHeaderView(rlPull, null, false);
		setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				// Runs once, since marginOffset 0 means the header has not been measured; the
				// header's views are looked up once it is a child of the list.
				if (child == rlPull && marginOffset == 0) {
					// 圆形进度条
					pullProgress = (ProgressBar) findViewById(R.id.pull_progress);
					// 拖拽提示的图片
					pullImageView = (ImageView) findViewById(R.id.pull_image);
					pullTextView = (TextView) findViewById(R.id.pull_text);
					pullUpdatedView = (TextView) findViewById(R.id.pull_updated);
					// 头部默认隐藏在顶部之上
					child.measure(0, 0);
					// A measured height of 100 gives -100, which places the header just above the
					// top.
					marginOffset = -child.getMeasuredHeight();
					pullPositionParams.topMargin = marginOffset;
					pullSizeParams.height = 0;
					pullProgress.setVisibility(View.GONE);
					pullImageView.setVisibility(View.VISIBLE);
					pullTextView.setText(CAN_REFRESH_TEXT);
					pullUpdatedView.setText(refreshUpdated);
				}
			}
		});
		this.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Set to one past the last visible position; it is only logged.
			int mLastItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					MyMethods.SystemPrint("停下来了。。。。。"+ downtouch + view.getChildCount() + " counts =" + view.getCount() + "\t   mLastItem="+ mLastItem);
					int count = view.getChildCount();
					// On idle, each visible row whose tag is an ItemViewAdapter.Builder is told
					// that scrolling stopped.
					for (int i = 0; i < count; i++) {
						Object obj = view.getChildAt(i).getTag();
						if (obj != null && obj instanceof ItemViewAdapter.Builder) {
							((ItemViewAdapter.Builder) obj).onScrollStop(view);
						}
					}
				}
				lastScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// When the first data item is null, the click is consumed without being dispatched.
		if (getListAdapter().getItem(0) == null)
			return true;
		return super.performItemClick(view, position, id);
	}

	public ListAdapter getListAdapter() {
		// Because of addHeaderView, getAdapter returns the header wrapper, so this unwraps it.
		return ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
	}

	public Object getLastItem() {

		// With an empty adapter, this asks for index -1.
		return getListAdapter().getItem(getListAdapter().getCount() - 1);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (isPullRebound && mScroller.computeScrollOffset()) {
			// Shrinking continues only while the header is past its stop point; after that, the
			// rebound ends.
			if (isPullAdjust()) {
				// 刷新的高度减去滚动的高度
				int step = mScroller.getCurrY() - lastScrollY;
				// Only the step since the last frame is subtracted, so across the animation the
				// header shrinks by the Scroller's total dy.
				lastScrollY = mScroller.getCurrY();
				pullSizeParams.height -= step;
				pullPositionParams.topMargin -= step;

				// While refreshing, the header stops at fully open; otherwise it stops at closed.
				if (isPullRefresh) {
					if (pullSizeParams.height + marginOffset < 0) {
						pullSizeParams.height = -marginOffset;
						pullPositionParams.topMargin = 0;
					}
				} else {
					if (pullSizeParams.height < 0) {
						pullSizeParams.height = 0;
						pullPositionParams.topMargin = marginOffset;
					}
				}
				// 刷新布局
				refreshLayout();
			} else {
				// The rebound ends here even if the Scroller still has time left.
				isPullRebound = false;
			}
		}
	}

	private void refreshLayout() {
		// 重新设置父布局的属性
		rlPullSize.setLayoutParams(pullSizeParams);
		// 重新设置父布局的中部的位置
		rlPullPosition.setLayoutParams(pullPositionParams);
	}

	// 判断是否需要刷新
	private boolean isPullAdjust() {

		// While refreshing, this is true when the header is above full height; otherwise it is
		// true when the header is open at all.
		int tmp = 0;
		if (isPullRefresh) {
			tmp = pullSizeParams.height + marginOffset;
		} else {
			tmp = pullSizeParams.height;
		}
		return tmp > 0;
	}

	// 改变刷新的状态
	private void changePullRefreshStatus() {
		// Toggles on the arrow's visibility, so calls must alternate: pullToRefresh shows the
		// spinner, and pullRefreshFinish restores the arrow.
		pullImageView.clearAnimation();
		if (pullImageView.getVisibility() == View.GONE) {
			pullImageView.setVisibility(View.VISIBLE);
			pullProgress.setVisibility(View.GONE);
		} else {
			pullImageView.setVisibility(View.GONE);
			pullProgress.setVisibility(View.VISIBLE);
		}
	}

	public void pullRefreshFinish(List<?> datas, String refreshUpdated) {
		pullRefreshFinish(datas, refreshUpdated, false);
	}

	// 刷新完成
	public void pullRefreshFinish(List<?> datas, String refreshUpdated,
			boolean backdoor) {
		// A null label is replaced by the current time.
		if (refreshUpdated == null) {
			refreshUpdated = time.format(new Date(System.currentTimeMillis()));
		}
		this.refreshUpdated = refreshUpdated;
		isPullRebound = true;
		// With isPullRefresh false, the rebound collapses the header to height 0.
		isPullRefresh = false;
		isPullLoading = false; // 加载完成
		pullTextView.setText(CAN_REFRESH_TEXT);
		pullUpdatedView.setText(this.refreshUpdated);
		changePullRefreshStatus();
		// 刷新完成后回去的动画 向上偏移刷新的高度
		lastScrollY = 0;
		// The scroll distance is the header height, for example 100, which takes a fully open
		// header to closed.
		mScroller.startScroll(0, 0, 0, -marginOffset, 1000);
		// backdoor true skips pushing data to the adapter; pullToRefresh uses it when no listener
		// is set.
		if (backdoor) {
			return;
		}
		// 提供外部调用接口，刷新完成，调用此方法，展现负载的datas
		if (datas != null && datas.size() > 0) {
			((ItemViewAdapter) (((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter())).setData(datas);
		}
	}

	public void nodataFinish() {
		MyMethods.SystemPrint("未查到有效数据");
		// Only a running refresh is finished; otherwise this just logs.
		if (isPullLoading()) {
			pullRefreshFinish(null, null);
		}
	}

	public void setRefreshUpdated(String refreshUpdated) {
		this.refreshUpdated = refreshUpdated;
		// pullUpdatedView exists only after the header has been attached.
		pullUpdatedView.setText(this.refreshUpdated);
	}

	/**
	 * onPull is called on the release that starts a refresh.
	 */
	public static interface OnRefreshListener {

		public abstract void onPull(CopyOfEWebViewPullListView mPullListView);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 开始刷新
	private void pullToRefresh() {
		// The loading flag is set before the listener runs, so a finish called inside onPull
		// clears it.
		isPullLoading = true;
		changePullRefreshStatus();
		pullTextView.setText(FRESH_TEXT);
		if (refreshListener != null) {
			refreshListener.onPull(this);
		} else {
			// With no listener, the refresh finishes at once with an empty label and no data.
			pullRefreshFinish(null, "", true);
		}
	}

	public boolean isPullLoading() {
		return isPullLoading;
	}

	public int getLastScrollState() {
		return lastScrollState;
	}

}
