/*
 * Runs a MyAsynClass, passed as the first execute argument, on a background thread with an
 * optional progress dialog. listenOk is called only when the work returns without throwing.
 * Failures and a missing argument are only logged through MyMethods.SystemPrint.
 */
package com.brirelix.eservice.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

public class MyAsynTask extends AsyncTask<Object, Object, Object> {

	private Activity aty;
	private ProgressDialog mProgressDialog;
	private String showMess;
	private View.OnClickListener listenOk;
	private boolean isShow = false;
	public static final String badwork = "操作失败";

	public MyAsynTask(Activity aty, String showMess, boolean isShow,
			View.OnClickListener listenOk) {
		super();
		this.aty = aty;
		ProgressDialog mProgressDialogs = new ProgressDialog(aty);
		mProgressDialogs.setIndeterminate(true);
		mProgressDialogs.setCanceledOnTouchOutside(false);
		this.isShow = isShow;
		this.mProgressDialog = mProgressDialogs;
		this.showMess = showMess;
		this.listenOk = listenOk;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog.setMessage(showMess);
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog cancels the task, so onPostExecute and listenOk do
						// not run.
						cancel(true);
					}
				});
		if (isShow) {
			mProgressDialog.show();
		}

	}

	@Override
	protected Object doInBackground(Object... params) {

		// With no arguments, the badwork marker string is returned; a work result equal to that
		// string is also treated as a failure.
		if (params.length > 0) {
			MyAsynClass myac = (MyAsynClass) params[0];
			Object returnObj = null;
			try {
				returnObj = myac.startWork();
			} catch (Exception e) {
				// The exception is returned rather than thrown, so onPostExecute can tell failure
				// from success with instanceof.
				return e;

			}
			return returnObj;
		} else {
			return badwork;
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		if (badwork.equals(result)) {
			MyMethods.SystemPrint("badwork");
		} else if (result instanceof Exception) {
			MyMethods.SystemPrint(((Exception) result).getMessage());
			((Exception) result).printStackTrace();
		} else if (listenOk != null) {
			listenOk.onClick(null);
		}
	}

}
