/*
 * Serializes recorded selections into the submission JSON: exam id, User.userid and the start time
 * set by JsonExam, followed by one {questionid, select} object per map entry.
 */
package com.example.hongxinxc.exam;

import com.example.hongxinxc.User.User;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tojson {
    public static String examid;
    static String examtime;
    static int n=0;
 /**
  * The entry keyed "danxuanselect" is skipped, and every other entry adds its getId and
  * getUserselect whatever its key. Order follows HashMap iteration, not question order. A
  * JSONException is printed and the partly built object is still returned.
  */
 static    String tojson(Map<String,UserSelect> map){
        JSONObject j=new JSONObject();
        try {
            j.put("examid",examid);
            j.put("userid", User.userid);
            j.put("starttime",examtime);
            JSONArray jj=new JSONArray();
            System.out.println(map.size()+"***");
            String temp="";
        Set<Map.Entry<String,UserSelect>> set=map.entrySet();
            for (Map.Entry<String,UserSelect> entry:set) {
           JSONObject jjj=new JSONObject();
          if (entry.getKey().equals("danxuanselect"))continue;
            temp=entry.getKey();
            jjj.put("questionid",entry.getValue().getId());
            System.out.println(temp+"////////////////////////////////");
            System.out.println(entry.getValue().getId()+"          ************************");

            // Android's JSONObject.put removes the key when the value is null, so an entry with no
            // selection yields an object holding only questionid.
            jjj.put("select",entry.getValue().getUserselect());
            jj.put(jjj);
        }
            System.out.println(map.toString());
            System.out.println(n);
            j.put("questions",jj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
     return j.toString();
    }
}
