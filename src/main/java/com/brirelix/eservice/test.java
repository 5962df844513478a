/*
 * Runs ad hoc checks that print their results to standard output, both using the Context given to
 * the constructor. testJson parses an asset file holding a JSON array, logs every key of each
 * object, and picks a city name out of entries whose status is OK. testTKlist starts a
 * LoadDataTask with a CommonClass set to TKListEntity. Its click listener, once that holder has an
 * object, prints each list entry's link and title.
 */
package com.brirelix.eservice;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.brirelix.eservice.common.AppPublicData;
import com.brirelix.eservice.common.LoadDataTask;
import com.brirelix.eservice.common.MyMethods;
import com.brirelix.eservice.entity.CommonClass;
import com.brirelix.eservice.entity.TKListBaseEntity;
import com.brirelix.eservice.entity.TKListEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于一系列的测试，需要删除
 */
public class test {

	/**
	 * Used for asset access in testJson and cast to BaseAty in testTKlist, so both tests only work
	 * when an activity of that type is passed in.
	 */
	Context context;
	
	public test(Context context)
	{
		this.context = context;
		System.out.println("--------type=" + AppPublicData.getPublicId());
	}
	
	public void testJson()
	{
		AssetManager assetManager = context.getResources().getAssets(); 
    	try {
			InputStream is = assetManager.open("myjson.txt");
			int byteCount = is.available();
            byte[] bs=new byte[byteCount];//使用byte字节数组来保存文件的二进制数据 
            byteCount=is.read(bs, 0, bs.length);
            is.close();//关闭输入流
            String myjson = new String(bs);//使用byte数组来创建一个字符串对象,该对象中就保存了myjson.txt中的所有内容 
            System.out.println("myjson:"+myjson);
            try {
            	// Stays null when no entry matches; a later matching entry overwrites an earlier
            	// one, so only the last match is printed.
            	String foundCity = null;
    			JSONArray joJsonArray = new JSONArray(myjson);
    			MyMethods.SystemPrint("idllllllength:"+joJsonArray.length());
    			for(int i=0;i<joJsonArray.length();i++)
    			{
    				MyMethods.SystemPrint(joJsonArray.get(i));
    				JSONObject jo = joJsonArray.getJSONObject(i);
    				Iterator<String> keys = jo.keys();
    				while (keys.hasNext()) {
    					String key = keys.next();
    					System.out.println(" value("+key+")="+jo.get(key));
    				}
    				// Entries lacking status OK or a result are skipped; a result that is not an
    				// object throws and jumps to the catch below, which ends the whole loop.
    				if(jo.has("status") && "OK".equals(jo.getString("status")) && jo.has("result"))
    				{
    					JSONObject joresult = jo.getJSONObject("result");
    					if(joresult!=null && joresult.has("addressComponent"))
    					{
    						JSONObject joCity = joresult.getJSONObject("addressComponent");
    						if(joCity!=null && joCity.has("city"))
    						{
    							String city = joCity.getString("city");
    							if(city!=null && city.length()>0)
    							{
    								// A trailing 市 is removed, e.g. 上海市 becomes 上海; names without
    								// it are kept as they are.
    								if(city.endsWith("市"))
    								{
    									city = city.substring(0, city.length()-1);
    								}
    								foundCity = city;
    							}
    						}
    					}
    				}
    			}
    			System.out.println("ccccccccccccccity;"+foundCity);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 测试列表页
	 */
	void testTKlist()
	{
		CommonClass cc = new CommonClass();
	    cc.setMyclass(TKListEntity.class);
	    View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(cc!=null && cc.getObj()!=null)
				{
					// The cast matches the class set into cc at the start of this method.
					TKListBaseEntity[] entities = ((TKListEntity)cc.getObj()).getListBaseEntities();
					for(int i=0;i<entities.length;i++)
					{
						System.out.println(entities[i].getHtef());
						System.out.println(entities[i].getTitle());
					}
				}
			}
	    };
	    // Throws ClassCastException when context is not a BaseAty.
	    LoadDataTask loadDataTask= new LoadDataTask((BaseAty)context,"正在加载...","ZXService","titleList",cc,listener,null);
	    loadDataTask.execute(AppPublicData.getImei(),AppPublicData.getAppIdPackage(),"jchd",1,10);
	}
}
