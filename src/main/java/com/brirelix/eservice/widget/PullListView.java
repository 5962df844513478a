/*
 * Extends a list with a pull-down header and a load-more footer. The header opens as the finger
 * drags, flips its arrow once pulled past its full height, and on release either snaps closed or
 * stays open at full height while a refresh runs. The footer asks for the next page when touched,
 * or when the list is swiped up at its bottom. Touch events resize the header through two layout
 * params, and computeScroll replays a Scroller to animate the rebound. Both loads go out through
 * OnRefreshListener and must be ended by pullRefreshFinish, moreRefreshFinish or nodataFinish,
 * which reset the loading flags, update the adapter and decide whether the footer stays.
 */
package com.brirelix.eservice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.MyMethods;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类描述:自定义的PullListView
 */
@SuppressLint("SimpleDateFormat")
public class PullListView extends ListView {
	/**
	 * Header height when closed, and the value the closing clamps fall back to.
	 */
	private final static int VISIBLE_PULL_REFRESH = 0;
	/**
	 * Formats the update text that pullRefreshFinish shows when it is given none.
	 */
	private static final SimpleDateFormat time = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private final static String YES_REFRESH_TEXT = "松开即可刷新";
	private final static String CAN_REFRESH_TEXT = "下拉可以刷新";
	private final static String FRESH_TEXT = "正在刷新...";
	private final static String LOADING_TEXT = "正在加载...";
	private final static String MORE_TEXT = "更多";
	private String refreshUpdated = "";              //最后一次刷新或加载更多事件的文字显示
	/**
	 * showMoreLayout shows the footer only when a batch holds exactly this many items, and 0 turns
	 * the footer off.
	 */
	private int onceCount = 0;                       //指定每页加载的数据量
	
	private boolean moveDown;
	/**
	 * -1 means no drag is being tracked; ACTION_UP and leaving the top of the list reset it.
	 */
	private float basePoint = -1;                    //下滑最开始坐标
	/**
	 * Minus the header's measured height, e.g. -120 for a 120px header; it stays 0 until the
	 * header is first attached, which the hierarchy listener treats as not yet measured.
	 */
	private int marginOffset = 0;                    //偏移量(用于计算关键数值)
	private boolean isPullRebound = false;           //是否需要回弹动画
	private boolean isPullRefresh = false;           //是否处于刷新状态
	private boolean isPullLoading = false;           //是否处于加载状态
	private boolean isMoreLoading = false;           //是否处于加载更多状态
	private int lastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
   /**
    * Set once a move at the top starts resizing the header, and cleared on ACTION_DOWN.
    */
   private boolean isPulled;
/**
 * Y of ACTION_DOWN, against which the upward swipe for downtouch is measured.
 */
float mMotionY;
	
	
	

	//箭头旋转动画，拉动后切换方向
	private RotateAnimation toUpAnimation;
	private RotateAnimation toDownAnimation;
	private RelativeLayout.LayoutParams pullSizeParams;
	private RelativeLayout.LayoutParams pullPositionParams;
	//回弹动画滚动器
	private Scroller mScroller;
	// the scroller's y already applied to the header; each frame applies only the step since
	private int lastScrollY;
	
	//回调接口
	private OnRefreshListener refreshListener;
	
	private RelativeLayout rlPull;
	private RelativeLayout rlPullSize;
	private RelativeLayout rlPullPosition;
	private RelativeLayout rlMore;
	private ProgressBar pullProgress;
	private ImageView pullImageView;
	private TextView pullTextView;
	private TextView pullUpdatedView;
	private ProgressBar moreProgress;
	private TextView moreTextView;

	private float positionY = 0;//上下滑的重新放置定位
	private float positionY4down = 0;//下滑事件重新定位
	/**
	 * True when the latest move left the finger more than screenHeight/15 above its down point;
	 * read by the scroll listener.
	 */
	private boolean downtouch = false;
	/**
	 * Records that an earlier idle stop already happened at the bottom after an upward swipe, so
	 * the next such stop loads more.
	 */
	private boolean islastanddown = false;
	/**
	 * A null update text becomes an empty string, so setText always gets a value.
	 */
	public PullListView(Context context, int onceCount, String refreshUpdated) {
		super(context);
		this.onceCount = onceCount;
		this.refreshUpdated = (refreshUpdated == null ? "" : refreshUpdated);
		init(context);
	}

	public PullListView(Context context, int onceCount) {
		this(context, onceCount, null);
	}

	public PullListView(Context context, String refreshUpdated) {
		this(context, 0, refreshUpdated);
	}

	public PullListView(Context context) {
		this(context, 0, null);
	}

    /**
     * 初始化各项参数，并预留监听事件(下拉刷新，上拉更多)
     * @param context
     */
	private void init(Context context) {
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		
		setCacheColorHint(Color.TRANSPARENT);
		// 初始化动画，用于处于拉动后的方向键变化
		toUpAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// fillAfter keeps the arrow at its rotated angle after the 150ms turn instead of springing
		// back.
		toUpAnimation.setDuration(150);
		toUpAnimation.setFillAfter(true);
		toDownAnimation = new RotateAnimation(180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		toDownAnimation.setDuration(150);
		toDownAnimation.setFillAfter(true);
		
		// Drives the rebound; computeScroll reads it on each frame.
		mScroller = new Scroller(context);
		
		//初始化刷新头文件，及其主要布局
		rlPull = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_header, null);
		// rlPullSize's height sets how much of the header shows, while rlPullPosition's negative
		// top margin slides the header content up out of view.
		rlPullSize = (RelativeLayout) rlPull.getChildAt(0);
		rlPullPosition = (RelativeLayout) rlPullSize.getChildAt(0);
		pullSizeParams = (RelativeLayout.LayoutParams) rlPullSize
				.getLayoutParams();
		pullPositionParams = (RelativeLayout.LayoutParams) rlPullPosition
				.getLayoutParams();
		//把刷新头文件对象增加到当前控件中
		addHeaderView(rlPull, null, false);
		
		//初始化加载更多文件对象
		rlMore = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.pull_footer, null);
		//为加载更多控件设置触碰监听事件
		rlMore.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!isMoreLoading&&!isPullLoading){
				isMoreLoading = true;    //设置"加载更多"标志为true
				moreToRefresh();         //调用"开始"加载
				}
				return true;
			}
		});
		//为当前控件设置子视图变化监听事件
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View removeView) {
			}
			@Override
			public void onChildViewAdded(View parent, View addView) {
				// marginOffset still being 0 marks the header as not yet measured, so this setup
				// runs when it first attaches.
				if (addView == rlPull && marginOffset == 0) {
					pullProgress = (ProgressBar) findViewById(R.id.pull_progress);
					pullImageView = (ImageView) findViewById(R.id.pull_image);
					pullTextView = (TextView) findViewById(R.id.pull_text);
					pullUpdatedView = (TextView) findViewById(R.id.pull_updated);

					// measure(0,0) asks for the unconstrained size, so the header starts closed
					// with height 0 and its content shifted up by its own height.
					addView.measure(0, 0);
					marginOffset = -addView.getMeasuredHeight();           //计算获得偏移量
					pullPositionParams.topMargin = marginOffset;           //设置增加对象的上边界
					pullSizeParams.height = VISIBLE_PULL_REFRESH;     		 //设置增加对象的展示高度
					pullProgress.setVisibility(View.GONE);
					pullImageView.setVisibility(View.VISIBLE);					
					pullTextView.setText(CAN_REFRESH_TEXT);
					pullUpdatedView.setText(refreshUpdated);
				} else if (addView == rlMore && moreTextView == null) {
					moreProgress = (ProgressBar) findViewById(R.id.more_progress);
					moreTextView = (TextView) findViewById(R.id.more_text);
					moreProgress.setVisibility(View.GONE);
					moreTextView.setText(MORE_TEXT);                   //显示"加载更多"
				}
			}
		});
		//为List控件设置滚动监听事件
		setOnScrollListener(new OnScrollListener() {
			private int mLastItem;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {     
					MyMethods.SystemPrint("停下来了。。。。。"+downtouch+view.getChildCount()+" counts ="+view.getCount()+"\t   mLastItem="+mLastItem);
					// Every child whose tag is an ItemViewAdapter.Builder is told that the list
					// has stopped.
					int count = view.getChildCount();
					for (int i = 0; i < count; i++) {
						Object tag = view.getChildAt(i).getTag();
						if (tag != null && tag instanceof ItemViewAdapter.Builder) {
							((ItemViewAdapter.Builder) tag).onScrollStop(view);
						}
					}		
					// mLastItem equal to getCount means the last row or the footer is visible. A
					// first idle stop there after an upward swipe only sets islastanddown. The
					// next such stop loads more if nothing is loading and the footer is attached,
					// then clears the flag. A stop away from the bottom, or one without the swipe,
					// clears it.
					if(mLastItem==view.getCount()&&islastanddown&&downtouch){
			    			islastanddown = true;
			    			if (!isMoreLoading && !isPullLoading&&downtouch&&getFooterViewsCount()>0&&islastanddown) {
								isMoreLoading = true;
								moreToRefresh();
								islastanddown = false;
							}
			    	}else if((mLastItem==view.getCount())&&downtouch){
			    			islastanddown = true;
			    	}else{
			    		islastanddown = false;
			    	}
				}
				lastScrollState = scrollState;
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				// One past the last visible position, header and footer included, which the idle
				// check compares with getCount.
				mLastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// All three start at the down point: positionY tracks direction, mMotionY measures
				// the swipe, and positionY4down tells taps from drags.
				positionY = ev.getY();
				mMotionY = ev.getY();
				positionY4down = ev.getY();
				isPulled = false;
				break; 
			case MotionEvent.ACTION_UP:
				// Moves under 30px with the header closed count as taps and go straight to the
				// list, so item clicks still work; a header pulled open rebounds.
				basePoint = -1;
				if(Math.abs(ev.getY()-positionY4down)<30&&!isPullAdjust()){        //如果触屏事件较微小，则不认为有效，返回active继续处理
					return super.onTouchEvent(ev);
				}
				if (isPullAdjust()) {
					isPullRebound = true;
					lastScrollY = 0;
					// Past the threshold, the rebound removes only the excess so the header rests
					// at full height; e.g. pulled to 200 with a 120px header, it scrolls 80.
					// Otherwise it removes the whole height and closes the header.
					mScroller.startScroll(0, 0, 0, isPullRefresh ? pullSizeParams.height+ marginOffset: pullSizeParams.height, 1000);
					// The refresh starts on release, not while dragging, and never while a pull or
					// more load runs.
					if (isPullRefresh && !isPullLoading && !isMoreLoading) {
						pullToRefresh();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float posY = ev.getY();          								     //获得当前位置
				// Pulling is handled only while the header row is the first visible position and
				// no more load is running.
				if (getFirstVisiblePosition() == 0 && !isMoreLoading) 
				{
					// moveDown is true when the finger has not moved down since the last event.
					moveDown = (posY  <= positionY);     
					positionY = posY;
					//第一个子视图的高度
					int firstChildHeight = getChildAt(0).getHeight();
					// With the header closed and the finger moving up, the list scrolls as usual
					// until a pull starts.
					if (!isPullAdjust() && moveDown && !isPulled) {
						return super.onTouchEvent(ev);
					}
					isPulled = true;
					// On the first pulling move, basePoint is placed firstChildHeight above the
					// finger, so the first motionY equals the header's current height. The event
					// reaches the list as a cancel, so the list drops its own scroll or press.
					if (basePoint == -1) {
						basePoint = posY - firstChildHeight;
						ev.setAction(MotionEvent.ACTION_CANCEL);
						return super.onTouchEvent(ev);
					}
					
					//移动偏移量等于两次停留之内的偏移量的差值
				    int motionY = (int) (posY - basePoint);
				    if (motionY >= 0 || motionY - firstChildHeight < 0) {
						// The header grows at half the finger's travel: for a 120px header, a
						// 240px drag gives height 120 and moves the top margin from -120 to 0.
						pullSizeParams.height = motionY / 2;                      //头部区域高度增加等于偏移量
						pullPositionParams.topMargin = marginOffset+ motionY / 2; //头部区域距离顶部增加等于偏移量
						// While a refresh runs, the header cannot be pushed below full height,
						// which keeps the spinner visible; otherwise it cannot go below closed.
						if (isPullLoading&&pullSizeParams.height<-marginOffset||(isPullLoading &&pullPositionParams.topMargin < 0)){
							pullSizeParams.height = -marginOffset;
							pullPositionParams.topMargin = 0;
						} else if(pullSizeParams.height < 0 || pullPositionParams.topMargin<marginOffset)
						{
							pullSizeParams.height = VISIBLE_PULL_REFRESH;         //头部区域高度为0
							pullPositionParams.topMargin = marginOffset;          //头部区域距上距离为偏移量
						}
						refreshLayout();
						// Reaching full height turns the arrow up and arms the refresh, and
						// dropping back below it turns the arrow down and disarms it. The flag
						// checks keep each animation from restarting on every move.
						if (pullSizeParams.height + marginOffset >= 0 && !isPullRefresh&& !isPullLoading) {
							pullImageView.clearAnimation();
							pullImageView.startAnimation(toUpAnimation);
							isPullRefresh = true;
							pullTextView.setText(YES_REFRESH_TEXT);
						} 
						if (pullSizeParams.height + marginOffset < 0 && isPullRefresh && !isPullLoading) {
							pullImageView.clearAnimation();
							pullImageView.startAnimation(toDownAnimation);
							isPullRefresh = false;
							pullTextView.setText(CAN_REFRESH_TEXT);
						}
				    }
					// isPulled is set above, so every move that reaches here is consumed and the
					// list does not scroll under the header.
					if ((!isPullLoading && pullSizeParams.height > 0) || (isPullLoading && isPullAdjust()) || isPulled)
						return true;
				} else if (basePoint != -1) {
					basePoint = -1;
					pullSizeParams.height = VISIBLE_PULL_REFRESH;
					pullPositionParams.topMargin = marginOffset;
					refreshLayout();
					
				}
				downtouch = (posY-mMotionY)<0?true:false;
				// The swipe counts once the finger is more than a fifteenth of the screen height
				// above its down point, e.g. 128px on a 1920px screen.
				if((mMotionY-posY)>(MainActivity.screenHeight/15))
				{
					downtouch = true;
				}else{
					downtouch = false;
				}
				break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 计算全部显示数据时添加更多跳转按钮
		showMoreLayout(adapter.getCount());
		super.setAdapter(adapter);
	}
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// A null first item in the wrapped adapter turns every click into a no-op that still
		// reports handled.
		if (getListAdapter().getItem(0) == null) {return true;}
		else{return super.performItemClick(view, position, id);}
	}
	//返回被包装的原始Adapter对象
	public ListAdapter getListAdapter() {
		// The header makes the list wrap its adapter in a HeaderViewListAdapter, so this cast
		// unwraps the caller's adapter.
		return ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
	}
	//返回最后一项数据
	public Object getLastItem() {
		return getListAdapter().getItem(getListAdapter().getCount()-1);
	}
	
	/**
	 * Removes the footer, then adds it back only for a full page. With onceCount 10, a count of 10
	 * shows it, 4 hides it, and 12 or a negative count throws; with onceCount 0 the footer always
	 * stays hidden.
	 */
	private void showMoreLayout(int count) {
		removeFooterView(rlMore);
		if (onceCount != 0) {
			if (count <= onceCount && count >= 0) {
				if (count == onceCount) {
					addFooterView(rlMore);
				}
			} else {
				throw new IllegalArgumentException("Miscount");
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Runs while drawing; each layout change requests a new layout and draw, which calls this
		// again until the scroller finishes or the header reaches its rest size.
		if (isPullRebound && mScroller.computeScrollOffset()) {
			if (isPullAdjust()) {
				// For the 80px rebound, frames might step the scroller 0, 30, 65, 80, shrinking
				// the header by 30, 35 and 15.
				int offset = mScroller.getCurrY() - lastScrollY;  //获取回弹动画这一帧的偏移量
				lastScrollY = mScroller.getCurrY();
				// Each frame shrinks the header by the scroller's step since the last frame. It is
				// clamped to full height while refreshing, or to 0 otherwise, and the rebound stops
				// once isPullAdjust is false.
				pullSizeParams.height -= offset;
				pullPositionParams.topMargin -= offset;
				if(isPullRefresh){
					if (pullSizeParams.height+ marginOffset < 0) {
						pullSizeParams.height = -marginOffset;
						pullPositionParams.topMargin = 0;
					}	
				}else {
					if (pullSizeParams.height< 0) {
						pullSizeParams.height = VISIBLE_PULL_REFRESH;
						pullPositionParams.topMargin = marginOffset;
					}
				}
				refreshLayout();
			} else {
				isPullRebound = false;
			}
		}
	}
	
	private void refreshLayout() 
	{
		rlPullSize.setLayoutParams(pullSizeParams);
		rlPullPosition.setLayoutParams(pullPositionParams);
	}

	private boolean isPullAdjust() {
		// Tells whether the header is open beyond its rest size: past full height when armed,
		// above zero otherwise. For a 120px header, armed at 150 gives true and armed at 120 gives
		// false, while unarmed at 30 gives true.
		return (isPullRefresh ? pullSizeParams.height + marginOffset : pullSizeParams.height) > 0;
	}

	/**
	 * Switches between arrow and spinner by the arrow's current visibility, so start and finish
	 * calls must alternate.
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
	 * Switches the footer by the spinner's visibility, like the header; the null check covers
	 * calls made before the footer's first attach.
	 */
	private void changeMoreRefreshStatus() {
		if (moreProgress != null && moreTextView != null) {
			if (moreProgress.getVisibility() == View.GONE) {
				moreProgress.setVisibility(View.VISIBLE);
				moreTextView.setText(LOADING_TEXT);
			} else {
				moreProgress.setVisibility(View.GONE);
				moreTextView.setText(MORE_TEXT);
			}
		}
	}

	public void pullRefreshFinish(List<?> data, String refreshUpdated) {
		pullRefreshFinish(data, refreshUpdated, false);
	}
	public void pullRefreshFinish(List<?> data, String refreshUpdated,
			boolean isKeep) {
		// A null update text becomes the current time. isKeep, or null or empty data, leaves the
		// adapter and footer untouched.
		this.refreshUpdated = (refreshUpdated == null ? time.format(new Date(
				System.currentTimeMillis())) : refreshUpdated);
		isPullRebound = true;
		isPullRefresh = false;
		isPullLoading = false;
		pullTextView.setText(CAN_REFRESH_TEXT);
		pullUpdatedView.setText(this.refreshUpdated);
		changePullRefreshStatus();
		lastScrollY = 0;
		// Closing always scrolls one full header height; with isPullRefresh now false,
		// computeScroll clamps the header at 0 and stops.
		mScroller.startScroll(0, 0, 0, -marginOffset, 1000);
		// Otherwise the new page replaces the adapter's data, and its size decides the footer.
		if (!isKeep && data != null && data.size() > 0) {
			showMoreLayout(data.size());
			((ItemViewAdapter) ((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter()).setData(data);
		}
	} 
	public void moreRefreshFinish(List<?> data) {
		moreRefreshFinish(data, false);
	}
	public void nodataFinish(){    //在没有数据情况下结束
		MyMethods.SystemPrint("未查到有效数据");
		// Ends whichever load is running without touching the data; with none running, it does
		// nothing.
		if(isPullLoading()){
		pullRefreshFinish(null, null);    //结束刷新
		}else if(isMoreLoading()){
		moreRefreshFinish(null, true);
		}
	}
	private void moreRefreshFinish(List<?> data, boolean isKeep) 
	{
		// The flag is cleared and the footer switches back to its idle text before the data is
		// handled.
		isMoreLoading = false;
		changeMoreRefreshStatus();
		if (!isKeep) 
		{
			// A null or empty batch counts as 0, which removes the footer; the batch is then
			// passed to addData.
			if (data != null && data.size() > 0) 
			{
				showMoreLayout(data.size());                   //根据返回数量决定是否显示"更多"
			}else
			{
				showMoreLayout(0);
			}
			((ItemViewAdapter) ((HeaderViewListAdapter) getAdapter())
					.getWrappedAdapter()).addData(data);
		}
	}
	public void setRefreshUpdated(String refreshUpdated) 
	{
		this.refreshUpdated = refreshUpdated;
		pullUpdatedView.setText(this.refreshUpdated);
	}
	public void setOnRefreshListener(OnRefreshListener refreshListener) 
	{
		this.refreshListener = refreshListener;
	}
	private void pullToRefresh()
	{
		// isPullLoading stays true until the listener calls pullRefreshFinish or nodataFinish.
		// Without a listener, the refresh ends at once and keeps the data.
		isPullLoading = true;
		changePullRefreshStatus();
		pullTextView.setText(FRESH_TEXT);
		if (refreshListener != null) 
		{
			refreshListener.onPull(this);
		}else
		{
			pullRefreshFinish(null, "", true);
		}
	}

	private void moreToRefresh() 
	{
		// Callers set isMoreLoading first; this only switches the footer and dispatches.
		changeMoreRefreshStatus();
		
		if (refreshListener != null)
		{
			refreshListener.onMore(this);
		} else 
		{
			moreRefreshFinish(null, true);
		}
	}
	public boolean isPullLoading()
	{
		return isPullLoading;
	}
	public boolean isMoreLoading()
	{
		return isMoreLoading;
	}
	/**
	 * The last state passed to onScrollStateChanged.
	 */
	public int getLastScrollState()
	{
		return lastScrollState;
	}
	//回调(List正在加载)
	public interface OnRefreshListener
	{
		//正在加载
		public void onPull(PullListView lstv);
		//加载更多实现
		public void onMore(PullListView lstv);
	}
}
