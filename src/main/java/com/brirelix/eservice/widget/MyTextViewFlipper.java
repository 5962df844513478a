/*
 * Pages through text articles, one per entry in etys, on a ViewFlipper that reuses only three
 * RelativeLayout slots. A horizontal fling of more than 80 px calls gotoTextView. That method
 * animates to the neighbouring slot, has prefreshView fill the slot ahead, and then has freshView
 * fill the shown slot according to listStatus. Article bodies come from the entity passed in, from
 * WebServiceUtil's stored copy, or from a LoadDataTask. The task's finish and failure listeners
 * update listStatus, listTextEty and listTasks and then call freshView again. The constructor also
 * sets up the shared title bar, offering a share button only for a fixed set of webType codes.
 */
package com.brirelix.eservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.R;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.common.WebServiceUtil;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.entity.TKTextEntity;
import com.brirelix.eservice.layout.BaseLayout;
import com.brirelix.eservice.layout.MainLayout;
import com.brirelix.eservice.layout.ShareLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyTextViewFlipper extends ViewFlipper implements
		GestureDetector.OnGestureListener {

	/**
	 * currentPage stays -1 until the first gotoTextView; lastPage is the exclusive upper index
	 * (etys.size()).
	 */
	private int currentPage = -1, lastPage = 1;
	/**
	 * Receives every touch through dispatchTouchEvent; only onFling acts on what it reports.
	 */
	private GestureDetector detector;
	/**
	 * Page index to one of undo, downing, downed or downfalse; an index with no entry is treated
	 * as undo.
	 */
	private HashMap<Integer, Integer> listStatus = new HashMap<Integer, Integer>();
	/**
	 * At most one task per page index, so returning to a page that is still loading does not start
	 * a second download.
	 */
	private HashMap<Integer, LoadDataTask> listTasks = new HashMap<Integer, LoadDataTask>();
	private HashMap<Integer, TKTextEntity> listTextEty = new HashMap<Integer, TKTextEntity>();
	private ProgressBar loadPB;
	private Context context;
	private static final int undo = 0;
	private static final int downing = 1;
	private static final int downed = 2;
	private static final int downfalse = 3;
	/**
	 * The three slots are used in rotation, so page n is shown in whichever slot the flipper moves
	 * to, not a fixed one.
	 */
	private RelativeLayout loadPBRL0 = null, loadPBRL1 = null, loadPBRL2 = null;
	FrameLayout.LayoutParams lpff = new FrameLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	RelativeLayout.LayoutParams lpcenter = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private String webType;

	/**
	 * Requires a non-null tkt and a position inside etys, since tkt.getWebType() and etys.get are
	 * called without checks.
	 */
	public MyTextViewFlipper(Context ctx, List<TKListBaseEntity> etys,
			String preTitle, TKTextEntity tkt, int position) {
		super(ctx);
		this.context = ctx;
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(false);
		lpcenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		lastPage = etys.size();

		this.etys = etys;

		// The slots must exist before gotoTextView calls showNext.
		initView();
		// The article handed in is already loaded, so its page is marked downed and never
		// downloaded.
		listTextEty.put(position, tkt);
		listStatus.put(position, downed);

		BaseLayout.setTitle(preTitle, 0);
		// An empty string stands in for a missing type so the equals checks below cannot throw.
		if (tkt.getWebType() == null) {
			tkt.setWebType("");
		}
		webType = tkt.getWebType();
		if (webType.equals("bxlc") || webType.equals("ylsx")
				|| webType.equals("ydjs") || webType.equals("jkts")
				|| webType.equals("wsly") || webType.equals("lpxw")
				|| webType.equals("lpgs") || webType.equals("mtbd")
				|| webType.equals("yjxw") || webType.equals("gsgg")) {
			Button[] btns = BaseLayout.setBtn(R.drawable.back, R.drawable.share);
			btns[0].setOnClickListener(leftClick);
			btns[1].setOnClickListener(rightClick);
			MainLayout.setBtnOnClick(leftClick, rightClick);
		} else {

			BaseLayout.setBtn(R.drawable.back, 0);
			MainLayout.setBtnOnClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((MainActivity) context).showPrevious();
				}
			}, null);
		}
		// currentPage is still -1, so any valid position goes through showNext. Starting at
		// position 3 with slot 0 shown, slot 1 becomes current, prefreshView fills slot 0 with
		// page 2 and slot 2 with page 4, and freshView fills slot 1.
		gotoTextView(position);
	}

	private void initView() {
		loadPBRL0 = new RelativeLayout(context);
		loadPBRL1 = new RelativeLayout(context);
		loadPBRL2 = new RelativeLayout(context);
		addView(loadPBRL0, lpff);
		addView(loadPBRL1, lpff);
		addView(loadPBRL2, lpff);
	}

	// 刷新视图
	private void freshView(int i) {
		// Calls for a page that is not shown do nothing. A download that finishes after the user
		// swipes away is only recorded; the slot is redrawn when the page comes back.
		if (currentPage == i) {
			Integer status = listStatus.get(i);
			RelativeLayout tempLay = (RelativeLayout) getCurrentView();
			if (status == null) {
				status = undo;
			}

			if (status == downed) {
				// A ScrollView already in the slot, put there by prefreshView or an earlier call,
				// is kept rather than rebuilt.
				if (tempLay.getChildAt(0) != null
						&& tempLay.getChildAt(0) instanceof ScrollView) {
					System.out.println("   added   0000000sv");
				} else {
					tempLay.removeAllViews();
					tempLay.addView(getTextView(i), lpff);
				}

			} else if (status == downing) {
				tempLay.removeAllViews();
				tempLay.addView(getLoadPB(), lpcenter);
			} else if (status == undo) {
				// The spinner goes up first: a cached text that loadText shows replaces it.
				tempLay.removeAllViews();
				tempLay.addView(getLoadPB(), lpcenter);
				loadText(i);

				// Also starts the next page's load, so a forward swipe usually finds it ready.
				if(i+1<lastPage) loadText(i + 1);
			} else if (status == downfalse) {
				// Resetting to undo makes the retry button's freshView take the undo branch and
				// load again.
				listStatus.put(i, undo);
				tempLay.removeAllViews();
				tempLay.addView(getFalseView(i), lpcenter);
			}
		}
	}

	// 获取文本视图
	private View getTextView(int i) {
		try {
			// Uses the kept entity first, then WebServiceUtil's stored copy. With neither, or if
			// the HTML conversion throws, the retry view is returned instead.
			TKTextEntity tkt = listTextEty.get(i);
			if (tkt == null) {
				Object obj = WebServiceUtil.readTextObject(webType, etys.get(i).getText_id());
				if (obj instanceof TKTextEntity) {
					tkt = (TKTextEntity) obj;
				}
			}

			if(tkt == null ){
				return getFalseView(i);
			}else{
			ScrollView sv = new ScrollView(context);
			sv.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			TextView tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(OMG.dip2px(10.0F), OMG.dip2px(10.0F),
					OMG.dip2px(10.0F), 0);
			try {
				tv.setText(Html.fromHtml(tkt.getText()));
			} catch (Exception e) {
				e.printStackTrace();
				return getFalseView(i);
			}

			tv.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			sv.addView(tv);
			sv.setBackgroundResource(R.drawable.bg);
			return sv;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return getFalseView(i);
		}

	}

	// 获取载入progressbar
	private View getLoadPB() {
		// A new spinner each call, since several slots can show one at once; the field holds only
		// the latest.
		loadPB = new ProgressBar(context);
		loadPB.setIndeterminate(true);
		return loadPB;
	}

	// 获取失败时点击刷新
	private View getFalseView(int id) {
		LinearLayout lay = new LinearLayout(context);
		lay.setGravity(Gravity.CENTER);
		Button btn = new Button(context);
		// The button id carries the page index, which freshClick reads back to know which page to
		// retry.
		btn.setId(id);
		btn.setText("下载失败，点击重试");
		btn.setOnClickListener(freshClick);
		lay.addView(btn);
		return lay;
	}

	private OnClickListener freshClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			freshView(v.getId());
		}
	};
	
	// 获取下载文本的task
	private void loadText(final int i) {

		// An existing task for this index is left running and simply put back into listTasks
		// below.
		LoadDataTask tempTask = listTasks.get(i);
		if (tempTask == null) {
			CommonClass commonClass = new CommonClass();
			commonClass.setMyclass(TKTextEntity.class);

			String textId = etys.get(i).getText_id();
			Object cacheObj = WebServiceUtil.readTextObject(webType, textId);
			// A stored copy skips the download: the page is marked downed and redrawn at once, and
			// no task is recorded.
			if (cacheObj != null && cacheObj instanceof TKTextEntity) {
				commonClass.setObj(cacheObj);
				listStatus.put(i, downed);
				listTextEty.put(i, (TKTextEntity) cacheObj);
				freshView(i);

				return;
			}

			OnClickListener finishListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The task is expected to leave its result in commonClass; it is stored
					// before the page is shown.
					TKTextEntity tkt = (TKTextEntity) commonClass.getObj();
					// The downloaded entity is stored through WebServiceUtil, so the next loadText
					// for this text id takes the cached branch.
					WebServiceUtil.saveTextObject(webType, textId, tkt);
					listStatus.put(i, downed);
					listTextEty.put(i, tkt);
					freshView(i);

				}
			};

			OnClickListener falseListener = new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Cancelling and removing the task lets a later loadText create a new one for
					// this index.
					LoadDataTask imatask = listTasks.get(i);
					if (imatask != null) {
						try {
							imatask.cancel(true);
							listTasks.remove(i);
						} catch (Exception e) {
						}

					}

					// freshView shows the retry button for downfalse and resets the status to
					// undo.
					listStatus.put(i, downfalse);
					freshView(i);

				}
			};

			tempTask = new LoadDataTask((BaseAty) context, "正在加载...",
					"ZXService", "tkText", commonClass, finishListener,
					falseListener, null, false, true);
			tempTask.setAlert4false(false);
			tempTask.execute(AppPublicData.getImei(),AppPublicData.getAppIdPackage(), webType,
					textId);
			// Marked downing after execute, so freshView shows a spinner until a listener changes
			// the status.
			listStatus.put(i, downing);
		}
		listTasks.put(i, tempTask);

	}

	private List<TKListBaseEntity> etys;

	/**
	 * 关闭或取消task任务
	 */
	public void closeTask() {
		// Cancels each task still RUNNING; finished or pending tasks, the maps and the page
		// statuses are left as they are.
		System.out.println("task size =" + listTasks.size());
		if (listTasks.size() > 0) {
			LoadDataTask object;
			Set<Integer> set = listTasks.keySet();
			Iterator<Integer> it = set.iterator();
			Integer s;
			while (it.hasNext()) {
				s = it.next();
				object = listTasks.get(s);
				if (object != null
						&& object.getStatus().equals(
								AsyncTask.Status.RUNNING)) {
					System.out.println("task running =" + object.getStatus());
					object.cancel(true);
					System.out.println("task running after cancle="
							+ object.getStatus());
				}
			}
		}
	}

	private void gotoTextView(int textNumber) {
		if (textNumber < 0) {
			MyMethods.SystemPrint("0   to 0 ");
			// Out-of-range targets only show a toast and leave currentPage and the slots
			// untouched.
			Toast.makeText(context, "已到第一条", 5000).show();
		} else if (textNumber >= lastPage) {
			MyMethods.SystemPrint(lastPage + "   to last ");
			Toast.makeText(context, "已到最后一条", 5000).show();
		} else {
			// Backward moves use the right-in and left-out animations, forward moves the opposite;
			// a target equal to currentPage only redraws.
			if (textNumber < currentPage) {
				setInAnimation(MainActivity.rightInAnimation);
				setOutAnimation(MainActivity.leftOutAnimation);

				showPrevious();
			} else if (textNumber > currentPage) {
				setInAnimation(MainActivity.leftInAnimation);
				setOutAnimation(MainActivity.rightOutAnimation);

				showNext();
			}

			// prefreshView needs the old currentPage to know the direction, so it runs before the
			// assignment.
			prefreshView(currentPage, textNumber);
			currentPage = textNumber;
			freshView(currentPage);
		}
	}

	// 预刷新视图
	private void prefreshView(int prepage, int newcurrpage) {
		int displaychild = getDisplayedChild();
		int count = getChildCount();
		int needfreshid = -1;
		int needfreshindex = -1;
		// On the first call the flipper may open in the middle of the list, so the slot behind is
		// filled with the previous page as well as the slot ahead.
		if (prepage == -1 && newcurrpage != 0) {
			// Adding count keeps the remainder non-negative: with slot 0 shown and three slots, (0
			// - 1 + 3) % 3 = 2.
			needfreshid = (displaychild - 1 + count) % count;
			needfreshindex = newcurrpage - 1;
			if (needfreshindex > -1 && needfreshindex < lastPage) {

				RelativeLayout tempLay = (RelativeLayout) getChildAt(needfreshid);
				tempLay.removeAllViews();
				Integer status = listStatus.get(needfreshindex);
				if (status != null && downed == status) {
					tempLay.addView(getTextView(needfreshindex));
				} else {
					loadText(needfreshindex);
					tempLay.addView(getLoadPB(), lpcenter);
				}
			}
		}
		// Moving from page 4 to 5 with slot 1 shown puts page 6 into slot (1 + 1 + 3) % 3 = 2;
		// moving back puts page 4 into slot 0.
		if (prepage < newcurrpage) {// right
			needfreshid = (displaychild + 1 + count) % count;
			needfreshindex = newcurrpage + 1;

		} else if (prepage > newcurrpage) {
			needfreshid = (displaychild - 1 + count) % count;
			needfreshindex = newcurrpage - 1;

		}

		// No neighbour is prepared before the first page or after the last.
		if (needfreshindex > -1 && needfreshindex < lastPage) {

			RelativeLayout tempLay = (RelativeLayout) getChildAt(needfreshid);
			tempLay.removeAllViews();
			Integer status = listStatus.get(needfreshindex);
			if (status != null && downed == status) {
				tempLay.addView(getTextView(needfreshindex));
			} else {
				loadText(needfreshindex);
				tempLay.addView(getLoadPB(), lpcenter);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// The start x minus the end x is positive for a leftward swipe. For example, 300 to 150
		// gives 150 > 80, which opens the next page; a rightward swipe past 80 px opens the
		// previous one.
		if (e1.getX() - e2.getX() > 80) {
			flag = true;
			gotoTextView(currentPage + 1);
		} else if (e1.getX() - e2.getX() < -80) {
			flag = true;
			gotoTextView(currentPage - 1);
		}

		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.detector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the children do, so flings are caught even when the
		// ScrollView consumes the touches; returning true keeps the whole gesture coming here.
		detector.onTouchEvent(ev);

		super.dispatchTouchEvent(ev);

		return true;
	}

	View.OnClickListener leftClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((MainActivity) context).showPrevious();
		}
	};
	View.OnClickListener rightClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Shares the shown entry's title and getHtef value; nothing happens before the first
			// page is shown.
			if (currentPage > -1 && etys != null
					&& etys.get(currentPage) != null) {
				TKListBaseEntity ety = etys.get(currentPage);
				((MainActivity) context).showNext(new ShareLayout(context,
						ety.getTitle(), ety.getHtef()));
			}

		}
	};

}
