/*
 * Builds the "more" screen as two stacked lists: one for clearing the cache, and one for version
 * info and update checks. Clicks are dispatched by comparing the row title with the label
 * constants. Clearing the cache asks for confirmation, then deletes the temp and tkdocu folders
 * under the SD card path recursively, but only when external storage is mounted. The update row
 * reuses mainLayout's stored update entity when it reports an update; otherwise it asks mainLayout
 * to check again. The constructor also resets the shared header for this screen.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.MainActivity;
import com.brirelix.eservice.common.OMG;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.updateEntity;
import com.brirelix.eservice.item.ItemMore;
import com.brirelix.eservice.widget.ItemViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreLayout extends LinearLayout {

	/**
	 * These labels are both the row text and the keys for click dispatch, so changing one changes
	 * both.
	 */
	private final String bqxx = "版本信息";
	private final String qchc = "清除缓存";
	private final String gxjc = "检测更新";

	public MoreLayout(final MainLayout mainLayout, final Context context) {
		super(context);
		// 设置列表
		setOrientation(LinearLayout.VERTICAL);

		ListView lvList = new ListView(context);
		List<String> items = new ArrayList<String>();
		items.add(qchc);
		lvList.setAdapter(new ItemViewAdapter(context, items,
				ItemMore.class));

		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's ItemMore tag gives back the label set through the adapter, and that
				// label is compared with the constants.
				ItemMore mItemMore = (ItemMore) view.getTag();
				String str = mItemMore.getTitle();
				if (str.equals(qchc)) {
					OMG.getDialogBox().showAlertDialog("您是否清除缓存数据",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// When external storage is not mounted, confirming does
									// nothing.
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										// 删除数据文件
										deleteFile(new File(BaseAty.sdCardDir
												+ BaseAty.FolderPath
												+ File.separator + "temp"));
										deleteFile(new File(BaseAty.sdCardDir
												+ BaseAty.FolderPath
												+ File.separator + "tkdocu"));
									}
								}
							}, null);
				}
			}
		});
		lvList.setBackgroundResource(com.brirelix.eservice.R.drawable.cell);

		// One set of parameters with 10dp margins on every side is shared by both lists.
		LayoutParams listParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		listParams.setMargins(OMG.dip2px(10), OMG.dip2px(10),
				OMG.dip2px(10), OMG.dip2px(10));

		// 添加清除缓存按钮
		addView(lvList, listParams);

		ListView lvList1 = new ListView(context);
		List<String> items1 = new ArrayList<String>();
		items1.add(bqxx);
		items1.add(gxjc);
		lvList1.setAdapter(new ItemViewAdapter(context, items1,
				ItemMore.class));

		lvList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemMore mItemMore = (ItemMore) view.getTag();
				String str = mItemMore.getTitle();
				if (str.equals(bqxx)) {
					// The BanquanLayout constructor can throw NameNotFoundException, which is
					// reported in an alert instead of opening the screen.
					try {
						((MainActivity) context)
								.showNext(new BanquanLayout(context));
					} catch (PackageManager.NameNotFoundException e) {
						OMG.getDialogBox().showAlertDialog("获取版本号失败！",
								null);
					}
				} else if (str.equals(gxjc)) {
					// An update that is already known is shown through sendUpdatmess, with no new
					// query.
					updateEntity upety = mainLayout.updateEty;
					if (upety != null && upety.isUpdate()) {
						CommonClass commonClass = new CommonClass();
						commonClass.setObj(upety);
						mainLayout.sendUpdatmess(commonClass, false);
					} else {
						try {
							// Runs a fresh check; a NameNotFoundException is only printed.
							mainLayout.update(false);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		lvList1.setBackgroundResource(com.brirelix.eservice.R.drawable.cell);

		// 添加版本信息和检测更新按钮
		addView(lvList1, listParams);
		// 填充背景
		setBackgroundResource(com.brirelix.eservice.R.drawable.bg);

		// 设置BaseLayout
		MainLayout.setTitle("更多", 0);
		// Header icon arguments are 0 and both button listeners are null for this screen.
		MainLayout.setBtn(0, 0);
		MainLayout.setBtnOnClick(null, null);
	}

	// 删除文件
	public void deleteFile(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 判断是否是文件
			if (file.isFile()) {
				// 删除文件
				file.delete();
			}
			// 否则如果它是一个目录
			else if (file.isDirectory()) {
				// 声明目录下所有的文件 files[];
				File files[] = file.listFiles();
				// 遍历目录下所有的文件
				for (int i = 0; i < files.length; i++) {
					// 把每个文件用这个方法进行迭代
					this.deleteFile(files[i]);
				}
				// 删除文件夹
				file.delete();
			}
		}
	}

}
