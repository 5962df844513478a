/*
 * Shows the pages of a document as downloaded images, one at a time, and turns pages on horizontal
 * flings. Only two containers ever sit in the flipper, loadPBRL0 and loadPBRL1. Each page turn
 * flips to the other one, and freshView fills the displayed container according to the page's code
 * in listStatus. Downloads are ImageLoadTask instances kept in listTasks, and they report back
 * through finishListener and falseListener with the view id as the page index. A page counter is
 * added as a separate window and hides itself 3 seconds after it is last shown. closeTask cancels
 * running downloads and removes that window.
 */
package com.brirelix.eservice.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.ImageViewScale;
import com.brirelix.eservice.item.NeicanList;
import com.brirelix.eservice.layout.ImageLoadTask;

import java.util.HashMap;
import java.util.Set;

//图片查看类
public class MyViewFlipper extends ViewFlipper implements
		GestureDetector.OnGestureListener {

	/**
	 * Starts at -1 so that the constructor's gotoImageView(0) counts as a forward move and calls
	 * showNext.
	 */
	private int currentPage = -1;// 当前第几页
	private int lastPage = 1;// 共有几页

	/**
	 * Maps each page index to one of the four status codes declared below.
	 */
	private HashMap<Integer, Integer> listStatus = new HashMap<Integer, Integer>();// 记录所有页的当前状态

	/**
	 * Tasks stay here after they finish, so loadImage never starts a second download for a page
	 * unless falseListener has removed its task.
	 */
	private HashMap<Integer, ImageLoadTask> listTasks = new HashMap<Integer, ImageLoadTask>();// 记录所有页的当前下载

	private ProgressBar loadPB;// 读取数据progress

	/**
	 * These two containers are reused for every page, and freshView empties both before filling
	 * the displayed one.
	 */
	private RelativeLayout loadPBRL0 = null;
	private RelativeLayout loadPBRL1 = null;

	private NeicanList neicanEtys;

	private GestureDetector detector;

	private Context context;

	private static final int undo = 0;// 未显示
	private static final int downing = 1;// 下载中
	private static final int downed = 2;// 下载完毕
	private static final int downfalse = 3;// 下载失败

	private Handler mHandler = new Handler();
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	private boolean mShowing;// 底部菜单是否显示着
	private LinearLayout menuLay;// 底部菜单
	private TextView tvMess;
	private WindowManager mWindowManager;

	// 重新加载
	private OnClickListener freshClick = new OnClickListener() {

		// The retry button's id is its page index, and the page's status was already reset to
		// undo, so freshView starts a new download if that page is still current.
		public void onClick(View v) {
			freshView(v.getId());
		}
	};

	// 下载完成
	private OnClickListener finishListener = new OnClickListener() {

		public void onClick(View v) {
			// The view id is treated as the page index, which matches the index that loadImage
			// passes to ImageLoadTask.
			listStatus.put(v.getId(), downed);
			freshView(v.getId());
		}
	};

	// 下载失败
	private OnClickListener falseListener = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// The failed task is cancelled and dropped so that a later loadImage creates a fresh
			// one.
			ImageLoadTask imatask = listTasks.get(id);
			if (imatask != null) {
				try {
					imatask.cancel(true);
					listTasks.remove(id);
				} catch (Exception e) {
				}
			}
			// If the page is not current, it keeps downfalse until it is shown, and then freshView
			// offers the retry button.
			listStatus.put(id, downfalse);
			freshView(v.getId());
		}
	};

	public MyViewFlipper(Context context, NeicanList ety) {
		super(context);
		this.context = context;
		this.neicanEtys = ety;
		// 创建手势检测器
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(false);

		for (int i = 0; i < neicanEtys.getFileId().length; i++) {
			listStatus.put(i, undo);// 初始化状态码--将所有图片设为未下载
		}
		// The page count is the length of the file-id array, and listStatus holds one entry per
		// index in 0..lastPage-1.
		lastPage = neicanEtys.getFileId().length;

		// Must run before gotoImageView, because freshView needs the containers and openMenu needs
		// menuLay and tvMess.
		initView();

		gotoImageView(0);// 显示第一张图片
	}

	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
			menuLay.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		loadPBRL0 = new RelativeLayout(context);
		loadPBRL0.setGravity(Gravity.CENTER);
		loadPBRL1 = new RelativeLayout(context);
		loadPBRL1.setGravity(Gravity.CENTER);

		loadPBRL0.addView(getLoadPB());
		addView(loadPBRL0);
		addView(loadPBRL1);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLay = new LinearLayout(context);
		menuLay.setGravity(Gravity.BOTTOM);
		tvMess = new TextView(context);
		LinearLayout tvLay = new LinearLayout(context);
		tvLay.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		tvLay.addView(tvMess);
		menuLay.addView(tvLay, lp);
		menuLay.setVisibility(INVISIBLE);

		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Attaching the window is posted, so it happens after the constructor returns. The window
		// is neither focusable nor touchable, so touches still reach the flipper.
		mHandler.post(new Runnable() {
			public void run() {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				lp.gravity = Gravity.BOTTOM;
				mWindowManager.addView(menuLay, lp);
			}
		});
	}

	// 显示底部菜单
	public void openMenu(boolean open) {
		// The parameter is ignored. Each call shows the counter and restarts the 3-second hide
		// timer, so index 2 of 5 pages shows "3/5".
		if (!mShowing) {
			mShowing = true;
			menuLay.setVisibility(View.VISIBLE);
		}
		tvMess.setText((currentPage + 1) + "/" + lastPage);
		mHandler.removeCallbacks(mRemoveWindow);
		mHandler.postDelayed(mRemoveWindow, 3000);
	}

	// 刷新当前视图
	private void freshView(int i) {
		// Pages that are not current are ignored here, so callbacks for preloaded pages only
		// update their status.
		if (currentPage == i) {
			int dis = getDisplayedChild();
			loadPBRL1.removeAllViews();
			loadPBRL0.removeAllViews();
			int status = listStatus.get(i);
			RelativeLayout tempLay;
			if (dis == 0) {
				tempLay = loadPBRL0;
			} else {
				tempLay = loadPBRL1;
			}
			if (status == downed) {
				tempLay.addView(getImage(neicanEtys.getFileId()[i]),
						new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			} else if (status == downing) {
				tempLay.addView(getLoadPB());
			} else if (status == undo) {// 当前页面未开始下载时，自动预加载下一页
				// Also preloads the next page. Opening index 2 of 5 starts downloads for indexes 2
				// and 3, while the last page has no next page.
				loadImage(i);// 执行下载
				tempLay.addView(getLoadPB());
				if (i + 1 < lastPage) {
					loadImage(i + 1);// 执行下载
				}
			} else if (status == downfalse) {
				// Status goes back to undo so that a retry click leads freshView into the branch
				// that starts a new download.
				listStatus.put(i, undo);
				tempLay.addView(getFalseView(i));
			}
		}
	}

	private View getLoadPB() {
		// A new ProgressBar is built on every call, because one view cannot sit in two parents.
		loadPB = new ProgressBar(context);
		loadPB.setIndeterminate(true);
		return loadPB;
	}

	private View getFalseView(int id) {
		LinearLayout lay = new LinearLayout(context);
		Button btn = new Button(context);
		// The page index is stored as the button id for freshClick.
		btn.setId(id);
		btn.setText("下载失败，点击重试");
		btn.setOnClickListener(freshClick);
		lay.addView(btn);
		return lay;
	}

	private void loadImage(int i) {
		ImageLoadTask tempTask = listTasks.get(i);
		if (tempTask == null) {
			tempTask = new ImageLoadTask(context, neicanEtys.getFileId()[i],
					neicanEtys.getPath(), neicanEtys.getFileSize()[i], i,
					finishListener, falseListener);
			tempTask.execute();
			listStatus.put(i, downing);
		}
		// When a task already exists, the same task is stored again.
		listTasks.put(i, tempTask);
	}

	/**
	 * Holds only the most recently decoded page image. The previous one is recycled before the
	 * next decode, which relies on freshView having removed the old image view first.
	 */
	private Bitmap bitmap;
	
	private BitmapFactory.Options options = new BitmapFactory.Options();
	
	private View getImage(String fileId) {
		View view;
		try {
			System.gc();
			ActivityManager am=(ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);     
			ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();     
			am.getMemoryInfo(mi);     

			System.out.println("free:"+mi.availMem);
			System.out.println("free:"+Runtime.getRuntime().freeMemory());     
			// A sample size of 1 decodes the image at full resolution.
			options.inSampleSize=1 ;
			if(bitmap!=null){
				bitmap.recycle();
				bitmap=null;
			}
			try {
				System.gc();
				bitmap= BitmapFactory.decodeFile(ImageLoadTask.getPngPath(fileId), options);
			} catch (Exception e) {

			}
			// A failed decode shows a toast, yet a view is still built around the null bitmap.
			if(bitmap==null){
				Toast.makeText(context, "下载文件资料失败", Toast.LENGTH_LONG).show();
			}
			System.gc();
			try {
				ImageViewScale scale=new ImageViewScale(context);
				view = scale;
				scale.setImageBitmap(bitmap);
			} catch (VerifyError e) {
				// If ImageViewScale cannot be loaded on this device, a plain ImageView is used
				// instead.
				ImageView imageView = new ImageView(context);
				view=imageView;
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			// Any other failure yields an empty LinearLayout, so callers always get a view.
			e.printStackTrace();
			view =new LinearLayout(context);
		}
		return view;
	}
	
	

	// 设置当前显示的图片
	private void gotoImageView(int i) {
		// An index outside the pages only shows the counter, so a fling past either end leaves the
		// page unchanged.
		if (i < 0 || i >= lastPage) {
			openMenu(true);
		} else {
			// The direction picks the animations. With two children, showNext and showPrevious
			// both land on the other container. An equal index skips the flip but still refreshes.
			if (i < currentPage) {
				setInAnimation(MainActivity.rightInAnimation);
				setOutAnimation(MainActivity.leftOutAnimation);
				showPrevious();
			} else if (i > currentPage) {
				setInAnimation(MainActivity.leftInAnimation);
				setOutAnimation(MainActivity.rightOutAnimation);
				showNext();
			}
			currentPage = i;
			freshView(currentPage);
			openMenu(true);
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe needs more than 80 px of horizontal travel. A start at x=400 and an end at x=300
		// gives 100, which means the next page. A zoomable image turns the page only when its
		// isRight() or isLeft() check agrees, while any other content turns it at once.
		boolean isfling = true;
		// 向左滑动
		if (e1.getX() - e2.getX() > 80) {
			View currentView = getCurrentView();
			if (currentView instanceof RelativeLayout) {
				View firstChild = ((RelativeLayout) currentView).getChildAt(0);
				if (firstChild instanceof ImageViewScale) {
					if (((ImageViewScale) firstChild).isRight()) {
						gotoImageView(currentPage + 1);
					}
				} else {
					gotoImageView(currentPage + 1);
				}
			}
		}
		// 向右滑动
		else if (e1.getX() - e2.getX() < -80) {
			View currentView = getCurrentView();
			if (currentView instanceof RelativeLayout) {
				View firstChild = ((RelativeLayout) currentView).getChildAt(0);
				if (firstChild instanceof ImageViewScale) {
					if (((ImageViewScale) firstChild).isLeft()) {
						gotoImageView(currentPage - 1);
					}
				} else {
					gotoImageView(currentPage - 1);
				}
			}
		} else {
			// Shorter swipes are reported as not handled.
			isfling = false;
		}
		return isfling;
	}

	// 将该MyViewFlipper上的touch事件交给GestureDetector处理
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the detector before the children get it, so flings are seen even
		// over children that consume touches. The method always returns true.
		detector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return true;
	}

	// 关闭当前activity时执行，关闭所有下载任务
	public void closeTask() {
		// Only tasks in the RUNNING state are cancelled. Afterwards the counter window is hidden
		// and detached from the window manager.
		System.out.println("task size ="+listTasks.size()+"");
		if (listTasks.size() > 0) {
			Set<Integer> set = listTasks.keySet();
			for (Integer s : set) {
				ImageLoadTask task = listTasks.get(s);
				if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
					System.out.println("task running ="+task.getStatus());
					task.cancel(true);
					System.out.println("task running after cancle="+task.getStatus());
				}
			}
		}
		if (mShowing) {
			mShowing = false;
			menuLay.setVisibility(View.INVISIBLE);
		}
		mWindowManager.removeView(menuLay);
	}

}
