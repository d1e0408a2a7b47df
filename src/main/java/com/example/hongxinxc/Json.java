/*
 * Turns JSON text from the server into display data for single-choice, true/false, multiple-choice
 * and written-answer questions, for favourite (collected) questions, for exam and exam-history
 * lists, and for question groups and news items. Each map-returning method reads one array from
 * the root object, fills one String[] per field with entry i at index i, and stores the arrays
 * under fixed keys in the static map, which it also returns. The map is the same instance on every
 * call, so a result held by a caller changes on the next parse. Image URLs cut out of question or
 * option markup go into srcmap, which callers read through getsrcmap after the parse that filled
 * it. Failure shows up as an "error" key with a null value, and the ids of questions whose options
 * could not be split are appended to errorid.
 */
package com.example.hongxinxc;

import android.app.Activity;

import com.example.hongxinxc.cailiao.Question;
import com.example.hongxinxc.cailiao.Topic;
import com.umeng.fb.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All of the parsing state and methods are static, so calls work without an instance of this
 * Activity.
 */
public class Json extends Activity {
    /**
     * Each question whose options don't split into four pieces adds its questionid followed by
     * "**" and a newline. The shown code only appends to it, so it keeps growing across calls for
     * as long as the class stays loaded.
     */
    public static String errorid="";
    /**
     * Shared result for every parse method. jsontu, jsonpdcollect and collectjsonwd don't clear
     * it, so they return it still holding keys from earlier calls.
     */
    static Map<String, String[]> map =new HashMap<>();
    /**
     * Image URL per question: key questionid+"T" for a stem image, questionid+"D" for one image
     * covering all options, questionid+"DA" to "DD" for one image per option, and qrid+"T" in
     * topicjson. jsonjx, collectjsonjx and topicjson clear it before they fill it.
     */
    static Map<String, String> srcmap =new HashMap<>();

    static String temp;
    static String id;
    /**
     * Per-question flags of "1" or "0". tihas says the stem has an image, daanhas says the options
     * contain an image, and daanhasfour says each of the four options has its own image.
     * daanhasfour is only set when daanhas is "1", so its other entries stay null.
     */
    private static String[] tihas;
    private static String[] daanhas;
    private static String[] daanhasfour;
    private static String[] imagetisrc;

    /**
     * Returns the live static map, not a copy, so a later jsonjx, collectjsonjx or topicjson call
     * clears what the caller holds.
     */
    public static Map<String, String> getsrcmap (){
        return srcmap;
    }
    /*分析json题目答案处理函数*/
    public static Map<String, String[]> jsonjx(String json) {
        // Clearing both maps first keeps keys from an earlier parse, including a stale "error",
        // out of this result.
        map.clear();
        srcmap.clear();
        try {
            // Encodes the text with the platform default charset and decodes it as UTF-8. When the
            // default is UTF-8, the text comes back unchanged.
            JSONObject j = new JSONObject(new String(json.getBytes(), "UTF-8"));
            // A missing or non-array "single" key throws JSONException, which ends in the catch
            // below with a map that holds only "error".
            JSONArray jj = j.getJSONArray("single");
            String[] e = new String[jj.length()];//问题
            String[] A = new String[jj.length()];
            String[] B = new String[jj.length()];
            String[] C = new String[jj.length()];
            String[] D = new String[jj.length()];
            String[] favorid = new String[jj.length()];
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];
            // Fresh flag arrays on each call mean the arrays an earlier result put in the map keep
            // their values.
            tihas=new String[jj.length()];
            daanhas=new String[jj.length()];
            daanhasfour=new String[jj.length()];
            imagetisrc=new String[jj.length()];
            String[] questiondescribe =new String[jj.length()];
            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                System.out.println(jjj.toString());
                // A missing key in any entry throws JSONException and abandons the whole parse.
                // The arrays are never put into the map, but srcmap keeps any URLs already added.
                answer[i-1] = jjj.getString("questionanswer");
                questionid[i-1] = jjj.getString("questionid");

                questiondescribe[i-1]=jsonString.myString(jjj.getString("questiondescribe"));
                favorid[i-1] = jjj.getString("favorid");
                // The test runs on the whole entry's text, so "img" and "src" in the explanation
                // or answer also choose this branch. If neither the stem nor the options then
                // contain "img", the options fall through to plain-text splitting.
                if (jjj.toString().contains("img")&&jjj.toString().contains("src")){//含有图片的题目和选项
                    if (jjj.getString("question").contains("img")){

                        String s=jjj.getString("question").replace("&lt;p&gt;","");

                        tihas[i-1]="1";
                        // text[0] is everything before the first "</p>", or the whole stem when
                        // there is none.
                        String []text=s.split("</p>");//拆分图片和文字
                        e[i-1]=jsonString.myString(text[0]);

                        // Takes the text after the first "src=" and then the first double-quoted
                        // value. For example, src="a.png" alt splits into "", "a.png" and " alt",
                        // so index 1 is "a.png". The stem must contain src= followed by a quoted
                        // value, or the index throws.
                        String[] src=s.split("src=")[1].split("\"");
                        srcmap.put(questionid[i-1]+"T",src[1]);

                    }else{
                        tihas[i-1]="0";
                        e[i-1]=jsonString.myString(jjj.getString("question"));
                    }

                    String s1=jjj.getString("questionselect");

                    if (s1.contains("img")){
                        // Counts occurrences of "img" as pieces minus one: a single <img ...>
                        // gives two pieces and so a count of 1. Since split drops trailing empty
                        // pieces, an "img" at the very end of the string is not counted.
                        if (s1.split("img").length-1==1){
                            daanhasfour[i-1]="0";
                            daanhas[i-1]="1";
                            // Index 3 is the second double-quoted value. For example, <img alt="x"
                            // src="u.png"> splits into "<img alt=", "x", " src=", "u.png" and ">",
                            // which gives "u.png".
                            srcmap.put(questionid[i-1]+"D",s1.split("\"")[3]);
                            // Image options carry only a padded letter as their text; the picture
                            // comes from srcmap.
                            A[i-1]="   A";
                            B[i-1]="   B";
                            C[i-1]="   C";
                            D[i-1]="   D";


                        }else{
                            daanhasfour[i-1]="1";
                            daanhas[i-1]="1";

                            // Odd indices lie inside &quot; pairs: 3 is the 2nd pair, 9 the 5th,
                            // 15 the 8th and 21 the 11th. Each option image spans three quoted
                            // values, so each step is 6, and fewer than 22 pieces throws.
                            srcmap.put(questionid[i-1]+"DA",s1.split("&quot;")[3]);
                            srcmap.put(questionid[i-1]+"DB",s1.split("&quot;")[9]);
                            srcmap.put(questionid[i-1]+"DC",s1.split("&quot;")[15]);
                            srcmap.put(questionid[i-1]+"DD",s1.split("&quot;")[21]);
                            A[i-1]="   A";
                            B[i-1]="   B";
                            C[i-1]="   C";
                            D[i-1]="   D";

                        }
                    }else{//答案里面没有图片
                        String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","");

                        daanhas[i-1]="0";
                        // Each raw "</p>" becomes the marker "pass" before splitting. Any literal
                        // "pass" inside option text, such as in "password", also splits the option
                        // there.
                        String temp3 = temp1.replace("</p>","pass");
                        String[] temp2 = temp3.split("pass");
                        // Fewer than four pieces throws inside this try. Options assigned before
                        // the failure are kept, the rest stay null, and parsing moves on to the
                        // next question with the "error" key still set.
                        try {
                            A[i-1] = jsonString.myString(temp2[0]);
                            B[i-1] = jsonString.myString(temp2[1]);
                            C[i-1] = jsonString.myString(temp2[2]);
                            D[i-1] = jsonString.myString(temp2[3]);
                        }catch (Exception ee){
                            map.put("error", null);
                            errorid+=jjj.getString("questionid")+"**\n";

                            System.out.println(temp1.replace("&lt;/li&gt;","pass"));
                            System.out.println(errorid);
                        }


                    }

                }else {
                    e[i - 1] = jsonString.myString(jjj.getString("question"));

                    String temp1 = jjj.getString("questionselect");

                    System.out.println(temp1);
                    String[] temp2;
                    // The separator depends on whether the whole entry contains an escaped <li>.
                    // Without one, options end at a raw "</p>". With one, the select text first
                    // goes through myString and then splits on the escaped </li>.
                    if (!jjj.toString().contains("&lt;li&gt;")) {

                        System.out.println(jjj.getString("questionid"));
                        String temp3 = temp1.replace("</p>", "pass");

                        System.out.println(temp3);

                        temp2 = temp3.split("pass");

                    } else {
                        temp1 = jsonString.myString(jjj.getString("questionselect"));
                        String temp3 = temp1.replace("&lt;/li&gt;", "pass");
                        temp2 = temp3.split("pass");
                    }
                    tihas[i-1]="0";
                    daanhas[i-1]="0";
                    try {
                        // jsonString.myString is applied twice to each option here, and once in
                        // the other branches.
                        A[i - 1] = jsonString.myString(jsonString.myString(temp2[0]));
                        B[i - 1] = jsonString.myString(jsonString.myString(temp2[1]));
                        C[i - 1] = jsonString.myString(jsonString.myString(temp2[2]));
                        D[i - 1] = jsonString.myString(jsonString.myString(temp2[3]));
                    }catch (Exception ee){
                        errorid+=jjj.getString("questionid")+"**\n";
                        System.out.println(temp1.replace("&lt;/li&gt;","pass"));
                        System.out.println(errorid);
                    }
                }

            }

            // These puts run only when the whole loop finishes. A question that failed option
            // splitting still appears, with null option entries.
            map.put("ti", e);
            map.put("A", A);
            map.put("B", B);
            map.put("C", C);
            map.put("D", D);
            map.put("favorid", favorid);
            map.put("answer", answer);
            map.put("questionid", questionid);
            map.put("tihas", tihas);
            map.put("daanhas", daanhas);
            map.put("daanhasfour", daanhasfour);
            map.put("questiondescribe", questiondescribe);

        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        System.out.println(errorid);
        return map;
    }
    static private SimpleDateFormat sf = null;


    /**
     * Parses true/false questions. It keeps no options, so its result has only the five keys put
     * below.
     */
    public static Map<String, String[]> jsonpd(String json) {
        map.clear();
        try {
            // The text is parsed as given, without the UTF-8 re-decoding the other question
            // parsers apply.
            JSONArray jj = new JSONObject(json).getJSONArray("judge");
            String[] e = new String[jj.length()];//问题
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];
            String[] favorid = new String[jj.length()];
            String[] questiondescribe =new String[jj.length()];

            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                favorid[i-1] = jjj.getString("favorid");

                e[i - 1] = jsonString.myString(jjj.getString("question"));
                questiondescribe[i-1]=jsonString.myString(jjj.getString("questiondescribe"));
                // The answer is stored as received, while the stem and explanation go through
                // jsonString.myString.
                answer[i - 1] = jjj.getString("questionanswer");
                questionid[i - 1] = jjj.getString("questionid");

                String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","");
                System.out.println(temp1);

                String temp3 = temp1.replace("&lt;/p&gt;","pass");

                System.out.println(temp3);
                String[] temp2 = temp3.split("pass");
            }

            map.put("ti", e);
            map.put("answer", answer);
            map.put("questionid", questionid);
            map.put("favorid", favorid);
            map.put("questiondescribe", questiondescribe);
        } catch (JSONException e2) {
            e2.printStackTrace();
            map.put("error", null);
            return map;
        }
        return map;
    }

    /**
     * Multiple-choice parsing reads "multiply" and splits options the same way as the text path of
     * jsonjx, with no image handling and no flags.
     */
    public static Map<String, String[]> jsondx(String json) {
        map.clear();
        try {
            JSONObject j = new JSONObject(new String(json.getBytes(),"UTF-8"));
            JSONArray jj = j.getJSONArray("multiply");
            String[] e = new String[jj.length()];//问题
            String[] A = new String[jj.length()];
            String[] B = new String[jj.length()];
            String[] C = new String[jj.length()];
            String[] D = new String[jj.length()];
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];
            String[] favorid = new String[jj.length()];
            String[] questiondescribe =new String[jj.length()];

            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                favorid[i-1] = jjj.getString("favorid");
                e[i - 1] = jsonString.myString(jjj.getString("question"));
                answer[i - 1] = jjj.getString("questionanswer");
                questionid[i - 1] = jjj.getString("questionid");
                /*&lt;p&gt;分解这字符串*/
                String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","");
                questiondescribe[i-1]=jsonString.myString(jjj.getString("questiondescribe"));

                System.out.println(temp1);

                // As in jsonjx, a literal "pass" in an option splits it too.
                String temp3 = temp1.replace("</p>","pass");

                System.out.println(temp3);
                String[] temp2 = temp3.split("pass");

                System.out.println(temp2[0]);
                System.out.println(""+temp2.length);
                // A question with fewer than four pieces adds the "error" key and keeps its
                // earlier options; the loop continues.
                try {
                    A[i-1] = jsonString.myString(temp2[0]);
                    B[i-1] = jsonString.myString(temp2[1]);
                    C[i-1] = jsonString.myString(temp2[2]);
                    D[i-1] = jsonString.myString(temp2[3]);
                }catch (Exception ee){
                    map.put("error", null);
                    errorid+=jjj.getString("questionid")+"**\n";

                    System.out.println(temp1.replace("&lt;/li&gt;","pass"));
                    System.out.println(errorid);
                }
            }

            map.put("ti", e);
            map.put("A", A);
            map.put("B", B);
            map.put("C", C);
            map.put("D", D);
            map.put("questiondescribe",questiondescribe);
            map.put("favorid", favorid);
            map.put("answer", answer);
            map.put("questionid", questionid);
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the same "multiply" array as jsondx but puts only seven keys. Any favorid,
     * questiondescribe or flag keys from an earlier call stay in the map beside them.
     */
    public static Map<String, String[]> jsontu(String json) {
        try {
            JSONObject j = new JSONObject(new String(json.getBytes(),"UTF-8"));
            JSONArray jj = j.getJSONArray("multiply");
            String[] e = new String[jj.length()];//问题
            String[] A = new String[jj.length()];
            String[] B = new String[jj.length()];
            String[] C = new String[jj.length()];
            String[] D = new String[jj.length()];
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];

            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                e[i-1] = jsonString.myString(jjj.getString("question"));
                answer[i-1] = jjj.getString("questionanswer");
                questionid[i-1]=jjj.getString("questionid");
                /*&lt;p&gt;分解这字符串*/
                String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","");

                System.out.println(temp1);

                String temp3 = temp1.replace("</p>","pass");

                System.out.println(temp3);
                String[] temp2 = temp3.split("pass");

                System.out.println(temp2[0]);
                System.out.println(""+temp2.length);
                // Options are stored unprocessed and outside any try. Every entry must split into
                // at least four pieces, or ArrayIndexOutOfBoundsException leaves the method
                // uncaught.
                A[i-1] = temp2[0];
                B[i-1] = temp2[1];
                C[i-1] = temp2[2];
                D[i-1] = temp2[3];
            }

            map.put("ti", e);
            map.put("A", A);
            map.put("B", B);
            map.put("C", C);
            map.put("D", D);
            map.put("answer", answer);
            map.put("questionid", questionid);
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /*问答*/

    public static Map<String, String[]>jsonwd(String json){
        // Parses written-answer questions. Only the text is cleaned; there are no options or
        // flags.
        map.clear();
        try {
            JSONObject j = new JSONObject(json);
            // The "answer" value is read as a string and parsed again as an array.
            JSONArray jj = new JSONArray(j.getString("answer"));
            String[] wdquestion = new String[jj.length()];//问题
            String[] wdquestionid=new String[jj.length()];
            String[] wdquestiondescribe=new String[jj.length()];
            String[] favorid=new String[jj.length()];

            for (int i = 0; i <jj.length() ; i++) {
                JSONObject jjj = jj.getJSONObject(i);
                favorid[i]=jjj.getString("favorid");
                // Order matters: "&amp;" is decoded before "&nbsp;", so "&amp;nbsp;" ends up as a
                // space.
                wdquestion[i]=jjj.getString("question")
                        .replace("<p>","")
                                .replace("&amp;","&")
                                .replace("&nbsp;"," ")
                                .replace("</p>","\n")
                                .replace("&lt;/p&gt;","");
                wdquestionid[i] = jjj.getString("questionid")
                        .replace("&lt;p&gt;","")
                        .replace("&amp;","&")
                        .replace("&nbsp;"," ")
                        .replace("&lt;br /&gt;","\n")
                        .replace("&lt;/p&gt;","");
                // Cleaned the same way as the question; raw "</p>" becomes a line break and the
                // escaped closing tag is dropped.
                wdquestiondescribe[i]=jjj.getString("questiondescribe")
                        .replace("<p>","")
                                .replace("&amp;","&")
                                .replace("&nbsp;"," ")
                                .replace("</p>","\n")
                                .replace("&lt;/p&gt;","");

            }
            map.put("ti", wdquestion);//问题
            map.put("questionid", wdquestionid);//问题id
            map.put("answer", wdquestiondescribe);//问题的答案解析
            map.put("favorid", favorid);//问题收藏id
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        }
        return map;
    }

    /*
    * 考试列表json解析
    * */
    public static Map<String, String[]> jsonexamlist(String json) {
        // Results are paged. A "pages" value of "0" puts only a "null" key, so callers can tell an
        // empty list from a parse failure ("error").
        map.clear();
        String[] examlist ;
        String[] examid ;
        String[] examurl ;
        String[] exampoint ;
        //取参数
        String[] exampages=new String[1];
        try {
            JSONObject j = new JSONObject(json);

            if (!j.getString("pages").equals("0")){
                exampages[0]=j.getString("pages");
                //数组里面的子json
                JSONArray jj = new JSONArray(j.getString("exams"));
                examlist =  new String[jj.length()];//examlist
                examid=new String[jj.length()];
                examurl=new String[jj.length()];
                exampoint=new String[jj.length()];
                for (int i = 0; i <jj.length() ; i++) {
                    JSONObject jjj = jj.getJSONObject(i);
                    examlist[i]=jjj.getString("exam");
                    examid[i] = jjj.getString("examid");
                    examurl[i] = jjj.getString("url");
                    exampoint[i] = jjj.getString("point");
                }
                map.put("examlist", examlist);
                map.put("examid", examid);
                map.put("url",examurl);
                map.put("point",exampoint);
                map.put("pages",exampages);
            }else {
                map.put("null",null);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        }
        return map;
    }



    /*收藏分析json题目答案处理函数*/
    public static Map<String, String[]> collectjsonjx(String json) {
        // Parses favourite questions from a "question" array. It follows jsonjx, but the stem
        // image and option images are found through escaped &quot; quotes rather than raw quotes.
        map.clear();
        srcmap.clear();
        try {
            JSONObject j = new JSONObject(new String(json.getBytes(), "UTF-8"));
            JSONArray jj = j.getJSONArray("question");
            String[] e = new String[jj.length()];//问题
            String[] A = new String[jj.length()];
            String[] B = new String[jj.length()];
            String[] C = new String[jj.length()];
            String[] D = new String[jj.length()];
            String[] favorid = new String[jj.length()];
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];
            tihas=new String[jj.length()];
            daanhas=new String[jj.length()];
            daanhasfour=new String[jj.length()];
            imagetisrc=new String[jj.length()];
            String[] questiondescribe =new String[jj.length()];
            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                System.out.println(jjj.toString());
                answer[i-1] = jjj.getString("questionanswer");
                questionid[i-1] = jjj.getString("questionid");

                // The explanation is kept raw here, while jsonjx passes it through
                // jsonString.myString.
                questiondescribe[i-1]=jjj.getString("questiondescribe");
                favorid[i-1] = jjj.getString("favorid");
                // As in jsonjx, the test covers the whole entry's text, explanation included.
                if (jjj.toString().contains("img")&&jjj.toString().contains("src")){//含有图片的题目和选项
                    if (jjj.getString("question").contains("img")){

                        String s=jjj.getString("question").replace("&lt;p&gt;","");

                        tihas[i-1]="1";
                        favorid[i-1]=jjj.getString("favorid");
                        // Splits on the escaped closing tag, so text[0] is the stem text before
                        // the first &lt;/p&gt;.
                        String []text=s.split("&lt;/p&gt;");//拆分图片和文字
                        e[i-1]=jsonString.myString(text[0]);

                        // Index 3 is the text inside the second &quot; pair.
                        String[] src=s.split("&quot;");
                        srcmap.put(questionid[i-1]+"T",src[3]);

                    }else{
                        tihas[i-1]="0";

                        // A text-only stem in the image branch is numbered with the 1-based loop
                        // counter and left raw. The third entry, for example, reads "3、" followed
                        // by the question.
                        e[i-1]=""+i+"、"+jjj.getString("question");
                    }

                    String s1=jjj.getString("questionselect");

                    if (s1.contains("img")){
                        // One "img" means one image for all options under key "D"; more than one
                        // means four images at the same &quot; indices 3, 9, 15 and 21 as in
                        // jsonjx.
                        if (s1.split("img").length-1==1){
                            daanhasfour[i-1]="0";
                            daanhas[i-1]="1";
                            System.out.println(s1.split("&quot;")[3]+"*******************************************");
                            // Index 3 is the second value inside escaped quotes, such as the URL
                            // in src=&quot;u.png&quot; when one earlier quoted attribute comes
                            // first.
                            srcmap.put(questionid[i-1]+"D",s1.split("&quot;")[3]);
                            A[i-1]="   A";
                            B[i-1]="   B";
                            C[i-1]="   C";
                            D[i-1]="   D";


                        }else{
                            daanhasfour[i-1]="1";
                            daanhas[i-1]="1";

                            srcmap.put(questionid[i-1]+"DA",s1.split("&quot;")[3]);
                            srcmap.put(questionid[i-1]+"DB",s1.split("&quot;")[9]);
                            srcmap.put(questionid[i-1]+"DC",s1.split("&quot;")[15]);
                            srcmap.put(questionid[i-1]+"DD",s1.split("&quot;")[21]);
                            A[i-1]="   A";
                            B[i-1]="   B";
                            C[i-1]="   C";
                            D[i-1]="   D";

                        }
                    }else{//答案里面没有图片
                        String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","");

                        daanhas[i-1]="0";
                        // Splits on raw "</p>" even though only the escaped opening tag was
                        // removed above.
                        String temp3 = temp1.replace("</p>","pass");
                        String[] temp2 = temp3.split("pass");

                        try {
                            // Fewer than four pieces leaves the later options null and adds the
                            // "error" key, as in jsonjx.
                            A[i-1] = (temp2[0]);
                            B[i-1] = (temp2[1]);
                            C[i-1] = (temp2[2]);
                            D[i-1] = (temp2[3]);
                        }catch (Exception ee){
                            map.put("error", null);
                            errorid+=jjj.getString("questionid")+"**\n";
                        }


                    }

                }else {
                    // Text-only entries skip numbering and pass the stem through
                    // jsonString.myString.
                    favorid[i - 1] = jjj.getString("favorid");
                    e[i - 1] = jsonString.myString(jjj.getString("question"));

                    // Removes escaped <p>, <li> and "&lt;br /&gt" without its semicolon, so a ";"
                    // can remain where a break was.
                    String temp1 = jjj.getString("questionselect").replace("&lt;p&gt;","").replace("&lt;br /&gt","").replace("&lt;li&gt;","");

                    String[] temp2;
                    // With no escaped <li> in the entry, options end at raw "</p>". Otherwise the
                    // select text is re-read, <li> and br are stripped, and it is split on the
                    // escaped </li>. The escaped <p> is not removed on that path.
                    if (!jjj.toString().contains("&lt;li&gt;")) {
                        String temp3 = temp1.replace("</p>", "pass");
                        temp2 = temp3.split("pass");

                    } else {
                        temp1 = jjj.getString("questionselect").replace("&lt;li&gt;","").replace("&lt;br /&gt","");
                        String temp3 = temp1.replace("&lt;/li&gt;", "pass");
                        temp2 = temp3.split("pass");
                    }
                    tihas[i-1]="0";
                    daanhas[i-1]="0";


                    // A short split adds the "error" key and an errorid entry, and the loop goes
                    // on to the next favourite.
                    try {
                        A[i - 1] = jsonString.myString(temp2[0]);
                        B[i - 1] = jsonString.myString(temp2[1]);
                        C[i - 1] = jsonString.myString(temp2[2]);
                        D[i - 1] = jsonString.myString(temp2[3]);
                    }catch (Exception ee){
                        map.put("error", null);
                        errorid+=jjj.getString("questionid")+"**\n";
                    }

                }

            }

            map.put("ti", e);
            map.put("A", A);
            map.put("B", B);
            map.put("C", C);
            map.put("D", D);
            map.put("favorid", favorid);
            map.put("answer", answer);
            map.put("questionid", questionid);
            map.put("tihas", tihas);
            map.put("daanhas", daanhas);
            map.put("daanhasfour", daanhasfour);
            map.put("questiondescribe", questiondescribe);

        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /*收藏*/

    public static Map<String, String[]> jsonpdcollect(String json) {
        // Favourite true/false parsing reads the "question" array, keeps the explanation raw, and
        // writes five keys over whatever the map already holds.
        try {
            JSONObject f = new JSONObject(new String(json.getBytes(), "UTF-8"));
            JSONArray jj = f.getJSONArray("question");
            String[] e = new String[jj.length()];//问题
            String[] answer = new String[jj.length()];
            String[] questionid = new String[jj.length()];
            String[] favorid = new String[jj.length()];
            String[] questiondescribe =new String[jj.length()];

            for (int i=1;i<=jj.length();i++) {
                JSONObject jjj = jj.getJSONObject(i-1);
                favorid[i-1] = jjj.getString("favorid");

                e[i - 1] = jsonString.myString(jjj.getString("question"));
                answer[i - 1] = jjj.getString("questionanswer");
                questiondescribe[i-1]=jjj.getString("questiondescribe");
                questionid[i - 1] = jjj.getString("questionid");

                String temp1 = jjj.getString("questionselect");
                temp1=temp1.replace("&lt;p&gt;","");
                System.out.println(temp1);

                String temp3 = temp1.replace("&lt;/p&gt;","pass");

                System.out.println(temp3);
                String[] temp2 = temp3.split("pass");
            }

            map.put("ti", e);
            map.put("answer", answer);
            map.put("questionid", questionid);
            map.put("favorid", favorid);
            map.put("questiondescribe", questiondescribe);
        } catch (JSONException e2) {
            e2.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return map;
    }

    /*问答*/

    public static Map<String, String[]>collectjsonwd(String json){
        try {
            JSONObject j = new JSONObject(new String(json.getBytes(), "UTF-8"));
            // The "question" value is read as a string and parsed again as an array of
            // written-answer favourites.
            JSONArray jj = new JSONArray(j.getString("question"));
            String[] wdquestion = new String[jj.length()];//问题
            String[] wdquestionid=new String[jj.length()];
            String[] wdquestiondescribe=new String[jj.length()];
            String[] favorid=new String[jj.length()];

            for (int i = 0; i <jj.length() ; i++) {
                JSONObject jjj = jj.getJSONObject(i);
                favorid[i]=jjj.getString("favorid");
                // Escaped <p> is removed, "&amp;" is decoded before "&nbsp;", escaped <br />
                // becomes a line break, and the escaped </p> is dropped.
                wdquestion[i]=jjj.getString("question")
                        .replace("&lt;p&gt;","")
                        .replace("&amp;","&")
                        .replace("&nbsp;"," ")

                        .replace("&lt;br /&gt;","\n")
                        .replace("&lt;/p&gt;","");
                wdquestionid[i] = jjj.getString("questionid")
                        .replace("&lt;p&gt;","")
                        .replace("&amp;","&")
                        .replace("&nbsp;"," ")
                        .replace("&lt;br /&gt;","\n")
                        .replace("&lt;/p&gt;","");
                // Unlike jsonwd, the explanation here goes through jsonString.myString and not the
                // replace chain.
                wdquestiondescribe[i]=jsonString.myString(jjj.getString("questiondescribe"));

            }
            map.put("ti", wdquestion);//问题
            map.put("questionid", wdquestionid);//问题id
            map.put("answer", wdquestiondescribe);//问题的答案解析
            map.put("favorid", favorid);//问题收藏id
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;
    }

    /*
    * 历史考试解析
    * */
    public static Map<String, String[]> jsonexamhistorylist(String json) {
        // "pages" is stored as given with no zero check, unlike jsonexamlist. A missing
        // "examHistory" therefore gives the "error" key, even when there are no pages.
        map.clear();
        String[] examlist ;
        String[] examscore ;
        String[] examurl ;
        String[] examstarttime ;
        //取参数
        String[] exampages=new String[1];
        try {
            JSONObject j = new JSONObject(json);
            exampages[0]=j.getString("pages");
            // Each history record gives parallel entries for name, score, url and start time, all
            // taken as strings.
            JSONArray jj = new JSONArray(j.getString("examHistory"));
            examlist =  new String[jj.length()];//examlist
            examscore=new String[jj.length()];
            examurl=new String[jj.length()];
            examstarttime=new String[jj.length()];
            for (int i = 0; i <jj.length() ; i++) {
                JSONObject jjj = jj.getJSONObject(i);
                examlist[i]=jjj.getString("exam");
                examscore[i] = jjj.getString("score");
                examurl[i] = jjj.getString("url");
                examstarttime[i]=jjj.getString("starttime");
            }
            map.put("examlist", examlist);
            map.put("examstarttime", examstarttime);
            map.put("url",examurl);
            map.put("pages",exampages);
            map.put("examscore", examscore);
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error", null);
            return map;
        }
        return map;
    }

    /*题组json解析*/

    public static List<Topic> topicjson(String json){
        // Builds question groups: each topic holds a shared stem and its own list of sub-questions
        // with four options each.
        List<Topic> mytopiclist = new ArrayList<Topic>();
        // Clearing srcmap here drops the image URLs a previous jsonjx or collectjsonjx call
        // stored.
        srcmap.clear();
        try {
            JSONObject j=new JSONObject(json);
            JSONArray questions=j.getJSONArray("questions");
            for(int i=0;i<questions.length();i++){
                Topic mytopic=new Topic();
                JSONObject topic=questions.getJSONObject(i);
                String qrid=topic.getString("qrid");
                String qrnumber=topic.getString("qrnumber");
                // The stem is the text before the first raw "</p>", with "<p>" removed, passed
                // through jsonString.myString.
                String qrquestion=jsonString.myString(topic.getString("qrquestion").split("</p>")[0].replace("<p>",""));

                if (qrquestion.indexOf("img")!=-1){

                }
                List<Question> list=new ArrayList<Question>();
                JSONArray qrquestions=topic.getJSONArray("questions");
                System.out.println(qrquestions.length());

                for(int n=0;n<qrquestions.length();n++){
                    String favorid=qrquestions.getJSONObject(n).getString("favorid");
                    String question=qrquestions.getJSONObject(n).getString("question");
                    String questionanswer=qrquestions.getJSONObject(n).getString("questionanswer");
                    String questiondescribe=qrquestions.getJSONObject(n).getString("questiondescribe");
                    String questionid=qrquestions.getJSONObject(n).getString("questionid");
                    // Options come from removing "<p>" and newlines and splitting on "</p>". Fewer
                    // than four pieces throws ArrayIndexOutOfBoundsException, which the
                    // JSONException catch below does not handle.
                    String[] temp=qrquestions.getJSONObject(n).getString("questionselect").replace("<p>","").replace("\n","").split("</p>");
                    String questionselectA=temp[0];
                    String questionselectB=temp[1];
                    String questionselectC=temp[2];
                    String questionselectD=temp[3];
                    Question myquestion=new Question(favorid, question, questionanswer, questiondescribe,
                            questionid, questionselectA, questionselectB,
                            questionselectC, questionselectD );
                    if (qrquestion.indexOf("img")!=-1){
                    }
                    list.add(myquestion);
                }
                // The image test uses the raw stem. setHasimage and setId are called only for
                // topics whose stem contains "img".
                if (topic.getString("qrquestion").contains("img")){//进行图片add json-image
                    String s=topic.getString("qrquestion").replace("<p>","");

                    // Uses the same src extraction as jsonjx: the first double-quoted value after
                    // "src=".
                    String[] src=s.split("src=")[1].split("\"");
                    srcmap.put(qrid+"T",src[1]);
                    mytopic.setHasimage(true);
                    mytopic.setId(qrid);
                }
                mytopic.setTigan(qrquestion);
                mytopic.setNumber(qrnumber);
                mytopic.setList(list);
                mytopiclist.add(mytopic);
            }
        } catch (JSONException e) {
            // On a JSON error the list still holds the topics finished before it, so callers can
            // get a partial result instead of an empty one.
            e.printStackTrace();
            Log.e("提示", "解析出错了");
            System.out.println("解析出错了");
        }
        return mytopiclist;

    }

	/**
	 * Builds one mynews per entry of "message". A JSON error returns the items built before it.
	 */
	public static List<mynews> newsjson(String json){
		List<mynews> newslist = new ArrayList<mynews>();
		try {
			JSONObject j=new JSONObject(json);
			System.out.println(j.toString());
			JSONArray jj=j.getJSONArray("message");
			for(int i=0;i<jj.length();i++){
				// The root "pages" value is copied into every item. "inputtime" is converted by
				// getStrTime and must be a decimal integer string, or Long.valueOf throws
				// NumberFormatException, which is not caught here.
				mynews news=new mynews(jj.getJSONObject(i).getString("content"), 
						getStrTime(jj.getJSONObject(i).getString("inputtime"))
						, jj.getJSONObject(i).getString("subject"),jj.getJSONObject(i).getString("id"),
						jj.getJSONObject(i).getString("lookstatus"),j.getString("pages"));
				newslist.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newslist;
	}

	/**
	 * Converts a time in seconds since the epoch to a year-month-day string in the device's
	 * default time zone.
	 */
	public static String getStrTime(String cc_time) {  
	    String re_StrTime = null;  
	    // A new formatter on each call means no formatter state is shared between calls.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	    long lcc_time = Long.valueOf(cc_time);  
        // Seconds become milliseconds in long arithmetic, so 60 becomes 60,000 and large values
        // don't overflow int.
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
	    return re_StrTime;  
	}  


}
