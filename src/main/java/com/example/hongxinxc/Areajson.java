/*
 * Parses JSON holding an "areas" or "years" array into parallel string arrays kept in static
 * fields. Each element's name and id go to the same index. For example,
 * {"areas":[{"area":"A","areaid":"1"}]} gives area ["A"] and areaid ["1"]. Each method returns the
 * same static map on every call, so callers share it and a later parse replaces its entries.
 */
package com.example.hongxinxc;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Areajson {
         static String[] area;//地区名称
         static String[] areaid;//地区id
         static String id;
         static String temp;
         static String[] year;//年份
         static String[] yearid;//年份id
         static Map<String,String[]> map=new HashMap<String,String[]>();
         static Map<String,String[]> yearmap=new HashMap<String,String[]>();
         public static Map<String,String[]> jsonjx(String json){
        	 try {
 				JSONObject j=new JSONObject(json);
 				JSONArray jj=new JSONArray(j.getString("areas"));
 				area=new String[jj.length()];
 				areaid=new String[jj.length()];
 				for (int i = 0; i <jj.length(); i++) {
 				JSONObject jjj=jj.getJSONObject(i);
 				area[i]=jjj.getString("area");
 				areaid[i]=jjj.getString("areaid");
 				}
 			} catch (JSONException e1) {
 				e1.printStackTrace();
 			}
        	 // This runs even after a JSONException, so the map then holds the arrays as this call
        	 // or an earlier one left them.
        	 map.put("area",area);
        	 map.put("areaid",areaid);
        	 return map;
         }
         public static Map<String,String[]> yearjson(String json){
        	 try {
  				JSONObject y=new JSONObject(json);
  				JSONArray yy=new JSONArray(y.getString("years"));
  				year=new String[yy.length()];
  				yearid=new String[yy.length()];
  				for (int i = 0; i <yy.length(); i++) {
  					JSONObject yyy=yy.getJSONObject(i);
  				year[i]=yyy.getString("year");
  				yearid[i]=yyy.getString("yearid");
  				}
  			} catch (JSONException e1) {
  				e1.printStackTrace();
  			}
         yearmap.put("year",year);
         yearmap.put("yearid",yearid);
         return yearmap;
  			}
}
