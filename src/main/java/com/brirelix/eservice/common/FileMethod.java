/*
 * Builds paths under the app's folder on external storage and writes, reads and checks PNG files
 * there. getPngFilePath names a file from a template name and an instance number. saveAsPng and
 * isPicExists both go through it, so a saved image is found again by the same pair.
 * getDocCacheFileDir makes sure a document cache directory exists before returning its absolute
 * path.
 */
package com.brirelix.eservice.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirelix.eservice.BaseAty;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileMethod {
	
	
	// 分块大小，32k
    private static final int subsize = 1 << 15;
    /**
     * Computed once at class load from BaseAty's static fields, so later changes to them do not
     * move it.
     */
    private static String path = BaseAty.sdCardDir + BaseAty.FolderPath + File.separator + "temp";
    
    //获取png文件路径
    public static String getPngFilePath(String tempName, String instNo) {
        // For example, tempName "sign" and instNo "3" give a path in the temp folder ending in
        // sign_3.png.
        return path + File.separator + tempName + "_" + instNo + ".png";
    }
    //获取文档缓存文件目录
    public static String getDocCacheFileDir(String cxfile) {
    	String doc_path;
    	// A null cxfile returns the shared tkdocu directory; otherwise a subdirectory with that
    	// name is created under it.
    	if (cxfile == null) {
    		doc_path = BaseAty.sdCardDir + BaseAty.FolderPath + File.separator + "tkdocu";
		} else {
			doc_path = BaseAty.sdCardDir + BaseAty.FolderPath + File.separator + "tkdocu" + File.separator + cxfile;
		}
        File file = new File(doc_path);
        if(!file.exists())file.mkdirs();
        return file.getAbsolutePath();
    }

    public static boolean saveAsPng(String tempName, String instNo, byte[] imageBytes) {
    	System.out.println("name " + tempName);
    	System.out.println("index " + instNo);
    	System.out.println("b=length=" + imageBytes.length);
    	System.out.println("imageByte " + imageBytes);
    	String filePath = getPngFilePath(tempName, instNo);
        boolean flag = true;
        try {
            File file = new File(filePath);
            System.out.println("filePath=" + filePath);
            try {
				File fd=new File(filePath);
				File dfd=new File(fd.getParent());
				// Creates the temp folder on the first save; an exception here is caught and the
				// write is still attempted.
				if(!dfd.isDirectory())
				{
					flag=dfd.mkdirs();
				}
			}catch (Exception e) {e.printStackTrace();}

            // An existing file is deleted first, so the length read below is zero and the bytes
            // are written from the start instead of appended.
            if (file.exists()) {
            	file.delete();
			}
            int offset = (int)file.length();
            int len = imageBytes.length;
            try {
                RandomAccessFile out = new RandomAccessFile(file,"rw"); 
                try {
                    out.seek(offset); 
                    out.write(imageBytes, 0, len); 
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static Bitmap readPic(String filePath) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filePath);
    }
    
    public static boolean isPicExists(String tempName,String instNo){
    	String filePath = getPngFilePath(tempName, instNo);
    	File file=new File(filePath);
    	// True only for a regular file, so a directory at that path counts as absent.
    	return  file.isFile();
    }
}
