/*
 * Holds statics read once at class load, and a one-button alert helper for subclasses.
 */
package com.brirelix.eservice;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

/**
 * Activity base: the app's folder on external storage and the failure alert of LoadDataTask.
 */
public class BaseAty extends Activity {

	public static String sdCardDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
	public static String FolderPath = "ExampleApp";

	/**
	 * The dialog has only a close button, which runs onClick and then dismisses the dialog.
	 */
	public void AlertDialog(String message, DialogInterface.OnClickListener onClick) {
		new android.app.AlertDialog.Builder(this).setTitle("系统提示").setMessage(message)
				.setNegativeButton("关闭", onClick).show();
	}

}
