/*
 * A ViewGroup that shows a pull-to-refresh header made of two nested RelativeLayouts, one sized by
 * its height and one placed by its top margin. Touch moves resize the header at half the finger
 * distance and flip an arrow and a label once the header passes its full measured height. On
 * release a Scroller starts, and computeScroll shrinks the header back to full height if a refresh
 * started, or to zero if not. A refresh sets isPullLoading and calls OnRefreshListener.onPull, and
 * the header stays open until pullRefreshFinish or nodataFinish clears the flags and collapses it.
 * onInterceptTouchEvent records the drag direction, and onTouchEvent uses it to reset a partial
 * header when the finger goes back up.
 */
package com.brirelix.eservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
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
 * 自定义下拉刷新作业
 * 
 */
public class EWebViewPullListView extends ViewGroup {

	/** 获取数据的最新时间 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Default for the int argument of the shorter constructors.
	 */
	private static final int VISIBLE_PULL_REFRESH = 0;
	/** 可以刷新的時候 */
	private static final String CAN_REFRESH_TEXT = "下拉可以刷新";
	/** 正在刷新的 */
	private static final String FRESH_TEXT = "正在刷新...";
	/** 可以松开刷新 */
	private static final String YES_REFRESH_TEXT = "松开即可刷新";
	/** 最后一次更新的时间 */
	private String refreshUpdated = "";
	/** 下拉的基准点，-1表示尚未设置 */
	private float basePoint = -1;
	/** 拉下总的高度调整 */
	private int marginOffset = 0;
	/** 是否需要释放加载 */
	private boolean isPullRebound = false;
	/** 是否刷新作业 */
	private boolean isPullRefresh = false;
	/** 是否处理刷新加载状态 */
	private boolean isPullLoading = false;
	/** 内容上升或者滚动条的状态 */
	private int lastScrollState = 0;
	/** 是否从头部开始下拉 */
	private boolean isPulled;
	/**
	 * Finger y from the previous ACTION_DOWN or ACTION_MOVE in onTouchEvent, compared with the
	 * next move to set moveDown.
	 */
	private float positionY = 0;
	/**
	 * True when the latest move did not increase y, meaning the finger went up the screen or held
	 * still.
	 */
	private boolean moveDown;
	/** head_pull控件 */
	private RelativeLayout rlPull;
	/** head_pull_size控件 */
	private RelativeLayout rlPullSize;
	/** head_pull_position控件 */
	private RelativeLayout rlPullPosition;
	/** head_pull_size的大小和head_pull进行相应的LayoutParams传递 */
	private RelativeLayout.LayoutParams pullSizeLayoutParams;
	/** head_pull_position的大小和head_pull进行相应的LayoutParams传递 */
	private RelativeLayout.LayoutParams pullPositionLayoutParams;
	
	/**
	 * Called by pullToRefresh. When it is null, the refresh finishes at once.
	 */
	private OnRefreshListener refreshListener;
	/** head_pull上下拉的动画 */
	private RotateAnimation toUpAnimation, toDownAnimation;
	/** head_pull位移平滑的过度 */
	private Scroller mScroller;
	// the scroller's y already applied to the header; each frame applies only the step since
	private int lastScrollY;
	/** 上下拉进度条 */
	private ProgressBar pullProgress;
	/** 上下拉图标 */
	private ImageView pullImageView;
	/** 上下拉文字描述 */
	private TextView pullTextView;
	/** 上下拉刷新描述 */
	private TextView pullUpdatedView;
	/**
	 * Set in onInterceptTouchEvent. It is true while the finger is above the point where the
	 * gesture began, and onTouchEvent then resets the header instead of pulling it.
	 */
	private boolean isDownself = false;
	/**
	 * y of the last ACTION_DOWN. Moves do not update it, so direction is measured from where the
	 * gesture started.
	 */
	private float yLast;
	/**
	 * 上下拉刷新时候的状态监听
	 * 
	 */
	public static interface OnScrollListener {
		/** 没有滚动效果的情况 */
		public final static int SCROLL_STATE_IDLE = 0;
		/** 手指触摸屏幕正在滚动 */
		public final static int SCROLL_STATE_TOUCH_SCROLL = 1;
		/** 没有触摸有惯性滚动 */
		public final static int SCROLL_STATE_FLING = 2;

		/**
		 * PullListView状态的变化的反应
		 * @param pullListView
		 * @param scrollState
		 */
		public void onScrollStateChanged(ViewGroup pullListView,
				int scrollState);

		/**
		 * PullListView滚动时的回调
		 * 
		 * @param pullListView
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 * @param totalItemCount
		 */
		public void onScroll(ViewGroup pullListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount);
	}

	/**
	 * onPull fires once per release past the threshold. The header stays in the loading state
	 * until pullRefreshFinish or nodataFinish is called.
	 */
	public static interface OnRefreshListener {
		/**
		 * 拉EWebViewPullListView的时候的监听
		 */
		public void onPull(EWebViewPullListView pullView);
	}

	public EWebViewPullListView(Context context) {
		this(context, VISIBLE_PULL_REFRESH, null);
	}

	public EWebViewPullListView(Context context, int typeOfVisibility) {
		this(context, typeOfVisibility, null);
	}

	public EWebViewPullListView(Context context, String refreshUpdated) {
		this(context, VISIBLE_PULL_REFRESH, refreshUpdated);
	}

	public EWebViewPullListView(Context context, int pull, String refreshUpdated) {
		super(context);
		// A null label becomes empty text for the updated-time view.
		this.refreshUpdated = refreshUpdated == null ? "" : refreshUpdated;
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setVerticalFadingEdgeEnabled(false);

		toUpAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		toUpAnimation.setDuration(150);
		toUpAnimation.setFillAfter(true);

		toDownAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		toDownAnimation.setDuration(150);
		toDownAnimation.setFillAfter(true);

		mScroller = new Scroller(context);

		// The layout must nest this way: child 0 is the size container and its child 0 is the
		// position container, otherwise these casts fail.
		rlPull = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pull_header, null);
		rlPullSize = (RelativeLayout) rlPull.getChildAt(0);
		rlPullPosition = (RelativeLayout) rlPullSize.getChildAt(0);

		// These params objects are changed in place throughout and then re-applied by
		// refreshLayout.
		pullSizeLayoutParams = (RelativeLayout.LayoutParams) rlPullSize.getLayoutParams();
		pullPositionLayoutParams = (RelativeLayout.LayoutParams) rlPullPosition.getLayoutParams();

		addHeaderView(rlPull, null, false);

		setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				// The marginOffset == 0 check lets the one-time setup run only once. After it,
				// marginOffset holds the negative header height.
				if (child == rlPull && marginOffset == 0) {
					pullProgress = (ProgressBar) findViewById(R.id.pull_progress);
					pullImageView = (ImageView) findViewById(R.id.pull_image);
					pullTextView = (TextView) findViewById(R.id.pull_text);
					pullUpdatedView = (TextView) findViewById(R.id.pull_updated);
					// measure(0,0) passes UNSPECIFIED specs, so the header reports its natural
					// height.
					child.measure(0,0);
					// Example: a 120 px header gives marginOffset -120. Size height 0 plus a top
					// margin of -120 leaves the header fully hidden.
					marginOffset = -child.getMeasuredHeight();
					pullPositionLayoutParams.topMargin = marginOffset;
					pullSizeLayoutParams.height = 0;
					pullProgress.setVisibility(View.GONE);
					pullImageView.setVisibility(View.VISIBLE);
					pullTextView.setText(CAN_REFRESH_TEXT);
					pullUpdatedView.setText(refreshUpdated);
				}
			}
		});

		setOnScrollListener(new OnScrollListener() {
			private int mLastItem = 0;
			@Override
			public void onScrollStateChanged(ViewGroup view, int scrollState) {
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
					MyMethods.SystemPrint("停下来了。。。。。" + downtouch + view.getChildCount()+ " counts =" + view.getChildCount() + "\t   mLastItem=" +mLastItem);
					
					int c = view.getChildCount();
					for(int i = 0;i < c; i ++){
						@SuppressWarnings("unused")
						Object o = view.getChildAt(i).getTag();
					}
				}
				
				// Stored for getLastScrollState.
				lastScrollState = scrollState;
			}

			@Override
			public void onScroll(ViewGroup view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index just past the last visible row, for example 3 + 4 = 7.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	private void setOnScrollListener(OnScrollListener onScrollListener) {
	}

	private void addHeaderView(RelativeLayout rlPull2, Object object,
			boolean b) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	public void setCenterView(WebView eWebView) {
	}
	
	private boolean downtouch = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
	          yLast = event.getY();
	          break;
	      }
	      case MotionEvent.ACTION_MOVE: {
	          final float y = event.getY();
	          if (yLast > y) {
	              isDownself = true;
	          }else{
	          	isDownself = false;
	          }
	         
	          break;
	      }

		}
		// Only the direction is recorded here; whether to intercept is left to the superclass.
		return super.onInterceptTouchEvent(event);
	};
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			positionY = ev.getY();
			// Each gesture has to qualify again before it can pull the header.
			isPulled = false;
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Clearing basePoint makes the next pull pick a fresh base.
			basePoint = -1;
			if (isPullAdjust()) {
				isPullRebound = true;
				lastScrollY = 0;
				// Past the threshold, the scroll covers only the overshoot, so the header stops at
				// full height. Otherwise it covers the whole height. With marginOffset -120, a
				// height of 150 scrolls 30 and a height of 80 scrolls 80.
				mScroller.startScroll(0, 0, 0, isPullRefresh ? pullSizeLayoutParams.height + marginOffset : pullSizeLayoutParams.height,1000);
				// The isPullLoading check keeps a second release during loading from starting
				// another refresh.
				if (isPullRefresh && !isPullLoading) {
					pullToRefresh();
				}
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {		
		// 通过滚动的偏移量来判断滑动方向
			if(isDownself == false){
				float tempY = ev.getY();
				if(tempY >  positionY){
					moveDown = false;
				}else{
					moveDown = true;
				}
				positionY = tempY;
				
				int firstChildHeight = getChildAt(0).getHeight();
				
				if (!isPullAdjust() && moveDown  && !isPulled) { // 头部未拉出且尚未开始下拉时交给父视图处理
					return super.onTouchEvent(ev);
				}
				isPulled = true;
				
				if (basePoint == -1) { // 首次移动时以手指位置减去视图高度作为基准点
					basePoint = tempY - firstChildHeight;
					// The first move goes to the superclass as a cancel so it drops its own
					// tracking, and the header does not move on this event.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					return super.onTouchEvent(ev);
				}
				
	
				// Finger distance from the base, which already includes the header height at the
				// time of the first move.
				int space = (int) (tempY - basePoint);
				
				if(space >= 0 || space - firstChildHeight < 0){
					// Halving adds resistance. With marginOffset -120, a 200 px drag gives height
					// 100 and top margin -20.
					pullSizeLayoutParams.height = space / 2;
					pullPositionLayoutParams.topMargin = marginOffset + space / 2;
	
					// While loading, the header is pinned at least fully open, so a pull cannot
					// hide the progress row.
					if(isPullLoading == true && pullSizeLayoutParams.height<-marginOffset)
					{
						pullSizeLayoutParams.height = -marginOffset;
						pullPositionLayoutParams.topMargin = 0;
					}
					else if(isPullLoading == true && pullPositionLayoutParams.topMargin < 0)
					{
						pullSizeLayoutParams.height = -marginOffset;
						pullPositionLayoutParams.topMargin = 0;
					}
					else if(pullSizeLayoutParams.height < 0 || pullPositionLayoutParams.topMargin < marginOffset){
						pullSizeLayoutParams.height = 0;
						pullPositionLayoutParams.topMargin = marginOffset;
					}
	
					refreshLayout();
	
					// Crossing the full height turns the arrow up and changes the text once. The
					// isPullRefresh flag keeps this from repeating on every move.
					if (pullSizeLayoutParams.height + marginOffset >= 0 && !isPullRefresh && !isPullLoading) {
						pullImageView.clearAnimation();
						pullImageView.startAnimation(toUpAnimation);
						isPullRefresh = true;
						pullTextView.setText(YES_REFRESH_TEXT);
					}
					// Falling back under the full height reverses the arrow and text.
					if (pullSizeLayoutParams.height + marginOffset < 0 && isPullRefresh && !isPullLoading) {
						pullImageView.clearAnimation();
						pullImageView.startAnimation(toDownAnimation);
						isPullRefresh = false;
						pullTextView.setText(CAN_REFRESH_TEXT);
					}
					
				}
		
				// The move is consumed here and not handed to the superclass.
				if ((!isPullLoading && pullSizeLayoutParams.height > 0) || (isPullLoading && isPullAdjust()) || isPulled) {
					return true;
				}
				break;
			}else{
				//向上滑动的时候 刷新初始化的头部高度用的
				if(basePoint != -1){
					basePoint = -1;
					pullSizeLayoutParams.height = 0;
					pullPositionLayoutParams.topMargin = marginOffset;
					refreshLayout();
				}
			}
		}
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame takes the scroller's step since the last frame off height and margin. It
		// stops at full height while refreshing or at 0 otherwise. Rebound ends once
		// isPullAdjust() is false.
		if (isPullRebound && mScroller.computeScrollOffset()) {
			if (isPullAdjust()) {
				// Example: if getCurrY goes 12 then 20, the frames take 12 then 8 pixels off.
				int step = mScroller.getCurrY() - lastScrollY;
				lastScrollY = mScroller.getCurrY();
				pullSizeLayoutParams.height -= step;
				pullPositionLayoutParams.topMargin -= step;
				if (isPullRefresh) {
					// While refreshing, the header stops at full height: height -marginOffset and
					// top margin 0.
					if (pullSizeLayoutParams.height + marginOffset < 0) {
						pullSizeLayoutParams.height = -marginOffset;
						pullPositionLayoutParams.topMargin = 0;
					}
				} else if (pullSizeLayoutParams.height < 0) {
					pullSizeLayoutParams.height = 0;
					pullPositionLayoutParams.topMargin = marginOffset;
				}
				refreshLayout();
			}else{
				isPullRebound = false;
			}
		}
	}

	private void refreshLayout() {
		// Re-applying the changed params makes both header containers lay out again.
		rlPullSize.setLayoutParams(pullSizeLayoutParams);
		rlPullPosition.setLayoutParams(pullPositionLayoutParams);
	}

	/**
	 * While refreshing, this asks whether the header is taller than full height; otherwise,
	 * whether any of it shows. With marginOffset -120, a refreshing height of 130 gives true and
	 * 120 gives false, so the rebound stops exactly at full.
	 */
	private boolean isPullAdjust() {
			// marginOffset 为上下拉默认的负值
			return (isPullRefresh ? pullSizeLayoutParams.height + marginOffset : pullSizeLayoutParams.height) > 0 ? true : false;
	}

	/**
	 * Switches between the arrow and the progress bar based on the arrow's current visibility. It
	 * relies on calls alternating: pullToRefresh shows the progress bar and pullRefreshFinish
	 * shows the arrow again.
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

	public void pullRefreshFinish(List<?> data, String refreshUpdated) {
		pullRefreshFinish(data, refreshUpdated, false);
	}

	public void pullRefreshFinish(List<?> data, String refreshUpdated, boolean isSelf) {
		
		// A null label is replaced by the current time in yyyy-MM-dd HH:mm:ss.
		this.refreshUpdated = refreshUpdated == null ? time.format(new Date(System.currentTimeMillis())) : refreshUpdated;
		
		
		isPullRebound = true;
		// The flags are cleared before the rebound, so computeScroll collapses the header to zero
		// rather than to full height.
		isPullRefresh = false;
		isPullLoading = false;
		pullTextView.setText(CAN_REFRESH_TEXT);
		pullUpdatedView.setText(this.refreshUpdated);
		changePullRefreshStatus();
		
		lastScrollY = 0;
		// The distance equals the full header height, for example 120, which is enough to hide a
		// fully open header.
		mScroller.startScroll(0, 0, 0, -marginOffset,1000);

		if (!isSelf && data != null) {
			data.size();

		}
	}

	/**
	 * 没有数据时结束刷新
	 */
	public void nodataFinish(){
		MyMethods.SystemPrint("未查到有效数据");
		//当前页面是刷新状态
		if(isPullLoading())
		{
			pullRefreshFinish(null, null);
		}
	}
	
	/**
	 * pullUpdatedView is looked up when the header is added, so this must not be called before
	 * that.
	 */
	public void setRefreshUpdated(String refreshUpdated) {
		this.refreshUpdated = refreshUpdated;
		pullUpdatedView.setText(this.refreshUpdated);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * With no listener, the refresh ends immediately with an empty label and isSelf set to true.
	 */
	private void pullToRefresh() {
		isPullLoading = true;
		changePullRefreshStatus();
		pullTextView.setText(FRESH_TEXT);
		if (refreshListener != null) {
			refreshListener.onPull(EWebViewPullListView.this);
		} else {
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
