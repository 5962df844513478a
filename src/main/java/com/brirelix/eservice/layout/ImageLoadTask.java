/*
 * Downloads one file, by its id, into a temp folder on external storage, in 64 KB chunks fetched
 * from the "InvestmentDown" SOAP operation. The task runs on a background thread. It first checks
 * the size of any existing file against the expected size, then resumes the download from the end
 * of that file. On the UI thread it then calls either the finish listener or the failure listener.
 * Each listener receives a new View whose id is the task's index, which tells the caller which
 * item finished.
 */
package com.brirelix.eservice.layout;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.brirelix.eservice.BaseAty;
import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.entity.InvestmentDownEntity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.asoap.util.SoapConnection;
import org.ksoap2.serialization.SoapObject;

public class ImageLoadTask extends AsyncTask<Object,Object,Object> {
	/**
	 * Chunk size sent as in4. A reply shorter than this marks the last chunk.
	 */
	private static final int subsize = 64 * 1024;
	private int index = 0;				//第N个
	
	int size = subsize;
	int exist = 0;
	private Context context;
	private String fileId;
	private String fileSize;
	private String fileTypePath;

	// 下载成功返回的函数
	private View.OnClickListener finishClick;
	// 下载失败返回的函数
	private View.OnClickListener falseClick;
	public ImageLoadTask(Context context,
			String fileId, String fileTypePath, String fileSize, int index,
			View.OnClickListener finishListener,
			View.OnClickListener falseListener) {
		super();
		this.context = context;
		this.fileId = fileId;
		this.fileSize = fileSize;
		this.fileTypePath = fileTypePath;
		this.index = index;
		this.finishClick = finishListener;
		this.falseClick = falseListener;		
	}

	/**
	 * Builds the path sdCardDir + FolderPath + "/temp/" + fileId. The same id always maps to the
	 * same file, so a partial file can be resumed.
	 */
	public static String getPngPath(String fileId){
		return new StringBuilder(String.valueOf(BaseAty.sdCardDir))
		.append(BaseAty.FolderPath)
		.append(File.separator)
		.append("temp")
		.append(File.separator)
		.append(fileId).toString();		
	}
	//檔案下LOAD
	private boolean downLoadImage() {
		boolean loaded = false;
		String savepath = getPngPath(fileId); 
		try {
			File file = new File(savepath);
			if (file.exists()) {
				try {
					// Both operands are longs, so the quotient is a whole number before it is
					// widened to double. For example, 50000/100000 gives 0, which resumes the
					// download. 100000/100000 gives 1, which counts as done. A larger file gives 2
					// or more and also counts as done. A non-numeric or zero fileSize throws here,
					// and loaded stays false.
					double partOf = file.length() / Long.valueOf(this.fileSize);
					System.out.println("filesize partof=" + partOf);
					if (partOf == 1) {
						loaded = true;
					} else if (partOf < 0.999) {
						savepath = subsectionFile(this.context, this.fileId,
								savepath, this.fileTypePath);
						if (savepath == null) {
							loaded = false;
						} else {
							loaded = true;
						}
					} else {
						loaded = true;
					}
				} catch (Exception e) {
				}
				System.out.println("filesize=" + this.fileSize
						+ "\t fileLeng=" + file.length() + "\t fileLeng="
						+ file.getAbsolutePath());
			} else {
				savepath = subsectionFile(this.context, this.fileId, savepath,
						this.fileTypePath);
				if (savepath == null) {
					loaded = false;
				} else {
					loaded = true;
				}
			}
		} catch (Exception e) {
			loaded = false;
		}
		return loaded;
	}

	/**
	 * 从网络上分段下载获得文件
	 * 
	 * @param context
	 * @param fileId
	 * @param savepath	返回的存储路径
	 * @param titlePath
	 * @return			下載完成返回路徑如果下载失败返回空值
	 */

	public static String subsectionFile(Context context,
			String fileId,String savepath,
			String titlePath) {
		// Returned unchanged on success. It is set to null on every failure.
		String resultPath = savepath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File path = new File(new File(resultPath).getParent());
				if (!path.isDirectory()) {
					path.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			File file = new File(resultPath);
			//分段次数未知，直到返回的段不足一整段或下载完成

			int size = subsize;
			String url = new StringBuilder(String.valueOf(AppPublicData.getProtocol())).append(
					AppPublicData.getHostPort()).append(
					AppPublicData.getWsdlPath()).append(
					"ZXService").toString(); 

			// Requests chunks while the previous reply was a full 64 KB. The offset is always the
			// file's current length. For example, a 150 KB file is fetched at offsets 0, 65536 and
			// 131072. The third reply is short, so the loop stops on the next pass.
			while (true) {
				if (size == subsize) {
					int exist = (int) file.length();
					
					SoapConnection sc = new SoapConnection(url);
					sc.ssl = AppPublicData.isSsl();
					
					sc.header = new String[0];
					sc.debug = MyMethods.isDebug;
					SoapObject so = new SoapObject(LoadDataTask.namespace, "InvestmentDown");
					so.addProperty("in0", AppPublicData.getImei());
					so.addProperty("in1", AppPublicData.getAppIdPackage());
					so.addProperty("in2", fileId);
					so.addProperty("in3", exist);
					so.addProperty("in4", subsize);
					so.addProperty("in5", titlePath);
					InvestmentDownEntity soapObject = null;
					try {
						soapObject = (InvestmentDownEntity)sc.connect(InvestmentDownEntity.class, so);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A failed or empty SOAP call ends the whole download with null. Bytes already
					// written stay in the file for a later resume.
					if (soapObject == null) {
						resultPath = null;
						break;
					} else {
						byte[] b = soapObject.getContents();
						if (b != null) {
							size = b.length;
							try {
								RandomAccessFile raf = new RandomAccessFile(
										file, "rw");
								try {
									// The chunk is written at the offset it was requested for, so
									// the file grows in order.
									raf.seek(exist);
									raf.write(b, 0, size);
								} finally {
									raf.close();
								}
							} catch (IOException e) {
								// a chunk that could not be saved fails the download
								e.printStackTrace();
								resultPath = null;
								break;
							}
						}
						// The server's completion flag ends the loop even when the chunk was a
						// full 64 KB.
						if (soapObject.isComplete()) {
							break;
						}
					}
				} else {
					break;
				}
			}
		} else {
			resultPath = null;
		}
		return resultPath;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// "OK" is the only success marker that onPostExecute checks. Any other result takes the
		// failure path.
		boolean loaded = downLoadImage();
		if (loaded)	   return "OK";
		else return null;		
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// 更新显示UI 
		if("OK".equals(result)){
			if(finishClick!=null){
				// This throwaway View carries only the task index, through its id, to the
				// listener.
				View view=new View(this.context);
				view.setId(this.index);
				finishClick.onClick(view);
			}
		}else{
			if(falseClick!=null){
				View view=new View(this.context);
				view.setId(this.index);
				falseClick.onClick(view);
			}						
		}
	}
}
