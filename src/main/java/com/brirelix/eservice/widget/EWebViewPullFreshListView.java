/*
 * A ListView with a pull-to-refresh header. The header row holds a size layout, whose height grows
 * as the user pulls, and inside it a position layout whose negative top margin keeps the hint
 * hidden until the pull reaches its full height. At the top of the list, onTouchEvent turns finger
 * travel into half as much header growth and flips the arrow and text at the threshold. On
 * release, a Scroller rebound run from computeScroll shrinks the header either to the full hint
 * height (refreshing) or to zero. pullToRefresh calls the listener, and the caller must end each
 * refresh with pullRefreshFinish or nodataFinish, which restore the idle state and can replace the
 * adapter data.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 
 * @function 下拉刷新列表框<br/>
 *           <p>
 *           <B>使用说明：</B><br/>
 *           1.setAdapter时调用父类方法。<br/>
 *           2.如果不需要下拉刷新功能可以调用setCanpull(false)禁止下拉刷新功能。<br/>
 *           3.如果需要下拉刷新功能可以调用setOnRefreshListener(OnRefreshListener
 *           refreshListener)，并实现OnRefreshListener相应回调方法。<br/>
 *           4.回调方法中pullRefreshFinish(List<?> data, final String updated,
 *           boolean isKeep)，回调结束时调用。<br/>
 * 
 */
public class EWebViewPullFreshListView extends ListView {
	/** 默认的时间显示格式 */
	private static final SimpleDateFormat time = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/** 默认时间显示文本 */
	private String refreshUpdated = "";
	
	/** 滑动基准点 */
	private float basePoint = -1;

	/** 刷新进度条 */
	private ProgressBar pullProgress;
	/** 刷新图标 */
	private ImageView pullImageView;
	/** 刷新提示 */
	private TextView pullTextView;
	/** 刷新时间显示 */
	private TextView pullUpdatedView;

	/** 当前刷新布局高度 */
	private RelativeLayout.LayoutParams pullSizeParams;
	/** 当前刷新布局位置 */
	private RelativeLayout.LayoutParams pullPositionParams;
	/** 布局间的差值 */
	private int marginOffset = 0;

	/** 向上动画 */
	private RotateAnimation toUpAnimation;
	/** 向下动画 */
	private RotateAnimation toDownAnimation;

	/**
	 * The header row added to the list; init reads its first child as rlPullSize and that child's
	 * first child as rlPullPosition, so pull_header must keep that nesting.
	 */
	private RelativeLayout rlPull;
	/** 提示图标布局 */
	private RelativeLayout rlPullPosition;
	/** 帮助布局 */
	private RelativeLayout rlPullSize;
	/** 滑动器 */
	private Scroller mScroller;
	// the scroller's y already applied to the header; each frame applies only the step since
	private int lastScrollY;
	/** 是否回弹 */
	private boolean isPullRebound = false;
	/** 是否达到刷新标准 */
	private boolean isPullRefresh = false;
	/** 是否正在刷新 */
	private boolean isPullLoading = false;
	/** 是否被拉动过 */
	private boolean isPulled;
	/** 正在刷新 */
	private static final String FRESH_TEXT = "正在刷新...";
	/** 可以刷新 */
	private static final String CAN_REFRESH_TEXT = "下拉可以刷新";
	/** 可以松开刷新 */
	private static final String YES_REFRESH_TEXT = "松开即可刷新";

	private static final int VISIBLE_PULL_REFRESH = 0;

	/** 监听器 */
	private OnRefreshListener refreshListener;
	/**
	 * Last state reported to Listener; starts at 0, which is SCROLL_STATE_IDLE.
	 */
	private int lastScrollState = 0;
	int mMotionY;

	public EWebViewPullFreshListView(final Context context) {
		this(context, 0, null);
	}

	public EWebViewPullFreshListView(final Context context, final String updated) {
		this(context, 0, updated);
	}

	public EWebViewPullFreshListView(final Context context, final int count) {
		this(context, count, null);
	}

	public EWebViewPullFreshListView(final Context context,
			final int count, final String updated) {
		super(context);
		// A null text shows as empty until the first refresh finishes.
		refreshUpdated = updated == null ? "" : updated;
		init(context);
	}

	private void init(Context context) {
		AbsListView.LayoutParams lstParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lstParams);
		setSmoothScrollbarEnabled(true);

		this.setScrollingCacheEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setFastScrollEnabled(true);

		toUpAnimation = new RotateAnimation(0, 180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		toUpAnimation.setDuration(150);
		toUpAnimation.setFillAfter(true);
		toDownAnimation = new RotateAnimation(180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		toDownAnimation.setDuration(150);
		toDownAnimation.setFillAfter(true);
		mScroller = new Scroller(context);
		rlPull = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_header, null);

		rlPullSize = (RelativeLayout) rlPull.getChildAt(0);
		rlPullPosition = (RelativeLayout) rlPullSize.getChildAt(0);

		// These parameter objects are edited in place and reapplied by refreshLayout, never
		// replaced.
		pullSizeParams = (RelativeLayout.LayoutParams) rlPullSize
				.getLayoutParams();
		pullPositionParams = (RelativeLayout.LayoutParams) rlPullPosition
				.getLayoutParams();

		// A non-selectable header; once a header exists, setAdapter wraps the adapter in a
		// HeaderViewListAdapter, which getListAdapter relies on.
		addHeaderView(rlPull, null, false);

		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			public void onChildViewRemoved(View parent, View child) {
			}

			public void onChildViewAdded(View parent, View child) {
				// Runs once: marginOffset is 0 only before the header has been measured. With a 60
				// px header, marginOffset becomes -60 and the size height 0, so the hint starts
				// hidden.
				if (child == rlPull && marginOffset == 0) {
					pullProgress = (ProgressBar) findViewById(R.id.pull_progress);
					pullImageView = (ImageView) findViewById(R.id.pull_image);
					pullTextView = (TextView) findViewById(R.id.pull_text);
					pullUpdatedView = (TextView) findViewById(R.id.pull_updated);

					// measure(0, 0) passes UNSPECIFIED for both sides, giving the header's natural
					// height.
					child.measure(0, 0);
					marginOffset = -child.getMeasuredHeight();// 获得提示布局的高度
					pullPositionParams.topMargin = marginOffset;
					pullSizeParams.height = 0;

					pullProgress.setVisibility(View.GONE);
					pullImageView.setVisibility(View.VISIBLE);
					pullTextView.setText(CAN_REFRESH_TEXT);
					pullUpdatedView.setText(refreshUpdated);
				}
			}
		});

		setOnScrollListener(new Listener());
	}

	/**
	 * The y of the previous event, used to tell the direction of each move.
	 */
	private float positionY = 0;
	private boolean canpull = true;
	/**
	 * True when this move's y is not greater than the previous one.
	 */
	private boolean moveDown;

	public boolean onTouchEvent(MotionEvent ev) {
		System.out.println(getClass().getName() + "  onTouchEvent  +"
				+ ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			positionY = ev.getY();
			isPulled = false;
			break;

		case MotionEvent.ACTION_UP:
			// Cleared so the next pull takes a new base point.
			basePoint = -1;
			if (isPullAdjust()) {
				isPullRebound = true;
				lastScrollY = 0;
				// With marginOffset -60: if refreshing at height 90, scroll 30 back to a 60 px
				// rest; if not refreshing at height 40, scroll all 40 back to zero.
				mScroller
						.startScroll(
								0,
								0,
								0,
								isPullRefresh ? pullSizeParams.height
										+ marginOffset : pullSizeParams.height,
								1000);
				// A refresh starts only when none is running; during loading a release just
				// rebounds.
				if (isPullRefresh && !isPullLoading) {
					pullToRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getFirstVisiblePosition() == 0 && isCanpull() && !isDownself) {
				float point = ev.getY();
				moveDown = point <= positionY;
				positionY = point;
				// At first visible position 0, child 0 is the header row, so this is the header's
				// current height.
				int firstChildHeight = getChildAt(0).getHeight();// 获得首个子视图的当前高度
				// A pull starts once the header shows, when the finger moves down, or after this
				// gesture has already pulled; an upward move with nothing shown is left to normal
				// scrolling.
				if (isPullAdjust() || !moveDown || isPulled) {// 是否允许下拉
					isPulled = true;
				} else {
					return super.onTouchEvent(ev);
				}
				if (basePoint == -1) {
					// Chosen so that point - basePoint equals the current header height, so the
					// header does not jump; turning the event into a cancel makes the list drop
					// its own scroll and press handling.
					basePoint = point - firstChildHeight; // 记录滑动基准点
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return super.onTouchEvent(ev);
				}
				int newY = (int) (point - basePoint); // 得到移动的偏移量
				if (newY >= 0 || newY - firstChildHeight < 0) {
					// The header grows half the finger travel, e.g. travel 120 with offset -60
					// gives height 60 and top margin 0, so the hint is fully shown.
					pullSizeParams.height = newY / 2; // 下拉/上提幅度
					pullPositionParams.topMargin = marginOffset + newY / 2; // 提示位置随着下拉/上提

					// While loading, the header cannot shrink below the full hint height;
					// otherwise it clamps at zero, hidden.
					if (isPullLoading && pullSizeParams.height < -marginOffset
							|| isPullLoading && pullPositionParams.topMargin < 0) { // 加载更多时显示必须显示提示
						pullSizeParams.height = -marginOffset;
						pullPositionParams.topMargin = 0;
					} else if (pullSizeParams.height < 0
							|| pullPositionParams.topMargin < marginOffset) {
						pullSizeParams.height = 0;
						pullPositionParams.topMargin = marginOffset;
					}
					refreshLayout();

					// 松开刷新
					if (pullSizeParams.height + marginOffset >= 0
							&& !isPullRefresh && !isPullLoading) {
						pullImageView.clearAnimation();
						pullImageView.startAnimation(toUpAnimation);
						isPullRefresh = true;
						pullTextView.setText(YES_REFRESH_TEXT);
					}
					// 下拉刷新
					if (pullSizeParams.height + marginOffset < 0
							&& isPullRefresh && !isPullLoading) {
						pullImageView.clearAnimation();
						pullImageView.startAnimation(toDownAnimation);
						isPullRefresh = false;
						pullTextView.setText(CAN_REFRESH_TEXT);
					}

				}
				// && binds before ||: the event is consumed while the header is open, or during a
				// pull, so the list does not scroll beneath it.
				if (!isPullLoading && pullSizeParams.height > 0 || isPullLoading
						&& isPullAdjust() || isPulled)
					return true;
			} else if (isCanpull() && basePoint != -1) {
				basePoint = -1;
				pullSizeParams.height = 0;
				pullPositionParams.topMargin = marginOffset;
				refreshLayout();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public boolean performItemClick(View view, int position, long id) {
		// A null first item is taken as a placeholder row, so the click is swallowed and reported
		// as handled.
		return getListAdapter().getItem(0) == null ? true : super
				.performItemClick(view, position, id);
	}

	public ListAdapter getListAdapter() {
		// Needs the header-wrapped adapter; any other adapter type fails this cast.
		return ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
	}

	public Object getLastItem() {
		return getListAdapter().getItem(getListAdapter().getCount() - 1);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame shrinks the header by the scroller's progress, clamped at the full hint
		// height when refreshing and at zero otherwise; the rebound ends once isPullAdjust turns
		// false.
		if (isPullRebound && mScroller.computeScrollOffset()) {
			if (isPullAdjust()) {
				int step = mScroller.getCurrY() - lastScrollY;
				lastScrollY = mScroller.getCurrY();
				pullSizeParams.height -= step;
				pullPositionParams.topMargin -= step;
				if (isPullRefresh) {
					// E.g. offset -60 and height 55 after a step: 55 - 60 < 0, so the height is
					// set to 60 and the margin to 0.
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
				refreshLayout();
			} else
				isPullRebound = false;
		}
	}

	private void refreshLayout() {
		rlPullSize.setLayoutParams(pullSizeParams);
		rlPullPosition.setLayoutParams(pullPositionParams);
	}

	/**
	 * True while the header is above its rest size, e.g. refreshing with offset -60 and height 60
	 * gives top 0, so false.
	 */
	private boolean isPullAdjust() {
		int top;
		if (isPullRefresh) {
			top = (pullSizeParams.height + marginOffset);
		} else {
			top = pullSizeParams.height;
		}
		return top > 0;
	}

	/**
	 * Toggles on the arrow's current visibility, so calls must alternate: pullToRefresh shows the
	 * spinner and pullRefreshFinish shows the arrow again.
	 */
	private void changePullRefreshStatus() {
		pullImageView.clearAnimation();
		if (pullImageView.getVisibility() == View.GONE) {
			pullImageView.setVisibility(View.VISIBLE);
			pullProgress.setVisibility(View.GONE);
		} else {
			pullImageView.setVisibility(View.GONE);
			pullProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 改变刷新状态并刷新相应ItemView的数据
	 * 
	 * @param data
	 *            刷新数据
	 * @param updated
	 *            刷新提示文本
	 */
	@SuppressWarnings("unchecked")
	public void pullRefreshFinish(List<?> data, final String updated) {
		pullRefreshFinish(data, updated, false);
	}

	/**
	 * 改变刷新状态并刷新相应ItemView的数据
	 * 
	 * @param data
	 *            刷新数据
	 * @param updated
	 *            刷新提示文本
	 * @param isKeep
	 *            不改变当前的数据
	 */
	@SuppressWarnings("unchecked")
	public void pullRefreshFinish(List<?> data, final String updated,
			final boolean isKeep) {
		// A null text becomes the current time in yyyy-MM-dd HH:mm:ss.
		refreshUpdated = updated == null ? time.format(new Date(System
				.currentTimeMillis())) : updated;
		isPullRebound = true;
		isPullRefresh = false;
		isPullLoading = false;

		pullTextView.setText(CAN_REFRESH_TEXT);
		pullUpdatedView.setText(refreshUpdated);
		changePullRefreshStatus();
		lastScrollY = 0;
		// isPullRefresh was cleared above, so this scroll of the hint height, e.g. 60, collapses
		// the header from its refresh rest size to zero.
		mScroller.startScroll(0, 0, 0, -marginOffset, 1000);

		if (!isKeep && data != null && data.size() > 0) {
			// The wrapped adapter must be an ItemViewAdapter; empty or null data leaves it
			// unchanged.
			ItemViewAdapter adapter = (ItemViewAdapter) ((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter();
			adapter.setData(data);
		}
	}

	public void nodataFinish() {
		MyMethods.SystemPrint("未查到有效数据");
		// Guarded so the arrow and spinner toggle runs only when a refresh is in progress.
		if (isPullLoading()) {
			pullRefreshFinish(null, null);
		}
	}

	/**
	 * 设置刷新时间显示文本
	 */
	public void setRefreshUpdated(final String updated) {
		refreshUpdated = updated;
		// before the header is attached, the header's set-up shows refreshUpdated
		if (pullUpdatedView != null)
			pullUpdatedView.setText(refreshUpdated);
	}

	/**
	 * 刷新监听设置
	 * 
	 * @param refreshListener
	 */
	public void setOnRefreshListener(final OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 下拉刷新
	 */
	private void pullToRefresh() {
		// Set before the listener runs, so another pull cannot start a second refresh; without a
		// listener the refresh finishes at once with empty text and the current data kept.
		isPullLoading = true;
		changePullRefreshStatus();
		pullTextView.setText(FRESH_TEXT);
		// 如果监听存在则调用
		if (refreshListener != null) {
			refreshListener.onPull(this);
		} else {
			pullRefreshFinish(null, "", true);
		}
	}

	public boolean isPullLoading() {
		return isPullLoading;
	}

	public interface OnRefreshListener {
		/**
		 * 下拉刷新
		 * 
		 * @param lister
		 */
		public void onPull(EWebViewPullFreshListView lister);
	}

	private class Listener implements OnScrollListener {
		private int mLastItem = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// One past the last visible position; it is only logged.
			mLastItem = firstVisibleItem + visibleItemCount;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When scrolling stops, each visible row whose tag is an ItemViewAdapter.Builder is
			// notified.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				MyMethods.SystemPrint("停下来了。。。。。" + downtouch
						+ view.getChildCount() + " counts ="
						+ view.getCount() + "\t   mLastItem=" + mLastItem);
				int count = view.getChildCount();
				for (int i = 0; i < count; i++) {
					Object object = view.getChildAt(i).getTag();
					if (object != null
							&& object instanceof ItemViewAdapter.Builder)
						((ItemViewAdapter.Builder) object).onScrollStop(view);
				}
			}
			lastScrollState = scrollState;
		}
	}

	public int getLastScrollState() {
		return lastScrollState;
	}

	private boolean isDownself = false;
	private boolean downtouch = false;

	public boolean isCanpull() {
		return canpull;
	}

	/**
	 * With false, moves skip all header handling.
	 */
	public void setCanpull(boolean canpull) {
		this.canpull = canpull;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		System.out.println(getClass().getName() + "  dispatchTouchEvent  +"
				+ ev.getAction());
		super.dispatchTouchEvent(ev);
		// Always reports the event as handled, so this list keeps receiving the whole gesture even
		// when super did not use it.
		return true;
	}
}
