/*
 * Runs one SOAP call on a background thread and reports the outcome through click listeners. The
 * constructors build a progress dialog, and onPreExecute shows it unless the task runs in the
 * background. doInBackground checks the network, builds the URL from AppPublicData and wsdlModel,
 * sends the arguments, stores the response in returnClass and records a result code in resultkey.
 * onPostExecute dismisses the dialog and dispatches: listenOk on success, otherwise finishFalse
 * shows an alert or calls listenFalse.
 */
package com.brirelix.eservice.common;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.entity.BaseEntity;
import com.brirelix.eservice.entity.CommonClass;

import org.asoap.util.SoapConnection;
import org.ksoap2.serialization.SoapObject;

public class LoadDataTask extends AsyncTask<Object, Object, Object> {

	public static String namespace = "http://interfase.services.example";

	/**
	 * Result codes stored in resultkey; the matching strings are the messages handed to
	 * finishFalse.
	 */
	public final static int noConnected = 0;
	public final static String noConnectedStr = "访问服务器失败！";
	public final static int resultNULL = -1;
	public final static String resultNULLStr = "连网获取的返回数据为空！";
	public final static int resultOK = 1;
	public final static String resultOKStr = "查询到有效数据。";
	public final static int resultError = 3;
	public final static String resultErrorStr = "返回错误信息";
	public final static String resultValueNULLStr = "没有查询到有效数据！";
	public final static int timeOut = 4;
	public final static String timeOutStr = "连接超时";

	// 结果：
	private int resultkey = 0;
	// 出错信息：
	private String resultErrorText;

	private View.OnClickListener listenOk;
	private View.OnClickListener listenFalse;
	private View.OnClickListener listenCancel;
	private DialogInterface.OnClickListener falseClick;

	private String wsdlModel;
	private String method;
	private String showMess;
	private ProgressDialog mProgressDialog;
	BaseAty context;
	// 保存查询获得的结果：
	private CommonClass returnClass = null;
	public boolean isBackGround = false;
	/**
	 * When false, failures skip the alert and go straight to listenFalse.
	 */
	public boolean isAlert4false = true;

	/**
	 * Defaults to a cancellable dialog, a foreground run and no cancel listener.
	 */
	public LoadDataTask(BaseAty cont, String showmess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk,
			View.OnClickListener listenFalse) {
		set(cont, showmess, wsdlModel, method, returnClass, listenOk,
				listenFalse, null, true, false);
	}

	public LoadDataTask(BaseAty cont, String showmess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk,
			View.OnClickListener listenFalse, View.OnClickListener listenCancel) {
		set(cont, showmess, wsdlModel, method, returnClass, listenOk,
				listenFalse, listenCancel, true, false);

	}

	public LoadDataTask(BaseAty cont, String showmess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk,
			View.OnClickListener listenFalse, View.OnClickListener listenCancel,
			boolean isCanCancle) {
		set(cont, showmess, wsdlModel, method, returnClass, listenOk,
				listenFalse, listenCancel, isCanCancle, false);

	}

	public LoadDataTask(BaseAty cont, String showmess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk,
			View.OnClickListener listenFalse, View.OnClickListener listenCancel,
			boolean isCanCancle, boolean isBackGround) {
		set(cont, showmess, wsdlModel, method, returnClass, listenOk,
				listenFalse, listenCancel, isCanCancle, isBackGround);

	}

	public boolean isBackGround() {
		return isBackGround;
	}

	public void setBackGround(boolean isBackGround) {
		this.isBackGround = isBackGround;
	}

	private void set(BaseAty cont, String showmess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk,
			View.OnClickListener listenFalse, View.OnClickListener listenCancel,
			boolean isCanCancle, boolean isBackGround) {
		context = cont;
		ProgressDialog mProgressDialogs = new ProgressDialog(context);
		mProgressDialogs.setIndeterminate(true);
		mProgressDialogs.setCancelable(isCanCancle);
		mProgressDialogs.setCanceledOnTouchOutside(false);
		this.mProgressDialog = mProgressDialogs;
		this.showMess = showmess;
		this.wsdlModel = wsdlModel;
		this.method = method;
		this.listenOk = listenOk;
		this.listenFalse = listenFalse;
		// Wraps listenFalse as a dialog listener so it can serve as the alert button handler and
		// the cancel path; it stays null when listenFalse is null.
		if (listenFalse != null) {
			falseClick = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					LoadDataTask.this.listenFalse.onClick(null);
				}
			};
		}
		this.returnClass = returnClass;
		this.listenCancel = listenCancel;
		this.isBackGround = isBackGround;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (this.listenCancel != null) {
			this.listenCancel.onClick(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!isBackGround) {
			mProgressDialog.setMessage(showMess);
			mProgressDialog.show();
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog runs listenFalse first, then cancel(true);
							// after that AsyncTask calls onCancelled instead of onPostExecute, so
							// listenCancel fires next.
							isBackGround = true;
							if (falseClick != null) {
								falseClick.onClick(null, 1);
							}
							cancel(true);

						}
					});
		}

	}

	@Override
	protected Object doInBackground(Object... params) {

		if (!MyMethods.isNetWork(context)) {
			resultkey = noConnected;
			return null;
		}

		// Joins protocol, host-port, WSDL path and wsdlModel in that order, adding no separators.
		String url = new StringBuilder(String.valueOf(AppPublicData.getProtocol())).append(
				AppPublicData.getHostPort()).append(AppPublicData.getWsdlPath())
				.append(wsdlModel).toString();
		SoapConnection sc = new SoapConnection(url);
		sc.ssl = AppPublicData.isSsl();

		sc.header = new String[] {};

		sc.debug = MyMethods.isDebug;
		SoapObject so = new SoapObject(namespace, method);
		// Arguments are named in0, in1, and so on, in order: execute("a", 5) sends in0="a" and
		// in1=5.
		if ((params != null) && (params.length > 0)) {
			for (int i = 0; i < params.length; i++) {
				so.addProperty(new StringBuilder("in").append(i).toString(),
						params[i]);
			}
		}

		Object o = null;
		try {
			// returnClass must be non-null, and the response is cast to BaseEntity.
			o = (BaseEntity) sc.connect(returnClass.getMyclass(), so);
			// 将查询结果转存到基础类里面：
			returnClass.setObj(o);

			MyMethods.SystemPrint(o);
			MyMethods
					.SystemPrint(((BaseEntity) o).getErrorCode() != null ? ((BaseEntity) o)
							.getErrorCode()
							: "null");
			MyMethods
					.SystemPrint(((BaseEntity) o).getErrorText() != null ? ((BaseEntity) o)
							.getErrorText()
							: "null");

		} catch (Exception e) {
			// An exception from connect or the cast leaves o null and is reported as resultNULL;
			// one thrown after o is set is reported as noConnected.
			if (o == null) {
				resultkey = resultNULL;
			} else {
				resultkey = noConnected;
			}
			return null;
		}

		// Error text that is non-empty and not "anyType{}" makes the result resultError, with the
		// text trimmed; otherwise the result is resultOK.
		if (!MyMethods.isNullSoapBean(((BaseEntity) o).getErrorText())) {
			resultkey = resultError;
			resultErrorText = MyMethods.changeNullValue((((BaseEntity) o)
					.getErrorText()));
		} else {
			resultkey = resultOK;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		try {
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached; it is caught so the dispatch below still runs.
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		switch (resultkey) {
		case resultNULL:
			// 结果为空
			finishFalse(resultNULLStr);
			break;
		case resultError:
			// 操作发生错误
			finishFalse(resultErrorText);
			break;
		case resultOK:
			// 一切正常
			listenOk.onClick(null);
			break;
		case noConnected:
			// 网络错误
			finishFalse(noConnectedStr);
			break;
		}
	}

	/**
	 * The alert is shown only when isAlert4false is true and the task is in the foreground; its
	 * button runs falseClick. In every other case listenFalse is called directly, if present.
	 */
	private void finishFalse(String mess) {
		if (isAlert4false) {
			if (!isBackGround) {
				context.AlertDialog(mess, falseClick);
			} else {
				if (listenFalse != null) {
					listenFalse.onClick(null);
				}
			}
		} else {
			if (listenFalse != null) {
				listenFalse.onClick(null);
			}
		}
	}

	public void setAlert4false(boolean isAlert4false) {
		this.isAlert4false = isAlert4false;
	}

}
