/*
 * Serializes the exam submission as JSON text: examid, User.userid, examtime as starttime, and a
 * questions array with one questionid/select object per map entry.
 */
package com.example.hongxinxc.record;

import com.example.hongxinxc.User.User;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*用户提交答案 */
public class RecordTojson {
    static String examid;
    static String examtime;
    static int n=0;
     static String tojson(Map<String,RecordUserSelect> map)
    {

        JSONObject j=new JSONObject();
        try {
            j.put("examid",examid);
            j.put("userid",User.userid);
            j.put("starttime",examtime);
            JSONArray jj=new JSONArray();
            System.out.println(map.size()+"***");
            // Entries follow HashMap iteration order, not insertion order, and the map keys are
            // not written, only each value's id and selection.
            for(Map.Entry<String, RecordUserSelect> entry:map.entrySet())
            {
                JSONObject jjj=new JSONObject();
                jjj.put("questionid",entry.getValue().getId());
                jjj.put("select",entry.getValue().getUserselect());
                jj.put(jjj);
            }
            System.out.println(map.toString());
            System.out.println(n);


            j.put("questions",jj);
        } catch (JSONException e) {
            // On a JSONException the object built so far is still returned, possibly without
            // questions.
            e.printStackTrace();
        }

        return j.toString();
    }

}
