/*
 * Runs one SOAP web-service call off the UI thread while a progress dialog is shown, then reports
 * the outcome on the UI thread. onPreExecute shows the dialog, doInBackground builds the endpoint
 * from AppPublicData, sends the execute() arguments, stores the reply in the caller's CommonClass
 * and records a status in resultkey, and onPostExecute turns that status into a toast or a call to
 * the success listener, which then reads the reply from the CommonClass.
 */
package com.brirelix.eservice.baidumap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.entity.BaseEntity;
import com.brirelix.eservice.entity.CommonClass;

import org.asoap.util.SoapConnection;
import org.ksoap2.serialization.SoapObject;

public class LoadMapDataTask extends AsyncTask<Object, Object, Object> {
	public static final int noConnected = 0;
	public static final String noConnectedStr = "访问服务器失败！";
	public static final int resultOK = 1;//正常返回
	public static final String resultOKStr = "查询到有效数据。";
	public static final int resultNULL = -1;
	public static final String resultNULLStr = "连网获取的返回数据为空！";
	public static final int resultError = 3;//返回错误信息
	public static final String resultErrorStr = "返回错误信息";

	public static final int timeOut = 4;
	public static final String timeOutStr = "连接超时";
	public static final String resultValueNULLStr="没有查询到有效数据！";
	
	private ProgressDialog mProgressDialog;
	/**
	 * Outcome handed from doInBackground to onPostExecute, whose switch turns it into feedback.
	 */
	private int resultkey = noConnected;
	private CommonClass returnClass = null;
	private Activity aty;
	private String showMess;
	private String wsdlModel;
	private String method;
	/**
	 * Server error text, shown as a toast when resultkey is resultError.
	 */
	private String resultErrorText;
	private View.OnClickListener listenOk;
	
	private static final String namespace = "http://interfase.services.brirelix.com";
	
	public LoadMapDataTask(final Activity aty, String showMess, String wsdlModel,
			String method, CommonClass returnClass, View.OnClickListener listenOk) {
		super();
		this.aty = aty;
		mProgressDialog = new ProgressDialog(aty);
		mProgressDialog.setIndeterminate(true);
		// Outside touches do not close the dialog; only a cancel, handled below, ends it early.
		mProgressDialog.setCanceledOnTouchOutside(false);
		this.showMess = showMess;
		this.wsdlModel=wsdlModel;
		this.method = method;
		this.returnClass = returnClass;
		this.listenOk=listenOk;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.setMessage(this.showMess);
		mProgressDialog.show();

		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						// Cancelling the task makes AsyncTask call onCancelled instead of
						// onPostExecute, so neither a toast nor listenOk follows.
						LoadMapDataTask.this.cancel(true);
					}
				});
	}

	@Override
	protected Object doInBackground(Object... args) {
			 // The four parts are joined with no separators, so the AppPublicData values must
			 // carry their own slashes.
			 String serviceUrl= AppPublicData.getProtocol()+AppPublicData.getHostPort()+AppPublicData.getWsdlPath()+wsdlModel;
			SoapConnection sc=new SoapConnection(serviceUrl);
			sc.ssl=AppPublicData.isSsl();
			sc.header=new String[0];
			sc.debug= MyMethods.isDebug;
			SoapObject userQuery=new SoapObject(namespace, method);
			// Arguments become positional properties: execute("a", 5) sends in0="a" and in1=5, so
			// their order must match the service signature.
			if(args!=null && args.length>0){
				for (int i = 0; i < args.length; i++) {
					userQuery.addProperty("in"+i, args[i]);
				} 
			}
			BaseEntity response =null;
			try {
				response =(BaseEntity) sc.connect(returnClass.getMyclass(), userQuery);
				returnClass.setObj(response);
				MyMethods.SystemPrint(response);
				MyMethods.SystemPrint(response.getErrorCode()==null?"null":response.getErrorCode());
				MyMethods.SystemPrint(response.getErrorText()==null?"null":response.getErrorText());
			}catch (Exception e) {
				// A throw from connect leaves response null and gives resultNULL; a null reply
				// ends here too, because getErrorCode on it throws after setObj(null). A throw
				// after a non-null reply was assigned gives noConnected.
				if(response==null)
					resultkey = resultNULL;
				else
					resultkey = noConnected;
				return null;
			}
			// A non-empty error text marks the call as failed even though a reply arrived.
			if(!MyMethods.isNullSoapBean(response.getErrorText())){
				resultkey = resultError;
				resultErrorText=MyMethods.changeNullValue(response.getErrorText());
			}else{
				resultkey = resultOK;
			}
			
			return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// dismiss can throw IllegalArgumentException when the dialog's window is no longer
		// attached; catching it still lets the result be reported.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		switch (resultkey) {
		case noConnected:
			Toast.makeText(aty, noConnectedStr, Toast.LENGTH_LONG).show();
			break;
		case resultOK:
			// The listener receives a null View and must take the reply from the CommonClass.
			listenOk.onClick(null);
			break;
		case resultNULL:
			Toast.makeText(aty, resultNULLStr, Toast.LENGTH_LONG).show();
			break;
		case resultError:
			Toast.makeText(aty,resultErrorText, Toast.LENGTH_LONG).show();
			break;
		// Any other key, such as timeOut, gives no feedback.
		default:
			break;
		}
	}
}
