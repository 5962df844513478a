/*
 * Fetches list screens from the "ZXService" service through LoadDataTask and caches results as
 * serialized objects in per-type cache directories. Each loader builds a CommonClass holder naming
 * the expected result type, an okClick callback that reads the holder and either pushes a layout
 * onto MainActivity or finishes a PullListView, and a falseClick callback. In the screen variants
 * falseClick loads the cached file into the holder and replays okClick, so a failed request
 * quietly falls back to the last saved copy; pull variants just end the list. The context must be
 * a BaseAty, and for screen variants a MainActivity.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.InvestmentTitleEntity;
import com.brirelix.eservice.entity.InvestmentTitleReturnEntity;
import com.brirelix.eservice.entity.NetQueriesBaseEntity;
import com.brirelix.eservice.entity.NetQueriesEntity;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.entity.TKListEntity;
import com.brirelix.eservice.layout.DashijiListLayout;
import com.brirelix.eservice.layout.InvestProductListLayout;
import com.brirelix.eservice.layout.JchdListLayout;
import com.brirelix.eservice.layout.ListLayout;
import com.brirelix.eservice.layout.NeicanListLayout;
import com.brirelix.eservice.widget.PullListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceUtil {

	/**
	 * Sent to the service right after the page number in every paged request, so each page call
	 * asks for 20.
	 */
	public static final int count = 20;

	/**
	 * Captured once at class initialization; saveTitleList2File measures file age against this
	 * moment rather than the current time, so a long-running process keeps judging age from its
	 * start.
	 */
	private static long startapptime = System.currentTimeMillis();
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the int product fits and then
	 * widens to long.
	 */
	private static long onedaytime = 24 * 60 * 60 * 1000;

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param webType
	 * @param page
	 * @param title
	 * @param titleIcon
	 * @param leftClick
	 */
	public static void getTitleList(final Context context, final String webType, final int page,
			final String title, final int titleIcon, final int leftBtnIcon,
			final int rightBtnIcon, final OnClickListener leftClick, final OnClickListener rightClick) {
		// The holder is shared by both callbacks: LoadDataTask receives it with the type set here,
		// and falseClick overwrites its object from the cache before reusing okClick.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKListEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The instanceof test also screens the cache fallback, since readObject returns a
				// plain Object that may be null or of another type; either case ends in the toast.
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof TKListEntity) {
					List<TKListBaseEntity> etys = new ArrayList<TKListBaseEntity>(
							Arrays.asList(((TKListEntity) commonClass.getObj())
									.getListBaseEntities()));
					// 显示普通列表
					((MainActivity) context).showNext(new ListLayout().getListLayout(context,
							etys, webType, title, titleIcon, leftBtnIcon, rightBtnIcon, leftClick, rightClick));
					// Saving after display rewrites the page file and prunes the directory, even
					// when the data just came from that same cached file.
					saveTitleList2File(webType, (TKListEntity) commonClass.getObj(), page);
				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当成文件读取出来
				commonClass.setObj(getTitleList4File(webType, page));
				// The holder must be set before this call, because okClick reads nothing but the
				// holder.
				okClick.onClick(null);
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "titleList",
				commonClass, okClick, falseClick);
		// 当加载失败时，不提示，用文件读取
		load.setAlert4false(false);
		// Positional service arguments: device IMEI, app package id, column type, then page and
		// count.
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), webType, page,
				count);
	}

	/**
	 * 当网络请求失败的时候，读取文本文件
	 *
	 * @param webType
	 * @param page
	 */
	protected static Object getTitleList4File(String webType, int page) {
		// 查询此页的信息
		String path = FileMethod.getDocCacheFileDir(webType) + File.separator + "page" + page;
		// The path layout "<cache dir of webType>/page<N>" must match the one written by
		// saveTitleList2File and saveDzncList2File; page 2 reads "page2".
		return MyMethods.readObject(path);
	}

	/**
	 * 保存 标题列表数据到文件，并且删除无用文件
	 *
	 * @param webType
	 * @param obj
	 * @param page
	 */
	protected static void saveTitleList2File(String webType, TKListEntity obj, int page) {
		if (obj != null) {
			String path = FileMethod.getDocCacheFileDir(webType) + File.separator + "page" + page;
			// Written before the directory is listed, and its own name "page<N>" is added to the
			// kept set next.
			MyMethods.writeObject(path, obj);

			TKListBaseEntity[] baseEty = obj.getListBaseEntities();
			Map<String, String> keptPaths = new HashMap<String, String>();
			keptPaths.put("page" + page, path);

			// Lists every entry in the type's cache directory, including other pages' files such
			// as page1 when saving page2; those are not kept and age out like any stale file.
			File[] filepar = new File(path).getParentFile().listFiles();
			String fileTextPath = FileMethod.getDocCacheFileDir(webType) + File.separator;
			// 删除无用文件
			if (filepar != null && filepar.length > 0) {
				int i = 0;

				// 记录有效文件
				for (i = 0; i < baseEty.length; i++) {
					// Article files are named by text_id, as saveTextObject writes them, so ids on
					// the current page survive pruning; only the keys are consulted, and the path
					// values are never read.
					keptPaths.put(baseEty[i].getText_id(), fileTextPath + baseEty[i].getText_id());
				}
				// 删除无效的
				for (i = 0; i < filepar.length; i++) {
					if (!keptPaths.containsKey(filepar[i].getName())) {
						try {
							// A file is deleted only if its modification time is more than a day
							// from class load in either direction: one modified 30 hours earlier
							// is deleted, 10 hours earlier stays.
							if (Math.abs(filepar[i].lastModified() - startapptime) > onedaytime) {
								filepar[i].delete();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * 保存 列表数据到文件，并且删除无用文件
	 *
	 * @param webType
	 * @param obj
	 * @param page
	 */
	protected static void saveDzncList2File(String webType,
			InvestmentTitleReturnEntity obj, int page) {
		// Same pruning as saveTitleList2File, but files are kept by item title instead of text_id
		// and nothing is age-checked: any file whose name is neither "page<N>" nor a current title
		// is deleted at once, other pages included.
		if (obj != null) {
			String path = FileMethod.getDocCacheFileDir(webType) + File.separator + "page" + page;
			MyMethods.writeObject(path, obj);

			InvestmentTitleEntity[] baseEty = obj.getInvestmentTitleEntities();
			Map<String, String> keptPaths = new HashMap<String, String>();
			keptPaths.put("page" + page, path);

			File[] filepar = new File(path).getParentFile().listFiles();
			String fileTextPath = FileMethod.getDocCacheFileDir(webType) + File.separator;
			// 删除无用文件
			if (filepar != null && filepar.length > 0) {
				int i;
				// 记录有效文件
				for (i = 0; i < baseEty.length; i++) {
					keptPaths.put(baseEty[i].getTitle(), fileTextPath + baseEty[i].getTitle());
				}
				// 删除无效的
				for (i = 0; i < filepar.length; i++) {
					// A failing delete is swallowed and the loop continues with the next file.
					try {
						if (!keptPaths.containsKey(filepar[i].getName())) {
							filepar[i].delete();
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	protected static void saveObj2File(String webType, Object obj, String fileName) {
		// Writes one named object without pruning; a null object writes nothing.
		if (obj != null) {
			String path = FileMethod.getDocCacheFileDir(webType) + File.separator + fileName;
			MyMethods.writeObject(path, obj);

		}
	}

	public static void saveTextObject(String webType, String text_id, Object textEty) {
		// An id rejected by isStrNull writes nothing; the file name is the id itself, which is
		// what saveTitleList2File matches to keep article files.
		if (MyMethods.isStrNull(text_id)) {
			return;
		}
		if (textEty != null) {
			String path = FileMethod.getDocCacheFileDir(webType) + File.separator + text_id;
			MyMethods.writeObject(path, textEty);
		}
	}

	public static Object readTextObject(String webType, String id) {
		// Reads the file saveTextObject wrote under the same webType and id; the id is not checked
		// here.
		String path = FileMethod.getDocCacheFileDir(webType) + File.separator + id;
		return MyMethods.readObject(path);
	}

	// ============================以下是用于内容列表的加载=====================

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param webType
	 * @param page
	 * @param plvList
	 */
	public static void getTitleList(final Context context, final String webType, final int page,
			final PullListView plvList) {
		// Pull-to-refresh variant: results go into plvList instead of a new screen, and a failure
		// just ends loading with no cache fallback.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKListEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null) {
					// A reply carrying error text is treated as no data.
					if (((TKListEntity) commonClass.getObj()).getErrorText() != null) {
						plvList.nodataFinish();
					} else {
						List<TKListBaseEntity> etys = new ArrayList<TKListBaseEntity>(
								Arrays.asList(((TKListEntity) commonClass.getObj())
										.getListBaseEntities()));
						// 显示普通列表
						if (plvList.isPullLoading()) {
							// Which finish call applies depends on the list's current loading
							// mode; if it is in neither, the rows are dropped, though page 1 is
							// still saved.
							plvList.pullRefreshFinish(etys, null);
						} else if (plvList.isMoreLoading()) {
							plvList.moreRefreshFinish(etys);
						}
						// Only page 1 is written; later pages loaded by scrolling never reach the
						// cache or trigger pruning.
						if (page == 1) {
							saveTitleList2File(webType, (TKListEntity) commonClass.getObj(), page);
						}
					}
				} else {
					// A missing result both ends loading and shows the toast, unlike falseClick,
					// which ends loading silently.
					plvList.nodataFinish();
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				plvList.nodataFinish();
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "titleList",
				commonClass, okClick, falseClick, null, true, true);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), webType, page,
				count);
	}

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param webType
	 * @param page
	 * @param title
	 * @param titleIcon
	 * @param leftClick
	 */
	public static void getDashijiTitleList(final Context context, final String webType,
			final int page, final String title, final int titleIcon, final int leftBtnIcon,
			final int rightBtnIcon, final OnClickListener leftClick,
			final OnClickListener rightClick) {
		// Same load, save and fallback flow as the screen getTitleList, differing only in building
		// a DashijiListLayout.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKListEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof TKListEntity) {
					List<TKListBaseEntity> etys = new ArrayList<TKListBaseEntity>(
							Arrays.asList(((TKListEntity) commonClass.getObj())
									.getListBaseEntities()));
					// 显示普通列表
					((MainActivity) context).showNext(new DashijiListLayout().getDashijiListLayout(
							context, etys, webType, title, titleIcon, leftBtnIcon, rightBtnIcon, leftClick, rightClick));
					saveTitleList2File(webType, (TKListEntity) commonClass.getObj(), page);
				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当成文件读取出来
				commonClass.setObj(getTitleList4File(webType, page));
				okClick.onClick(null);
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "titleList",
				commonClass, okClick, falseClick);
		// 当加载失败时，不提示，用文件读取
		load.setAlert4false(false);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), webType, page,
				count);
	}

	// =================================以下是内参
	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param page
	 * @param title
	 * @param titleIcon
	 * @param leftClick
	 */
	public static void getNeicanList(final Context context, final int page,
			final String title, final int titleIcon, final int leftBtnIcon,
			final int rightBtnIcon, final OnClickListener leftClick,
			final OnClickListener rightClick) {
		// The cache directory is fixed to "dznc" for both saving and fallback, and the
		// "investmentTile" request sends no column type, only page and count.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(InvestmentTitleReturnEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof InvestmentTitleReturnEntity) {
					List<InvestmentTitleEntity> etys = new ArrayList<InvestmentTitleEntity>(Arrays
							.asList(((InvestmentTitleReturnEntity) commonClass
									.getObj()).getInvestmentTitleEntities()));

					// 显示普通列表
					((MainActivity) context).showNext(new NeicanListLayout().getNeicanListLayout(
							context, etys, title, titleIcon, leftBtnIcon, rightBtnIcon, leftClick, rightClick));
					// Saves through the title-keyed pruning, so any "dznc" file not named after a
					// current title or this page is removed.
					saveDzncList2File("dznc",
							(InvestmentTitleReturnEntity) commonClass.getObj(), page);
				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当成文件读取出来
				commonClass.setObj(getTitleList4File("dznc", page));
				// The fallback path "dznc"/page<N> matches what saveDzncList2File wrote.
				okClick.onClick(null);
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "investmentTile",
				commonClass, okClick, falseClick);
		// 当加载失败时，不提示，用文件读取
		load.setAlert4false(false);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), page, count);
	}

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param page
	 * @param plvList
	 */
	public static void getNeicanList(final Context context, final int page,
			final PullListView plvList) {
		// Pull variant of the investment list; nothing is cached and a failure just ends loading.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(InvestmentTitleReturnEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null result ends the list as having no data.
				if (commonClass != null && commonClass.getObj() != null) {
					List<InvestmentTitleEntity> etys = new ArrayList<InvestmentTitleEntity>(
							Arrays.asList(((InvestmentTitleReturnEntity) commonClass.getObj())
									.getInvestmentTitleEntities()));

					// 显示普通列表
					if (plvList.isPullLoading()) {
						// Rows are delivered only if the list is pull-loading or more-loading;
						// otherwise they are discarded.
						plvList.pullRefreshFinish(etys, null);
					} else if (plvList.isMoreLoading()) {
						plvList.moreRefreshFinish(etys);
					}
				} else {
					plvList.nodataFinish();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				plvList.nodataFinish();
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "investmentTile",
				commonClass, okClick, falseClick, null, true, true);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), page, count);
	}

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param type
	 * @param title
	 * @param titleIcon
	 * @param leftClick
	 */
	public static void getNetQueryList(final Context context, final String type,
			final String title, final int titleIcon, final int leftBtnIcon, final int rightBtnIcon,
			final OnClickListener leftClick, final OnClickListener rightClick) {
		// Unpaged query: the "find" request sends only the type, and results are cached as a
		// single "page1" file under "tzjg" plus the type, so type "3" uses the "tzjg3" directory.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(NetQueriesEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof NetQueriesEntity) {
					List<NetQueriesBaseEntity> etys = new ArrayList<NetQueriesBaseEntity>(
							Arrays.asList(((NetQueriesEntity) commonClass.getObj())
									.getQueriesBaseEntities()));
					// 显示普通列表
					((MainActivity) context).showNext(new InvestProductListLayout()
							.getInvestProductListLayout(context, type,
									etys, title, titleIcon, leftBtnIcon, rightBtnIcon, leftClick,
									rightClick));
					// saveObj2File writes without pruning, so older files in this directory are
					// left alone.
					saveObj2File("tzjg" + type,
							commonClass.getObj(), "page1");
				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当成文件读取出来
				commonClass.setObj(getTitleList4File("tzjg" + type, 1));
				// Reading page 1 rebuilds the "page1" name that saveObj2File used.
				okClick.onClick(null);
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService",
				"find", commonClass, okClick, falseClick);
		// 当加载失败时，不提示，用文件读取
		load.setAlert4false(false);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), type);
	}

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param type
	 * @param plvList
	 */
	public static void getNetQueryList(final Context context, final String type,
			final PullListView plvList) {
		// Pull variant of the query list. Nothing is cached, and a null result ends the list as
		// having no data.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(NetQueriesEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null) {
					List<NetQueriesBaseEntity> etys = new ArrayList<NetQueriesBaseEntity>(
							Arrays.asList(((NetQueriesEntity) commonClass.getObj())
									.getQueriesBaseEntities()));
					// When the list is in neither loading mode, the rows are discarded.
					if (plvList.isPullLoading()) {
						plvList.pullRefreshFinish(etys, null);
					} else if (plvList.isMoreLoading()) {
						plvList.moreRefreshFinish(etys);
					}
				} else {
					plvList.nodataFinish();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Failure ends loading without a toast or a cache read.
				plvList.nodataFinish();
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...", "ZXService",
				"find", commonClass, okClick, falseClick, null, true, true);
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), type);
	}

	/**
	 * 加载栏目列表
	 *
	 * @param context
	 * @param webType
	 * @param page
	 * @param title
	 * @param titleIcon
	 * @param leftClick
	 */
	public static void getJchdList(final Context context, final String webType, final int page,
			final String title, final int titleIcon, final int leftBtnIcon,
			final int rightBtnIcon, final OnClickListener leftClick, final OnClickListener rightClick) {
		// Same flow as the screen getTitleList with a JchdListLayout; the fallback reads the page
		// file saved under webType.
		final CommonClass commonClass = new CommonClass();
		commonClass.setMyclass(TKListEntity.class);
		// 数据加载success回调函数
		final OnClickListener okClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (commonClass != null && commonClass.getObj() != null
						&& commonClass.getObj() instanceof TKListEntity) {
					List<TKListBaseEntity> etys = new ArrayList<TKListBaseEntity>(
							Arrays.asList(((TKListEntity) commonClass.getObj())
									.getListBaseEntities()));
					// 显示普通列表
					((MainActivity) context).showNext(new JchdListLayout().getJchdListLayout(
							context, etys, webType, title, titleIcon, leftBtnIcon, rightBtnIcon, leftClick, rightClick));
					// Saving after display also prunes article files that are not listed on this
					// page and are more than a day from class load.
					saveTitleList2File(webType, (TKListEntity) commonClass.getObj(), page);
				} else {
					Toast.makeText(context, "查询失败,请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// 数据加载false回调函数
		final OnClickListener falseClick = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 当成文件读取出来
				commonClass.setObj(getTitleList4File(webType, page));
				okClick.onClick(null);
			}
		};

		LoadDataTask load = new LoadDataTask((BaseAty) context, "正在加载...",
				"ZXService", "titleList",
				commonClass, okClick, falseClick);
		// 当加载失败时，不提示，用文件读取
		load.setAlert4false(false);
		// Same positional arguments as the other titleList requests.
		load.execute(AppPublicData.getImei(), AppPublicData.getAppIdPackage(), webType, page,
				count);
	}

}
