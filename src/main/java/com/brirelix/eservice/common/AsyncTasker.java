/*
 * Runs Runner tasks on an executor and delivers their progress and results back through one static
 * Handler, so onProgress and onFinish run on that Handler's thread. execute calls onPrepare and
 * the connectivity check on the caller's thread, submits onRun, and records the Future under the
 * runner's runID. The task removes its own entry when done and posts onFinish only if it was not
 * cancelled, while cancel interrupts the task, removes the entry and reports the cancellation to
 * onFinish itself. A runner whose runID is already registered is ignored until that entry is
 * removed or newRunID is called.
 */
package com.brirelix.eservice.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTasker {
	/** Exec Pool */
	private ExecutorService mExecutor = null;
	/**
	 * Maps runID to the pending Future; every read and write locks on this map, and the presence
	 * of a key is what blocks a second execute of the same runner.
	 */
	private Map<String, Future<?>> mFuture = new HashMap<String, Future<?>>();

	/** 连接管理器 */
	private ConnectivityManager mConnectivityManager;

	public class NetworkException extends Exception {
		private static final long serialVersionUID = 3739144250181042916L;
		public NetworkException() { }
		public NetworkException(String detailMessage) { super(detailMessage); }
	}
	/**
	 * Matches the class name of the exception that cancel passes to onFinish, so callers can
	 * compare it against getClass().getName().
	 */
	public static final String CancellationException = "java.util.concurrent.CancellationException";
	
	/** Your Runner should extend this */
	@SuppressWarnings("rawtypes")
	public static abstract class Runner {
		private Object[] tags;
		private String runID = UUID.randomUUID().toString();
		/**
		 * Returns this so a fresh ID can be chained into execute, letting the same runner be
		 * submitted again while an earlier run is still registered.
		 */
		public Runner newRunID() {
			runID = UUID.randomUUID().toString();
			return this;
		}
		public void setTag(Object... object) { tags = object; }
		public Object[] getTag() { return tags; }
		/**
		 * Override this method to perform a computation on a background thread.
		 * The parameters of the task are passed to this method. The result of
		 * the computation must be returned by this method.
		 * 
		 * @param params The parameters of the task.
		 * @return A result, defined by the subclass of this task.
		 * @see #onPrepare()
		 * @see #onFinish(Exception, Object, Object...)
		 * @see #publishProgress(Object...)
		 */
		protected abstract Object onRun(Object... params)throws Exception;
		/**
		 * <p>Runs before {@link #onRun}. Returning false skips the task.</p>
		 * 
		 * @see #onRun(Object[])
		 * @see #onFinish(Exception, Object, Object...)
		 */
		protected boolean onPrepare(){return true;};
		/**
		 * Runs on the UI thread after {@link #onRun}. The specified result is the value
		 * returned by {@link #onRun}.
		 * 
		 * Also invoked with the exception when the network is unavailable or the task was cancelled.
		 * 
		 * @param result The result of the operation computed by {@link #onRun}.
		 * @see #onPrepare()
		 * @see #onRun(Object[])
		 */
		protected void onFinish(final Exception exception, Object result, Object... params){}
		/**
		 * <p>Applications should preferably override {@link #onFinish(Exception, Object, Object...)}.
		 * This method is not invoked by AsyncTasker itself.</p>
		 * @see #onFinish(Exception, Object, Object...)
		 */
		protected void onCancelled(){};
		/**
		 * Runs on the UI thread after {@link #publishProgress} is invoked. The
		 * specified values are the values passed to {@link #publishProgress}.
		 * 
		 * @param values The values indicating progress.
		 * @see #publishProgress
		 * @see #onPrepare()
		 */
		protected void onProgress(Object... values){};
		/**
		 * This method can be invoked in {@link #onRun} to publish
		 * updates on the UI thread while the background computation is still
		 * running. Each call to this method will trigger the execution of
		 * {@link #onProgress} on the UI thread.
		 * 
		 * @param values The progress values to update the UI with.
		 * @see #onProgress(Object[])
		 * @see #onRun
		 */
		public void publishProgress(Object... values) {
			Message msg = mHandler.obtainMessage();
			msg.what = MESSAGE_POST_PROGRESS;
			msg.obj = new Object[]{this,values};
			msg.sendToTarget();
		}
	}
	
	/** message handler */
	private final static int MESSAGE_POST_RESULT = 0x1;
	private final static int MESSAGE_POST_PROGRESS = 0x2;
	/**
	 * Built with the no-argument constructor, so it is tied to the Looper of whichever thread
	 * first loads this class; all callbacks land on that thread.
	 */
	private static final Handler mHandler = new Handler() {
		@SuppressWarnings("rawtypes")
		public void handleMessage(Message msg) {
			// Result messages carry runner, exception, result and params in slots 0 to 3; progress
			// messages carry runner and values in slots 0 and 1.
			Object[] result = (Object[])msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					((Runner) result[0]).onFinish((Exception)result[1],result[2],(Object[])result[3]); break;
				case MESSAGE_POST_PROGRESS:
					((Runner) result[0]).onProgress((Object[])result[1]); break;
			}
		}
	};
    /**
     * Creates a new AsyncTasker
     */
    public AsyncTasker (Context context) { this (context,null); }
	public AsyncTasker (Context context,ExecutorService executor) {
		mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(executor!=null){
			mExecutor = executor;
		}else{
			// A cached pool creates threads as needed, so concurrent tasks are not queued behind
			// each other.
			mExecutor = Executors.newCachedThreadPool();
		}
	}

	/**
	 * Executes the task with the specified parameters.
	 * <p>if the Exception is <code>NetworkException</code> ： 
	 * <i>maybe you failed to check the network connectivity</i></p>
	 * @param runner
	 * @param params
	 */
    @SuppressWarnings("unchecked")
	public void execute(final Runner runner,final Object... params) {
    	synchronized (mFuture) {
    		if(mFuture.containsKey(runner.runID))return;
		}
    	// Returning false from onPrepare skips the task silently, with no onFinish call.
    	if( runner.onPrepare() ){
    		if(isConnected()){//network is valid
    			Callable<Object> action = new Callable<Object>() {
    				public Object call() throws Exception {
    					// Exceptions from onRun are captured rather than thrown, so onFinish
    					// receives either a result or the exception.
    					Exception exception = null;
    					Object result = null;
						try {
							result = runner.onRun(params);
						} catch (Exception e) {
							exception = e;
							e.printStackTrace();
						}
						synchronized (mFuture) {
			    			Future<?> future = mFuture.get(runner.runID);
							mFuture.remove(runner.runID);
							// A cancelled task posts nothing here, because cancel has already
							// reported it to onFinish.
							if(future!=null && !future.isCancelled()){
								final Message msg = mHandler.obtainMessage();
								msg.what = MESSAGE_POST_RESULT;
								msg.obj = new Object[]{runner,exception,result,params};
								msg.sendToTarget();
							}
						}
						return  null;
    				}
    			};
    			synchronized (mFuture) {
    				mFuture.put(runner.runID, mExecutor.submit(action));
				}
    		}else{//network is broken
    			// Called directly on the caller's thread, not through the Handler, and with an
    			// empty params array.
    			runner.onFinish(new NetworkException(), null);
    		}
    	}
    }
    public void cancel(final Runner runner){
    	synchronized (mFuture) {
			Future<?> future = mFuture.get(runner.runID);
			if(future!=null){//cancel
				future.cancel(true);
				try {
					// On a cancelled Future, get throws CancellationException, so this catch is
					// the normal path and onFinish receives that exception with a null result.
					future.get();
				} catch (Exception e) {
					e.printStackTrace();
					runner.onFinish(e, null);
				}
				mFuture.remove(runner.runID);
			}
    	}
    }
    public boolean isConnected(){
    	boolean isConnected = false;
		if(mConnectivityManager!=null){
			 // Reports connected if any network in the list is in the CONNECTED state; a missing
			 // manager or a null list gives false.
			 NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
			 if(networkInfos!=null)
			 for (NetworkInfo info : networkInfos) {
				 if(info.getState() == NetworkInfo.State.CONNECTED){
					 isConnected = true;
					 break;
				 }
			 }
		}
		return isConnected;
    }
}
