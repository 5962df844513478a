/*
 * Two static location helpers with no shared state: a reverse-geocoding lookup that asks a web
 * geocoder for the city containing a coordinate, and a great-circle distance in metres between two
 * coordinates.
 */
package com.brirelix.eservice.baidumap;

import com.brirelix.eservice.common.InitSetting;
import com.brirelix.eservice.common.MyMethods;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapTools {
	/**
	 * WGS-84 equatorial radius in metres; distances are taken on a sphere of this radius.
	 */
	private static final double EARTH_RADIUS = 6378137.0;      
	
	/** 
	 * 通过经纬度获取坐标所在城市 
	 * @param weidu 纬度
	 * @param jingdu 经度
	 * @return 城市名（去掉末尾的“市”）
	 */  
	public static String seekposcity(String weidu,String jingdu) {  
		// An empty configured value falls back to the built-in geocoder base; latitude precedes
		// longitude in the location parameter.
		String geocoder=InitSetting.InitS.getPar("geocoderUrl");
		String mapurl=(geocoder.length()>0?geocoder:"http://api.map.baidu.com/geocoder")+"?output=json&location="+weidu+","+jingdu+"&key=APP_KEY";
	    String recity="";
	    MyMethods.SystemPrint("getcity url="+mapurl);

        StringBuffer document = new StringBuffer();  
        // Brackets wrap the reply so a single JSON object parses as a one-element array; if the
        // request fails nothing is appended, "[]" parses as an empty array and the city stays
        // empty.
        document.append("[");  
        try {  
            URL myURL = new URL(mapurl);  
            URLConnection myURLConnection = myURL.openConnection();  
            BufferedReader reader = new BufferedReader(  
                    new InputStreamReader(  
                            myURLConnection.getInputStream()));  
            String line=null;  
            try {
                while((line = reader.readLine()) != null){  
                    document.append(line + "\n");  
                }  
            } finally {
                reader.close();  
            }
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
        document.append("]");  
        String returnstr=document.toString();
       	returnstr.replace("[[", "[");
    	returnstr.replace("]]", "]");
    	MyMethods.SystemPrint("=="+returnstr);
        try {  
            JSONArray jsonArray = new JSONArray(document.toString());  

            for(int i = 0;i < jsonArray.length();i++){  
            	MyMethods.SystemPrint(jsonArray.get(i));
                JSONObject jsonObj = jsonArray.getJSONObject(i);  
                // Only elements with status "OK" that carry result.addressComponent.city are used;
                // if several match, the last one wins.
                if(jsonObj.has("status") && "OK".equals(jsonObj.getString("status"))   
                        && jsonObj.has("result")){  
                    JSONObject resultObj = jsonObj.getJSONObject("result");
                    if(resultObj!=null && resultObj.has("addressComponent")){
                        JSONObject addrComponentObj = resultObj.getJSONObject("addressComponent");
    					if (addrComponentObj != null) {
    						if (addrComponentObj.has("city")) {
    							String mycity=addrComponentObj.getString("city");
    							if (mycity!=null&&mycity.length()>0){
    								// A trailing 市 is dropped, so 北京市 gives 北京, while a name
    								// without it is kept whole.
    								if (mycity.endsWith("市")){
    									recity=mycity.substring(0, mycity.length()-1);
    								}else{
    									recity=mycity;
    								}
    							}	
    						}
    					}
                    }
                }   
            }  
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
          
        // Any network or parse failure yields "" rather than null.
        return recity;  
	}
    /** 
     * 转化为弧度(rad) 
     * */  
    private static double rad(double d)  
    {  
       return d * Math.PI / 180.0;  
    } 
    /** 
     * 求两经纬度距离 
     * @param lon1 第一点的经度 
     * @param lat1 第一点的纬度 
     * @param lon2 第二点的经度 
     * @param lat2 第二点的纬度 
     * @return 返回的距离，单位m 
     * */  
    public static double GetDistance(double lon1, double lat1, double lon2, double lat2)  
    {  
       double radLat1 = rad(lat1);  
       double radLat2 = rad(lat2);  
       double a = radLat1 - radLat2;  
       double b = rad(lon1) - rad(lon2);  
       // Haversine formula: a and b are the latitude and longitude differences and s the central
       // angle in radians. Two equator points one degree of longitude apart give s = π/180 ≈
       // 0.0174533, about 111319.49 m.
       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
        Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
       s = s * EARTH_RADIUS;  
       // Rounds to four decimal places: 1234.56789 becomes 1234.5679.
       s = Math.round(s * 10000) / 10000.0;  
       return s;  
    }  

}
